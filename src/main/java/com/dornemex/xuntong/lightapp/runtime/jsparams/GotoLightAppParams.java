/*
 * Carries the arguments for opening another light app: app ID, name, custom URL parameter and
 * callback ID, all read through getters; the response type holds nothing.
 */
package com.dornemex.xuntong.lightapp.runtime.jsparams;

public class GotoLightAppParams {

    /**
     * Inner and non-static, so creating one needs an enclosing GotoLightAppParams.
     */
    public class RequestParams {
        // 应用ID
        private String appId;
        // 应用名称
        private String appName;
        // 应用自定义参数
        private String urlParam;

        private String callbackId;

        public String getAppId() {
            return appId;
        }

        public String getAppName() {
            return appName;
        }

        public String getCallbackId() {
            return callbackId;
        }

        public String getUrlParam() {
            return urlParam;
        }
    }

    public static class ResponseParams {
    }
}
