/*
 * Serves a light-app bridge call that lets the user pick people, then returns them to the page as
 * JSON. dispose validates the request, marks the response pending, and starts one of two pickers:
 * the outside-friends screen when extra is "only", otherwise the contact selector configured from
 * the JSON options. The picker's answer comes back through onActivityResult. The picked
 * PersonDetail list is read from the shared ObjectHolder singleton and then cleared. returnPersons
 * turns it into a "persons" array for the callback, so a picker must fill ObjectHolder before
 * finishing with RESULT_OK.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.EncodeUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.domain.PersonContactResultBackType;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as an ActivityResultListener so the host activity can route picker results back here.
 */
public class PersonSelectOperation extends BaseJsOperation implements ActivityResultListener {

	public PersonSelectOperation(Activity activity) {
		super(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dispose(JsRequest2 jsRequest, JsResponse callback) throws Exception {
		JSONObject json = jsRequest.getParams();
		// Without params the call fails at once with the bridge error string and no picker is
		// launched.
		if (json == null) {
			callback.setSuccess(false);
			callback.setError(ContextUtils.getString2(R.string.js_bridge_2));
			return;
		}

		// Pending tells the bridge the answer arrives later, from onActivityResult, not when
		// dispose returns.
		callback.setPending(true);

		boolean isShowMultiChoice = json.optBoolean("isMulti");

		String extra = json.optString("extra");
		boolean isShowMe = json.optBoolean("isShowMe");
		boolean isShowExt = json.optBoolean("isShowExt", false);
		boolean isShowEcosphere = json.optBoolean("isShowEcosphere", false);
		// When the page omits hideOrg the default true applies, so the selector is put into
		// org-hidden mode at the check further down.
		boolean isShowOrg = json.optBoolean("hideOrg", true);
		String title = json.optString("title");
		String btnText = json.optString("buttonTitle");

		// optString returns "" for a missing key, so any extra other than "only", absent included,
		// goes to the contact selector.
		if ("only".equals(extra)) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("intent_extra_from_lightapp", true);
			bundle.putBoolean("is_multiple_choice", isShowMultiChoice);
			AppNavigator.startActivityForResultWithBundle(
					mActivity, OutSideFriendsActivity.class, bundle, RequestCodes.REQUEST_SELECT_OUTSIDE_FRIENDS);
		} else {

			// "ignore" wins whenever it is an array; "blacklist" is read only if it is not. Blank
			// entries are dropped, so ["a","","b"] yields [a, b].
			JSONArray ignoreArray = json.optJSONArray("ignore") != null ? json.optJSONArray("ignore") : json.optJSONArray("blacklist");
			ArrayList<String> ignores = null;
			if (null != ignoreArray) {
				ignores = new ArrayList<>();
				for (int i = 0; i < ignoreArray.length(); i++) {
					String ignoreId = ignoreArray.optString(i);
					if (StringUtils2.isEmpty(ignoreId)) {
						continue;
					}
					ignores.add(ignoreId);
				}
			}

			// Same rule as the ignore list: "selected" first, "whitelist" as fallback, blank ids
			// skipped.
			JSONArray selectedArray = json.optJSONArray("selected") != null ? json.optJSONArray("selected") : json.optJSONArray("whitelist");
			ArrayList<String> selects = null;
			if (null != selectedArray) {
				selects = new ArrayList<>();
				for (int i = 0; i < selectedArray.length(); i++) {
					String selectedId = selectedArray.optString(i);
					if (StringUtils2.isEmpty(selectedId)) {
						continue;
					}
					selects.add(selectedId);
				}
			}

			JSONArray rangeJsonArray = json.optJSONArray("range");
			String personRangeId = "";
			// The range is passed as its JSON text, e.g. ["d1","d2"] becomes the string
			// ["d1","d2"]; a missing or empty array leaves "".
			if (rangeJsonArray != null && rangeJsonArray.length() > 0) {
				personRangeId = rangeJsonArray.toString();
			}

			Intent intent = new Intent(mActivity, PersonContactsSelectActivity.class);

			intent.putExtra("intent_extra_extfriend", isShowExt);
			intent.putExtra("is_show_ext_recent_list", isShowExt);

			Bundle bundle = new Bundle();
			// Asks the selector to hand back the chosen person list rather than only ids.
			PersonContactResultBackType backType = new PersonContactResultBackType();
			backType.setNeedPersonListBack(true);
			bundle.putSerializable("personcontactselect_needresult_type", backType);

			bundle.putString("intent_is_from_type_key", "is_from_lightapp");
			bundle.putBoolean("intent_isfrom_light_app_selectPerson", true);
			bundle.putBoolean("is_multiple_choice", isShowMultiChoice);
			bundle.putString("js_selectpersons_range", personRangeId);

			// -1 marks "no minimum"; any value the page supplies also turns on the bottom button
			// for an empty selection below.
			int minSelect = json.optInt("minSelect", -1);
			bundle.putInt("intent_min_select_selectperson", minSelect);
			if (isShowOrg) {
				bundle.putBoolean("intent_is_org_hidden_mode", true);
			}
			// maxSelect also falls back to -1 when the page does not send it.
			int maxSelect = json.optInt("maxSelect", -1);

			PersonContactUIInfo uiInfo = new PersonContactUIInfo();
			uiInfo.setShowOrganizationView(true);
			uiInfo.setShowGroupView(true);
			uiInfo.setShowMe(isShowMe);
			uiInfo.setShowExtraFriendView(isShowExt);
			uiInfo.setMaxSelect(maxSelect);
			uiInfo.setShowLinkSpace(isShowEcosphere);

			if (!TextUtils.isEmpty(title)) {
				uiInfo.setTitle(title);
			}
			if (!TextUtils.isEmpty(btnText)) {
				uiInfo.setBottomBtnText(btnText);
			}
			uiInfo.setShowBottomBtnEmptySelected(minSelect != -1);
			bundle.putSerializable("intent_personcontact_select_personcontactuiinfo", uiInfo);

			// Lists are attached only when non-empty, so an array holding only blank ids acts as
			// if it were absent.
			if (ignores != null && !ignores.isEmpty()) {
				bundle.putStringArrayList("extra_blacklist_lightapp", ignores);
			}
			if (selects != null && !selects.isEmpty()) {
				bundle.putStringArrayList("extra_whitelist_lightapp", selects);
			}
			intent.putExtras(bundle);
			// REQUEST_SELECT_PERSONS lets onActivityResult tell this picker from the
			// outside-friends one.
			mActivity.startActivityForResult(intent, RequestCodes.REQUEST_SELECT_PERSONS);
		}
	}

	@SuppressWarnings("unchecked")
	private void handlePersonSelectResult(int resultCode, Intent data, boolean isFullResult) {
		if (resultCode == Activity.RESULT_OK) {
			List<PersonDetail> mper = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
			ObjectHolder.getInstance().setValue(null);
			List<String> whiteList = (List<String>) data.getSerializableExtra("extra_whitelist_lightapp");
			if (mper != null && mper.size() >= 0) {
				returnPersons(mper, whiteList, isFullResult, false);
			} else {
				EventTracker.traceEvent("selectPesron_noback", "onActivityResult");
				callback.onFail("");
			}
		} else {
			callback.onFail(ContextUtils.getString2(R.string.user_cancel));
		}
	}

	/**
	 * Builds one object per person with openId, name, eid and avatarUrl. Full mode adds phone,
	 * personId and the two remark fields, and wbUseId is added only when asked for and non-blank.
	 * Extra ids follow as {"openId": id} entries. An exception while building is only logged.
	 */
	private void returnPersons(List<PersonDetail> mper, List<String> extraPersonIds, boolean isFullResult, boolean isNeedWBUserId) {
		JSONArray result = new JSONArray();
		try {
			for (PersonDetail person : mper) {
				String openId = person.oid;
				String userName = person.name;
				String avatarUrl = person.photoUrl;
				// Empty values become "" so the full-mode keys are always present in the JSON.
				String phone = StringUtils2.isEmpty(person.defaultPhone) ? "" : person.defaultPhone;
				String pId = person.id;
				String eid = person.eid;
				String remark_name = StringUtils2.isEmpty(person.remark_name) ? "" : person.remark_name;
				String remark_companyname = StringUtils2.isEmpty(person.remark_companyname) ? "" : person.remark_companyname;
				String wbUseId = "";
				if (!StringUtils2.isBlank(person.wbUserId)) {
					// The encoded id is lower-cased before it may be returned as wbUseId.
					wbUseId = EncodeUtils.encode(person.wbUserId).toLowerCase();

				}
				// A person is dropped only when both openId and id are empty. One with just an id
				// is kept, and org.json's put with a null value leaves openId out.
				if (StringUtils2.isEmpty(openId) && StringUtils2.isEmpty(pId)) {
					continue;
				}
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("openId", openId);
				jsonObject.put("name", userName);
				jsonObject.put("eid", eid); // openId所属的eid

				// A blank photo URL is replaced by one ConfigHelper derives from the person's
				// wbUserId.
				if (StringUtils2.isBlank(avatarUrl)) {
					avatarUrl = ConfigHelper.getPhotoLoadUrl(person.wbUserId);
				}
				jsonObject.put("avatarUrl", avatarUrl);
				if (isFullResult) {
					jsonObject.put("phone", phone);
					jsonObject.put("personId", pId);
					jsonObject.put("remarkName", remark_name);
					jsonObject.put("remarkCompanyName", remark_companyname);
				}
				if (isNeedWBUserId && !StringUtils2.isBlank(wbUseId)) {
					jsonObject.put("wbUseId", wbUseId);
				}
				result.put(jsonObject);
			}
			// Extra ids come after the picked people, each with nothing but an openId.
			if (extraPersonIds != null && !extraPersonIds.isEmpty()) {
				for (String id : extraPersonIds) {
					if (StringUtils2.isEmpty(id)) {
						continue;
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("openId", id);
					result.put(jsonObject);
				}
			}
			if (result.length() >= 0) {
				JSONObject resultJson = new JSONObject();
				resultJson.put("persons", result);
				callback.success(resultJson);
			} else {
				EventTracker.traceEvent("selectPesron_noback", "toJumpSelectPersons");
				callback.onFail("");
			}
		} catch (Exception e) {
			LogUtil.error("WebActivity", "toJumpSelectPerson:" + e.getMessage());
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Outside-friends results use full mode; contact-selector results carry only the basic
		// fields. Other request codes are ignored, and false is returned in every case.
		if (requestCode == RequestCodes.REQUEST_SELECT_OUTSIDE_FRIENDS) {
			handlePersonSelectResult(resultCode, data, true);
		} else if (requestCode == RequestCodes.REQUEST_SELECT_PERSONS) {
			handlePersonSelectResult(resultCode, data, false);
		}
		return false;
	}

}
