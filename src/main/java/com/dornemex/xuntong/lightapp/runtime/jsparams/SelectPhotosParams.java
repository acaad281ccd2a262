/*
 * Request and response shapes for photo selection; only the response carries data, a list of URL
 * strings.
 */
package com.dornemex.xuntong.lightapp.runtime.jsparams;

import java.util.List;

public class SelectPhotosParams {

    public class RequestParams {
    }

    public static class ResponseParams {
        private List<String> urls;

        public void setUrls(List<String> urls) {
            this.urls = urls;
        }
    }

}
