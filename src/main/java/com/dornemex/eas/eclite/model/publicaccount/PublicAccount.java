/*
 * Models a public account with its fixed ID, display name, avatar and member ID list, filled from
 * a server JSON object by parse. Getters expose the parsed state, and isInMember checks an ID
 * against the member list.
 */
package com.dornemex.eas.eclite.model.publicaccount;

import com.dornemex.eas.eclite.ui.utils.PhotoUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.controller.HeaderController;
import com.dornemex.eas.eclite.model.json.JsonFieldUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicAccount extends HeaderController.Header {

	private static final long serialVersionUID = 1L;
	private String publicId; // 公共号固定ID
	private String name; // 公共号名字
	private List<String> memberIds; // 公共号下属成员

	public static PublicAccount parse(JSONObject jsonObject) throws Exception {
		PublicAccount publicAcc = new PublicAccount();

		publicAcc.publicId = JsonFieldUtils.getString(jsonObject, "publicId");
		publicAcc.name = JsonFieldUtils.getString(jsonObject, "name");
		publicAcc.photoUrl = JsonFieldUtils.getString(jsonObject, "photoUrl");
		publicAcc.photoId = JsonFieldUtils.getString(jsonObject, "photoId");
		// The photo ID is derived from the URL: an empty photoUrl gives an empty photoId,
		// otherwise PhotoUtils extracts it from the URL.
		publicAcc.photoId = StringUtils2.isEmpty(publicAcc.photoUrl) ? "" :
				PhotoUtils.getPhotoIdFromUrl(publicAcc.photoUrl);

		// getJSONArray throws when memberIds is missing or not an array, so the whole parse fails
		// instead of yielding an empty list.
		JSONArray memberIdsJsonArray = jsonObject.getJSONArray("memberIds");
		publicAcc.memberIds = new LinkedList<>();
		for (int i = 0, n = memberIdsJsonArray.length(); i < n; i++) {
			publicAcc.memberIds.add(memberIdsJsonArray.getString(i));
		}
		return publicAcc;
	}

	public List<String> getMemberIds() {
		return memberIds;
	}

	/**
	 * 名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 获取对应头像objectid
	 */
	@Override
	public String getPhotoId() {
		return photoId;
	}

	/**
	 * 获取对应头像url
	 */
	@Override
	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getPublicId() {
		return publicId;
	}

	/**
	 * Linear scan of the LinkedList using String.equals, so the ID must match exactly.
	 */
	public boolean isInMember(String familyId) {
		return memberIds.contains(familyId);
	}
}
