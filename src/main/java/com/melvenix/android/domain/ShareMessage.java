/*
 * Carries the fields of one share action (type, target, title, content, link, icon and thumbnail)
 * and builds them through two static factories. genMediaMsgFromWeb turns web-supplied values into
 * a media share, filling blank content, title, app name and thumbnail from app resources.
 * getMediaMsgFromRecMsg turns a received chat message into a media share for message types 6 and 7
 * and a plain-text share otherwise. getContentWithUrl flattens a message into one string.
 */
package com.melvenix.android.domain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.AppShareMsgEntity;
import com.galvonex.im.chat.entity.ImageTextMsgEntity;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import org.json.JSONObject;

public class ShareMessage {

	public static final int SHARE_TYPE_TEXT = 1;
	public static final int SHARE_TYPE_IMAGE = 2;
	public static final int SHARE_TYPE_MEDIA = 3;
    public static final int SHARE_TYPE_MULTI_IMAGE_TEXT = 4;

	public static final int SHARE_TARGET_QQ = 1;
	public static final int SHARE_TARGET_WX = 2;
	public static final int SHARE_TARGET_WB = 3;
	public static final int SHARE_TARGET_SMS = 4;
	public static final int SHARE_TARGET_COLLEAGUE = 5;
	public static final int SHARE_TARGET_MSG = 6;
	public static final int SHARE_TARGET_WXCIRCLE = 7;
	
	//分享到其他地方
	public static final int SHARE_OTHER_LINKURL = 1;
	public static final int SHARE_OTHER_FACETOFACE = 2;
	public static final int SHARE_OTHER_OPEN = 3;
	
    public String shareMsgTitle;
	public String shareTitle;
	public String shareContent;
	public String shareUrl;
	public String shareIconUrl;
	public String shareStatisticsTraceTag;
	/**
	 * The -1 defaults on shareStatisticsType, shareType and shareTarget match none of the
	 * constants above, which start at 1.
	 */
	public int shareStatisticsType = -1;
	public int shareType = -1;

	public int shareTarget = -1;

	public String shareAppName;

	/**
	 * 用于自定义组装分享信息 ,默认-1，跳过該設定
	 */
	public int shareCustomStyle = -1;
	
	public Bitmap bitmap;

	public RecMessageItem shareMsg;
	public String sharePhotoUrl;
	// Base64图片编码
	public String thumbDataBase64;
	// 图片数据
	public byte[] thumbData;

	// 是否分享到微信的朋友圈
	public boolean isShareToFriendCircle;
	//微信分享关联标识
	public String shareLightAppId;

	/**
	 * 微信分享事务
	 */
	public String transaction;

	public ShareMessage() {
		super();
	}

	public ShareMessage(JSONObject json) {
		super();
	}

	/**
	 * Appends shareUrl after a space unless the content already contains it; null message or null
	 * content yields null even when a URL is set. Example: content "Read" and URL "u" give "Read
	 * u", while content "see u" is returned unchanged.
	 */
	public static String getContentWithUrl(ShareMessage msg) {
		if (msg == null)
			return null;
		if (msg.shareContent != null) {
			if (msg.shareUrl != null
					&& msg.shareContent.contains(msg.shareUrl)) {
				return msg.shareContent;
			}
			return msg.shareContent
					+ (ListUtil.isEmpty(msg.shareUrl) ? "" : " " + msg.shareUrl);
		}
		return null;
	}

	/** 对外分享的接口 */
	public static ShareMessage genMediaMsgFromWeb(String shareUrl,
			String shareTitle, String shareContent, String thumbDataBase64,
			String shareAppName) {
		// A null URL returns null, so callers must check the result; blank content, title and app
		// name are replaced from string resources rather than rejected.
		if (shareUrl == null) {
			return null;
		}
		if (StringUtils2.isBlank(shareContent)) {
			Context context = MelvenixApplication.getContext();
			shareContent = context.getString(R.string.link_address) + " \n"
					+ shareUrl;
		}
		if (StringUtils2.isBlank(shareAppName)) {
			shareAppName = MelvenixApplication.getContext().getResources()
					.getString(R.string.app_name);
		}
		ShareMessage msg = new ShareMessage();
		msg.shareType = ShareMessage.SHARE_TYPE_MEDIA;
		msg.shareUrl = shareUrl;
		msg.shareTitle = shareTitle;
		if (StringUtils2.isBlank(shareTitle)) {
			msg.shareTitle = ContextUtils.getString2(R.string.from_yzj);
		}
		msg.shareContent = shareContent;

		// With no Base64 thumbnail, a fixed icon URL and the PNG bytes of the bundled square app
		// icon are used; otherwise only the decoded bytes and the original string are stored, and
		// shareIconUrl stays null.
		if (StringUtils2.isBlank(thumbDataBase64)) {
			msg.shareIconUrl = "http://cloudwork.example/home/mobile/images/logo2.png";
			Bitmap bmp = BitmapFactory.decodeResource(ContextUtils
					.getContext().getResources(), R.drawable.app_icon_square);
			msg.thumbData = ContextUtils.BitmapUtils.bitmapToPngBytes(bmp);

		} else {
			// If decoding throws, thumbData stays null while thumbDataBase64 is still kept.
			try {
				msg.thumbData = Base64.decode(thumbDataBase64, Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			msg.thumbDataBase64 = thumbDataBase64;
		}

		msg.shareAppName = shareAppName;
		return msg;
	}

	/** 对内分享的接口 */
	public static ShareMessage getMediaMsgFromRecMsg(RecMessageItem msg,
			int attachTag, Group group) {
		// msg must be non-null, since its msgType is read at once; attachTag picks the attachment
		// to share, and group supplies the avatar URL.
		ShareMessage smsg = null;

		// 6: 多图文消息, 7: 应用分享消息
		if (msg.msgType == 6
				|| msg.msgType == 7) {

			smsg = new ShareMessage();
			smsg.shareType = SHARE_TYPE_MEDIA;

			String url = null;
			String title = null;
			String description = null;
			String imageUrl = null;

			// {Title:标题,Text:文本,
			// ImageUrl:图片地址,PicUrl:图片地址，Url:链接 跳转的url地址}
			if (msg.msgType == 6) {
				ImageTextMsgEntity mimage = new ImageTextMsgEntity(msg);
				// An out-of-range attachTag falls back to the first attachment: with 3
				// attachments, attachTag 5 gives tab 0 (2 < 5), while attachTag 2 keeps 2.
				int tab = mimage.attaches.size() - 1 < attachTag ? 0
						: attachTag;

				// An empty attachment image is first filled with the group avatar; if that is
				// blank too, picUrl is tried next.
				if (ListUtil.isEmpty(mimage.attaches.get(tab).imageUrl)) {
					mimage.attaches.get(tab).imageUrl = YzjRemoteUrlAssembler
							.getGroupAvatarUrl(group);
				}

				title = mimage.attaches.get(tab).title;
				description = mimage.attaches.get(tab).text;
				url = mimage.attaches.get(tab).url;
				if (!StringUtils2
						.isBlank(mimage.attaches.get(tab).imageUrl)) {
					imageUrl = mimage.attaches.get(tab).imageUrl;
				} else if (!StringUtils2
						.isBlank(mimage.attaches.get(tab).picUrl)) {
					imageUrl = mimage.attaches.get(tab).picUrl;
				}
			} else {

				AppShareMsgEntity appMsg = new AppShareMsgEntity(msg);
				if (ListUtil.isEmpty(appMsg.thumbUrl)) {
					appMsg.thumbUrl = YzjRemoteUrlAssembler
							.getGroupAvatarUrl(group);
				}
				title = appMsg.title;
				description = appMsg.content;
				url = appMsg.webpageUrl;
				smsg.shareAppName = appMsg.appName;
				imageUrl = appMsg.thumbUrl;
			}
			// A non-blank group avatar overrides the image picked from the attachment or the app
			// entity for both message types, so those images reach shareIconUrl only when the
			// avatar is blank.
			if (!StringUtils2.isBlank(YzjRemoteUrlAssembler
					.getGroupAvatarUrl(group))) {
				imageUrl = YzjRemoteUrlAssembler
						.getGroupAvatarUrl(group);
			}

			smsg.shareIconUrl = imageUrl;
			smsg.shareTitle = title;
			smsg.shareContent = description;
			smsg.shareUrl = url;
		} else {
			// Every other message type becomes a text share of msg.content with no link, a fixed
			// icon URL and the from_yzj title resource.
			smsg = new ShareMessage();
			smsg.shareType = SHARE_TYPE_TEXT;

			smsg.shareIconUrl = "http://cloudwork.example/home/mobile/images/logo2.png";
			smsg.shareTitle = MelvenixApplication.getContext().getString(
					R.string.from_yzj);
			smsg.shareContent = msg.content;
			smsg.shareUrl = null;
		}
		smsg.shareMsg = msg;
		return smsg;
	}

}
