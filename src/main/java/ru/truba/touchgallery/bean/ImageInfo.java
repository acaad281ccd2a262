package ru.truba.touchgallery.bean;

import java.io.Serializable;

/**
 * 图片信息对象
 */
public class ImageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 图片ID
	 */
	private  long imageId;
    /**
     * 图片分组
     */
	public  String groupId;
    /**
     * 图片修改日期
     */
	private  String dateModify;
	public  String ownerId;
	public  String ownerName;
	public  String msgId;
	public  String fileId;
	public  String idOnServer;
	public  String fileName;
	public  String mName;
	public  int fromServer;
	public  String time;
	public  int isGifType;
	public  String ext;
	public  String mSmallUrl;
	public  String localPath;
	public  boolean isEncrypted;
	public boolean isSecFile = false;
	/**
	 * 图片存储路径
	 */
	public  String mUrl;
    /**
     * 图片内容类型
     */
	public  String mContentType;
	public  long mSize;
	/**
	 * 图片旋转角度
	 */
	private  int rotateDegree;

	/**
	 * Equality compares only mUrl; two items with a null mUrl are never equal. hashCode is not
	 * overridden, so hash collections will not follow this equality.
	 */
	public boolean equals(Object o) {
		if ((o instanceof ImageInfo)) {
			String s = ((ImageInfo) o).getImagePath();
			if ((s != null) && (this.mUrl != null))
				if (s.equals(this.mUrl))
					return true;
		}
		return false;
	}
	/**
	 * @return the imageId
	 */
	public  long getImageId() {
		return imageId;
	}
	/**
	 * @param imageId the imageId to set
	 */
	public  void setImageId(long imageId) {
		this.imageId = imageId;
	}
	/**
	 * @return the groupId
	 */
	public  String getGroupId() {
		return groupId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public  void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * @return the dateModify
	 */
	public  String getDateModify() {
		return dateModify;
	}
	/**
	 * @param dateModify the dateModify to set
	 */
	public  void setDateModify(String dateModify) {
		this.dateModify = dateModify;
	}
	/**
	 * @return the imagePath
	 */
	public  String getImagePath() {
		return mUrl;
	}
	/**
	 * @param imagePath the imagePath to set
	 */
	public  void setImagePath(String imagePath) {
		this.mUrl = imagePath;
	}
	/**
	 * @return the rotateDegree
	 */
	public  int getRotateDegree() {
		return rotateDegree;
	}
	/**
	 * @param rotateDegree   set the rotate degree of the image
	 */
	public  void setRotateDegree(int rotateDegree) {
		this.rotateDegree = rotateDegree;
	}
	/**
	 * @return the msgId
	 */
	public  String getMsgId() {
		return msgId;
	}
	/**
	 * @param msgId  set the message ID
	 */
	public  void setMsgId(String msgId) {
		this.msgId = msgId;
	}

}
