/*
 * Represents an organization entry from the contact list, parsed from server JSON together with
 * its member and manager lists. It also supplies the string constants used as statuses, types and
 * bundle keys between screens. The JSONObject constructor reads each field and hands the users and
 * managers arrays to CompanyContactUser.getUsers. It marks the entry selected when it matches the
 * network id saved in UserSettings. The static helpers build lists and display strings from these
 * parsed values.
 */
package com.melvenix.android.domain;

import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录中保存的公司实体
 */
public class CompanyContact implements Serializable{

	private static final long serialVersionUID = -3123056183948168265L;
	
	/** 组织状态：未加入（即本人为管理员）。 */
	public static final String STATUS_OTHER = "OTHER";
	/** 组织状态：已加入（即已确认）。*/
	public static final String STATUS_JOINED = "JOINED";
	/** 组织状态：申请中（即未确认）。*/
	public static final String STATUS_APPLYED = "APPLYED";
	
	public static final String NETWORK_TYPE_TEAM = "TEAM";		//团队
	public static final String NETWORK_TYPE_SPACE = "SPACE";	//空间
	
	public static final int FROM_TYPE_MY_COMPANY  = 0;    //来自我的公司
	public static final int FROM_TYPE_MATCH_CONTACTS = 1;//来自匹配通讯录的公司
	public static final int FROM_TYPE_SEARCH_COMPANY = 2; //来自搜索公司
	
	public static final String IS_FIRST_GO_TO = "ISFIRSTGOTO"; //是否是第一次安装(判断组织)
	
	public static final String BUNDLE_COME_FROM_LOGIN = "BUNDLE_COM_FROM_LOGIN"; //跳转到组织管理界面(是否来自于送到组织管理界面的跳转)
	public static final String BUNDLE_COMPANY_DETAILS_FROMWHERE="BUNDLE_COMPANY_DETAILS_FROMWHERE"; //从CompanyDetailsActivity返回上一界面
	public static final String COMPANY_DETAILS_FROMWHERE_MYCOMPANY="MYCOMPANY";
	public static final String COMPANY_DETAILS_FROMWHERE_SETCOMPANY="SETCOMPANY";
	
	public static final String BUNDLE_MYCOMPANY_IFNEEDREFRESH="BUNDLE_MYCOMPANY_IFNEEDREFRESH"; //mycompanyactivity来自哪一个
	public static final String BUNDLE_MYCOMPANY_FROMME="BUNDLE_MYCOMPANY_FROMMe";
	
	public static final String COMPANY_DETAILS_FROM_CREATEENTERPREISE_FIRST="company_details_from_createenterpreise_first"; //从创建组织跳转到详情页的标识
	
	public static final String SPLIT_MATCH="|";
	/**
	 * Resolved from a string resource once, when the class is loaded, through ContextUtils.
	 */
	public static final String SPLIT_STRING=ContextUtils.getString2(R.string.contact_or); 
	
	public static final String COMPANY_SEARCH_VALUES="company_search_values"; //搜索组织的关键字
	
	public static final String BUNDLE_CREATE_COMPANY_NAME="BUNDLE_CREATE_COMPANY_NAME";  //创建公司的名字
	
	public static final String BUNDLE_FROM_TYPE="BUNDLE_FROM_TYPE"; //告诉公司详情界面来自  
	public static final String BUNDLE_COMPANYCONTACT="BUNDLE_COMPANYCONTACT"; //来自我的公司的传回的实体bean
	
	public String networkId;
	public String networkName;
	public String networkPhotoUrl;
	public String creatorId;
	public String creatorName;
	public String networkSubType;
	public List<CompanyContactUser> users;
	public List<CompanyContactUser> managers;
	public String applydata;
	public String sendmsguserids;
	public int hitcount;
	public String usercount;
	public boolean joinable;
	/**
	 * Set to 1 when networkId equals the network id stored in UserSettings, otherwise 0.
	 */
	public int selected = 0; // 标记是否选中当前用户对应的网络
	public int defNetwork = 0; //0 不是默认网络  1 是默认网络
	public String regdate;
	public String unstatus;
	/**
	 * Raw JSON text of the users and managers arrays, kept beside the parsed lists; it stays null
	 * when the array is absent.
	 */
	public String usersJson,managersJson;
	public int verified; //0 没认证 1 认证
	public int vipType; //vip类型
	public boolean isCanChangeCompanyName = false;
	public String eid;
	public boolean hasBind = false;
	
	public String applyExtraContent;
	public boolean allowMemberCount=true;//true时才显示成员数量 false时不显示
	
	public CompanyContact(){}
	
	/**
	 * 引导页：网络加入
     * @param json
     *            组织的json数据
    */		
	public CompanyContact(JSONObject json){
		// A null object leaves every field at its default, so the entry keeps a null networkId.
		if(json != null){
			this.networkId = json.optString("networkid");
			this.eid = json.optString("eid");
			this.networkPhotoUrl = json.optString("networkphotourl");
			this.networkName = json.optString("networkname");
			this.creatorId = json.optString("creatorId");
			this.creatorName = json.optString("creatorName");
			this.networkSubType = json.optString("networkSubType"); //团队(TEAM)、空间(SPACE)
			
			JSONArray usersJsonArray = json.optJSONArray("users");
			if(usersJsonArray != null)
				this.usersJson = usersJsonArray.toString();
			// getUsers returns null for a missing or empty array, so users and managers can be
			// null rather than empty.
			this.users = CompanyContactUser.getUsers(usersJsonArray);
			
			JSONArray mangersJsonArray = json.optJSONArray("managers");
			if(mangersJsonArray != null)
				this.managersJson = mangersJsonArray.toString();
			this.managers = CompanyContactUser.getUsers(mangersJsonArray);
			
			this.applydata = json.optString("applydata");
			this.sendmsguserids = json.optString("sendmsguserids");
			this.hitcount = json.optInt("hitcount");
			this.usercount = json.optString("usercount");
			this.joinable = json.optBoolean("joinable");
			this.regdate = json.optString("regdate");
			this.unstatus = json.optString("unstatus");

			String id = UserSettings.getNetworkId();
			
			// When no network id is stored, selected stays at its default of 0.
			if (id != null) {
				this.selected = id.equals(this.networkId) ? 1 : 0;
			}
			
			// JSON boolean flags are stored as 0 or 1 ints, and a missing key reads as false.
			if(json.optBoolean("verified")) //当前所在的组织是否认证
				this.verified=1; //该组织被认证
			else
				this.verified=0; //该组织没有被认证
			
			this.vipType = json.optInt("vipType");//组织的版本信息
			
			if(json.optBoolean("defNetwork"))
				this.defNetwork = 1;
			else
				this.defNetwork = 0;
			
			// Unlike the other flags, a missing allowMemberCount key defaults to true, so member
			// counts are shown.
			this.allowMemberCount=json.optBoolean("allowMemberCount",true);//默认要显示
		}
	}

	/**
	 * 解析到该类型的通讯录(熟人传入的json数组)
	 * @param json
	 */
	public static List<CompanyContact> getCompanyContacts(JSONArray json){
		// Returns null, not an empty list, for a null or empty array, so callers must check for
		// null.
		if(json != null && json.length() > 0){
			List<CompanyContact> companyContacts = new ArrayList<CompanyContact>();
			
			for(int i = 0;i < json.length();i++){
				CompanyContact companyContact = new CompanyContact(json.optJSONObject(i)); //每个组织   
				// An element that is not a JSON object is parsed from null and so has a null
				// networkId, which drops it here.
				if(companyContact.networkId != null)
					companyContacts.add(companyContact);
			}
			
			return companyContacts;
		}
		return null;
	}
	
	/**
	 * 获取所有用户的id，以逗号分隔
	 */
	public String getSendMsgUserIds(){
		// Joins the userId of each non-null member with commas and removes the final comma, e.g.
		// u1, null, u2 give "u1,u2"; it returns null when there is no non-null member.
		if(this.users != null && !this.users.isEmpty()){
			StringBuffer ids = new StringBuffer();
			for(CompanyContactUser user:this.users){
				if(user != null){
					ids.append(user.userId);
					ids.append(",");
				}
			}
			if(ids.length() > 0)
				return ids.substring(0, ids.length()-1).toString();
		}
		return null;
	}
	
	/**
	 * 加入时得到管理员的显示
	 * @param userContactUsers
	 * @param split
	 */
	public static String getManagersOrUsersStrs(List<CompanyContactUser> userContactUsers,String split){
		if(userContactUsers != null && !userContactUsers.isEmpty()){
			StringBuffer userNames=null;
			String names=null;
			userNames = new StringBuffer();
			boolean isHasMore=false;
			int index=0;
			// Collects up to three non-empty names, each followed by split, and stops at the third
			// name with the more flag set.
			for (int i = 0; i < userContactUsers.size(); i++) {
				if(userContactUsers.get(i) != null && !TextUtils.isEmpty(userContactUsers.get(i).name) ){
					userNames.append(userContactUsers.get(i).name);
					userNames.append(split);
					index++;
					if(index  >= 3){
						isHasMore=true;
						break;
					}
				}
			}
			if(userNames!= null && userNames.length()>0){
				// Drops the last character, which for a one-character split is the final
				// separator; e.g. A, B, C with "|" give "A|B|C|", then "A|B|C", then "A|B|C..."
				// because the third name set the flag.
				names=userNames.substring(0,userNames.length()-1);
				if(isHasMore)
					names=names+"...";
				
			}
			
			if(names == null)
				names = "";
			
			return names;
		}
		return "";
	}
	
	/**
	 * 统计来源得到
	 * @param mFromType
	 */
	public static String getStatisticsSourceByFromType(int mFromType){
		// Maps the three FROM_TYPE constants to localized source labels; any other value returns
		// "unknown".
		String result="unknown";
		switch (mFromType) {
		case FROM_TYPE_MY_COMPANY:
			result=ContextUtils.getString2(R.string.contact_my_company);
			break;
		case FROM_TYPE_MATCH_CONTACTS:
			result=ContextUtils.getString2(R.string.contact_matching_company);
			break;
		case FROM_TYPE_SEARCH_COMPANY:
			result=ContextUtils.getString2(R.string.contact_search_company);
			break;
		}
		return result;
	}
}
