package com.melvenix.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.melvenix.android.domain.ShareMessage;
import com.galvonex.request.InvoiceCardSignRequest;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Sends a {@link ShareMessage} to its target: WeChat (friend or moments) through the WeChat SDK,
 * SMS and the other targets through the system share intents. WeChat results come back to
 * WXEntryActivity, which broadcasts them.
 */
public class ShareHelper {

    /** The app id WXEntryActivity registers with. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private final Context context;
    private IWXAPI wxApi;

    public ShareHelper(Context context) {
        this.context = context;
    }

    private IWXAPI api() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    private static String transaction(String type) {
        return type + System.currentTimeMillis();
    }

    public void share(ShareMessage msg) {
        share(msg, null);
    }

    /** groupName, when given, is used as the title of a message that has none. */
    public void share(ShareMessage msg, String groupName) {
        if (msg == null) {
            return;
        }
        if (StringUtils2.isEmpty(msg.shareTitle) && !StringUtils2.isEmpty(groupName)) {
            msg.shareTitle = groupName;
        }
        switch (msg.shareTarget) {
            case ShareMessage.SHARE_TARGET_WX:
            case ShareMessage.SHARE_TARGET_WXCIRCLE:
                shareToWeChat(msg, msg.shareTarget == ShareMessage.SHARE_TARGET_WXCIRCLE || msg.isShareToFriendCircle);
                break;
            case ShareMessage.SHARE_TARGET_SMS:
                shareBySms(textOf(msg));
                break;
            default:
                shareByIntent(msg);
                break;
        }
    }

    private static String textOf(ShareMessage msg) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils2.isEmpty(msg.shareContent)) {
            sb.append(msg.shareContent);
        } else if (!StringUtils2.isEmpty(msg.shareTitle)) {
            sb.append(msg.shareTitle);
        }
        if (!StringUtils2.isEmpty(msg.shareUrl)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg.shareUrl);
        }
        return sb.toString();
    }

    private boolean shareToWeChat(ShareMessage msg, boolean timeline) {
        WXMediaMessage media;
        String type;
        if (msg.shareType == ShareMessage.SHARE_TYPE_IMAGE && msg.bitmap != null) {
            media = new WXMediaMessage(new WXImageObject(msg.bitmap));
            type = "img";
        } else if (msg.shareType == ShareMessage.SHARE_TYPE_TEXT || StringUtils2.isEmpty(msg.shareUrl)) {
            WXTextObject text = new WXTextObject();
            text.text = textOf(msg);
            media = new WXMediaMessage(text);
            media.description = text.text;
            type = "text";
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = msg.shareUrl;
            media = new WXMediaMessage(page);
            type = "webpage";
        }
        media.title = msg.shareTitle;
        if (media.description == null) {
            media.description = msg.shareContent;
        }
        if (msg.thumbData != null) {
            media.thumbData = msg.thumbData;
        } else if (!StringUtils2.isEmpty(msg.thumbDataBase64)) {
            media.thumbData = Base64.decode(msg.thumbDataBase64, Base64.DEFAULT);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = msg.transaction != null ? msg.transaction : transaction(type);
        req.message = media;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return send(req);
    }

    private boolean send(BaseReq req) {
        IWXAPI api = api();
        if (!api.isWXAppInstalled()) {
            ToastUtils.showMessage(context, "WeChat is not installed");
            return false;
        }
        return api.sendReq(req);
    }

    private void shareBySms(String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        start(intent);
    }

    private void shareByIntent(ShareMessage msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, msg.shareTitle);
        intent.putExtra(Intent.EXTRA_TEXT, textOf(msg));
        start(Intent.createChooser(intent, msg.shareTitle));
    }

    private void start(Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage(context, "No app can share this");
        }
    }

    /** Sends an image to a WeChat friend, or to moments when timeline is true. */
    public boolean shareImage(Context ctx, boolean timeline, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        WXMediaMessage media = new WXMediaMessage(new WXImageObject(bitmap));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, Math.max(1, 150 * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        media.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction("img");
        req.message = media;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return send(req);
    }

    public boolean shareImageToWeChat(Context ctx, boolean timeline, Bitmap bitmap) {
        return shareImage(ctx, timeline, bitmap);
    }

    /** Opens a WeChat mini program; false when WeChat is missing or the request is refused. */
    public boolean launch(int miniprogramType, String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniprogramType;
        return send(req);
    }

    /** Asks WeChat for invoices from the user's card package, with the server's card signature. */
    public boolean chooseInvoice(InvoiceCardSignRequest.Result sign) {
        ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
        req.appId = sign.getAppId();
        req.cardType = sign.getCardType();
        req.timeStamp = sign.getTimestamp();
        req.nonceStr = sign.getNonceStr();
        req.cardSign = sign.getCardSign();
        req.signType = "SHA1";
        req.canMultiSelect = "1";
        return send(req);
    }

    /**
     * Shares a mini-program card to a WeChat friend. Returns the transaction id the result
     * broadcast echoes, or null when nothing was sent.
     */
    public String shareMiniProgram(String webpageUrl, int miniprogramType, String userName, String path,
                                   String title, String description, String thumbData, boolean withShareTicket) {
        WXMiniProgramObject obj = new WXMiniProgramObject();
        obj.webpageUrl = webpageUrl;
        obj.miniprogramType = miniprogramType;
        obj.userName = userName;
        obj.path = path;
        obj.withShareTicket = withShareTicket;
        WXMediaMessage media = new WXMediaMessage(obj);
        media.title = title;
        media.description = description;
        if (!StringUtils2.isEmpty(thumbData)) {
            media.thumbData = Base64.decode(thumbData, Base64.DEFAULT);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction("miniProgram");
        req.message = media;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return send(req) ? req.transaction : null;
    }
}
