/*
 * Recommended contact record, built empty or from a JSON object that may nest a company object and
 * a lastMsg object. The JSON constructor flattens both: company values go into the name, auth and
 * VIP fields, the raw company JSON is kept as a string, and lastMsg values fill the message
 * fields. Whether a lastMsg key is present decides isRecommendContact. Setters cover only some
 * fields, so message, department, gender, job title and ext id fields change only through the
 * constructor.
 */
package com.galvonex.domain;

import org.json.JSONObject;

/**
 * 推荐人脉信息类
 */
public class RecommendPartnerInfo  {
	
	// 当前用户ID
	private String id;
	
	// 推荐人ID
	private String userId;
	
	private String name;
	
	private String phone;
	
	private String photoId;

	private String photoUrl;
	
	/**
	 * Read as a plain int from JSON; the Status enum below lists int codes, but nothing in this
	 * class converts between the two.
	 */
	private int status;
	
	private String contactsName;
	
	private String company;
	
	private String company_name;//公司名称
	
	private String gender;//性别
	
	private String department;//部门名称
	
	private String jobTitle;//职位名称
	
	private boolean isAuth;
	
	private int vipType;

	private String msgId;
	private String msg;
	private String toUserId;
	private String fromUserId;
	private String creatTime;
	/**
	 * Defaults to true, so a contact with no lastMsg counts as read.
	 */
	private boolean isRead = true;

	private String extId;// 外部人员ID

	private String invitedExtId;// 邀请该外部人员的先锋用户ID
	
	/**
	 * Never read from JSON; it stays false until setAdd is called.
	 */
	private boolean isAdd;
	
	private boolean isRecommendContact = false;
	/**
	 * Each constant carries a fixed int code, and the codes skip 3 and 5. Ordinal and getValue
	 * therefore differ from REJECT on; for example, REJECT has ordinal 3 but value 4.
	 */
	public enum Status {
		ADD(0), WAIT_CONFIRM(1), ACCEPT(2), REJECT (4), ALREADY_ACCEPT (6);

		private final int value;

		private Status(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
	
	public RecommendPartnerInfo()
	{
		
	}

	public RecommendPartnerInfo(JSONObject obj) {
		if(obj==null){
			return;
		}

		id = obj.optString("id");
		userId =obj.optString("userId");
		name = obj.optString("name");
		phone =obj.optString("phone");
		photoId =obj.optString("photoId");
		photoUrl = obj.optString("photoUrl");
		status = obj.optInt("status");
		contactsName=obj.optString("contactsName");

		// When company is missing or not an object, company, company_name, isAuth and vipType keep
		// their defaults of null, null, false and 0.
		JSONObject company_obj = obj.optJSONObject("company");
		if(company_obj!=null){
			// Keeps the whole company object as JSON text, apart from the name pulled out below.
			company = company_obj.toString();
			company_name=company_obj.optString("name");
			isAuth=company_obj.optBoolean("isAuth");
			vipType=company_obj.optInt("vipType");
		}

		gender=obj.optString("gender");
		department=obj.optString("department");
		jobTitle=obj.optString("jobTitle");

		// 最后一条消息
		JSONObject lastMsgJson=obj.optJSONObject("lastMsg");
		if(lastMsgJson!=null){
			msgId = lastMsgJson.optString("msgId");
			msg = lastMsgJson.optString("msg");
			toUserId = lastMsgJson.optString("toUserId");
			fromUserId = lastMsgJson.optString("fromUserId");
			creatTime = lastMsgJson.optString("creatTime");
			// A missing read key gives true, matching the field default.
			isRead = lastMsgJson.optBoolean("read", true);
		}

		extId = obj.optString("extId");
		invitedExtId = obj.optString("invitedExtId");
		// Any lastMsg key, even one whose value is null or not an object, marks an existing
		// conversation; only a missing key makes this a recommended contact.
		if(obj.has("lastMsg"))
			isRecommendContact = false;
		else
			isRecommendContact = true;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * Returns the name taken from the nested company object, not the raw company string.
	 */
	public String getCompanyName() {
		return company_name;
	}

	public String getContactsName() {
		return contactsName;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public String getDepartment() {
		return department;
	}

	public String getExtId() {
		return extId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getInvitedExtId() {
		return invitedExtId;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getPhotoId() {
		return photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getStatus() {
		return status;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getUserId() {
		return userId;
	}

	public int getVipType() {
		return vipType;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public boolean isAuth() {
		return isAuth;
	}

	public boolean isRead() {
		return isRead;
	}

	public boolean isRecommendContact() {
		return isRecommendContact;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	public void setAuth(boolean isAuth) {
		this.isAuth = isAuth;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setRecommendContact(boolean isRecommendContact) {
		this.isRecommendContact = isRecommendContact;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVipType(int vipType) {
		this.vipType = vipType;
	}
	
	
}
