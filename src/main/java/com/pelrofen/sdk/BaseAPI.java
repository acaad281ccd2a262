package com.pelrofen.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SDK 的网络请求：按接口序号取服务器地址，发请求，交给 Ope 处理
 */
public class BaseAPI {
    /** Base addresses by api index: 0 card data, 1 recognition, 2 updates; -1 takes the path as the whole url. */
    private static final String[] APIS = {
            "https://dm.examplevendor.example",
            "https://bcrs-cn.examplevendor.example/bcr",
            "https://update.examplevendor.example"
    };
    private static final int DEFAULT_TIMEOUT = 30000;

    public String getAPI(int apiIdx) {
        return apiIdx >= 0 && apiIdx < APIS.length ? APIS[apiIdx] : "";
    }

    public void operation(String path, Ope ope, int apiIdx) throws BaseException {
        operation(path, ope, apiIdx, DEFAULT_TIMEOUT);
    }

    /** Any answer but 200 is an error with its code; a failed connection is error -100. */
    public void operation(String path, Ope ope, int apiIdx, int timeout) throws BaseException {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(getAPI(apiIdx) + path).openConnection();
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            ope.post(con);
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new BaseException(code, con.getResponseMessage());
            }
            ope.onResponseOk(con, code);
        } catch (IOException e) {
            throw new BaseException(-100, e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public String getBody(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        is.close();
        return out.toString("UTF-8");
    }

    /** The 16-character MD5: the middle of the 32-character hex digest. */
    public String toMD516(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(8, 24);
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
