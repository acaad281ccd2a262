package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.InvoiceCardRequest;
import com.galvonex.request.InvoiceCardSignRequest;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ShareHelper;
import com.zennonia.yzj.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * invoice: picks invoices from the user's WeChat card package. The server signs the card request
 * (getCardSign), WeChat answers with the chosen cards (broadcast "com.galvonex.bridge.invoice" from
 * the WeChat entry screen), and the server gives their invoice data (getInvoices): {invoices: [...]}.
 */
public class InvoiceOperation extends BaseJsOperation {

    private static final String SOURCE_WECHAT = "INVOICE_WECHAT";

    private final BroadcastReceiver cardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this);
            if (!intent.getBooleanExtra("success", false)) {
                callback.onFail(intent.getStringExtra("error"));
                return;
            }
            try {
                JSONArray chosen = new JSONArray(intent.getStringExtra("invoiceCardResult"));
                List<InvoiceCardRequest.InvoiceCard> cards = new ArrayList<>();
                for (int i = 0; i < chosen.length(); i++) {
                    InvoiceCardRequest.InvoiceCard card = new InvoiceCardRequest.InvoiceCard();
                    card.setCardId(chosen.getJSONObject(i).optString("card_id"));
                    card.setEncryptCode(chosen.getJSONObject(i).optString("encrypt_code"));
                    cards.add(card);
                }
                NetworkManager.getInstance().send(new InvoiceCardRequest(intent.getStringExtra("sourceType"), cards,
                        new Response.ResponseCallback<JSONArray>() {
                            @Override
                            protected void onSuccess(JSONArray invoices) {
                                try {
                                    callback.success(new JSONObject().put("invoices", invoices));
                                } catch (org.json.JSONException e) {
                                    callback.onFail(e.getMessage());
                                }
                            }

                            @Override
                            protected void onError(NetworkException exception) {
                                callback.onFail(exception.getErrorMessage());
                            }
                        }));
            } catch (Exception e) {
                callback.onFail(e.getMessage());
            }
        }
    };

    public InvoiceOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        NetworkManager.getInstance().send(new InvoiceCardSignRequest(SOURCE_WECHAT,
                new Response.ResponseCallback<InvoiceCardSignRequest.Result>() {
                    @Override
                    protected void onSuccess(InvoiceCardSignRequest.Result sign) {
                        if (!new ShareHelper(mActivity).chooseInvoice(sign)) {
                            response.onFail(ContextUtils.getString2(R.string.toast_56));
                            return;
                        }
                        LocalBroadcastManager.getInstance(mActivity).registerReceiver(cardReceiver,
                                new IntentFilter("com.galvonex.bridge.invoice"));
                    }

                    @Override
                    protected void onError(NetworkException exception) {
                        response.onFail(exception.getErrorMessage());
                    }
                }));
    }
}
