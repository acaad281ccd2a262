/*
 * Fetches invoice data for a set of invoice cards. The constructor keeps the source type and the
 * card list. getPureJSON posts them as
 * {"sourceType":...,"params":[{"cardId":...,"encryptCode":...},...]}. The reply must be a
 * top-level JSON array, which is returned unchanged for the caller to read.
 */
package com.galvonex.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取发票卡包数据
 */

public class InvoiceCardRequest extends PureJSONRequest<JSONArray> {

    private String sourceType;

    private List<InvoiceCard> invoiceCards;

    public InvoiceCardRequest(@NonNull String sourceType, @NonNull List<InvoiceCard> invoiceCards, Response.ResponseCallback<JSONArray> callback) {
        super(UrlUtils.buildServerUrl("/api/workflow/invoiceapi/invoice/getInvoices"), callback);
        this.sourceType = sourceType;
        // The list is kept by reference, so cards added to it before sending are included. A null
        // list would make getPureJSON throw NullPointerException.
        this.invoiceCards = invoiceCards;
    }


    @Override
    public String getPureJSON() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sourceType", sourceType);
        JSONArray array = new JSONArray();
        // An empty list still sends "params":[]. A null cardId or encryptCode drops that key from
        // its item.
        for (InvoiceCard card : invoiceCards) {
            JSONObject item = new JSONObject();
            item.put("cardId", card.getCardId());
            item.put("encryptCode", card.getEncryptCode());
            array.put(item);
        }
        jsonObject.put("params", array);
        return jsonObject.toString();
    }

    @Override
    protected JSONArray parse(String json) throws ParseException {
        JSONArray array = null;
        // An empty body gives null without error. Anything that is not a JSON array, including a
        // JSON object, becomes ParseException.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            array = new JSONArray(json);
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return array;
    }

    /**
     * Card entry the caller builds through the setters; only its two fields are serialised.
     */
    public static class InvoiceCard implements IProguardKeeper {
        private String cardId;
        private String encryptCode;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getEncryptCode() {
            return encryptCode;
        }

        public void setEncryptCode(String encryptCode) {
            this.encryptCode = encryptCode;
        }

    }
}
