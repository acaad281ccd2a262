package com.galvonex.accessibilitysdk.accessibilityManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AccessibilityTask {
    // 是否开始服务，分为开始和停止，停止不销毁
    public boolean startTask = false;
    // 是否启动了权限
    public boolean startPermission = false;

    private String version = "";
    private String romClass = "";
    private String romConfig = "";
    private String phoneName = "";
    private String permissionPackageName = "";
    private String permissionActivityName = "";
    private List<Step> permissionStepList = new LinkedList<>();

    public static class Builder {
        private String version = "";
        private String romClass = "";
        private String romConfig = "";
        private String phoneName = "";
        private String permissionPackageName = "";
        private String permissionActivityName = "";
        private List<Step> permissionStepList = new LinkedList<>();


        public AccessibilityTask build() {
            return new AccessibilityTask(this);
        }

        public Builder setPermissionActivityName(String _permissionActivityName) {
            permissionActivityName = _permissionActivityName;
            return this;
        }

        public Builder setPermissionPackageName(String permissionPackageName) {
            this.permissionPackageName = permissionPackageName;
            return this;
        }

        public Builder setPermissionStep(List<AccessibilityBean.Step> permissionStep) {

            for (AccessibilityBean.Step _permissionStep : permissionStep) {
                if (_permissionStep.find_node == null)
                    continue;
                Step mStep = new Step();
                for (AccessibilityBean.FindNode _findNode : _permissionStep.find_node) {
                    StepChild mStepChild = new StepChild();
                    mStepChild.findText = _findNode.getFindText();
                    mStepChild.scrollNode = _findNode.getScrollNode();
                    mStepChild.clickType = _findNode.getClickType();
                    mStepChild.finishFlag = _findNode.getFinishFlag();
                    mStep.stepChildren.add(mStepChild);

                }
                permissionStepList.add(mStep);

            }
            return this;
        }

        public Builder setPhoneName(String phoneName) {
            this.phoneName = phoneName;
            return this;
        }

        public Builder setRomClass(String romClass) {
            this.romClass = romClass;
            return this;
        }

        public Builder setRomConfig(String romConfig) {
            this.romConfig = romConfig;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

    }

    private AccessibilityTask(Builder builder) {
        version = builder.version;
        romClass = builder.romClass;
        romConfig = builder.romConfig;
        phoneName = builder.phoneName;
        permissionStepList.addAll(builder.permissionStepList);
        permissionPackageName = builder.permissionPackageName;
        permissionActivityName = builder.permissionActivityName;
    }

    // 获取当前没有完成的步骤
    public Step getCurrentStep() {
        for (Step _step : permissionStepList) {
            if (!_step.finish)
                return _step;
        }
        return null;
    }

    public String getPermissionActivityName() {
        return permissionActivityName;
    }

    public String getPermissionPackageName() {
        return permissionPackageName;
    }

    // 获取定制手机的名称
    public String getPhoneName() {
        return phoneName;
    }

    public String getRomClass() {
        return romClass;
    }

    public String getRomConfig() {
        return romConfig;
    }

    public String getVersion() {
        return version;
    }

    public void setCurrentTaskFinish() {
        for (Step _step : permissionStepList) {
            if (!_step.finish) {
                _step.finish = true;
            }
        }
    }

    public static class Step {
        public List<StepChild> stepChildren = new ArrayList<>();
        public boolean finish = false;

        @Override
        public String toString() {
            return "finish: " + finish + "stepChildren: " + stepChildren + "\n";
        }


    }

    public static class StepChild {
        public String findText = "";
        public String scrollNode = "";
        public String clickType = "";
        public String finishFlag = "";

        @Override
        public String toString() {
            return "findText: " + findText + "scrollNode: " + scrollNode + "clickType: " + clickType + "finishFlag: " + finishFlag + "\n";
        }

    }


}
