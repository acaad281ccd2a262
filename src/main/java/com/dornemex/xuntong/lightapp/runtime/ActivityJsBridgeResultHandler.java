/*
 * Turns the results of activities started for an embedded web page into replies to that page.
 * onActivityResult routes each request code to one handler per kind of pick: people,
 * organisations, images, files, QR codes, locations or contacts. Each handler reads the returned
 * Intent or the shared ObjectHolder, builds a JSONObject and passes it to jsBridge.respond, or
 * passes null when nothing was chosen. Image flows chain activities: camera and album results may
 * start a crop (code 3) or the photo filter (code 10), and the crop's output file is kept in the
 * file field between those calls. Slow work runs through NetworkTask, whose latest task id is kept
 * so that onDestroy can cancel it; when the web view holds a value callback, images go to
 * webView.onReceiveValue instead of respond.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.JSFileInfo;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.domain.PhonePeople;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.message.openserver.PersonInfoRequest;
import com.dornemex.eas.eclite.message.openserver.PersonInfoResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.Base64Util;
import com.dornemex.eas.eclite.ui.utils.UserIdUtils;
import com.dornemex.emp.net.message.mcloud.FileLinkRequest;
import com.dornemex.emp.net.message.mcloud.FileLinkResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.MediaScanHelper;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.MediaItem;

/**
 * <p>
 * 处理内嵌页面JS接口发起的页面返回结果
 * </p>
 *
 */

public class ActivityJsBridgeResultHandler {

    /**
     * The bridge that owns the activity and the web view. Every reply to the page goes through its
     * respond method, and its file and fetchEmails fields are read here as inputs.
     */
    private ActivityJsBridge jsBridge;
    /**
     * Id of the most recently started NetworkTask, or -1 before any has started. Each new task
     * overwrites it, so onDestroy can cancel only the latest one.
     */
    private int pendingRequestId = -1;

    public ActivityJsBridgeResultHandler(ActivityJsBridge jsBridge) {
        // A handler without a bridge could not reply to anything, so a null bridge fails here
        // rather than at the first result.
        if (jsBridge == null)
            throw new IllegalArgumentException("ActivityJSBridgeImplForResult() activityJSBridge can't be null...");
        this.jsBridge = jsBridge;
    }

    /**
     * Starts the photo filter with a one-item list whose thumbnail is the image itself and whose
     * rotation is read from the file. The result comes back under request code 10, and
     * handlePhotoFilterResult reads it from the same "sl" extra.
     */
    private void openPhotoFilter(Activity activity, String path) {
        ArrayList<ImageUrl> slist = new ArrayList<ImageUrl>();
        int degree = ImageUtils.readPictureDegree(path);
        ImageUrl imageUrl = new ImageUrl(path);
        imageUrl.setThumbUrl(path);
        imageUrl.setRotateDegree(degree);
        slist.add(imageUrl);
        Intent intent = new Intent();
        intent.setClass(activity, com.melvenix.android.ui.activity.PhotoFilterActivity.class);
        intent.putExtra("sl", slist);
        activity.startActivityForResult(intent, 10);
    }

    /**
     * 提取联系人结果
     *
     * @param resultCode
     * @param data
     */
    private void handleSelectPersonResult(int resultCode, Intent data, boolean isTransmit) {
        // Only a confirmed pick reads the selection. It comes from the process-wide ObjectHolder
        // rather than the Intent and is cleared at once, so a later result cannot pick up a stale
        // list. Any non-null list is sent, even an empty one.
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> list = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);
            // Extra open ids are appended after the people; a null here just means there are none.
            List<String> persons = (List<String>) data.getSerializableExtra("extra_whitelist_lightapp");
            if (list != null && list.size() >= 0) {
                sendPersonList(list, persons, isTransmit, false);
                return;
            }

            // Reached only when ObjectHolder held no list; the event is traced before the null
            // reply.
            EventTracker.traceEvent("selectPesron_noback", "onActivityResult");
        }
        jsBridge.respond(null, false);
    }

    /**
     * Builds {"persons":[...]} from the picked people and replies. Every entry carries openId,
     * name and avatarUrl. isTransmit adds phone, personId, remarkName and remarkCompanyName, using
     * "" for missing values, and isBatch adds the user id. For example, a person with oid "o1" and
     * name "N" plus whitelist id "o2" gives [{openId:"o1",name:"N",avatarUrl:...},{openId:"o2"}].
     * A JSON error is only logged, and the page then gets no reply.
     */
    private void sendPersonList(List<PersonDetail> list, List<String> persons, boolean isTransmit, boolean isBatch) {
        JSONObject message;
        JSONArray array = new JSONArray();
        try {
            for (PersonDetail personDetail : list) {
                String openId = personDetail.oid;
                String name = personDetail.name;
                String avatarUrl = personDetail.photoUrl;
                String phone = (StringUtils2.isEmpty(personDetail.defaultPhone)) ? "" : personDetail.defaultPhone;
                String personId = personDetail.id;
                String remarkName = StringUtils2.isEmpty(personDetail.remark_name) ? "" : personDetail.remark_name;
                String remarkCompanyName = StringUtils2.isEmpty(personDetail.remark_companyname) ? "" : personDetail.remark_companyname;
                String wbUserId = "";
                // The id is normalized by UserIdUtils and then lowercased. It is computed for
                // every person but written only in batch mode.
                if (!StringUtils2.isNull(personDetail.wbUserId)) {
                    wbUserId = UserIdUtils.normalizeUserId(personDetail.wbUserId).toLowerCase();
                }
                // A person with neither an oid nor an id is skipped entirely, before any JSON is
                // built for it.
                if (StringUtils2.isEmpty(openId) && StringUtils2.isEmpty(personId)) {
                    continue;
                }
                message = new JSONObject();
                message.put("openId", openId);
                message.put("name", name);
                // A missing avatar is replaced with the person's photo URL from ConfigHelper, so
                // the avatarUrl key is always present in every entry.
                avatarUrl = StringUtils2.isNull(avatarUrl) ? ConfigHelper
                        .getPhotoLoadUrl(personDetail.wbUserId) : avatarUrl;
                message.put("avatarUrl", avatarUrl);
                if (isTransmit) {
                    message.put("phone", phone);
                    message.put("personId", personId);
                    message.put("remarkName", remarkName);
                    message.put("remarkCompanyName", remarkCompanyName);
                }

                // Written under the key "wbUseId" exactly as spelled, and only when the normalized
                // id is non-null; the page must read that key.
                if (isBatch && !StringUtils2.isNull(wbUserId)) {
                    message.put("wbUseId", wbUserId);
                }
                array.put(message);
            }

            // Whitelisted open ids carry no other fields. Empty strings are skipped, and ids that
            // duplicate people already in the array are not removed.
            if (persons != null && !persons.isEmpty()) {
                for (String openId : persons) {
                    if (!StringUtils2.isEmpty(openId)) {
                        message = new JSONObject();
                        message.put("openId", openId);
                        array.put(message);
                    }
                }
            }

            // The array is always wrapped under "persons", so an empty selection still reaches the
            // page as an empty array.
            if (array.length() >= 0) {
                message = new JSONObject();
                message.put("persons", array);
                jsBridge.respond(message, false);
            } else {
                EventTracker.traceEvent("selectPesron_noback", "toJumpSelectPersons");
                jsBridge.respond(null, false);
            }
        } catch (Exception e) {
            LogUtil.e("WebActivity", "toJumpSelectPerson:" + e.getMessage());
        }
    }

    /**
     * 获取通讯录联系人结果
     *
     * @param resultCode
     * @param intent
     */
    private void handlePersonPickResult(int resultCode, Intent intent) {
        // As in handleSelectPersonResult, the list comes from ObjectHolder and is cleared, but
        // here an empty list counts as no pick and the page gets null.
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> list = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);
            if (list != null && list.size() > 0) {
                sendPersonsResult(list);
                return;
            }
        }
        jsBridge.respond(null, false);
    }

    /**
     * Replies {"persons":[{personId, personName, avatarUrl}]} for the picked people. When
     * jsBridge.fetchEmails is set, it first asks the server for person info by id and adds each
     * person's email addresses, replying only from the network callback. Otherwise it replies at
     * once from the local details.
     */
    private void sendPersonsResult(List<PersonDetail> personDetailList) {
        JSONObject jsonObject;
        JSONArray persons = new JSONArray();
        jsonObject = new JSONObject();
        try {
            // The flag is cleared right after the request is queued, before the reply arrives, so
            // it applies to this one pick only.
            if (jsBridge.fetchEmails) {
                ArrayList<String> idList = new ArrayList<>();
                for (PersonDetail personDetail : personDetailList) {
                    idList.add(personDetail.id);
                }
                // The ids go into the request as the string form of a JSON array, for example
                // ["p1","p2"].
                JSONArray personIds = new JSONArray(idList);
                PersonInfoRequest personInfoRequest = new PersonInfoRequest();
                personInfoRequest.personIds = String.valueOf(personIds);

                NetworkExecutor.send(personInfoRequest, new PersonInfoResponse(), new TaskCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((BaseJsonResponse) result);
                    }

                    public void handleResponse(BaseJsonResponse jsonResponse) {
                        // The callback can arrive after the activity is gone, and then it stops. A
                        // response that is not OK also ends without any reply to the page.
                        if (ActivityUtil.isActivityDestroyed(jsBridge.activity))
                            return;
                        if (!jsonResponse.isOk()) {
                            return;
                        }

                        PersonInfoResponse res = (PersonInfoResponse) jsonResponse;

                        // Each returned person becomes one entry. Its id fields are written only
                        // when the id is non-empty, but the entry and its emails array are added
                        // either way.
                        if (res != null && res.personInfos != null) {
                            for (int i = 0; i < res.personInfos.size(); i++) {
                                JSONArray emails = new JSONArray();
                                JSONObject message = new JSONObject();
                                PersonInfo info = res.personInfos.get(i);
                                String openId = info.id;
                                String name = info.name;
                                String pictureUrl = info.photoUrl;
                                if (!StringUtils2.isEmpty(openId)) {
                                    try {
                                        message.put("personId", openId);
                                        message.put("personName", name);
                                        message.put("avatarUrl", pictureUrl);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Only login contacts of type "E" count as email addresses, and
                                // only their non-null values are kept. A person with none still
                                // gets "emails":[].
                                if (info.mLoginContacts != null) {
                                    for (int j = 0; j < info.mLoginContacts.size(); j++) {
                                        if (res.personInfos.get(i)
                                                .mLoginContacts
                                                .get(j)
                                                .type
                                                .equals("E")) {
                                            String email = res.personInfos.get(i)
                                                    .mLoginContacts
                                                    .get(j).value;
                                            if (!StringUtils2.isNull(email)) {
                                                emails.put(email);
                                            }
                                        }
                                    }
                                }
                                try {
                                    message.put("emails", emails);
                                    persons.put(message);

                                    // "persons" is put again after every entry with the same
                                    // array, so the final object holds all of them. If the
                                    // response has no person list, the page gets no reply.
                                    jsonObject.put("persons", persons);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (jsonObject != null) {
                                jsBridge.respond(jsonObject, false);
                            }
                        }
                    }
                });
                jsBridge.fetchEmails = false;
            } else {
                // Local path: the PersonDetail id is sent as personId, and people with an empty id
                // are left out.
                for (PersonDetail personDetail : personDetailList) {
                    String openId = personDetail.id;
                    String name = personDetail.name;
                    String avatarUrl = personDetail.photoUrl;
                    if (!StringUtils2.isEmpty(openId)) {
                        JSONObject message = new JSONObject();
                        message.put("personId", openId);
                        message.put("personName", name);
                        message.put("avatarUrl", avatarUrl);
                        persons.put(message);
                    }
                }

                JSONObject message = new JSONObject();
                message.put("persons", persons);
                jsBridge.respond(message, false);
            }
        } catch (Exception e) {
            LogUtil.e("WebActivity", "toJumpSelectPerson:" + e.getMessage());
        }
    }

    /**
     * 选择云之家联系人结果
     *
     * @param list
     */
    private void sendCloudhubContacts(List<PersonDetail> list) {
        // Replies {"contacts":[{name, openId}]}. A contact without an open id is skipped and a
        // missing name becomes "". A null list returns with no reply, and
        // handleCloudhubContactResult calls this only with a non-null list.
        if (list == null)
            return;
        JSONArray array = new JSONArray();
        try {
            if (list != null) {
                for (PersonDetail contact : list) {
                    String name = contact.name;
                    String openId = contact.oid;
                    if (!StringUtils2.isEmpty(openId)) {
                        JSONObject message = new JSONObject();
                        name = (StringUtils2.isEmpty(name)) ? "" : name;
                        message.put("name", name);
                        openId = (StringUtils2.isEmpty(openId)) ? ""
                                : openId;
                        message.put("openId", openId);
                        array.put(message);
                    }
                }
            }
            JSONObject message = new JSONObject();
            message.put("contacts", array);
            jsBridge.respond(message, false);
        } catch (Exception e) {
            LogUtil.e("ActivityJSBridgeImplForResult", "selectCloudhubContactResult:" + e.getMessage());
        }
    }


    /**
     * 提取系统联系人结果
     *
     * @param list
     */
    private void sendMobileContacts(List<PhonePeople> list) {
        // Same shape as the contact reply above but keyed on the phone number: each entry is
        // {name, phone} using getNumberFixed, and contacts without a number are dropped.
        if (list == null)
            return;
        JSONArray array = new JSONArray();
        try {
            if (list != null) {
                for (PhonePeople contact : list) {
                    String name = contact.getName();
                    String phoneNumber = contact.getNumberFixed();
                    if (!StringUtils2.isEmpty(phoneNumber)) {
                        JSONObject message = new JSONObject();
                        name = (StringUtils2.isEmpty(name)) ? "" : name;
                        message.put("name", name);
                        phoneNumber = (StringUtils2.isEmpty(phoneNumber)) ? ""
                                : phoneNumber;
                        message.put("phone", phoneNumber);
                        array.put(message);
                    }
                }
            }
            JSONObject message = new JSONObject();
            message.put("contacts", array);
            jsBridge.respond(message, false);
        } catch (Exception e) {
            LogUtil.e("ActivityJSBridgeImplForResult", "selectCloudhubContactResult:" + e.getMessage());
        }
    }

    /**
     * 提取群组结果
     *
     * @param resultCode
     * @param intent
     */
    private void handleSelectedPersonList(int resultCode, Intent intent) {
        // Group pick: the list comes from ObjectHolder, is cleared, and is sent through
        // sendPersonList in batch mode, without the transmit fields or extra open ids. An empty or
        // missing list is answered with null.
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> list = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);
            if (list != null && list.size() > 0) {
                sendPersonList(list, null, false, true);
                return;
            }
        }
        jsBridge.respond(null, false);
    }

    /**
     * 选择科室结果
     *
     * @param list
     */
    private void sendDeptHeaderResult(String orgId, String orgName, List<PersonDetail> list) {
        // Builds {"orgId", "orgName", "headers":[{name, avatarUrl, personId}]}. People with an
        // empty id are skipped, and a null list still replies with an empty headers array.
        JSONArray headers = new JSONArray();
        try {
            if (list != null) {
                for (PersonDetail person : list) {
                    String name = person.name;
                    String avatarUrl = person.photoUrl;
                    String openId = person.id;
                    if (!StringUtils2.isEmpty(openId)) {
                        JSONObject member = new JSONObject();
                        member.put("name", name);
                        member.put("avatarUrl", avatarUrl);
                        member.put("personId", openId);
                        headers.put(member);
                    }
                }
            }

            JSONObject message = new JSONObject();
            message.put("orgId", orgId);
            message.put("orgName", orgName);
            message.put("headers", headers);
            jsBridge.respond(message, false);
        } catch (Exception e) {
            LogUtil.e("ActivityJSBridgeImplForResult", "setDeptResultToLightAPP:" + e.getMessage());
        }
    }

    /**
     * 处理返回空值的actions（目前：id=26）
     *
     * @param resultCode
     * @param data
     */
    private void handleEmptyResult(int resultCode, Intent data) {
        // A confirmed result is acknowledged with an empty object {} and anything else with null,
        // so the page can tell success from cancel.
        if (resultCode == Activity.RESULT_OK) {
            JSONObject message = new JSONObject();
            jsBridge.respond(message, false);
        } else {
            jsBridge.respond(null, false);
        }
    }

    /**
     * 从手机本地存储目录获取图片
     *
     * @param resultCode
     * @param data
     */
    private void handleDocumentImagePick(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // The picked document is resolved to a file path through DensityUtils. A path that
            // cannot be resolved ends without a reply.
            String path = DensityUtils.getRealPathFromUri(jsBridge.activity, uri);
            if (StringUtils2.isNotEmpty(path)) {
                // With a pending value callback, the path goes back through a NetworkTask.
                // Otherwise the image is passed to the photo filter and reaches the page later as
                // Base64 through request code 10.
                if (jsBridge.activity.webView != null &&
                        jsBridge.activity.webView.hasValueCallback()) {
                    pendingRequestId = NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
                        private String imagePath;

                        public void resolveImagePath(String arg) throws AbsException {
                            // The task argument is null and ignored; the path captured from the
                            // enclosing method is used as it is, with no cache copy.
                            this.imagePath = path;
                        }

                        @Override
                        public void run(String arg) throws AbsException {
                            resolveImagePath(arg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            deliverResult(result);
                        }

                        @Override
                        public void onFailure(String arg, AbsException exception) {
                            handleFailure(arg, exception);
                        }

                        // On failure the web view's value callback receives nulls, so the callback
                        // still gets an answer.
                        public void handleFailure(String arg, AbsException exception) {
                            if (jsBridge.activity.webView != null)
                                jsBridge.activity.webView.onReceiveValue(null, null);
                        }

                        // The same file URI is passed both as the single result and as a
                        // one-element array.
                        public void deliverResult(String result) {
                            if (this.imagePath != null) {
                                File file = new File(this.imagePath);
                                if (jsBridge.activity.webView != null)
                                    jsBridge.activity.webView.onReceiveValue(UriUtils.fromFile(file), new Uri[]{UriUtils.fromFile(file)});
                            }
                        }
                    });
                } else {
                    openPhotoFilter(jsBridge.activity, path);
                }
            }
        } else {
            jsBridge.respond(null, false);
        }
    }

    /**
     * 从相册选择
     *
     * @param resultCode
     * @param data
     */
    private void handleMediaItemsResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Reads "result_original" and the "result" list of MediaItem from the extras. An
            // exception here, such as missing extras, is caught and logged by onActivityResult.
            boolean isOriginal = data.getExtras().getBoolean("result_original");
            List<MediaItem> list = (List<MediaItem>) data.getExtras().get("result");
            if (list == null || list.size() == 0) {
                jsBridge.respond(null, false);
                return;
            }

            // Every picked item becomes a file URI, and all of them go to the value callback when
            // one is pending.
            List<Uri> uriList = new ArrayList<>();
            for (MediaItem item : list) {
                uriList.add(UriUtils.fromFile(new File(item.getData())));
            }

            Uri[] uris = new Uri[uriList.size()];
            uriList.toArray(uris);
            if (jsBridge.activity.webView != null &&
                    jsBridge.activity.webView.hasValueCallback()) {
                jsBridge.activity.webView.onReceiveValue(null, uris);
            } else {
                // Without a callback only the first item is used. When "result_original" is set,
                // the file itself goes to the photo filter; otherwise the path from
                // ImageUtils.getImageCachePath is used.
                String path = list.get(0).getData();
                String imagePath = list.get(0).getData();
                if (path.equals(imagePath)) {
                    imagePath = ImageUtils.getImageCachePath(path);
                }
                imagePath = isOriginal ? path : imagePath;
                openPhotoFilter(jsBridge.activity, imagePath);
            }
        }
    }

    /**
     * 启动图片剪裁界面
     *
     * @param resultCode
     * @param data
     */
    private void startImageCrop(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Creates a fresh output file in the shared file field, then starts the crop for the
            // picked image under request code 3. handleCropResult later reads that same field, so
            // nothing may replace it between the two calls.
            file = ActivityJsBridge.createImageFile();
            Uri uri = data.getData();
            Intent intent = DensityUtils.buildImageIntent(jsBridge.activity, file, uri, false);
            jsBridge.activity.startActivityForResult(intent, 3);
        } else {
            jsBridge.respond(null, false);
        }
    }

    /**
     * 拍照保存到文件
     *
     * @param resultCode
     * @param data
     */
    private void handleCameraResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Copies the captured photo from jsBridge.file into the shared field and runs
            // scanMediaFile on it. If it exists as a regular file, it is also registered through
            // MediaScanHelper.
            file = jsBridge.file;
            scanMediaFile(file);
            if (file != null && file.exists() && file.isFile()) {
                //文件复制,进行文件扫描
                MediaScanHelper.scanFile(jsBridge.activity, file.getAbsolutePath());
            }
            if (file != null) {
                // With a pending value callback, the cached copy from ImageUtils.getImageCachePath
                // is delivered as a file URI. Otherwise the photo is sent to the page as Base64.
                if (jsBridge.activity.webView != null &&
                        jsBridge.activity.webView.hasValueCallback()) {
                    pendingRequestId = NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
                        private String imagePath;

                        public void resolveImagePath(String arg) throws AbsException {
                            // Reads the enclosing file field at the time the task runs, not a copy
                            // taken when the task was created.
                            this.imagePath = ImageUtils.getImageCachePath(file.getAbsolutePath());
                        }

                        @Override
                        public void run(String arg) throws AbsException {
                            resolveImagePath(arg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            deliverResult(result);
                        }

                        @Override
                        public void onFailure(String arg, AbsException exception) {
                            handleFailure(arg, exception);
                        }

                        public void handleFailure(String arg, AbsException exception) {
                            if (jsBridge.activity.webView != null)
                                jsBridge.activity.webView.onReceiveValue(null, null);
                        }

                        public void deliverResult(String result) {
                            if (this.imagePath != null) {
                                File file = new File(this.imagePath);
                                if (jsBridge.activity.webView != null) {
                                    jsBridge.activity.webView.onReceiveValue(UriUtils.fromFile(file), new Uri[]{UriUtils.fromFile(file)});
                                }
                            }
                        }
                    });
                } else {
                    sendImageAsBase64(file);
                }
            } else {
                // With no photo file, both channels get an empty answer: the value callback
                // receives nulls and the page receives null.
                if (jsBridge.activity.webView != null)
                    jsBridge.activity.webView.onReceiveValue(null, null);
                jsBridge.respond(null, false);
            }
        }
    }

    /**
     * Image file shared across calls. startImageCrop, handleCameraResult and
     * handleCameraCropResult set it, and handleCropResult reads it once the crop started under
     * code 3 returns.
     */
    private File file;

    /**
     * 拍照后处理
     *
     * @param resultCode
     * @param data
     */
    private void handleCameraCropResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            file = jsBridge.file;
            if (file != null) {
                scanMediaFile(file);
                // 如果版本高于23
                Intent intent;
                // Above API 23, the photo is handed to the crop as a FileProvider content URI for
                // the same file. On older versions, the photo is renamed to a ".tmp" sibling and
                // passed by file URI as the input. A new file from
                // ActivityJsBridge.createImageFile then becomes the crop's output in the field, so
                // input and output are different files.
                if (Build.VERSION.SDK_INT > 23) {
                    Uri uri = FileProvider.getUriForFile(jsBridge.activity, ConfigHelper.FILE_PROVIDER_AUTHORITY, file);
                    intent = DensityUtils.buildImageIntent(jsBridge.activity.getApplicationContext(), file, uri, true);
                } else {
                    //记得把拍完照片的原始文件备份一份
                    File tmpFile = new File(file.getAbsolutePath() + ".tmp");
                    file.renameTo(tmpFile);

                    file = ActivityJsBridge.createImageFile();
                    intent = DensityUtils.buildImageIntent(jsBridge.activity, file, UriUtils.fromFile(tmpFile), true);
                }
                // The crop result returns under code 3 to handleCropResult, which sends the file
                // field as Base64.
                jsBridge.activity.startActivityForResult(intent, 3);
            } else if (jsBridge.activity.webView != null) {
                jsBridge.activity.webView.onReceiveValue(null, null);
            }
        }
    }

    /**
     * 处理选择图片后的滤镜界面返回的图片数据
     *
     * @param resultCode
     * @param data
     */
    private void handlePhotoFilterResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            ArrayList<ImageUrl> slist = (ArrayList<ImageUrl>) data
                    .getSerializableExtra("sl");
            // Only the first image of the filter's "sl" list is used, and its thumbnail path is
            // sent as Base64. An empty list returns with no reply; an empty path is answered with
            // null.
            if (null == slist || slist.size() <= 0)
                return;
            ImageUrl imageUrl = slist.get(0);
            String path = imageUrl.getThumbUrl();
            if (StringUtils2.isNotEmpty(path)) {
                sendImageAsBase64(new File(path));
            } else {
                jsBridge.respond(null, false);
            }
        }
    }

    /**
     * 剪裁后处理
     *
     * @param resultCode
     * @param data
     */
    private void handleCropResult(int resultCode, Intent data) {
        // Depends on the file set earlier in the crop chain; without it the page gets null.
        if (resultCode == Activity.RESULT_OK && file != null) {
            sendImageAsBase64(file);
        } else {
            jsBridge.respond(null, false);
        }
    }


    /**
     * 二维码扫描
     *
     * @param resultCode
     * @param data
     */
    private void handleQrCodeResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            String strData = data.getStringExtra("qrcode_string_data");
            // An empty QR string ends without a reply. A JSONException falls through to the null
            // reply below; otherwise the page gets {"qrcode_str": the scanned text}.
            if (StringUtils2.isEmpty(strData))
                return;

            try {
                JSONObject message = new JSONObject();
                message.put("qrcode_str", strData);
                jsBridge.respond(message, false);
                return;
            } catch (JSONException e) {
            }
        }
        jsBridge.respond(null, false);
    }

    /**
     * 选择单个组织结果
     *
     * @param resultCode
     * @param data
     */
    private void handleDepartmentResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<OrgInfo> selectedOrgInfoList = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
            String departmentId = data.getStringExtra("department_id");
            String departmentName = data.getStringExtra("department_name");
            JSONArray orgids = null;
            JSONObject jsonObject = null;
            // A list of selected departments takes priority; the single "department_id" is used
            // only when that list is missing or empty. For example, ids "d1", "" and "d2" give
            // {"orgids":["d1","d2"]}, and no list with id "d3" gives {"orgids":["d3"]}. With
            // neither, it returns without replying.
            if (selectedOrgInfoList != null && !selectedOrgInfoList.isEmpty()) {
                jsonObject = new JSONObject();
                orgids = new JSONArray();
                for (OrgInfo orgInfo : selectedOrgInfoList) {
                    if (!StringUtils2.isEmpty(orgInfo.id)) {
                        orgids.put(orgInfo.id);
                    }
                }
            } else if (!StringUtils2.isEmpty(departmentId)) {
                jsonObject = new JSONObject();
                orgids = new JSONArray();
                orgids.put(departmentId);
            }

            if (orgids == null || jsonObject == null)
                return;
            try {
                jsonObject.put("orgids", orgids);
                jsBridge.respond(jsonObject, false);
                return;
            } catch (JSONException e) {
            }
        }
        jsBridge.respond(null, false);
    }

    /**
     * 选择组织人员结果
     *
     * @param resultCode
     * @param data
     * @throws JSONException
     */
    private void handleOrgPersonResult(int resultCode, Intent data) throws JSONException {
        // Replies {"persons":[...]} mixing organisations and people. Each selected org gives
        // {orgId, name}, or the single department is used when there is no list, and each person
        // id is appended as {orgId: id} with no name. For example, org o1 "Sales" plus person p1
        // gives [{orgId:"o1",name:"Sales"},{orgId:"p1"}]. JSONExceptions propagate to
        // onActivityResult, which logs them.
        JSONObject jsonObject = null;
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<OrgInfo> selectedOrgInfoList = (ArrayList<OrgInfo>) data.getSerializableExtra("department_names_list");
            List<String> personIdList = (List<String>) data.getSerializableExtra("extra_whitelist_lightapp");
            String departmentId = data.getStringExtra("department_id");
            String departmentName = data.getStringExtra("department_name");
            JSONArray persons = null;
            if (selectedOrgInfoList != null && !selectedOrgInfoList.isEmpty()) {
                jsonObject = new JSONObject();
                persons = new JSONArray();
                for (OrgInfo orgInfo : selectedOrgInfoList) {
                    if (!StringUtils2.isEmpty(orgInfo.id)) {
                        JSONObject message = new JSONObject();
                        message.put("orgId", orgInfo.id);
                        message.put("name", orgInfo.name);
                        persons.put(message);
                    }
                }
            } else if (!StringUtils2.isEmpty(departmentId)) {
                jsonObject = new JSONObject();
                JSONObject message = new JSONObject();
                message.put("orgId", departmentId);
                message.put("name", departmentName);
                persons = new JSONArray();
                persons.put(message);
            }
            // When no org was chosen, the array and the wrapper object are created here, so person
            // ids alone still produce a reply.
            if (personIdList != null && !personIdList.isEmpty()) {
                if (persons == null) {
                    persons = new JSONArray();
                    jsonObject = new JSONObject();
                }
                for (String personId : personIdList) {
                    if (!StringUtils2.isEmpty(personId)) {
                        JSONObject message = new JSONObject();
                        message.put("orgId", personId);
                        persons.put(message);
                    }
                }
            }

            // Nothing chosen at all ends without a reply.
            if (persons == null || jsonObject == null)
                return;
            jsonObject.put("persons", persons);
        }
        jsBridge.respond(jsonObject, false);
    }

    private void handleFileListResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<KdFileInfo> list = (List<KdFileInfo>) data
                    .getSerializableExtra("fileList");
            // "pLink" chooses between asking the server for links to the chosen files and
            // converting the file list locally. An empty or missing list returns with no reply.
            boolean pLink = data.getBooleanExtra("pLink", false);
            final String type = data.getStringExtra("type");
            if (null == list || list.size() <= 0)
                return;

            if (pLink) { // 云盘权限控制选取完文件后直接返回pLink结果
                pendingRequestId = NetworkTask.getInstance().execute(list, new NetworkTask.TaskCallback<List<KdFileInfo>>() {
                    FileLinkRequest fileLinkRequest = new FileLinkRequest();
                    FileLinkResponse fileLinkResponse = new FileLinkResponse();

                    @Override
                    public void run(List<KdFileInfo> fileInfos) throws AbsException {
                        // Joins the file ids with commas and trims the trailing one: ids f1 and f2
                        // build "f1,f2," and send "f1,f2". A missing type is sent as "0".
                        // NetClient.send fills fileLinkResponse, which handleSuccess reads
                        // afterwards.
                        StringBuilder ids = new StringBuilder();
                        for (KdFileInfo info : fileInfos) {
                            ids.append(info.getFileId()).append(",");
                        }

                        if (ids.length() > 0 && ids.lastIndexOf(",") == ids.length() - 1) {
                            ids.setLength(ids.length() - 1);
                        }
                        fileLinkRequest.setFileIds(ids.toString());
                        fileLinkRequest.setType(type == null ? "0" : type);
                        NetClient.send(fileLinkRequest, fileLinkResponse);

                    }

                    @Override
                    public void onSuccess(List<KdFileInfo> fileInfos) {
                        handleSuccess(fileInfos);
                    }

                    @Override
                    public void onFailure(List<KdFileInfo> result, AbsException exception) {
                        handleFailure(result, exception);
                    }

                    public void handleFailure(List<KdFileInfo> result, AbsException exception) {
                        jsBridge.respond(null, false);
                    }

                    public void handleSuccess(List<KdFileInfo> fileInfos) {
                        JSONObject jsonObject = new JSONObject();
                        if (fileLinkResponse.isOk()) {
                            try {
                                jsonObject.put("files", fileLinkResponse.getFiles());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This reply passes true as respond's second argument, unlike the
                            // other replies in this class.
                            jsBridge.respond(jsonObject, true);
                        } else {
                            jsBridge.respond(null, false);
                        }
                    }

                });
            } else {
                pendingRequestId = NetworkTask.getInstance().execute(list, new NetworkTask.TaskCallback<List<KdFileInfo>>() {
                    JSFileInfo jsFileInfo = null;
                    ArrayList<JSFileInfo> jsFileInfoList = null;
                    JSONArray jsFileArray = null;

                    @Override
                    public void run(List<KdFileInfo> fileInfos) throws AbsException {
                        // Null entries are skipped, and each file becomes a JSFileInfo and then
                        // JSON. An entry whose toJson fails is left out instead of failing the
                        // whole list.
                        jsFileInfoList = new ArrayList<JSFileInfo>(fileInfos.size());
                        for (KdFileInfo info : fileInfos) {
                            if (info == null) continue;
                            jsFileInfo = JSFileInfo.construct(info);
                            jsFileInfoList.add(jsFileInfo);
                        }

                        if (jsFileInfoList != null) {
                            jsFileArray = new JSONArray();
                            for (JSFileInfo jsFileInfo : jsFileInfoList) {
                                try {
                                    jsFileArray.put(jsFileInfo.toJson());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSuccess(List<KdFileInfo> fileInfos) {
                        handleSuccess(fileInfos);
                    }

                    @Override
                    public void onFailure(List<KdFileInfo> result, AbsException exception) {
                        handleFailure(result, exception);
                    }

                    // Failure clears the list that was passed in and sends no reply.
                    public void handleFailure(List<KdFileInfo> result, AbsException exception) {
                        if (result != null) {
                            result.clear();
                        }
                    }

                    public void handleSuccess(List<KdFileInfo> fileInfos) {
                        // The activity may have finished while the task ran; in that case no reply
                        // is sent. After replying, the converted list is cleared and dropped.
                        if (jsBridge.activity == null
                                || jsBridge.activity.isFinishing())
                            return;
                        if (jsFileInfoList == null)
                            return;
                        try {
                            if (jsFileArray != null) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("files", jsFileArray);
                                jsBridge.respond(jsonObject, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsFileInfoList != null) {
                            jsFileInfoList.clear();
                            jsFileInfoList = null;
                        }
                    }
                });
            }
        } else {
            jsBridge.respond(null, false);
        }
    }

    private void handleLocationResult(int resultCode, Intent data) {
        // Does not check resultCode itself; onActivityResult calls it only for RESULT_OK.
        // KDLocation.kdLocationToJson turns the extra into JSON, and a missing location or a JSON
        // error is answered with null.
        KDLocation location = (KDLocation) data.getSerializableExtra("location");
        if (location != null) {
            try {
                JSONObject message = KDLocation.kdLocationToJson(location);
                jsBridge.respond(message, false);
                return;
            } catch (JSONException e) {
            }
        }
        jsBridge.respond(null, false);
    }

    private void handleSetDeptHeaderResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Forwards the picked heads, the org id and the department name to
            // sendDeptHeaderResult. A cancel is answered with null.
            List<PersonDetail> resultList = (List<PersonDetail>) data.getSerializableExtra("req_set_deptheader_result");
            String orgId = data.getStringExtra("req_setdeptheader_orgid");
            String orgName = data.getStringExtra("req_setdeptheader_deptname");
            sendDeptHeaderResult(orgId, orgName, resultList);
        } else {
            jsBridge.respond(null, false);
        }
    }

    /**
     * id:18
     *
     * @param resultCode
     * @param data
     */
    private void handleAppRequest18(int resultCode, Intent data) {
        // Codes 18, 19 and 20 reply with an empty object whatever the result code, because
        // onActivityResult handles them before its RESULT_OK check.
        jsBridge.respond(new JSONObject(), false);
    }

    /**
     * id:19
     *
     * @param resultCode
     * @param data
     */
    private void handleAppRequest19(int resultCode, Intent data) {
        jsBridge.respond(new JSONObject(), false);
    }

    /**
     * 文件扫描
     *
     * @param file
     */
    private void scanMediaFile(File file) {
        // Runs ImageUtils.rotateImageFile on the file's absolute path with a null second argument;
        // a null file is ignored.
        if (file == null) {
            return;
        }
        ImageUtils.rotateImageFile(file.getAbsolutePath(), null);
    }

    /**
     * id:20
     *
     * @param resultCode
     * @param data
     */
    private void handleAppRequest20(int resultCode, Intent data) {
        jsBridge.respond(new JSONObject(), false);
    }

    /**
     * 云之家联系人
     *
     * @param resultCode
     * @param data
     */
    private void handleCloudhubContactResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            List<PersonDetail> list = (List<PersonDetail>) data.getSerializableExtra("select_cloudhub_contact_result");
            // A non-null list, even an empty one, goes to sendCloudhubContacts and gives an empty
            // contacts array. A missing extra or a cancel is answered with null.
            if (list != null) {
                sendCloudhubContacts(list);
                return;
            }
        }
        jsBridge.respond(null, false);
    }

    /**
     * 系统联系人
     *
     * @param resultCode
     * @param data
     */
    private void handleMobileContactResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Same rule for phone contacts: a non-null list is sent, and a missing extra or a
            // cancel is answered with null.
            List<PhonePeople> list = (List<PhonePeople>) data.getSerializableExtra("select_mobile_contact_result");
            if (list != null) {
                sendMobileContacts(list);
                return;
            }
        }
        jsBridge.respond(null, false);
    }

    /**
     * 选择组织多选结果
     *
     * @param resultCode
     * @param data
     */
    private void handleDeptSelectResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<OrgInfo> orgInfoList = (ArrayList<OrgInfo>) data.getSerializableExtra("intent_select_dept_list");
            JSONArray orgs = null;
            JSONObject jsonObject = null;
            // Each org gives {orgId, personCount, orgName}, with personCount set to "" when null,
            // and an org whose JSON fails is skipped on its own. An empty or missing list returns
            // with no reply.
            if (orgInfoList != null && !orgInfoList.isEmpty()) {

                jsonObject = new JSONObject();
                orgs = new JSONArray();
                for (OrgInfo orgInfo : orgInfoList) {
                    try {
                        String id = orgInfo.getId();
                        String personCount = "";
                        if (orgInfo.personCount != null) {
                            personCount = orgInfo.personCount;
                        }
                        String orgName = orgInfo.name;
                        JSONObject message = new JSONObject();
                        message.put("orgId", id);
                        message.put("personCount", personCount);
                        message.put("orgName", orgName);
                        orgs.put(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            if (orgs == null || jsonObject == null)
                return;
            try {
                jsonObject.put("orgs", orgs);
                jsBridge.respond(jsonObject, false);
                return;
            } catch (JSONException e) {
            }
        }
        jsBridge.respond(null, false);
    }


    /**
     * Runs a NetworkTask that resolves the cached copy of the file through
     * ImageUtils.getImageCachePath. It then decodes that copy, re-encodes it as JPEG and replies
     * {"fileExt":"jpg","fileData":<Base64>}. Decode or encode errors are only logged and task
     * failure does nothing, so in those cases the page gets no reply. The task id replaces
     * pendingRequestId.
     */
    private void sendImageAsBase64(final File file) {
        pendingRequestId = NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
            private String imagePath;

            public void resolveImagePath(String arg) throws AbsException {
                this.imagePath = ImageUtils.getImageCachePath(file.getAbsolutePath());
            }

            @Override
            public void run(String arg) throws AbsException {
                resolveImagePath(arg);
            }

            @Override
            public void onSuccess(String result) {
                deliverResult(result);
            }

            @Override
            public void onFailure(String arg, AbsException exception) {
                handleFailure(arg, exception);
            }

            public void handleFailure(String arg, AbsException exception) {

            }

            public void deliverResult(String result) {
                try {
                    Bitmap photo = ImageUtils.decodeBitmapFile(this.imagePath, null);
                    byte[] bytes = ImageUitls.bitmapToJpegBytes(photo);
                    String fileData = Base64Util.encode(bytes);
                    JSONObject message = new JSONObject();
                    message.put("fileExt", "jpg");
                    message.put("fileData", fileData);
                    jsBridge.respond(message, false);
                } catch (Exception e) {
                    LogUtil.e("WebActivity", "toJumpFetchAvatar:" + e.getMessage());
                }
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // Codes 18 to 20 are answered before the result check, so even a cancel replies with
            // an empty object.
            if (requestCode == 18) {
                handleAppRequest18(resultCode, data);
                return;
            } else if (requestCode == 19) {
                handleAppRequest19(resultCode, data);
                return;
            } else if (requestCode == 20) {
                handleAppRequest20(resultCode, data);
                return;
            }

            // Every other code is handled only on RESULT_OK. Any other result code just gives the
            // web view's value callback nulls, and no respond call is made from here.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) { //选择联系人
                    handlePersonPickResult(resultCode, data);
                } else if (requestCode == 12) {  //选择轻应用联系人
                    handleSelectPersonResult(resultCode, data, false);
                } else if (requestCode == 17) {
                    handleSelectPersonResult(resultCode, data, true);
                } else if (requestCode == 7) { /* 选择相册返回*/
                    handleMediaItemsResult(resultCode, data);
                } else if (requestCode == 27) {
                    //新 轻应用 H5上传附件
                    handleDocumentImagePick(resultCode, data);
                } else if (requestCode == 2) {
                    startImageCrop(resultCode, data);
                } else if (requestCode == 9) { //拍照
                    handleCameraResult(resultCode, data);
                } else if (requestCode == 8) {//拍照的裁切
                    handleCameraCropResult(resultCode, data);
                } else if (requestCode == 10) {
                    handlePhotoFilterResult(resultCode, data);
                } else if (requestCode == 3) {
                    handleCropResult(resultCode, data);
                } else if (requestCode == 5) { //二维码/条形码
                    handleQrCodeResult(resultCode, data);
                } else if (requestCode == 6) {
                    handleDepartmentResult(resultCode, data);
                } else if (requestCode == 11) {
                    handleOrgPersonResult(resultCode, data);
                } else if (requestCode == 4) {
                    handleFileListResult(resultCode, data);
                } else if (requestCode == 13) {
                    handleLocationResult(resultCode, data);
                } else if (requestCode == 16) {
                    handleSetDeptHeaderResult(resultCode, data);
                } else if (requestCode == 21) {
                    handleDeptSelectResult(resultCode, data);
                } else if (requestCode == 22) {
                    // Code 22 opens the home screen through AppNavigator with no URI and sends no
                    // reply to the page.
                    AppNavigator.openHomeWithUri((Activity) jsBridge.activity, (Uri) null);
                } else if (requestCode == 23) {
                    handleCloudhubContactResult(resultCode, data);
                } else if (requestCode == 24) {
                    handleMobileContactResult(resultCode, data);
                } else if (requestCode == 25) {
                    handleSelectedPersonList(resultCode, data);
                } else if (requestCode == 26) {
                    handleEmptyResult(resultCode, data);
                } else if (requestCode == 28) {
                    // Code 28 hands the returned URI straight to the value callback, both as a
                    // single value and as a one-element array. A missing Intent or URI gives
                    // nulls.
                    Uri result = data == null ? null : data.getData();
                    Uri[] uris = result == null ? null : new Uri[]{result};
                    if (jsBridge.activity.webView != null)
                        jsBridge.activity.webView.onReceiveValue(result, uris);
                }
            } else {
                if (jsBridge.activity.webView != null)
                    jsBridge.activity.webView.onReceiveValue(null, null);
            }
        } catch (Exception e) {
            // Any exception from a handler, such as a missing extra or a failed cast, is logged
            // here, and the page then gets no reply.
            LogUtil.e("Web", "onActivityResult:" + e.getMessage());
        }
    }

    public void onDestroy() {
        // Only the most recent task is cancelled, and only once a task has started (id above 0).
        // The true argument is passed to cancelTask as it is.
        if (this.pendingRequestId > 0) {
            NetworkTask.getInstance().getExecutor().cancelTask(this.pendingRequestId, true);
        }
    }
}
