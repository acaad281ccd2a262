package com.galvonex.assistant.net.model;

import java.util.List;

/**
 * Card of type "info": rows of label and value.
 */
public class SCardTypeInfoListBean extends SCardTypeDataBase {
    private List<SFeatureInfo> data;

    public List<SFeatureInfo> getData() {
        return this.data;
    }

    public void setData(List<SFeatureInfo> data) {
        this.data = data;
    }

    public static class SFeatureInfo {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
