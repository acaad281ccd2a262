/*
 * Represents one feed post parsed from server JSON: text, author, reply target, timestamps,
 * pictures, attachments, location and counters. Both JSON constructors run constructJson, which
 * parses two dates, copies the first picture's URLs into flat fields, reads location first from
 * the "geo" string and then from explicit coordinates, and strips the check-in suffix from the
 * text. fromJson fills fields by Gson reflection instead, without that logic. A shared LRU cache
 * keyed by id lets posts be found again, and equality and hashing rely on the id alone.
 */
package com.melvenix.android.domain;

import android.support.v4.util.LruCache;

import com.zennonia.yzj.R;
import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DateParser;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.Picture;

public class Status extends JsonEntity implements IProguardKeeper,
        Serializable {
	private static final long serialVersionUID = 1608000492860584608L;
	private static final int MAX_CACHE_SIZE = 200;
	public static final int SEND_STATUS_NORMAL = 0;
	public static final int SEND_STATUS_SENT_OK = 1;
	public static final int SEND_STATUS_SENT_FAILED = 2;
	public static final int SEND_STATUS_SENGING = 3;

	public int sendStatus = 0;
	public Date createdAt;
	public boolean isFavorited;
	public boolean isLiked;// 微领用户是否赞过
	public boolean isTruncated;
	public Date updateAt;
	public String id = "";
	public String text = "";
	public String source = "";
	public String inReplyToStatusId = "";
	public String featureName;
	public String inReplyToStatusText = "";
	public String inReplyToUserId = "";
	public String inReplyToScreenName = "";
	public double latitude = -1.0D; // 纬度
	public double longitude = -1.0D; // 经度
	public MsgExtra msgExtra;
	public ArrayList<Picture> pictures = new ArrayList<Picture>();
	public ArrayList<Attachment> attachment = new ArrayList<Attachment>();
	public int attachmentCount = 0;

	public String thumbnail_pic = ""; // 缩略图
	public String bmiddle_pic = ""; // 略大图
	public String original_pic = ""; // 原图
	public String contentType = ""; // 判断是gif还是png
	public String mid = "";

	public String userid = "";
	public String replyCount = "0";
	public String likeCount = "0";// 微领赞次数
	public String postCount = "0";// 微领转发次数
	public String contentCount = "0";// 微领评论次数
	public String groupId = "";
	public String groupName = "";
	public boolean isOnlyAtRetweeted = false; // 仅仅在被评论时 才显示这条微博
	public boolean commentIsRead = true; // 原微博的评论是否已读 默认是已读
	public User user = null;
	/**
	 * Holds up to 200 posts; LruCache evicts the least recently used entry when a put goes past
	 * that.
	 */
	public static final LruCache<String, Status> LRUCACHE = new LruCache<String, Status>(
			200);
	/**
	 * A space followed by the localized check-in text; delSuffix looks for this exact string.
	 */
	public static final String LBS_SUFFIX = " "
			+ ContextUtils.getString2(R.string.checkin_i_am_here);

	public Status() {

	}

	public Status(String json) throws WeiboException {
		JSONObject obj;
		try {
			obj = new JSONObject(json);
		} catch (JSONException je) {
			throw new WeiboException(je.getMessage() + ":" + json, je);
		}
		constructJson(obj);
	}

	public Status(JSONObject json) throws WeiboException {
		constructJson(json);
	}

	public static void addToCache(Status msg) {
		// The post's id is the key, so caching a newer copy of the same post replaces the old one.
		LRUCACHE.put(msg.getId(), msg);
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return id;
	}

	public String getInReplyToScreenName() {
		return inReplyToScreenName;
	}

	public String getInReplyToStatusId() {
		return inReplyToStatusId;
	}

	public String getInReplyToUserId() {
		return inReplyToUserId;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getMid() {
		return mid;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public String getSource() {
		return source;
	}

	public String getText() {
		return text;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public Date getUpdateAt() {
		return updateAt;
	}

	public User getUser() {
		return user;
	}

	public boolean isFavorited() {
		return isFavorited;
	}

	public boolean isLiked() {
		return isLiked;
	}

	public boolean isTruncated() {
		return isTruncated;
	}

	private void constructJson(JSONObject json) throws WeiboException {
		if (json != null) {
			this.id = json.optString("id");
			this.text = json.optString("text");
			this.source = json.optString("source");
			// created_at is parsed without milliseconds, while update_at below uses a pattern with
			// them.
			this.createdAt = DateParser.parseDate(
					json.optString("created_at"),
					"EEE MMM dd HH:mm:ss z yyyy");
			try {
				updateAt = DateParser.parseDate(
						json.optString("update_at"),
						"EEE MMM dd HH:mm:ss.SSS z yyyy");
			} catch (WeiboException we) {
				throw we;
			}
			// A post without an update time takes its creation time, so updateAt is null only when
			// createdAt is.
			if (updateAt == null) {
				updateAt = createdAt;
			}

			this.inReplyToStatusId = json.optString("in_reply_to_status_id");
			this.inReplyToUserId = json.optString("in_reply_to_user_id");
			this.isFavorited = json.optBoolean("favorited");
			this.isLiked = json.optBoolean("liked");
			JSONArray pic_arr = json.optJSONArray("pictures");
			// Only the first picture's URLs and content type go into the flat fields; the full
			// list stays in pictures.
			if (pic_arr != null && pic_arr.length() > 0) {
				for (int i = 0; i < pic_arr.length(); i++) {
					Picture pic = new Picture(pic_arr.optJSONObject(i));
					pictures.add(pic);
				}
				thumbnail_pic = pictures.get(0).thumbnail_pic;
				original_pic = pictures.get(0).original_pic;
				bmiddle_pic = pictures.get(0).bmiddle_pic;
				contentType = pictures.get(0).contentType;

			}
			// An absent or JSON-null "attachment" keeps the initial empty list; attachmentCount
			// changes only when the array has elements.
			if (!json.isNull("attachment")) {
				attachment = new ArrayList<Attachment>();
				JSONArray atts = json.optJSONArray("attachment");
				if (atts != null && atts.length() > 0) {
					for (int i = 0; i < atts.length(); i++) {
						Attachment att = new Attachment(atts.optJSONObject(i));
						attachment.add(att);
					}
					attachmentCount = attachment.size();
				}
			}
			this.user = new User(json.optJSONObject("user"));
			this.inReplyToScreenName = json.optString("in_reply_to_screen_name");
			this.mid = json.optString("mid");

			String geo = json.optString("geo");
			if (geo != null && !"".equals(geo) && !"null".equals(geo)) {
				// Parsed geo is later replaced by the "latitude" and "longitude" fields when
				// they are present.
				this.getGeoInfo(geo);
			}
			this.featureName = json.optString("address");

			// 去掉正文末尾的位置后缀
			delSuffix();
			// 微领赞次数
			likeCount = json.optString("like_count");
			// 纬度
			latitude = json.optDouble("latitude", latitude);

			// 经度
			longitude = json.optDouble("longitude", longitude);
			msgExtra = new MsgExtra(json.optJSONObject("msgExtra"));
			groupId = json.optString("group_id");
			groupName = json.optString("group_Name");
			this.replyCount = json.optString("reply_count");
			this.postCount = json.optString("forward_count");
		}

	}

	private void delSuffix() {
		// Cuts at the last occurrence, dropping the suffix and anything after it; e.g. "Lunch"
		// followed by LBS_SUFFIX becomes "Lunch".
		int idx = text.lastIndexOf(LBS_SUFFIX);
		if (idx > -1) {
			text = text.substring(0, idx);
		}
	}

	public static Status fromJson(String json) {
		// Gson matches JSON keys to the Java field names, so this expects keys such as "createdAt"
		// rather than "created_at", and it skips the date, geo and suffix handling.
		return new Gson().fromJson(json, Status.class);
	}

	private void getGeoInfo(String geo) {
		StringBuffer sbuffer = new StringBuffer();
		char[] cs = geo.toCharArray();
		for (char c : cs) {
			// Keeps characters with codes 45 to 57 (minus sign, dot, slash and digits), and a
			// comma closes the latitude; e.g. "[30.5, 120.1]" gives latitude 30.5 and longitude
			// 120.1 once brackets and the space are dropped.
			if (c > 44 && c < 58) {
				sbuffer.append(c);
			}
			if (c == ',' && sbuffer.length() > 0) {
				latitude = Double.parseDouble(sbuffer.toString());
				sbuffer.delete(0, sbuffer.length());
			}
		}
		// Whatever follows the last comma becomes the longitude; with no numeric characters left,
		// parseDouble throws NumberFormatException.
		longitude = Double.parseDouble(sbuffer.toString());
	}

	@Override
	public int hashCode() {
		return this.id.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o)
			return true;

		// Compares ids by content.
		return o instanceof Status && (this.id == null ? ((Status) o).id == null
				: this.id.equals(((Status) o).id));
	}
}
