/*
 * Mirrors the JSON rule file that LogRuleLoader parses with Gson: a version number and a list of
 * groups, each group holding a list of entries that carry a single key string.
 */
package com.galvonex.logsdk;

import java.util.List;

public class LogBean {

    private List<TagBean> tag;
    private int version;

    public List<TagBean> getTag() {
        return tag;
    }

    public int getVersion() {
        return version;
    }

    public void setTag(List<TagBean> tag) {
        this.tag = tag;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public static class TagBean {

        private String group;
        /**
         * Gson fills this by the field name tag_config, so the JSON key must match it exactly. The
         * getter and setter names play no part in parsing.
         */
        private List<TagConfigBean> tag_config;

        public String getGroup() {
            return group;
        }

        public List<TagConfigBean> getTagConfig() {
            return tag_config;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setTag_config(List<TagConfigBean> tag_config) {
            this.tag_config = tag_config;
        }

        public static class TagConfigBean {

            private String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }
}
