package com.galvonex.accessibilitysdk.accessibilityManager;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityBean {
    public String version = "";
    public String romClass = "";
    public String romConfig = "";
    public String phoneName = "";
    public ArrayList<Permission> permissionList = new ArrayList<Permission>();

    public static class Builder {

        private String version = "";
        private String romClass = "";
        private String romConfig = "";
        private String phoneName = "";
        private ArrayList<Permission> permissionList = new ArrayList<Permission>();


        public AccessibilityBean build() {
            return new AccessibilityBean(this);
        }

        public Builder setId(String id) {
            version = id;
            return this;
        }

        public Builder setPermissionList(List<Permission> mPermissionList) {
            if (mPermissionList == null)
                return this;
            permissionList.addAll(mPermissionList);
            return this;
        }

        public Builder setPhoneName(String _phoneName) {
            phoneName = _phoneName;
            return this;
        }

        public Builder setRomClass(String _romClass) {
            romClass = _romClass;
            return this;
        }

        public Builder setRomConfig(String _romConfig) {
            romConfig = _romConfig;
            return this;
        }


    }

    public AccessibilityBean(Builder builder) {
        version = builder.version;
        romClass = builder.romClass;
        romConfig = builder.romConfig;
        phoneName = builder.phoneName;
        permissionList.addAll(builder.permissionList);
    }

    /**
     * 最上层
     */
    public static class AccessibilityConfigBean {
        private String version = "";
        private List<Content> content = null;

        public List<Content> getContent() {
            return content;
        }

        public String getVersion() {
            return version;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "AccessibilityConfigBean [version=" + version + ", content=" + content + "]";
        }


    }

    public static class Content {
        private List<RomConfig> rom_config = null;
        private List<Permission> permission = null;

        public List<Permission> getPermission() {
            return permission;
        }

        public List<RomConfig> getRom_config() {
            return rom_config;
        }

        public void setPermission(List<Permission> permission) {
            this.permission = permission;
        }

        public void setRom_config(List<RomConfig> rom_config) {
            this.rom_config = rom_config;
        }

        @Override
        public String toString() {
            return "[rom_config=" + rom_config + ", permission=" + permission + "]";
        }

    }

    /**
     * 公共部分
     */
    // 系统版本配置
    public static class RomConfig {
        private List<VersionConfig> version_config;
        private String phone_name = "";

        public String getPhoneName() {
            return phone_name;
        }

        public List<VersionConfig> getVersionConfig() {
            return version_config;
        }

        @Override
        public String toString() {
            return "[version_config=" + version_config + ", phone_name=" + phone_name + "]";
        }

    }

    // 具体系统版本对应
    public static class VersionConfig {
        private String key = "";
        private String value = "";

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "[key=" + key + ", value=" + value + "]";
        }

    }

    // 默认情况下权限列表
    public static class Permission {
        private String id = "";
        private Intent intent = null;
        private List<Step> step = null;

        public String getId() {
            return id;
        }

        public Intent getIntent() {
            return intent;
        }

        public List<Step> getStep() {
            return step;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntent(Intent intent) {
            this.intent = intent;
        }

        @Override
        public String toString() {
            return "[id=" + id + ", intent=" + intent + ", step=" + step + "]";
        }

    }

    public static class Intent {
        private String package_name = "";
        private String activity_name = "";

        public String getActivityName() {
            return activity_name;
        }

        public String getPackageName() {
            return package_name;
        }

        public void setActivityName(String activity_name) {
            this.activity_name = activity_name;
        }

        public void setPackageName(String package_name) {
            this.package_name = package_name;
        }

        @Override
        public String toString() {
            return "[package_name=" + package_name + ", activity_name=" + activity_name + "]";
        }
    }

    public static class Step {
        public List<FindNode> find_node = null;

        public List<FindNode> getFindNode() {
            return find_node;
        }

        @Override
        public String toString() {
            return "[find_node=" + find_node + "]";
        }

    }

    public static class FindNode {
        public String find_text = "";
        public String scroll_node = "";
        public String click_type = "";
        public String finish_flag = "";

        public String getClickType() {
            return click_type;
        }

        public String getFindText() {
            return find_text;
        }

        public String getFinishFlag() {
            return finish_flag;
        }

        public String getScrollNode() {
            return scroll_node;
        }

        public void setClickType(String click_type) {
            this.click_type = click_type;
        }

        public void setFindText(String find_text) {
            this.find_text = find_text;
        }

        public void setFinishFlag(String finish_flag) {
            this.finish_flag = finish_flag;
        }

        public void setScrollNode(String scroll_node) {
            this.scroll_node = scroll_node;
        }

        @Override
        public String toString() {
            return "[find_text= " + find_text + ", scroll_node= " + scroll_node + ", click_type= "
                    + click_type + ", finish_flag= " + finish_flag + "]";
        }

    }

}
