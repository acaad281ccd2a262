package com.dornemex.eas.eclite.support.net;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Common base of the legacy requests (Request, BaseRequest, BaseJsonRequest). A request names a host
 * type and a path, and gives its form parameters, query parameters, headers, JSON body or upload
 * files; NetClient turns it into an HTTP call.
 * <p>
 * Host types: 0 the xuntong server with an absolute path, 1 the xuntong server (ecLite), 3 the open
 * endpoint (openapi, openaccess), 6 the document service (docrest).
 * <p>
 * Modes: 0 and 1 post a form, 2 posts the JSON body, 3 posts a multipart upload.
 */
public abstract class NetRequest {

    public static final int MODE_FORM = 0;
    public static final int MODE_JSON = 2;
    public static final int MODE_UPLOAD = 3;

    private int mode = MODE_FORM;
    private int hostType = 1;
    private String path;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getHostType() {
        return hostType;
    }

    public String getPath() {
        return path;
    }

    public void setUrl(int hostType, String path) {
        this.hostType = hostType;
        this.path = path;
    }

    public void setRequestPath(int hostType, String path) {
        setUrl(hostType, path);
    }

    public void setUrlInfo(int hostType, String path) {
        setUrl(hostType, path);
    }

    /**
     * Replaces the path and keeps the host type.
     */
    public void setActionPath(String path) {
        this.path = path;
    }

    public void setActionPath(int hostType, String path) {
        setUrl(hostType, path);
    }

    /**
     * Form fields; for a JSON request they go into the query string.
     */
    public Param[] getParams() {
        return null;
    }

    public Param[] getUrlParams() {
        return null;
    }

    public KeyValue[] getHeaders() {
        return null;
    }

    public JSONObject getJsonParams() throws Exception {
        return null;
    }

    public JSONObject getJsonBody() throws Exception {
        return getJsonParams();
    }

    /**
     * The JSON body that is posted; subclasses give it under any of the three names.
     */
    public JSONObject toJson() throws Exception {
        return getJsonBody();
    }

    public boolean isJsonBody() {
        return mode == MODE_JSON;
    }

    public boolean isJsonRequest() {
        return isJsonBody();
    }

    /**
     * Form field name to local file path, for mode 3.
     */
    public HashMap<String, String> getUploadFiles() {
        return null;
    }

    /**
     * Open API calls carry the open token as a header.
     */
    public boolean isOpenApi() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + hostType + ", " + path + ")";
    }
}
