package com.galvonex.request;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.MultipartRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads a photo for the QR-code service to read; the reply is the text found in it.
 */
public class QRAPIRequest extends MultipartRequest<String> {

    private String photoPath;

    public QRAPIRequest(Response.ResponseCallback<String> callback) {
        super(1, UrlUtils.buildUrl("openaccess/qrcode/decode"), callback);
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String getMediaType() {
        return "image/jpeg";
    }

    @Override
    public Map<String, List<String>> getFilePaths() {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        map.put("file", Collections.singletonList(photoPath));
        return map;
    }

    @Override
    protected String parse(String data) throws ParseException {
        return data;
    }
}
