/*
 * Holds one unsent post, repost or comment together with its location, text, photo and media
 * attachments. It is stored as JSON through Gson: fromJson parses a string, and fromCursor parses
 * a row's "json" column and then takes the row's "_id" as the id. sessionConvertToDraft and
 * convertToSession map between a draft and a CommonSession: the thread id maps to the status id,
 * the text to the content, and attachments are rebuilt in each direction. Most String setters turn
 * null into "", so those getters give "" instead of null.
 */
package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.util.FileUtils2;
import com.galvonex.request.IProguardKeeper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class Draft extends JsonEntity implements IProguardKeeper,Serializable {

	/**
	 * Draft kinds run in steps of one: new is 1, repost is 2, comment is 3.
	 */
	public static final int TYPE_DRAFT_NEW 		= 1; //原创
	public static final int TYPE_DRAFT_REPOST 	= TYPE_DRAFT_NEW + 1; //转发
	public static final int TYPE_DRAFT_COMMENT 	= TYPE_DRAFT_REPOST + 1; //评论
	
	private static final long serialVersionUID = -4358801220082123189L;
	/**
	 * Stays -1 until setId or fromCursor assigns a database row id.
	 */
	private long id = -1;
	private int draftType = TYPE_DRAFT_NEW; 
	
	private int iOperate = 0;
	private double lat = -1;
	private double lon = -1;
	
	/**
	 * Gson builds the object through the no-arg constructor, so these "" defaults remain for any
	 * key absent from the JSON.
	 */
	private String mStatusID ="", mCommentID = "", mOriginContent = "", mFeatureName = "", mContent = "";
	private String mGroupID = "", mGroupName = "", mShareTarget = "";
	
	private ArrayList<StatusAttachment> mVideoAttachments;
	private ArrayList<ImageUrl> mPhotoAttachments;
	private long createAt;

	public Status status;
	
	public boolean mComeFromCheckin = false;
	public String currentStatusId = null;
	
	private int mMode = 0;

	private String mUpdateCommentPersonName ="";
	
	
	public Draft() {
	}

	
	/**
	 * The row's "_id" is applied after parsing, so it replaces any id that was saved inside the
	 * JSON.
	 */
	public static Draft fromCursor(Cursor c) {
		Gson gson = new Gson();
		Draft vo = gson.fromJson(c.getString(c.getColumnIndex("json")), Draft.class);
		vo.setId(c.getInt(c.getColumnIndex("_id")));
		return vo;
	}
	
	public String getCommentId() {
		return mCommentID;
	}

	public String getContent() {
		return mContent;
	}

	public long getCreateAt() {
		return createAt;
	}

	public String getFeatureName() {
		return mFeatureName;
	}

	public String getGroupID() {
		return mGroupID;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public long getId() {
		return id;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public int getMode() {
		return mMode;
	}

	public String getOriginContent() {
		return mOriginContent;
	}

	public ArrayList<ImageUrl> getPhotoAttachments() {
		return mPhotoAttachments;
	}

	public String getShareTarget() {
		return mShareTarget;
	}

	
	public String getStatusId() {
		return mStatusID;
	}

	public int getType() {
		return draftType;
	}
	
	public String getUpdateCommentPersonName() {
		return mUpdateCommentPersonName;
	}


	public ArrayList<StatusAttachment> getVideoAttachments() {
		return mVideoAttachments;
	}
	
	public int getiOperate() {
		return iOperate;
	}
	
	/**
	 * 从 JSON 还原草稿
	 * @param json
	 * @return
	 */
	public static Draft fromJson(String json) {
		Gson gson = new Gson();
		Draft vo = gson.fromJson(json, Draft.class);
		return vo;
	}


	/**
	 * A null argument is stored as "", and the other setters that check for null do the same, so
	 * the getters can be compared without a null check.
	 */
	public void setCommentId(String mCommentID) {
		if (mCommentID == null) {
			mCommentID = "";
		}
		this.mCommentID = mCommentID;
	}

	
	public void setContent(String mContent) {
		if (mContent == null) {
			mContent = "";
		}
		this.mContent = mContent;
	}
	
	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	public void setFeatureName(String mFeatureName) {
		if (mFeatureName == null) {
			mFeatureName = "";
		}
		this.mFeatureName = mFeatureName;
	}

	public void setGroupID(String mGroupID) {
		if (mGroupID == null) {
			mGroupID = "";
		}
		this.mGroupID = mGroupID;
	}

	public void setGroupName(String mGroupName) {
		if (mGroupName == null) {
			mGroupName = "";
		}
		this.mGroupName = mGroupName;
	}

	public void setId(long id) {
		this.id = id;
	}

	
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMode(int mMode) {
		this.mMode = mMode;
	}

	public void setOriginContent(String mOriginContent) {
		if (mOriginContent == null) {
			mOriginContent = "";
		}
		this.mOriginContent = mOriginContent;
	}

	public void setPhotoAttachments(ArrayList<ImageUrl> mPhotoAttachments) {
		this.mPhotoAttachments = mPhotoAttachments;
	}

	/**
	 * Unlike most String setters here, this and setUpdateCommentPersonName keep null as given.
	 */
	public void setShareTarget(String mShareTarget) {
		this.mShareTarget = mShareTarget;
	}

	public void setStatusId(String mStatusID) {
		if (mStatusID == null) {
			mStatusID = "";
		}
		this.mStatusID = mStatusID;
	}

	public void setType(int type) {
		this.draftType = type;
	}
	
	public void setUpdateCommentPersonName(String mUpdateCommentPersonName) {
		this.mUpdateCommentPersonName = mUpdateCommentPersonName;
	}
	
	public void setVideoAttachments(ArrayList<StatusAttachment> mVideoAttachments) {
		this.mVideoAttachments = mVideoAttachments;
	}
	
	public void setiOperate(int iOperate) {
		this.iOperate = iOperate;
	}
  /**
   * Builds a new draft from a chat session: the creation time, thread id (into status id) and text
   * are copied. Each photo becomes an ImageUrl that holds its fileId as the service id. Each
   * attachment's type comes from its URL suffix, for example "x.amr" gives VOICE, "x.mp4" gives
   * VIDEO and "x.pdf" gives FILE. An empty or null source list leaves the draft's list null.
   */
  public static Draft sessionConvertToDraft(CommonSession session) {
        Draft draft = new Draft();
        draft.createAt = session.mCreate;
        draft.mStatusID = session.mThreadID;
        draft.mContent = session.mText;
        // This writes the current user onto the passed session, so the caller's object is changed
        // as a side effect.
        session.mUser = RuntimeState.getUser();
        
        if(session.mPhotos != null && session.mPhotos.size() > 0) {
            ArrayList<ImageUrl> photos= new ArrayList<ImageUrl>(session.mPhotos.size());
            for(int i= 0; i < session.mPhotos.size(); i++) {
                ru.truba.touchgallery.bean.Picture p = session.mPhotos.get(i);
                ImageUrl attachment = new ImageUrl(p.original_pic);
                attachment.mServiceID = p.fileId;
                photos.add(attachment);
            }
            draft.setPhotoAttachments(photos);
        }
        
        if ((session.mAttachments != null) && (session.mAttachments.size() > 0)) {
            ArrayList<StatusAttachment> videos = new ArrayList<StatusAttachment>(session.mAttachments.size());
            for (int i = 0; i < session.mAttachments.size(); i++) {
                Attachment p = session.mAttachments.get(i);

                StatusAttachment attachment = new StatusAttachment(p.getUrl());
                attachment.setServiceID(p.getFileId());
                attachment.setThumbUrl(p.getThumbUrl());
                if (attachment.getOriginalUrl().endsWith(".amr")) {
                    attachment.setType(StatusAttachment.AttachmentType.VOICE);
                } else {
                    if (attachment.getOriginalUrl().endsWith(".mp4")){
                        attachment.setType(StatusAttachment.AttachmentType.VIDEO);
                    } else {
                        attachment.setType(StatusAttachment.AttachmentType.FILE);
                    }
                    
                }
                videos.add(attachment);
            }
            draft.setVideoAttachments(videos);            
        }
        return draft;
    
	}
    /**
     * Fills the given session, or a new one when null, so the draft shows as the user's own read
     * message whose id is the creation time as text, for example createAt 1500 gives "1500".
     */
    public CommonSession convertToSession(CommonSession session) {
        if(session == null) {
            session = new CommonSession();
        }
        session.mMsgState = 3;
        session.mId = String.valueOf(createAt);        
        session.mUnread = false;// have read
        session.mThreadID = mStatusID;
        session.mCreate = createAt;
        session.mType = CommonSession.MessageType.ME;
        session.mUser = RuntimeState.getUser();        
        session.mText = mContent;
        // 附件类型位标志：1 文本，2 语音，4 文件，8 视频，0x10 图片
        session.mAttachmentType = 1;
        // Photos add bit 0x10. A text draft with photos and an .mp4 ends as 1|0x10|8 = 0x19.
        if(mPhotoAttachments != null && mPhotoAttachments.size() > 0) {
            session.mPhotos = new ArrayList<ru.truba.touchgallery.bean.Picture>(mPhotoAttachments.size());
            for(int i= 0; i < mPhotoAttachments.size(); i++) {
                ru.truba.touchgallery.bean.Picture p = new ru.truba.touchgallery.bean.Picture();
                ImageUrl imageUrl = mPhotoAttachments.get(i);
                p.fileId = imageUrl.mServiceID;
                p.fileName = (new File(imageUrl.getOriginalUrl())).getName();
                p.original_pic = imageUrl.getOriginalUrl();
                session.mPhotos.add(p);
            }
            session.mAttachmentType |= 0x10;
        }
        if (mVideoAttachments != null && mVideoAttachments.size() > 0) {
            ArrayList<Attachment> attachments = new ArrayList<Attachment>(mVideoAttachments.size());
            for (int i = 0; i < mVideoAttachments.size(); i++) {
                StatusAttachment p = mVideoAttachments.get(i);
                Attachment session_a = new Attachment();
                session_a.setFileId(p.mServiceID);
                session_a.setFileName(new File(p.getOriginalUrl()).getName());
                session_a.setThumbUrl(p.getThumbUrl());
                session_a.setUrl(p.getOriginalUrl());
                attachments.add(session_a);
            }
            
            // Only the first attachment decides the type bit, so a list that mixes voice and video
            // is flagged by whichever comes first.
            Attachment attachment = attachments.get(0);
            if (attachment.getFileName().endsWith(".amr")) {
                session.mAttachmentType |= 2;
                // The duration is read only when the URL points to an existing local file. An
                // IOException is printed and leaves the file time unset.
                final File f = new File(attachment.getUrl());
                if (f.exists()) {
                    try {
                        attachment.setFileTime(FileUtils2.getFileTime(f));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
            } else {
                if(attachment.getFileName().endsWith(".mp4")) {
                    session.mAttachmentType |= 8;
                } else {
                    session.mAttachmentType |= 4;
                }
            }
            
            session.mAttachments = attachments;
        }
        return session;
    }
	
	 
	
}
