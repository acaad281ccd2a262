/*
 * Starts a share flow for a JS call by turning its JSON parameters into a Bundle for either a
 * contact picker or a forwarding screen. dispose reads the share fields, an optional nested params
 * object for the target chat, red-packet users and style, and moves large image data into a cache
 * file. With a selected array it opens the picker for a result and keeps the response in
 * pendingResponse until onActivityResult answers it; without one it starts the forwarding screen
 * as a new task. An openId is first resolved to a person id through PersonDetailLoader2 before
 * either screen opens.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.Base64Util;
import com.dornemex.eas.eclite.ui.utils.DigestUtil;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.AppInfo;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.ActivityResultListener;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.utils.BitmapUtils;
import com.galvonex.utils.PersonDetailLoader2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareOperation extends BaseJsOperation implements ActivityResultListener {
    /** A share to picked persons: answered when the picker comes back, shared or left. */
    private JsResponse pendingResponse;

    public ShareOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    /**
     * Accepts three forms: a JSON array string such as ["a","b"], a comma list such as a,b, or a
     * single id, and returns null for blank input. Ids missing from Cache or belonging to the
     * current user are dropped, so the list can come back empty.
     */
    private ArrayList<PersonDetail> parseSelectedPersons(String simpleWbIds) {
        if (StringUtils2.isBlank(simpleWbIds)) {
            return null;
        }
        ArrayList<PersonDetail> arrayList = new ArrayList<PersonDetail>();
        if (simpleWbIds.contains("[")) {
            // A parse error is swallowed and the persons collected before it are returned.
            try {
                JSONArray array = new JSONArray(simpleWbIds);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        String wbUserId = array.optString(i);
                        if (!StringUtils2.isBlank(wbUserId)) {
                            PersonDetail personDetail = Cache.getPersonByWbUserId(wbUserId);
                            if (personDetail != null && !Me.get().isCurrentMe(wbUserId)) {
                                arrayList.add(personDetail);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (simpleWbIds.indexOf(",") != -1) {
            // Pieces are looked up exactly as split, without trimming, so "a, b" looks up " b"
            // with its leading space.
            String[] ids = simpleWbIds.split(",");
            for (String wbUserId : ids) {
                PersonDetail personDetail = Cache.getPersonByWbUserId(wbUserId);
                if (personDetail != null && !Me.get().isCurrentMe(wbUserId)) {
                    arrayList.add(personDetail);
                }
            }
        } else {
            PersonDetail personDetail = Cache.getPersonByWbUserId(simpleWbIds);
            if (personDetail != null && !Me.get().isCurrentMe(simpleWbIds)) {
                arrayList.add(personDetail);
            }
        }
        return arrayList;
    }


    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        // This may be null when neither the constructor args nor the activity provide an
        // AppInfo. In that case the lightAppId and appId fallbacks below are skipped.
        AppInfo model = findInstance(AppInfo.class);

        JSONObject json = request.getParams();
        if (json == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        // Missing string keys give empty strings from optString, and those empty values are what
        // go into the Bundle.
        String personIds = json.optString("personIds");
        JSONArray ignore = json.optJSONArray("ignore");
        JSONArray selected = json.optJSONArray("selected");
        String theme = json.optString("theme");
        String shareText = json.optString("text");
        String imgBaseStr = json.optString("imageData", "");
        String lightAppId = json.optString("lightAppId");
        // An explicit lightAppId wins; otherwise the AppInfo's app id is used, and appId below
        // gets the same fallback.
        if (TextUtils.isEmpty(lightAppId) && model != null) {
            lightAppId = model.getAppId();
        }

        String shareType = json.optString("shareType");
        String appId = json.optString("appId");
        if (TextUtils.isEmpty(appId) && model != null) {
            appId = model.getAppId();
        }
        String appName = json.optString("appName");
        String title = json.optString("title");
        String content = json.optString("content");
        String thumbData = json.optString("thumbData");
        if (!TextUtils.isEmpty(thumbData)) {
            // Only a non-empty thumbnail goes through compressBase64Image.
            thumbData = BitmapUtils.compressBase64Image(thumbData);
        }
        String thumbUrl = json.optString("thumbUrl");
        String webpageUrl = json.optString("webpageUrl");
        String cellContent = json.optString("cellContent");
        String sharedObject = json.optString("sharedObject");
        String callbackUrl = json.optString("callbackUrl");

        // unreadMonitor defaults to "1" when the key is absent.
        String unreadMonitor = json.optString("unreadMonitor", "1");
        boolean toChat = json.optBoolean("toChat");

        String sendPersonId = null;
        String sendGroupId = null;
        String groupClass = null;
        List<ExclusiveRedPacketPerson> users = new ArrayList<ExclusiveRedPacketPerson>();
        String redpkgExtType = null;
        String openId = null;
        String primaryContent = null;
        String contentUrl = null;
        // -1 marks the style as unset; it stays -1 only when there is no params key, because
        // optInt gives 0 for a missing customStyle.
        int customStyle = -1;
        // Defaults to true when the key is absent.
        boolean isShowExt = json.optBoolean("isShowExt", true);

        String redpkgTemplateId = null;
        // Every field inside params is optional. A params value that is not an object makes the
        // first getJSONObject throw, which leaves all of these fields at their defaults.
        if (json.has("params")) {
            try {
                sendGroupId = json.getJSONObject("params").optString("groupId");
                groupClass = json.getJSONObject("params").optString("groupClass");
                sendPersonId = json.getJSONObject("params").optString("personId");
                openId = json.getJSONObject("params").optString("openId");
                JSONArray array = json.getJSONObject("params").optJSONArray("users");
                if (array != null && array.length() > 0) {
                    // A users entry that is not an object ends the loop with JSONException, which
                    // keeps the users added before it and leaves the fields read after the loop at
                    // their defaults.
                    for (int i = 0; i < array.length(); i++) {
                        ExclusiveRedPacketPerson person = new ExclusiveRedPacketPerson();
                        person.avatarUrl = array.getJSONObject(i).optString("avatarUrl");
                        person.wbUseId = array.getJSONObject(i).optString("wbUseId");
                        person.name = array.getJSONObject(i).optString("name");
                        users.add(person);
                    }
                }
                redpkgExtType = json.getJSONObject("params").optString("redpkgExtType");
                // Read only when the key exists, so an absent template id stays null and its extra
                // is left out of the Bundle.
                if (json.getJSONObject("params").has("redpkgTemplateId")) {
                    redpkgTemplateId = json.getJSONObject("params").optString("redpkgTemplateId");
                }

                customStyle = json.getJSONObject("params").optInt("customStyle");
                primaryContent = json.getJSONObject("params").optString("primaryContent");
                contentUrl = json.getJSONObject("params").optString("contentUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("shareType", shareType);
        bundle.putString("appId", appId);
        bundle.putString("appName", appName);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("thumbData", thumbData);
        bundle.putString("webpageUrl", webpageUrl);
        bundle.putString("cellContent", cellContent);
        bundle.putString("sharedObject", sharedObject);
        bundle.putString("callbackUrl", callbackUrl);

        bundle.putString("lightAppId", lightAppId);
        bundle.putBoolean("toChat", toChat);
        bundle.putString("thumbUrl", thumbUrl);
        bundle.putString("text", shareText);
        // 131072 is 128 * 1024 characters. Longer base64 data is decoded and written to a cache
        // file, and the Bundle carries the file path with imageData emptied. For example, 200000
        // characters go to a file while 100000 stay inline.
        if (imgBaseStr.length() > 131072) {
            // 将图片存成文件
            byte[] bitmapArray = Base64Util.decode(imgBaseStr);
            // The name is the digest of the base64 text followed by the current thread's CPU time
            // in milliseconds, and the bytes are written only if nothing exists at that path yet.
            String fileName = DigestUtil.digest(imgBaseStr) + SystemClock.currentThreadTimeMillis();
            File file = new File(ImageUitls.CacheDirs.logoDir + fileName + ".jpg");
            if (!file.exists()) {
                FileUtils.writeByteArrayToFile(file, bitmapArray);
            }
            bundle.putString("imageDataFile", file.getAbsolutePath());
            bundle.putString("imageData", "");
        } else {
            // Empty inline data fails an image share here, before any screen opens.
            if (shareType != null && ShareConstants.ShareTypes.IMAGE.value().equals(shareType)) {
                if (TextUtils.isEmpty(imgBaseStr)) {
                    response.onFail(ContextUtils.getString2(R.string.return_result_image_null));
                    return;
                }
            }
            bundle.putString("imageData", imgBaseStr);
        }
        bundle.putString("theme", theme);
        bundle.putString("unreadMonitor", unreadMonitor);
        // A group id takes priority: when both groupId and personId are set, only selectedGroupId
        // goes into the Bundle.
        if (!ListUtil.isEmpty(sendGroupId)) {
            bundle.putString("selectedGroupId", sendGroupId);
        } else if (!ListUtil.isEmpty(sendPersonId)) {
            bundle.putString("selectedPersonId", sendPersonId);
        }
        bundle.putString("groupClass", groupClass);
        if (users.size() > 0) {
            bundle.putSerializable("users", (Serializable) users);
        }
        if (!StringUtils2.isEmpty(redpkgExtType)) {
            bundle.putString("redpkgExtType", redpkgExtType);
        }
        if (!TextUtils.isEmpty(redpkgTemplateId)) {
            bundle.putString("redpkgTemplateId", redpkgTemplateId);
        }
        if (!TextUtils.isEmpty(primaryContent)) {
            bundle.putString("primaryContent", primaryContent);
        }
        if (!TextUtils.isEmpty(contentUrl)) {
            bundle.putString("contentUrl", contentUrl);
        }
        if (customStyle != -1) {
            bundle.putInt("customStyle", customStyle);
        }
        bundle.putBoolean("intent_extra_extfriend", isShowExt);

        // A selected array, even an empty one, sends the call down the contact-picker path, and
        // dispose returns at the end of it.
        if (selected != null) {
            ArrayList<String> blackList = new ArrayList<String>();
            ArrayList<String> whiteList = new ArrayList<String>();
            for (int i = 0; i < selected.length(); i++) {
                String wbUserId = selected.optString(i);
                // Blank ids and the current user's oId are left out, and the whitelist extra is
                // added only when something remains.
                if (!StringUtils2.isBlank(wbUserId) && !Me.get().oId.equals(wbUserId)) {
                    whiteList.add(wbUserId);
                }
            }
            if (!whiteList.isEmpty()) {
                bundle.putStringArrayList("extra_whitelist_lightapp", whiteList);
            }

            // ignore is read only on this path, and it becomes the blacklist extra only when it
            // has a non-blank id.
            if (ignore != null) {
                for (int i = 0; i < ignore.length(); i++) {
                    String wbUserId = ignore.optString(i);
                    if (!StringUtils2.isBlank(wbUserId)) {
                        blackList.add(wbUserId);
                    }
                }
                if (!blackList.isEmpty()) {
                    bundle.putStringArrayList("extra_blacklist_lightapp", blackList);
                }
            }

            // Keeping the response in pendingResponse is what lets onActivityResult answer it, and
            // marking it pending stops execute from sending it first.
            if (StringUtils2.isBlank(openId)) {
                response.setPending(true);
                pendingResponse = response;
                mActivity.startActivityForResult(new Intent(mActivity, PersonContactsSelectActivity.class).putExtras(bundle), RequestCodes.SHARE);
            } else {
                response.setPending(true);
                pendingResponse = response;
                // The picker opens only after the openId resolves, with the resolved person id
                // preset as selectedPersonId.
                PersonDetailLoader2 loader2 = new PersonDetailLoader2(mActivity, new PersonDetailLoader2.PersonIdCallback() {
                    @Override
                    public void onIdResolved(String personId) {
                        bundle.putString("selectedPersonId", personId);
                        mActivity.startActivityForResult(new Intent(mActivity, PersonContactsSelectActivity.class).putExtras(bundle), RequestCodes.SHARE);
                    }

                    @Override
                    public void onFinished(boolean success) {
                        // The loader calls onFinished, always with true, only when no person id
                        // was resolved; the error is reported then.
                        if (success) {
                            // Cleared so that onActivityResult does not answer a call that has
                            // already failed.
                            pendingResponse = null;
                            response.onFail(ContextUtils.getString2(R.string.openid_not_exist));
                        }
                    }
                });
                loader2.start(openId);
            }
            return;
        }

        // 联系人选择
        List<PersonDetail> selectedPersons = parseSelectedPersons(personIds);
        if (selectedPersons != null && selectedPersons.size() > 0) {
            bundle.putSerializable("selected_person_key", (Serializable) selectedPersons);
        }
        bundle.putBoolean("is_from_light_app", true);
        if (StringUtils2.isBlank(openId)) {
            // No result is awaited here; the response is not pending, so execute sends it right
            // after dispose returns.
            AppNavigator.startActivityNewTaskFlag(mActivity, ForwardingSelectActivity.class, bundle);
        } else {
            // Pending stops execute from sending the response, and the loader callbacks answer it
            // instead. pendingResponse is not set, so onActivityResult plays no part on this path.
            response.setPending(true);
            PersonDetailLoader2 loader2 = new PersonDetailLoader2(mActivity, new PersonDetailLoader2.PersonIdCallback() {
                @Override
                public void onIdResolved(String personId) {
                    bundle.putString("selectedPersonId", personId);
                    AppNavigator.startActivityNewTaskFlag(mActivity, ForwardingSelectActivity.class, bundle);
                    response.success(null);
                }

                @Override
                public void onFinished(boolean success) {
                    if (success) {
                        response.onFail(ContextUtils.getString2(R.string.openid_not_exist));
                    }
                }
            });
            loader2.start(openId);
        }

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no share waiting, are left for other listeners by
        // returning false.
        if (requestCode != RequestCodes.SHARE || pendingResponse == null) {
            return false;
        }
        JsResponse response = pendingResponse;
        // Cleared before answering, so a repeated result for the same code is ignored.
        pendingResponse = null;
        // RESULT_OK counts as shared; any other code, including backing out of the picker, fails
        // the call with the user-cancel message.
        if (resultCode == Activity.RESULT_OK) {
            response.success(null);
        } else {
            response.onFail(ContextUtils.getString2(R.string.user_cancel));
        }
        return true;
    }
}
