/*
 * Requests a card signature for a source type. getParams sends sourceType as the only parameter.
 * Gson then fills Result's private fields from the reply by matching JSON keys to field names.
 */
package com.galvonex.request;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求签名
 */

public class InvoiceCardSignRequest extends Request<InvoiceCardSignRequest.Result> {
    private String sourceType;

    public InvoiceCardSignRequest(@NonNull String sourceType, Response.ResponseCallback<Result> callback) {
        // Unlike InvoiceCardRequest, this passes the URL to the constructor, together with the
        // leading 0 argument that InviteRequest also uses.
        super(0, UrlUtils.buildServerUrl("/api/workflow/invoiceapi/invoice/getCardSign"), callback);
        this.sourceType = sourceType;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("sourceType", sourceType);
        return map;
    }

    @Override
    protected Result parse(String s) throws ParseException {
        Result result = null;
        try {
            // Any Gson failure is wrapped as ParseException. An empty body makes Gson return null,
            // which is passed on.
            result = new Gson().fromJson(s, InvoiceCardSignRequest.Result.class);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return result;
    }


    /**
     * Read-only to callers: with no setters, values arrive only through Gson, and a key missing
     * from the reply leaves its getter returning null.
     */
    public static class Result implements IProguardKeeper {
        private String timestamp;
        private String nonceStr;
        private String appId;
        private String cardSign;
        private String apiTicket;
        private String cardType;

        public String getTimestamp() {
            return timestamp;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getAppId() {
            return appId;
        }

        public String getCardSign() {
            return cardSign;
        }

        public String getApiTicket() {
            return apiTicket;
        }

        public String getCardType() {
            return cardType;
        }

    }
}
