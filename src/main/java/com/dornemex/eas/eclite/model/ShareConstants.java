/*
 * Defines the string keys used when sharing content, plus two enums (ShareTypes, SharedObject)
 * whose value() gives the code that goes on the wire. encodeUrl joins a Bundle into a query
 * string, and decodeUrl reverses the URL escaping of a single value. Several keys are the same
 * string under two names, such as MELVENIX_WEBPAGEURL and webpageUrl, so they point to the same
 * entry in a Bundle or JSON object.
 */
package com.dornemex.eas.eclite.model;

import android.os.Bundle;

import com.melvenix.android.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ShareConstants {

	/* 参数说明常量 start */
	/** json字段：消息类型 */
	public static final String MELVENIX_TYPE = "type";
	/** json字段，消息标题 **/
	public static final String MELVENIX_TITLE = "title";
	/** json字段：消息内容 */
	public static final String MELVENIX_CONTENT = "content";
	
	/**
	 * Has the same value as webpageUrl below, so both names read and write the same entry.
	 */
	public static final String MELVENIX_WEBPAGEURL="webpageUrl";
	/** json字段：提示信息 */
	public static final String MELVENIX_TIP = "tip";
	/** json字段：图片数据 */
	public static final String MELVENIX_IMAGEDATA = "imageData";
	/** json字段：图片路径 */
	public static final String MELVENIX_PICTURES = "pictures";
	/** json字段：附件路径 */
	public static final String MELVENIX_ATTACHMENTS = "attachments";
	/** json字段：来自的应用名 **/
	public static final String MELVENIX_FROM = "from";
	/** json字段：应用链接或微连接url **/
	public static final String MELVENIX_SOURCE = "source";
	/** json字段：地理位置 */
	public static final String MELVENIX_LOCATION = "location";

	/** json字段：附件名称 */
	public static final String MELVENIX_ATTACHMENTS_NAMES = "attachmentsNames";

	public static final String appId = "appId";
	public static final String appName = "appName";
	public static final String lightAppId = "lightAppId";
	public static final String theme = "theme";
	public static final String shareType = "shareType";// Share的类型
	public static final String cmdFinish = "cmdFinish";
	public static final String sharedObject = "sharedObject";// 所属Share的类型，分享给公司、群、个人
	public static final String selectedPersonId = "selectedPersonId";
	public static final String selectedGroupId = "selectedGroupId";
	/**
	 * The constant name differs from its value: the key actually written is "users".
	 */
	public static final String exclusivePerson = "users";
	public static final String toChat = "toChat";// 是否分享私信，或者群等
	public static final String unreadMonitor = "unreadMonitor";

	public static final String SELECTED_PERSON_KEY = "selected_person_key";

	public static final String contentUrl = "contentUrl";

	/** 分享开始时间 */
	public static final String clienttime = "clientTime";

	/** 分享有效时间 */
	public static final String EffectiveDuration = "effectiveDuration";

	/** 网页的缩略图地址 */
	public static final String thumbUrl = "thumbUrl";

	/** 回调地址 */
	public static final String callbackUrl = "callbackUrl";

	/** 主要内容 */
	public static final String primaryContent = "primaryContent";
	/** 分享的链接 */
	public static final String webpageUrl = "webpageUrl";
	/**
	 * Same string as MELVENIX_CONTENT; title and imageData likewise match their MELVENIX_
	 * counterparts.
	 */
	public static final String content = "content";
	/** 标题 */
	public static final String title = "title";
	/** 轻应用信息 */
	public static final String cellContent = "cellContent";
	/** 图片缩略图 */
	public static final String thumbData = "thumbData";
	/** 图片数据，编码参数时不做URL编码 */
	public static final String imageData = "imageData";
	/** 图片文件 */
	public static final String imageDataFile = "imageDataFile";

	/** 文本 */
	public static final String text = "text";

	/** Share 的类型 */
	public static enum ShareTypes {
		/**
		 * value() returns these numeric strings, not the constant names. For example, NEWS.value()
		 * is "3".
		 */
		TEXT("1"), // 文本
		IMAGE("2"), // 图片
		NEWS("3"), // 新闻
		LIGHT_APP("4"), // 轻应用
		REDPACKET("5"); // 红包
		private String _value;

		private ShareTypes(String _value) {
			this._value = _value;
		}

		public String value() {
			return _value;

		}
	}

	public static final String homeShare = "homeShare"; // 首页的分享

	// 红包扩展存储
	public static final String redpkgTemplateId = "redpkgTemplateId";
	// 红包扩展存储
	public static final String redpkgExtType = "redpkgExtType";

	/**
	 * Share 的类型，分享给公司、群、个人
	 */
	public static enum SharedObject {
		/**
		 * value() returns the lowercase word, so GROUP.value() is "group".
		 */
		ALL("all"), // 所有人
		GROUP("group"), // 群
		PERSON("person");// 个人
		private String _value;

		private SharedObject(String _value) {
			this._value = _value;
		}

		public String value() {
			return _value;

		}
	}

	public static final String groupClass = "groupClass";// 群聊分组

	/* 参数说明常量 end */

	public static String encodeUrl(Bundle parameters) {
		// A null Bundle gives an empty string rather than an exception.
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String key : parameters.keySet()) {
			// The first flag makes "&" go only between pairs, never before the first one or after
			// the last.
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}
			try {
				// Every value except the imageData one is UTF-8 URL-encoded, which turns spaces
				// into "+" and escapes "&" and "=". The imageData value is appended exactly as
				// stored.
				sb.append(key
						+ "="
						+ (imageData.equals(key) ? parameters.getString(key)
								: URLEncoder.encode(parameters.getString(key), "utf-8")));
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, that pair is skipped, but the "&" for it has already been
				// appended.
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * URL-decode a string as UTF-8.
	 * 
	 * @param url
	 *            the string to decode
	 * @return the decoded string, or an empty string if it is blank or cannot be decoded
	 */
	public static String decodeUrl(String url) {
		String rlt = "";
		if (StringUtils2.isBlank(url)) {
			return rlt;
		}
		try {
			// A malformed escape such as "%zz" throws IllegalArgumentException. That exception is
			// caught below, and rlt stays "".
			rlt = URLDecoder.decode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return rlt;
	}

	public static final String fromAppName = "fromAppName";

	public static final String pubAccId = "pubAccId";

	public static final String customStyle = "customStyle";

}
