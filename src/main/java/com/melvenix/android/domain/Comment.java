/*
 * Models one comment from the server and turns it into a chat-style CommonSession for display. The
 * JSONObject constructor, which constructComments uses for each array element, is the main path.
 * It copies the text fields, derives the bit-flag type from the pictures and the first attachment,
 * fills a User from the person cache, and copies group data from a nested status. The String
 * constructor reads a different key set and parses only id, text, source and a formatted date.
 * convertToSession then copies these fields into a session, picks the message state and sender
 * side, and stamps voice attachments with their local file time.
 */
package com.melvenix.android.domain;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.DateParser;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.FileUtils2;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.Picture;

public class Comment implements Serializable{
	private static final long serialVersionUID = 1608000492860584608L;
	/**
	 * Creation time as a long; it stays 0 when the date string fails to parse in the String
	 * constructor.
	 */
	public long createdAt;
	public String id;
	public String text;
	public String source;
	public boolean isTruncated;
	public String inReplyToStatusId;
	public String inReplyToUserId;
	public boolean isFavorited;
	public String inReplyToScreenName;
	/**
	 * Latitude and longitude default to -1, and neither constructor in this class assigns them.
	 */
	public double latitude = -1;
	public double longitude = -1;
	public User user = null;
	
	/**
	 * Holds the raw created_at string read by the JSONObject constructor, alongside the numeric
	 * createdAt.
	 */
	public String createdAtLocal = "";
	//转发微博的微博ID
	public String retweetId = "";
	public String userId = "";
	public String taskNewUserName;
	/**
	 * Used as the session id by convertToSession when DensityUtils.isValid rejects the server id;
	 * nothing in this class assigns it.
	 */
	public String temp_local_id;
	
	// 附件类型位标记：1 文本，2 语音，4 文件，8 视频，0x10 图片
	public int type = 1;
	public ArrayList<Attachment> attachments;
	public int attachmentCount = 0;
	
	/**
	 * Counts taken from the parsed lists; convertToSession hands the pictures and attachments to
	 * the session only when these counts are above zero.
	 */
	public int picCount = 0;
	public ArrayList<Picture> pictures;
	public String thumbnail_pic = "";
	public String bmiddle_pic = "";
	public String original_pic = "";
	
	public String in_reply_to_comment_text;
	public String in_reply_to_status_text;
	
	public String groupId = "", groupName = "";
	
	public Comment() {
	}

	/**
	 * Parses a different payload than constructJson: the text comes from "text", and created_at is
	 * a formatted date turned into milliseconds with the pattern below; the user is left as an
	 * empty User.
	 */
	public Comment(String jsonText) throws WeiboException {
		JSONObject json = null;
		try {
			json = new JSONObject(jsonText);
		} catch (JSONException jsone) {
			throw new WeiboException(
					jsone.getMessage() + ":" + jsonText, jsone);
		}
		this.id = json.optString("id");
		this.text = json.optString("text");		
		this.source = json.optString("source");
		if (json.optString("created_at") != null) {
			Date temp = DateParser.parseDate(json.optString("created_at"),
					"EEE MMM dd HH:mm:ss z yyyy");
			if (temp != null)
				this.createdAt = temp.getTime();
		}
		this.user = new User();
	}
	
	public Comment(JSONObject json) throws WeiboException{
		constructJson(json);
	}
	
	/**
	 * A JSONException on the outer text surfaces as WeiboException before any element is read;
	 * each element then becomes one Comment through the JSONObject constructor.
	 */
	public static List<Comment> constructComments(String jsonText) throws WeiboException {
		JSONArray list = null;
		try {
			list = new JSONArray(jsonText);
		} catch (JSONException jsone) {
			throw new WeiboException(
					jsone.getMessage() + ":" + jsonText, jsone);
		}
		return constructComments(list);
	}
	
	public static List<Comment> constructComments(JSONArray list)
			throws WeiboException {
		int size = list.length();
		List<Comment> status = new ArrayList<Comment>(size);
		for (int i = 0; i < size; i++) {
			status.add(new Comment(list.optJSONObject(i)));
		}
		return status;
	}
	
	private void constructJson(JSONObject json) throws WeiboException {
		this.id = json.optString("id");
		this.text = json.optString("content");
		this.source = json.optString("source");
		// createtime must hold digits, because Long.valueOf throws NumberFormatException for a
		// missing or non-numeric value, and that exception leaves the constructor.
		this.createdAt = Long.valueOf((json.optString("createtime")));
		userId = json.optString("userId");
		taskNewUserName = json.optString("taskNewUserName");
		createdAtLocal = json.optString("created_at");
		inReplyToStatusId = json.optString("in_reply_to_status_id"); // 回复的id
		inReplyToUserId = json.optString("in_reply_to_user_id"); // 回复的人的id
		inReplyToScreenName = json.optString("in_reply_to_screen_name"); // 回复的名字		
		in_reply_to_comment_text = json.optString("in_reply_to_comment_text"); //针对谁回复
		in_reply_to_status_text = json.optString("in_reply_to_status_text"); //评论对应的微博

		// The type starts as the text bit and gains bits below; e.g. pictures plus a .mp4 first
		// attachment give 1|0x10 = 0x11, then |8 = 0x19, and clearing 0x10 leaves 0x09.
		type = 1;

		if (!json.isNull("pictures")) {
			pictures = new ArrayList<Picture>();
			JSONArray picture_array = json.optJSONArray("pictures");
			if(picture_array != null && picture_array.length() > 0){
				for(int j = 0; j < picture_array.length(); j ++){
					pictures.add(new Picture(picture_array.optJSONObject(j)));
				}
				// The first picture's three URLs serve as the comment's single thumbnail, middle
				// and original image.
				this.thumbnail_pic = pictures.get(0).thumbnail_pic;
				this.original_pic = pictures.get(0).original_pic;
				this.bmiddle_pic = pictures.get(0).bmiddle_pic;
				
				type = (type | 0x10);
			}
			
			// picCount is set whenever the key is present, so an empty array leaves an empty list,
			// picCount 0 and no picture bit.
			this.picCount = pictures.size();
		}
		if (!json.isNull("attachment")) {
			attachments = new ArrayList<Attachment>();
			JSONArray json_array = json.optJSONArray("attachment");
			if(json_array != null && json_array.length() > 0){
				for(int index = 0; index < json_array.length(); index ++){
					attachments.add(new Attachment(json_array.optJSONObject(index)));
				}
				// Only the first attachment's file-name suffix decides the type bit: .amr adds
				// voice (2), .mp4 adds video (8) and drops the picture bit, and any other suffix
				// adds file (4).
				Attachment attachment = attachments.get(0);
				if (attachment.getFileName().endsWith(".amr")) {
					type = type | 2;
				}
				else if(attachment.getFileName().endsWith(".mp4")){
					type = type | 8;
					type = type & ~0x10;
					// A video reuses the first picture's original URL as its thumbnail, which is
					// why the pictures are parsed before the attachments.
					if (pictures != null && !pictures.isEmpty())
						attachment.setThumbUrl(pictures.get(0).original_pic);
				}
				else {
					type = type | 4;
				}
				
				this.attachmentCount = attachments.size();
			}
		}
		this.user = new User();
		// The cached person supplies the photo and id, while the display name comes from
		// taskNewUserName; on a cache miss the User stays empty.
		PersonDetail person = Cache.getPersonByPersonId(userId);
		if(person != null){
			user.profileImageUrl = person.photoUrl;
			user.screenName = taskNewUserName;
			user.id = person.id;
		}

		Status status = null;
		if(!json.isNull("status")){
			status = new Status(json.optJSONObject("status"));
		} 
		
		// The group fields fall back to empty strings when there is no nested status or when its
		// values are empty.
		if(status != null){
			groupId = StringUtils2.isNotEmpty(status.groupId) ? status.groupId:"";
			groupName = StringUtils2.isNotEmpty(status.groupName) ? status.groupName:"";
		}
	}
	
	/**
	 * 将评论内容填入给定的会话，会话为空时新建
	 */
	public CommonSession convertToSession(CommonSession session){
		CommonSession out = null;
		if(session != null)
			out = session;
		else
			out = new CommonSession();
		
		// An accepted id gives state 3 with the creation time as session id. Otherwise the session
		// gets state 4, the local temporary id as session id, and the raw id in mServiceID.
		if(DensityUtils.isValid(this.id)){
			out.mMsgState = 3;
			out.mId = String.valueOf(this.createdAt);
		}
		else {
			out.mMsgState = 4;
			out.mId = this.temp_local_id;
			out.mServiceID = this.id;
		}
		out.mUnread = false;
		out.mThreadID = this.inReplyToStatusId;
		out.mCreate = this.createdAt;
		// Compared with the signed-in user's id from RuntimeState to put the message on the ME
		// side or the OTHER side.
		out.mType = this.userId.equals(RuntimeState.getUser().getId()) ? CommonSession.MessageType.ME : CommonSession.MessageType.OTHER;//判断是谁发送的
		out.mUser = this.user;
		out.mText = this.text;
		out.mAttachmentType = this.type;
		// The session shares these lists with the comment instead of copying them, so later
		// changes show in both.
		if(picCount > 0)
			out.mPhotos = this.pictures;
		if(attachmentCount > 0){
			// For a voice comment whose first attachment file already exists in the voice
			// directory, the file time is read and stored on the attachment; an IOException is
			// only printed, and the attachment is still handed over.
			if((this.type & 2) > 0){
				Attachment attachment = attachments.get(0);
				File file = new File(String.format("%s%s", FileUtils3.voiceDir, new Object []{
						attachment.getFileName()
				}));
				if(file.exists()){
					try {
						attachment.setFileTime(FileUtils2.getFileTime(file));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			out.mAttachments = this.attachments;
		}
		return out;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null){
			return false;
		}
		else if(this == obj){
			return true;
		}
		
		// Equality rests on id alone, with two null ids counting as equal, which keeps it in line
		// with hashCode.
		return obj instanceof Comment &&
				(this.id == null ? ((Comment) obj).id == null : this.id.equals(((Comment) obj).id));
	}

	/**
	 * Returns The time the comment was created
	 * 
	 * @return createdAt The time the comment was created
	 */
	public long getCreatedAt() {
		return createdAt;
	}

	/**
	 * Returns the id of the comment
	 * 
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	
	public String getInReplyToScreenName(){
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
	
	/**
	 * Returns the source
	 * 
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * Returns the text of the comment
	 * 
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Test if the comment is truncated
	 * 
	 * @return true if truncated
	 */
	public boolean isTruncated() {
		return isTruncated;
	}

	public boolean isFavorited() {
		return isFavorited;
	}

	/**
	 * Return the user
	 * 
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

	@Override
	public int hashCode() {
		return this.id.hashCode();
	}

	@Override
	public String toString() {
		return "Comment{" + "createdAt=" + createdAt + ", id=" + id
				+ ", text='" + text + '\'' + ", source='" + source + '\''
				+ ", isTruncated=" + isTruncated + ", inReplyToStatusId="
				+ inReplyToStatusId + ", inReplyToUserId=" + inReplyToUserId
				+ ", isFavorited=" + isFavorited + ", inReplyToScreenName='"
				+ inReplyToScreenName + '\'' + ", latitude=" + latitude 
				+ ", longitude=" + longitude + ", " + " user=" + user
				+ '}';
	}
}
