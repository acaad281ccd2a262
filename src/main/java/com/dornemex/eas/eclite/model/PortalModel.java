/*
 * Describes one app entry of the portal. It is built either by parse from an org.json object or by
 * fromJson through Gson, and carries getters and setters for most fields plus a group of public
 * fields that are written directly. parse maps server keys onto fields, sometimes under different
 * names (appDesc to appNote, downloadURL to appDldURL, fisFree to FIsFree), and lets a non-empty
 * pid replace appId. The three JSON-text setters keep a string field and its parsed array in step,
 * filling the array only while it is still null. equals and hashCode both key on appId when it is
 * set.
 */
package com.dornemex.eas.eclite.model;

import com.google.gson.Gson;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class PortalModel extends JsonEntity implements IProguardKeeper,
		Serializable {

	private static final long serialVersionUID = 1L;

	private String appName;
	private String appId;
	private int appClientId;
	private String appClientSchema;
	private String appClientVersion;
	private String appNote;
	private String appLogo;
	private String appDldURL;
	private String versionUpdateTime;
	private int appType;
	private String webURL;
	private String defaultDrawableId;
	private Integer appStatus;
    private Integer portalType;
    private String detailURL;
    private int appActionMode;
    private String packageName;
    private String pid;
    private boolean appAuth;
    private boolean appGoumai;
    private String expUrl;
    /**
     * tags holds the parsed array and tagsStr its JSON text; setTagsStr fills tags from the text
     * only when tags is still null.
     */
    private String[] tags;
    private String tagsStr;
	public int reqStatus = 0;
    public int isExpired;
    public boolean isOpen;
    private boolean deleted;

	private long shareUnreadCount;
	private long sharePublicStatuses = 0;
	public String infoUrlJson;
	public String[] infoUrls;
	public String infoCaseUrlJson;
	public String[] infoCaseUrls;


	public int FIsFree;
	public int isOrder;
	public String orderUrl;
	public int orderState;
	public String FProfile;
	public int remainDay;
	public boolean fIsBout;
	public String domainName;
	public int isPersonal;
	public int seq;
	public int gseq;
	public int cseq;
	public int authType;
	public int tagId;
	public String tagName;
	public boolean isNew = false;
	/**
	 * parse keeps -1 when the canOpen key is missing, so an absent value can be told apart from a
	 * server-sent 0.
	 */
	public int canOpen = -1;
	public boolean hasNotice = false;

	public boolean accessControl = false;
	public String accessControlIndexUrl;
	public int openStatus;
	public boolean isEnableHybrid = false;
	public HybridInfo hybridInfo = null;
	public static final int AUTHED_OFFICIAL = 1;
	public static final int AUTHED_YZJ = 0;

	public static final String APP_QIANDAO_ID = "900001";
	public static final String APP_RENWU_ID = "900002";
	public static final String APP_WODEWENJIAN_ID = "900003";
	public static final String APP_SAOYISAO_ID = "800001";
	public static final String APP_BULUO_ID = "103";
	public static final String APP_QIANDAO_NEW_ID = "10710";


	private boolean isNewApp = false;

	public void setIsNewApp(boolean temp){
		isNewApp = temp;
	}

	public boolean isNewApp(){
		return isNewApp;
	}


	/**
	 * Starts at 2; parse never sets it, and nothing else in this class reads it apart from the
	 * getter.
	 */
	private int addSourceType = 2;

	public int getAddSourceType() {
		return addSourceType;
	}

	public void setAddSourceType(int addSourceType) {
		this.addSourceType = addSourceType;
	}

	/**
	 * Gson writes fields by reflection without calling the setters, so infoUrls, infoCaseUrls and
	 * tags are not rebuilt from their JSON-text fields unless the input also carries the arrays
	 * themselves.
	 */
	public static PortalModel fromJson(String json) {
		return new Gson().fromJson(json, PortalModel.class);
	}

	public String getAppDldURL() {
		return appDldURL;
	}

	public String getVersionUpdateTime() {
		return versionUpdateTime;
	}

	public String getAppClientVersion() {
		return appClientVersion;
	}

	public String getWebURL() {
		return webURL;
	}

	public String getAppClientSchema() {
		return appClientSchema;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppClientId(int appClientId) {
		this.appClientId = appClientId;
	}

	public int getAppClientId() {
		return appClientId;
	}

	public void setAppNote(String appNote) {
		this.appNote = appNote;
	}

	public String getAppNote() {
		return appNote;
	}

	public void setAppLogo(String appLogo) {
		this.appLogo = appLogo;
	}

	public String getAppLogo() {
		return appLogo;
	}

	public void setAppDldURL(String appDldURL) {
		this.appDldURL = appDldURL;
	}

	public void setVersionUpdateTime(String versionUpdateTime) {
		this.versionUpdateTime = versionUpdateTime;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public void setAppClientSchema(String appClientSchema) {
		this.appClientSchema = appClientSchema;
	}

	public void setAppClientVersion(String appClientVersion) {
		this.appClientVersion = appClientVersion;
	}

	public String getDefaultDrawableId() {
		return defaultDrawableId;
	}

	public void setDefaultDrawableId(String defaultDrawableId) {
		this.defaultDrawableId = defaultDrawableId;
	}

	public Integer getAppStatus() {
		return appStatus;
	}

	public void setAppStatus(Integer appStatus) {
		this.appStatus = appStatus;
	}

	/**
	 * Missing keys give empty strings, 0 or false through the opt getters, except canOpen, which
	 * defaults to -1, and accessControlIndexUrl, which gets an explicit "". The tags loop uses
	 * array.get, which declares JSONException.
	 */
	public static PortalModel parse(JSONObject json) throws Exception {
		PortalModel ret = new PortalModel();

		ret.setAppType(json.optInt("appType"));
		ret.setAppName(json.optString("appName"));
		ret.setAppId(json.optString("appId"));
		ret.setAppClientId(json.optInt("appClientId"));
		ret.setAppNote(json.optString("appDesc"));
		ret.setAppLogo(json.optString("appLogo"));
		ret.setAppDldURL(json.optString("downloadURL"));
		ret.setAppClientSchema(json.optString("appClientSchema"));
		ret.setAppClientVersion(json.optString("appClientVersion"));
		ret.setVersionUpdateTime(json.optString("versionUpdateTime"));
        ret.setWebURL(json.optString("webURL"));
        ret.setPid(json.optString("pid"));
        ret.setAppActionMode(json.optInt("appActionMode"));
        ret.setPackageName(json.optString("packageName"));
        ret.setDeleted(json.optBoolean("deleted"));
		ret.setDetailURL(json.optString("detailURL"));
		ret.setExpUrl(json.optString("expUrl"));
        // A non-empty pid overrides appId, e.g. appId "a" with pid "p" leaves appId "p". Because
        // equals and hashCode use appId, the pid then decides identity.
        if(!StringUtils2.isEmpty(ret.getPid())){
            ret.setAppId(ret.getPid());
        }
        // tags is set before tagsStr, so setTagsStr finds tags already filled and does not parse
        // the same text again.
        if (json.optJSONArray("tags") != null) {
			JSONArray array = json.optJSONArray("tags");
			String[] strs = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				strs[i] = array.get(i).toString();
			}
			ret.setTags(strs);
			ret.setTagsStr(array.toString());
		}
		// portalType is always 0 for models built here.
		ret.setPortalType(0);

		ret.FIsFree = json.optInt("fisFree");
		// Only the integer 1 gives true, here and for accessControl below; any other value,
		// including the default 0, gives false.
		ret.fIsBout = json.optInt("fIsBout") == 1;
		ret.isOrder = json.optInt("isOrder");
		ret.isExpired = json.optInt("expired");

		// The raw array text goes through setInfoUrlJson, which also fills infoUrls because that
		// array is still null on a fresh model; a missing array leaves both fields null. The
		// infoCaseUrl block below works the same way.
		JSONArray infoUrls = json.optJSONArray("infoUrl");

        ret.setInfoUrlJson(infoUrls != null ? infoUrls.toString() : null);


		JSONArray infoCaseUrls = json.optJSONArray("infoCaseUrl");

        ret.setInfoCaseUrlJson(infoCaseUrls != null ? infoCaseUrls.toString()
                : null);

		ret.seq = json.optInt("seq");
		ret.domainName = json.optString("domainName");
		ret.authType = json.optInt("authType");
		ret.accessControl = json.optInt("accessControl", 0) == 1;
		ret.accessControlIndexUrl = json.optString("accessControlIndexUrl", "");
		ret.gseq = json.optInt("gseq");
		ret.tagName = json.optString("tagName");
		ret.tagId = json.optInt("tagId");
		ret.FProfile = json.optString("FProfile");
		ret.canOpen = json.optInt("canOpen", -1);
		ret.hasNotice = json.optBoolean("hasNotice");
		ret.orderUrl = json.optString("orderUrl");
		ret.orderState = json.optInt("orderState");
		ret.remainDay = json.optInt("remainDay");
		ret.isPersonal = json.optInt("isPersonal");
		ret.isNew = json.optBoolean("isNew",false);
		ret.cseq = json.optInt("cseq");
		ret.openStatus = json.optInt("openStatus");
		ret.isEnableHybrid = json.optBoolean("isEnableHybrid",false);
		// hybridInfo is decoded from the nested object's text with the Gson instance from
		// JsonHelper, and stays null when the key is absent or not an object.
		ret.hybridInfo = json.optJSONObject("hybridInfo") != null ? JsonHelper.getGson().fromJson(json.optJSONObject("hybridInfo").toString(), HybridInfo.class) : null;
		return ret;
	}

	/**
	 * Two models whose appIds are both non-null are equal exactly when the ids match; if either id
	 * is null, the decision passes to the superclass equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof PortalModel) {
			PortalModel other = (PortalModel) o;
			if (appId != null && other.getAppId() != null) {
				return appId.equals(other.getAppId());
			}
		}
		return super.equals(o);
	}

	/**
	 * Uses the appId hash whenever appId is set, so models that equals matches by appId also share
	 * a hash code.
	 */
	@Override
	public int hashCode() {
		if (appId != null) {
			return appId.hashCode();
		}
		return super.hashCode();
	}

	public long getSharePublicStatuses() {
		return sharePublicStatuses;
	}

	public void setSharePublicStatuses(long sharePublicStatuses) {
		this.sharePublicStatuses = sharePublicStatuses;
	}

	public long getShareUnreadCount() {
		return shareUnreadCount;
	}

	public void setShareUnreadCount(long shareUnreadCount) {
		this.shareUnreadCount = shareUnreadCount;
	}

	public int getAppActionMode() {
		return appActionMode;
	}

	public void setAppActionMode(int appActionMode) {
		this.appActionMode = appActionMode;
	}

	public Integer getPortalType() {
		return portalType;
	}

	public void setPortalType(Integer portalType) {
		this.portalType = portalType;
	}

	public String getDetailURL() {
		return detailURL;
	}

	public void setDetailURL(String detailURL) {
		this.detailURL = detailURL;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isAppAuth() {
        return appAuth;
    }

    public void setAppAuth(boolean appAuth) {
        this.appAuth = appAuth;
    }

    public boolean isAppGoumai() {
        return appGoumai;
    }

    public void setAppGoumai(boolean appGoumai) {
        this.appGoumai = appGoumai;
    }

	/**
	 * Fills the array only while infoUrls is null, so a second call changes infoUrlJson but keeps
	 * the first parsed array. For example, ["u1","u2"] yields {"u1","u2"}. Text that is not a JSON
	 * array makes the parse fail silently and leaves infoUrls null.
	 */
	public void setInfoUrlJson(String infoUrlJson) {
		this.infoUrlJson = infoUrlJson;
		if (infoUrls == null && !StringUtils2.isEmpty(infoUrlJson)) {
			try {
				JSONArray array = new JSONArray(infoUrlJson);
				infoUrls = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					infoUrls[i] = array.get(i).toString();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Follows the same rule as setInfoUrlJson, applied to infoCaseUrls.
	 */
	public void setInfoCaseUrlJson(String infoCaseUrlJson) {
		this.infoCaseUrlJson = infoCaseUrlJson;
		if (infoCaseUrls == null && !StringUtils2.isEmpty(infoCaseUrlJson)) {
			try {
				JSONArray array = new JSONArray(infoCaseUrlJson);
				infoCaseUrls = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					infoCaseUrls[i] = array.get(i).toString();
				}
			} catch (Exception e) {

			}
		}
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public String getTagsStr() {
		return tagsStr;
	}

	/**
	 * This setter tests only for null, not emptiness, so an empty string reaches the JSONArray
	 * constructor, fails there, and the exception is swallowed, leaving tags null.
	 */
	public void setTagsStr(String tagsStr) {
		this.tagsStr = tagsStr;
		if (this.tags == null && this.tagsStr != null) {
			try {

				JSONArray array = new JSONArray(tagsStr);
				tags = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					tags[i] = array.get(i).toString();
				}

			} catch (Exception e) {

			}
		}
	}

	public String getExpUrl() {
		return expUrl;
	}

	public void setExpUrl(String expUrl) {
		this.expUrl = expUrl;
	}
}
