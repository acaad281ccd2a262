/*
 * Receives the share result returned by the Weibo client, shows it as a toast, broadcasts it
 * within this app's package and closes. onCreate creates the share API once and hands it the
 * launching intent. onNewIntent passes later intents through the same API, which then calls
 * onResponse.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 新浪微博分享回调
 */
public class WeiBoShareResponseActivity extends SwipeBackActivity implements IWeiboHandler.Response {
    private IWeiboShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 创建微博分享接口实例
        if (shareApi == null) {
            shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            shareApi.handleWeiboResponse(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareApi != null)
            shareApi.handleWeiboResponse(intent, this);
    }

    /** 接收微博客户端返回的分享结果，并广播出去。 */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        // The broadcast carries isSuccess, a result code, the transaction and the share source.
        Intent intent = new Intent("com.galvonex.share.invitejoingroup");
        boolean isSuccess = false;
        int errorTip = R.string.errcode_unknown;
        int errorCode = -1;

        // errCode 0 means success and passes 0 through; 1 is a cancel, reported as -2. Any other
        // code keeps the defaults: false, -1 and the unknown-error text.
        switch (baseResponse.errCode) {
            case 0:
                errorTip = R.string.errcode_success;
                errorCode = baseResponse.errCode;
                isSuccess = true;
                break;
            case 1:
                errorTip = R.string.errcode_cancel;
                errorCode = -2;
                break;
            default:
                break;
        }

        Toast.makeText(this, errorTip, Toast.LENGTH_LONG).show();
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("extra_errCode", errorCode);
        intent.putExtra("extra_transaction", baseResponse.transaction);
        intent.putExtra("extra_share_from", "weibo");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        finish();
    }
}
