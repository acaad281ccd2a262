/*
 * Holds one phone contact for the invite flow: a display name, a raw number with a normalized copy
 * kept in step by setNumber, a pinyin sort key, selection state and an invite status. Static
 * helpers normalize and classify numbers, compare contacts by normalized number plus name, and
 * turn contacts into comma-joined strings or JSON for sending. Contacts are built in three ways:
 * the no-argument constructor filled through setters, initFromServerUser filling blanks from a
 * CompanyContactUser, and the JSONObject constructor used by listPhonePeoples for already-invited
 * numbers. The invite state is read back through isNeedAddExtF, isNotConfirm and isNotNeedInvite.
 */
package com.melvenix.android.domain;

import android.text.TextUtils;

import com.melvenix.android.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonePeople implements Serializable {
	public static final String RTYPE_LOCAL ="LOCAL";
	public static final String RTYPE_HOTTEST="HOTTEST";
	
	/**
	 * Values for inviteStauts; isNeedAddExtF treats NORMAL and FAILED as needing a new request,
	 * while isNotNeedInvite treats SENDING and SENT as done.
	 */
	public static final int INVITE_STATUS_NORMAL=0;
	public static final int INVITE_STATUS_SENDING=1;
	public static final int INVITE_STATUS_SENT=2;
	public static final int INVITE_STATUS_FAILED=3;
	
	//待确认状态
	public static final int INVITE_STATUS_NO_CONFIRM = 5;

	public int uploadFlag = 0;
	public String unstatus = null;
	public String photourl = null;
	public String userId = null;
	public int hitcount;
	public String rreason;
	public boolean isCloudHudPhoneStatus;

	private String name = "";
	private String number = "";
	/**
	 * Normalized form of number, set only by setNumber and the JSON constructor; it starts null,
	 * so a contact whose number was never set never matches in isSamePeople or
	 * getAllInvitedMobiles.
	 */
	private String numberFixed;
	private String sort_key = "";// 名字拼音的首字母
	private boolean isChecked = false;
	public boolean isInvited = false;
	public boolean isKdUser = false;//是否是云之家用户
	public int inviteStauts = INVITE_STATUS_NORMAL;
	
	private String id = "";
	public String activedStatus;

	public PhonePeople() {
		super();
	}
	
	/**
	 * Joins id with the raw, unnormalized number, e.g. id "7" and number "131 2345" give "7_131
	 * 2345"; with both defaults still empty the key is "_".
	 */
	public String getMapKey(){
		return id+"_"+number;
	}
	
	/** 格式化手机号码：去掉空格、横线和+86 */
	public static String getFixedNumber(String originNum) {
		if (originNum == null)
			return null;

		// replace swaps every literal "+86", not only a leading one; e.g. "+86 131-2345-6789"
		// becomes "13123456789".
		return originNum.replaceAll(" ", "").replaceAll("-", "")
				.replace("+86", "");
	}

	public static boolean isNotMobileNo(String phoneNumber) {
		if (phoneNumber == null)
			return true;
		// Only the length and the first character are checked, so any 11-character string starting
		// with "1" counts as a mobile number here.
		if (phoneNumber.length() != 11 || !phoneNumber.startsWith("1")) {
			return true;
		}

		return false;
	}

	public static boolean ifSameNumber(String a, String b) {
		if (a != null && b != null) {
			return a.equals(b);
		}

		return false;
	}

	public static boolean isSamePeople(PhonePeople peo1, PhonePeople peo2) {
		if (peo1 != null && peo2 != null) {
			String num1 = peo1.getNumberFixed();
			String name1 = peo1.getName();

			String num2 = peo2.getNumberFixed();
			String name2 = peo2.getName();

			// Both the normalized number and the name must be non-null and equal; two contacts
			// with the same number but different names are different people.
			if (num1 != null && num1.equals(num2) && name1 != null
					&& name1.equals(name2)) {
				return true;
			}

		}

		return false;
	}

	public static boolean isMobileNumber(String phoneNumber) {
		// 手机号，座机
		if (StringUtils2.isBlank(phoneNumber)) {
			return false;
		}
		// Same 11-character rule as isNotMobileNo; anything else is tried as a landline.
		if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
			return true;
		} else {
			// Landline form: a 0 plus 2 or 3 digits as area code, an optional hyphen or
			// whitespace, a local part of 7 or 8 digits starting with 2 to 9, and an optional
			// hyphen with 1 to 4 extension digits; e.g. "010-62345678" matches with area "010" and
			// local "62345678".
			Pattern p = Pattern
					.compile("^(0[0-9]{2,3}(\\-|\\s)?)([2-9][0-9]{6,7})+(\\-[0-9]{1,4})?$");
			Matcher m = p.matcher(phoneNumber);
			return m.matches();
		}

	}

    public static String getRecommendsNames(List<CompanyContactUser> users){
        if(users == null || users.isEmpty()){
            return null;
        }

        // Only the first user's name is returned.
        return users.get(0).name;
    }

    public static String getAllInvitedMobiles(List<PhonePeople> invitedPeoples){
        if(invitedPeoples == null || invitedPeoples.size() == 0 ){
            return null;
        }

        // Each non-null normalized number is appended with a trailing comma that is cut off
        // afterwards; contacts with "131" and "132" give "131,132", and a list where no number is
        // set gives null.
        StringBuffer sb = new StringBuffer();
        for (PhonePeople p : invitedPeoples) {
            if(p == null){
                continue;
            }
            String mobile = p.getNumberFixed();
            if(mobile != null){
                sb.append(mobile);
                sb.append(",");
            }
        }
        if(sb.length() > 0){
            return sb.substring(0, sb.length() - 1);
        }else{
            return null;
        }
    }

    public static JSONArray getInvitedMobilesArray(PhonePeople p){
        if(p == null ){
            return null;
        }

        // The result holds at most one {phone, name} object and is empty when the contact has no
        // normalized number.
        JSONArray array = new JSONArray();
            if(p == null){
                return array;
            }
            String mobile = p.getNumberFixed();
            String name = p.getName();
            if(mobile != null){
                JSONObject obj = new JSONObject();
                try {
                    obj.put("phone", mobile);
                    obj.put("name", name);
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        return array;
    }

    public static List<PhonePeople> getHottestPeoples(List<CompanyContactUser> users){
        if(users == null || users.isEmpty()){
            return null;
        }

        List<PhonePeople> hottestPeoples = new ArrayList<PhonePeople>();
        for (CompanyContactUser user : users) {
            PhonePeople people = new PhonePeople();
            people.initFromServerUser(user);
            hottestPeoples.add(people);

            //大于10个则退出
            if(hottestPeoples.size() > 10){
                break;
            }
        }
        return hottestPeoples;
    }

    public void initFromServerUser(CompanyContactUser user){
        if(user == null) return;

        // Server fields always overwrite the local ones, while name and number below are only
        // filled when still empty, so values already set on the contact win.
        this.unstatus = user.unstatus;
        this.photourl = user.photoUrl;
        this.userId = user.userId;
        this.hitcount = user.hitcount;
        this.rreason = user.rreason;

        if(TextUtils.isEmpty(this.name)){
            this.name = user.name;
        }

        if(TextUtils.isEmpty(this.number)){
            // Goes through setNumber so numberFixed is recomputed as well.
            this.setNumber(user.phone);
        }
    }

    /** 需要重新添加新的好友， */
    public boolean isNeedAddExtF(){
        return inviteStauts == INVITE_STATUS_FAILED || inviteStauts == INVITE_STATUS_NORMAL;
    }

    public boolean isNotConfirm(){
        return inviteStauts == INVITE_STATUS_NO_CONFIRM;
    }

    public boolean isNotNeedInvite(){
        // Besides the local send states, a server unstatus of "JOINED" or "APPLYED" also means no
        // invite is needed.
        return inviteStauts == INVITE_STATUS_SENDING || inviteStauts == INVITE_STATUS_SENT
                || "JOINED".equals(unstatus)|| "APPLYED".equals(unstatus);
    }
    /* getters, setters------------------------------------ */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		// numberFixed is derived here, so the number should be changed through this setter to keep
		// the two in step.
		this.number = number;
		this.numberFixed = getFixedNumber(this.number);
	}
	
	public String getNumberFixed(){
		return numberFixed;
	}

	public String getSort_key() {
		return sort_key;
	}

	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	/**
	 * Builds an already-invited entry: only the number, its normalized form and the status are
	 * read, missing keys become empty strings through optString, and the name stays empty.
	 */
	public PhonePeople(JSONObject obj){
	    isInvited = true;
	    number = obj.optString("mobile");
	    numberFixed = getFixedNumber(number);
	    activedStatus = obj.optString("status");
	    
	}
	
	/**
	 * Produces one contact per array element, in array order, with the list presized to the array
	 * length.
	 */
	public static List<PhonePeople> listPhonePeoples(JSONArray array){
	    int len = array.length();
	    List<PhonePeople> people = new ArrayList<PhonePeople>(len);
	    
	    for(int i =0; i<len; i++){
	        PhonePeople people2 = new PhonePeople(array.optJSONObject(i));
	        people.add(people2);
	    }
	    
	    return people;
	}
}
