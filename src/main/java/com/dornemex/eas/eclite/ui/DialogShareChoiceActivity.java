/*
 * Receives a share request (news, light app, text, image or red packet) through intent extras or
 * URI query parameters, turns it into one SendMessageItem and delivers it to a group or person.
 * Control runs onCreate, initViews, parseIntent, a show* preview step, then dispatchShare, which
 * either sends straight away, opens a forward dialog for known recipients, or opens a person
 * dialog that first creates a group. The message is built once without the light-app callback so
 * the dialog has something to preview. It is rebuilt off the main thread with the callback result
 * just before sending. All steps share the parsed fields, and groupId, userId and shareMessage are
 * reassigned along the way.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.domain.ExclusiveRedPacketPerson;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.BitmapUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.ShareConstants;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.Base64Util;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.dornemex.eas.eclite.ui.utils.HashUtil;
import com.galvonex.im.chat.entity.MsgConstants;
import com.galvonex.im.forward.ForwardDialog;
import com.galvonex.im.forward.ForwardDialog.OnForwardConfirmListener;
import com.galvonex.im.forward.ForwardDialog.OnForwardDismissListener;
import com.galvonex.im.forward.ForwardDialog.OnForwardShareListener;
import com.galvonex.im.forward.ForwardHelper;
import com.galvonex.im.forward.ForwardShareSender;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.request.CreateGroupRequest;
import com.galvonex.request.XTLightAppRequest;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the forward dialog is shown to the user; the activity's own layout root is hidden in
 * initViews, and every send or cancel path ends in finish().
 */
public class DialogShareChoiceActivity extends Activity {

	// 分享的意图
	private String type;

	// 公共
	private Activity activity = this;
	private String appid;
	private String appName;
	private String title;
	private String content;
	private String thumbData;
	private String thumbUrl;
	private String webpageUrl;
	private String imageDataFile;
	private String imageData;
	private String text;
	private String cellContent;
	private String callbackUrl;
	private String lightAppId;
	/**
	 * Filled only by createGroupAndShare from the server's create-group result, then handed
	 * directly to sendMessage.
	 */
	private Group group = null;// 如果有群组时直接赋值群组，store
	/**
	 * From the "personIdArray" extra; dispatchShare reads it only when groupId is still null.
	 */
	private String[] personIds = null;// 人员id array
	/**
	 * Replaced in parseIntent by whatever ObjectHolder holds, so it can become null; it is the
	 * preselected list given to ForwardHelper.showForPersons.
	 */
	private List<PersonDetail> selectedPersons = new ArrayList<>();
	private String theme;
	private String unreadMonitor;
	/**
	 * When non-empty it wins over groupId as the send target, and it makes sendMessage also
	 * broadcast "define_webview_finish".
	 */
	private String selectedGroupId;
	private List<ExclusiveRedPacketPerson> mentionUsers;
	private String redpkgExtType;
	private String groupClass;
	/**
	 * Read with getInt, so a missing extra yields 0, not -1; buildShareItem therefore writes
	 * customStyle into the JSON unless the caller explicitly passed -1.
	 */
	private int customStyle;

	private String primaryContent;

	private String redpkgTemplateId = null;
	// 群组id
	private String groupId;
	// 发送的人员id。
	private String userId;
	private boolean sendToChat;
	/**
	 * Rebuilt by every prepareShareMessage call; null means the image share had no usable file,
	 * which makes dispatchShare and checkShareMessage finish.
	 */
	private SendMessageItem shareMessage;
	private EditText shareEdit;
	private Uri uri;

	private TextView titleView;
	private TextView contentView;
	private TextView appNameView;
	private ImageView shareImageView;
	private ImageView shareImageDataView;

	private Button cancelButton;
	private Button sendButton;

	private TextView comeFromAppNameView;

	private View shareRlView;

	private Bundle bundle;

	/**
	 * Written by showImageShare on an IO thread and read by buildImageItem only after that work
	 * has completed.
	 */
	private File imageFile;

	/**
	 * Raw bytes decoded from thumbData or imageData; buildImageItem uses their length as a
	 * provisional msgLen.
	 */
	private byte[] thumbBytes;
	private String imageHash;

	private String contentUrl;

	/**
	 * True only when a non-empty "selectedPersonId" extra arrived; combined with the red packet
	 * type it skips the dialog entirely.
	 */
	private boolean hasSelectedPerson;

	/**
	 * Weak so the activity does not keep a dismissed dialog alive; read to fetch the mention text
	 * and to pass activity results back.
	 */
	private WeakReference<ForwardDialog> forwardDialogRef;

	/**
	 * showImageShare runs on an IO thread, so every view change it makes is posted through this
	 * main-looper handler.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Guard used after the background rebuild: a null message ends the activity with a toast
	 * instead of sending.
	 */
	private boolean checkShareMessage() {
		if (shareMessage == null) {
			finish();
			DialogUtil.showToast(activity, getString(R.string.ext_533));
			return false;
		}
		return true;
	}

	/**
	 * parseIntent must run after the views are found and before any show* call, because the
	 * previews read the parsed fields.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.share_title);
		contentView = (TextView) findViewById(R.id.share_content);
		appNameView = (TextView) findViewById(R.id.share_app_name);
		shareImageView = (ImageView) findViewById(R.id.share_img);
		shareEdit = (EditText) findViewById(R.id.share_edit);
		cancelButton = (Button) findViewById(R.id.share_cancel);
		sendButton = (Button) findViewById(R.id.share_send);
		shareRlView = findViewById(R.id.share_rl_3);
		shareImageDataView = (ImageView) findViewById(R.id.share_img_data);
		comeFromAppNameView = (TextView) findViewById(R.id.come_from_app_name);

		parseIntent(getIntent());

		// Light app shares have no editable text box in this layout.
		if (ShareConstants.ShareTypes.LIGHT_APP.value().equals(type)) {
			findViewById(R.id.share_edit_lay).setVisibility(View.GONE);
		}

		//hide the choice dialog window, show activity view transparent
		findViewById(R.id.share_dialog_choice_root).setVisibility(View.GONE);

		// Without a group, the single-chat group cached for userId is used, so a later personIds
		// check sees a non-null groupId and skips the multi-person path.
		if (StringUtils2.isBlank(groupId))
			groupId = Cache.getSingleGroupId(userId);

		if (ShareConstants.ShareTypes.NEWS.value().equals(type) || ShareConstants.ShareTypes.LIGHT_APP.value().equals(type)) {
			showNewsShare();
		} else if (ShareConstants.ShareTypes.TEXT.value().equals(type)) {
			showTextShare();
		} else if (ShareConstants.ShareTypes.IMAGE.value().equals(type)) {
			// Base64 decoding and writing the cache file happen on an IO thread; dispatchShare
			// runs on the main thread only after that, because buildImageItem needs imageFile on
			// disk.
			Observable.create(new ObservableOnSubscribe<Object>() {
				@Override
				public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
					showImageShare();
					emitter.onNext("");
					emitter.onComplete();
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<Object>() {
						@Override
						public void accept(Object o) throws Exception {
							dispatchShare();
						}
					});
			// Returning here keeps the shared dispatchShare call below from running before the
			// image file exists.
			return;
		} else if (ShareConstants.ShareTypes.REDPACKET.value().equals(type)) {
			// Red packets reuse the news preview; their message type is chosen later in
			// prepareShareMessage.
			showNewsShare();
		} else {
			// An unknown or missing share type builds and sends nothing.
			return;
		}

		dispatchShare();
	}

	/**
	 * Only a red packet with an explicit selected group or person is sent without showing the
	 * forward dialog.
	 */
	private boolean isRedPacketTarget() {
		return (!TextUtils.isEmpty(selectedGroupId) || hasSelectedPerson) && ShareConstants.ShareTypes.REDPACKET.value().equals(type);
	}

	/**
	 * Performs a blocking network call, so it is reached only through prepareShareMessage(true)
	 * from background subscribers or the group-creation chain. It returns the server's result
	 * string, or "" when the request fails.
	 */
	private String requestLightAppCallback() {
		// url 中可能含有空格，需要转义
		callbackUrl = callbackUrl.replaceAll(" ", "%20");
		String name = null, faceUrl = null;
		String at = null;
		if (!TextUtils.isEmpty(groupId)) {
			Group group = Cache.loadGroup(groupId);
			if (group != null) {
				name = group.groupName;
				faceUrl = group.headerUrl;
				// Only multi-person groups get an @ list, taken from the text the user typed in
				// the still-visible forward dialog.
				if (group.groupType == Group.MULTI_GROUP) {
					EditText et = null;

					if (forwardDialogRef != null && forwardDialogRef.get() != null && forwardDialogRef.get().isShowing()) {
						et = (EditText) forwardDialogRef.get().findViewById(R.id.extra_forward_text);
					}
					if (et != null) {
						String content = et.getText().toString();
						if (!TextUtils.isEmpty(content)) {
							List<String> users = ListUtil.parseMentionNames(content);
							if (users != null && !users.isEmpty()) {
								StringBuilder sb = new StringBuilder();
								//@人列表中带all 则只传all
								if (users.contains("ALL")) {
									sb.append("all");
								} else {
									// Mentioned display names are matched against the cached
									// participants of the group to find their oid values.
									List<PersonDetail> personIds = GroupCacheDao.loadPaticipant(groupId);
									if (personIds != null && !personIds.isEmpty()) {
										for (int j = 0; j < users.size(); j++) {
											String user = users.get(j);
											List<String> oId = new ArrayList<>();
											for (PersonDetail personDetail : personIds) {
												if(personDetail!=null){
													if(TextUtils.equals(user,personDetail.name)){
														oId.add(personDetail.oid);
													}
												}
											}
											// Only a name matching exactly one participant is
											// used; names with no match or several matches are
											// dropped. For example, Ann and Bob matching oids o1
											// and o2 give "o1,o2".
											if(oId.size() == 1){
												sb.append(oId.get(0));
												if (j != users.size() - 1) {
													sb.append(",");
												}
											}

										}
									}

								}
								// at stays null when no name resolved, so the request is sent
								// without mentions.
								if (!TextUtils.isEmpty(sb)) {
									at = sb.toString();
								}
							}
						}

					}
				}
			}
		} else if (!TextUtils.isEmpty(userId)) {
			PersonDetail mPersonDetail = Cache.getPersonByWbUserId(userId);
			if (mPersonDetail != null) {
				name = mPersonDetail.name;
				faceUrl = mPersonDetail.photoUrl;
			}

		}
		XTLightAppRequest request = new XTLightAppRequest(callbackUrl, null);
		// The user id argument is sent only when there is no group; otherwise it is "".
		request.setParams(TextUtils.isEmpty(groupId) ? userId : "", groupId, Me.get().open_eid, Me.get().oId, content, name, faceUrl, at);
		Response response = NetworkManager.getInstance().performSync(request);
		String callbackUserId = "";
		if (response.isSuccess()) {
			callbackUserId = (String) response.getResult();
		}
		return callbackUserId;
	}

	private void dispatchShare() {
		// The first build passes false, so no callback request is made just to show the dialog.
		prepareShareMessage(false);

		if (shareMessage == null) {
			finish();
			return;
		}

		if (isRedPacketTarget()) {
			sendToSelectedTarget();
		} else if (personIds != null && groupId == null) {
			if (personIds.length == 1) {
				userId = personIds[0];
				showForwardDialogForTargets();
			} else {
				showForwardDialog();
			}
		} else {
			showForwardDialogForTargets();
		}
	}

	/**
	 * 显示发送界面
	 */
	private void showForwardDialog() {
		Intent intent = new Intent();
		intent.putExtra("ShareMsg", shareMessage);
		intent.putExtra("toChat", sendToChat);

		// Sharing from this dialog goes through group creation using the passed person ids and
		// theme.
		OnForwardShareListener listener = new OnForwardShareListener() {
			@Override
			public void onShare(String extraText) {
				createGroupAndShare(personIds, theme, extraText);
			}
		};
		OnForwardDismissListener onForwardDismissListener = new OnForwardDismissListener() {
			@Override
			public void dismiss() {
				finish();
			}
		};
		ForwardDialog dialog = ForwardHelper.showForPersons(this, null, intent, selectedPersons, 1, listener, onForwardDismissListener);
		forwardDialogRef = new WeakReference<>(dialog);
	}

	private void sendToSelectedTarget() {
		// Sends without a dialog: the message is rebuilt with the callback result in the
		// background, then sent on the callback to selectedGroupId, or to userId when no group is
		// set.
		RxSchedulers.runAsync(new ObservableOnSubscribe<Object>() {
					@Override
					public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
						prepareShareMessage(true);
						emitter.onNext(new Object());
						emitter.onComplete();
					}
				}, new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						if (!checkShareMessage())
							return;
						sendMessage(null, selectedGroupId, userId, null);
					}
				}
		);
	}

	/**
	 * Collects at most one recipient for the dialog: the selected group, or else the group from
	 * groupId, falling back to the person for userId when that group is not cached.
	 */
	private void showForwardDialogForTargets() {
		Intent intent = new Intent();
		intent.putExtra("ShareMsg", shareMessage);
		intent.putExtra("toChat", sendToChat);

		List<Object> list = new ArrayList<>();
		final ForwardDialog dialog;
		OnForwardDismissListener onForwardDismissListener; // 添加取消监听
		// With a selected group, cancelling also broadcasts both finish intents so the pages that
		// started the share close as well.
		if (!TextUtils.isEmpty(selectedGroupId)) {
			Object recipient;
			if (!TextUtils.isEmpty(selectedGroupId)) {
				recipient = Cache.loadGroup(selectedGroupId);
				if (recipient != null)
					list.add(recipient);
			} else if (TextUtils.isEmpty(userId)) {
				recipient = PersonCacheDao2.getInstance().getPersonByWbUserId(userId);
				if (recipient != null)
					list.add(recipient);
			}
			onForwardDismissListener = new OnForwardDismissListener() {
				@Override
				public void dismiss() {
					finish();
					MelvenixApplication.getContext().sendBroadcast(new Intent("please_finish_yourself"));
					MelvenixApplication.getContext().sendBroadcast(new Intent("define_webview_finish"));
				}
			};
		} else {
			Object recipient;
			if (!TextUtils.isEmpty(groupId)) {
				recipient = Cache.loadGroup(groupId);
				// A groupId that is not in the cache falls back to the person for userId.
				if (recipient == null) {
					if (!TextUtils.isEmpty(userId)) {
						recipient = PersonCacheDao2.getInstance().getPersonByWbUserId(userId);
						if (recipient != null)
							list.add(recipient);
					}
				} else {
					list.add(recipient);
				}
			} else if (!TextUtils.isEmpty(userId)) {
				recipient = PersonCacheDao2.getInstance().getPersonByWbUserId(userId);
				if (recipient != null)
					list.add(recipient);
			}
			onForwardDismissListener = new OnForwardDismissListener() {
				@Override
				public void dismiss() {
					// 取消发送自定义红包消息时通知网页
					if (shareMessage.msgType==13){
						MelvenixApplication.getContext().sendBroadcast(new Intent("define_webview_finish"));
					}
					finish();
				}
			};
		}

		// A null dialog, for example when no recipient could be resolved, ends the activity at
		// once.
		dialog = ForwardHelper.show(this, list, intent, 1, onForwardDismissListener);
		if (dialog == null) {
			finish();
			return;
		}
		forwardDialogRef = new WeakReference<>(dialog);
		dialog.setOnConfirmListener(new OnForwardConfirmListener() {
			@Override
			public void onConfirm(final String extraText) {
				// Send, cancel and input are disabled first so a second confirm cannot start
				// another send while the background rebuild is still running.
				final View sendView = dialog.getSendButton();
				final View cancelView = dialog.getCancelButton();
				if (sendView != null)
					sendView.setEnabled(false);
				if (cancelView != null)
					cancelView.setEnabled(false);

				dialog.setInputEnabled(false);

				RxSchedulers.runAsync(new ObservableOnSubscribe<Object>() {
					@Override
					public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
						prepareShareMessage(true);
						emitter.onNext(new Object());
						emitter.onComplete();
					}
				}, new Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
						if (!checkShareMessage())
							return;
						// The selected group takes priority over groupId when choosing the target.
						sendMessage(null, TextUtils.isEmpty(selectedGroupId) ? groupId : selectedGroupId,
								userId, extraText);
					}
				});
			}

		});
	}

	/**
	 * 应用分享消息
	 */
	private void sendMessage(Group group, String groupId, String userId, String extraText) {
		ForwardShareSender sender = new ForwardShareSender();
		sender.setToChat(sendToChat);
		sender.setContext(this);
		List<SendMessageItem> sendMessageItems = new ArrayList<>();
		sendMessageItems.add(shareMessage);
		sender.setMessages(sendMessageItems, "");
		List<Object> sendContacts = new ArrayList<>();
		if (group == null) {
			if (!TextUtils.isEmpty(groupId)) {
				group = Cache.loadGroup(groupId);
				if (group != null)
					sendContacts.add(group);
			} else if (!TextUtils.isEmpty(userId)) {
				PersonDetail person = PersonCacheDao2.getInstance().getPersonByWbUserId(userId);
				if (person != null)
					sendContacts.add(person);
			}
		} else {
			sendContacts.add(group);
		}
		sender.setTargets(sendContacts);

		if (!TextUtils.isEmpty(extraText))
			sender.setExtraText(extraText);
		sender.send();
		setResult(RESULT_OK);
		this.finish();

		MelvenixApplication.getContext().sendBroadcast(new Intent("please_finish_yourself"));
		// The web-view finish broadcast is sent only for this app id or when a group was
		// preselected.
		if (TextUtils.equals(appid, "10137") || !TextUtils.isEmpty(selectedGroupId)) {
			MelvenixApplication.getContext().sendBroadcast(new Intent("define_webview_finish"));
		}
	}

	private void createGroupAndShare(String[] personIds, String theme, final String extraText) {
		CreateGroupRequest request = new CreateGroupRequest(null);
		boolean isCrmUser = false;

		// The CRM group class is passed only when "<current userId>_ext" appears in the
		// comma-separated team cache value. For example, user u1 and the value "u0_ext,u1_ext"
		// send groupClass; otherwise null is sent.
		if (TextUtils.equals(groupClass, "sale")) {
			String v8_crm_UserExtId = TeamCache.readString("V8_CRM_UserExtId");
			if (!StringUtils2.isBlank(v8_crm_UserExtId)) {
				String[] split = v8_crm_UserExtId.split(",");
				for (int i = 0; i < split.length; i++) {
					if (TextUtils.equals(Me.get().userId + "_ext", split[i])) {
						isCrmUser = true;
						break;
					}
				}
			}
		}

		List<String> ids = new ArrayList<String>();
		// A null personIds array is sent as an empty list.
		request.setParams("", theme, personIds != null ? Arrays.asList(personIds) : ids, false, isCrmUser ? groupClass : null);
		NetworkManager.getInstance().performRx(request).flatMap(new Function<Response<CreateGroupRequest.CreateGroupResult>, ObservableSource<Boolean>>() {
			@Override
			public ObservableSource<Boolean> apply(Response<CreateGroupRequest.CreateGroupResult> response) throws Exception {
				boolean isSuccess = response.isSuccess();
				if (isSuccess) {
					// The new group id is stored before the rebuild so the message's groupId
					// points at the created group.
					group = response.getResult().group;
					DialogShareChoiceActivity.this.groupId = group.groupId;
					prepareShareMessage(true);
				}
				return Observable.just(isSuccess);
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean isSuccess) throws Exception {
				handleResult(isSuccess);
			}

			public void handleResult(Boolean isSuccess) throws Exception {
				if (isSuccess) {
					// The group object is passed directly, so sendMessage skips the cache lookup
					// for a group that was just created.
					sendMessage(group, null, null, extraText);
				} else {
					// Failure closes the activity if it is not already closing and shows the error
					// toast.
					if(!isFinishing()){
						finish();
					}
					DialogUtil.showToast(activity, getString(R.string.ext_533));
				}
			}
		});
	}

	/**
	 * Passing true triggers the blocking callback request when callbackUrl is set; its result is
	 * appended only in the light-app branch of buildShareItem. An unknown type leaves shareMessage
	 * unchanged.
	 */
	private void prepareShareMessage(boolean isCallbackUserId) {
		if (ShareConstants.ShareTypes.LIGHT_APP.value().equals(type) || ShareConstants.ShareTypes.REDPACKET.value().equals(type)) {
			//应用内分享及自定义红包时，需要将urlParam的CallBackUserId传递给userid
			int msgType;
			// Light app messages use type 7 and red packets use type 13; the type also decides the
			// content text in buildShareItem.
			if (TextUtils.equals(ShareConstants.ShareTypes.LIGHT_APP.value(), type)) {
				msgType = 7;
			} else {
				msgType = 13;
			}
			shareMessage = TextUtils.isEmpty(callbackUrl) ? buildShareItem("", msgType) :
					buildShareItem(isCallbackUserId ? requestLightAppCallback() : "", msgType);
		} else if (ShareConstants.ShareTypes.IMAGE.value().equals(type)) {
			shareMessage = buildImageItem();
		} else if (ShareConstants.ShareTypes.NEWS.value().equals(type)) {
			shareMessage = buildNewsItem("");
		} else if (ShareConstants.ShareTypes.TEXT.value().equals(type)) {
			shareMessage = buildTextItem();
		}
	}

	/**
	 * 解析 从意图带过来的参数
	 */
	private void parseIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		// Extras are read first; the URI query below fills only fields that are still empty, so
		// extras always take precedence.
		bundle = intent.getExtras();
		if (bundle != null) {
			type = bundle.getString("shareType");
			appid = bundle.getString("appId");
			appName = bundle.getString("appName");
			title = bundle.getString("title");
			content = bundle.getString("content");
			thumbData = bundle.getString("thumbData");
			thumbUrl = bundle.getString("thumbUrl");
			webpageUrl = bundle.getString("webpageUrl");
			text = bundle.getString("text");
			imageData = bundle.getString("imageData");
			imageDataFile = bundle.getString("imageDataFile");
			cellContent = bundle.getString("cellContent");
			callbackUrl = bundle.getString("callbackUrl");
			lightAppId = bundle.getString("lightAppId");
			userId = bundle.getString("userId");
			sendToChat = bundle.getBoolean("toChat", false);
			String selectedPersonId = bundle.getString("selectedPersonId");

			if(!TextUtils.isEmpty(selectedPersonId)){
				hasSelectedPerson = true;
			}

			// A missing userId falls back to the selected person; an empty string from the extra
			// is kept.
			if(userId == null){
				userId = selectedPersonId;
			}

			groupId = bundle.getString("groupId");
			personIds = bundle.getStringArray("personIdArray");
			// The preselected persons come from a shared holder, which is cleared right away so a
			// later reader does not pick up this list.
			selectedPersons = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
			ObjectHolder.getInstance().setValue(null);

			theme = bundle.getString("theme");
			unreadMonitor = bundle.getString("unreadMonitor");
			selectedGroupId = bundle.getString("selectedGroupId");
			mentionUsers = (ArrayList<ExclusiveRedPacketPerson>) bundle.getSerializable("users");
			redpkgExtType = bundle.getString("redpkgExtType");
			groupClass = bundle.getString("groupClass");
			redpkgTemplateId = bundle.getString("redpkgTemplateId");
			primaryContent = bundle.getString("primaryContent");
			customStyle = bundle.getInt("customStyle");
			contentUrl = bundle.getString("contentUrl");
		}

		// Only type, appId, appName, title, content, thumbData and webpageUrl can come from the
		// URI query.
		uri = intent.getData();
		if (uri != null) {
			if (StringUtils2.isEmpty(type)) {
				type = uri.getQueryParameter("shareType");
			}
			if (StringUtils2.isEmpty(appid)) {
				appid = uri.getQueryParameter("appId");
			}
			if (StringUtils2.isEmpty(appName)) {
				appName = uri.getQueryParameter("appName");
			}
			if (StringUtils2.isEmpty(title)) {
				title = uri.getQueryParameter("title");
			}
			if (StringUtils2.isEmpty(content)) {
				content = uri.getQueryParameter("content");
			}
			if (StringUtils2.isEmpty(thumbData)) {
				thumbData = uri.getQueryParameter("thumbData");
			}
			if (StringUtils2.isEmpty(webpageUrl)) {
				webpageUrl = uri.getQueryParameter("webpageUrl");
			}
		}

	}

	/**
	 * userId here is the callback result to append to the light-app URL, not the userId field,
	 * which is still used as toUserId below.
	 */
	public SendMessageItem buildShareItem(String userId, int msgType) {
		SendMessageItem msgItem = new SendMessageItem();
		JSONObject object = new JSONObject();
		String content = "";
		try {
			object.put("title", title);
			object.put("thumbData", thumbData);
			object.put("appId", appid);
			object.put("appName", appName);
			object.put("unreadMonitor", unreadMonitor);
			if (ShareConstants.ShareTypes.LIGHT_APP.value().equals(type)) {
				if (!TextUtils.isEmpty(thumbUrl))
					object.put("thumbUrl", thumbUrl);
				object.put("pubAccId", appid);
				String param;
				String tmpWebpageUrl = webpageUrl;
				// The callback string is joined as a query part: "a?x=1" becomes "a?x=1&cb", "a?"
				// becomes "a?cb", and "a" becomes "a?cb".
				if (tmpWebpageUrl.contains("?")) {
					if (tmpWebpageUrl.endsWith("?")) {
						param = tmpWebpageUrl + userId;
					} else {
						param = tmpWebpageUrl + "&" + userId;
					}
				} else {
					param = tmpWebpageUrl + "?" + userId;
				}
				object.put("webpageUrl", param);
				object.put("content", cellContent);
				object.put("lightAppId", lightAppId);
			} else {
				object.put("webpageUrl", webpageUrl);
				object.put("content", this.content);
				//@list
				if (mentionUsers != null) {
					content = String.format(getString(R.string.ext_534), title);
					JSONArray array = new JSONArray();
					for (int i = 0; i < mentionUsers.size(); i++) {
						JSONObject o = new JSONObject();
						o.put("avatarUrl", mentionUsers.get(i).avatarUrl);
						o.put("wbUseId", mentionUsers.get(i).wbUseId);
						o.put("name", mentionUsers.get(i).name);
						array.put(i, o);
						content = content + " @" + mentionUsers.get(i).name;
					}
					object.put("users", array);
				}
				if (redpkgExtType != null) {
					object.put("redpkgExtType", redpkgExtType);
				}
			}

			if (!TextUtils.isEmpty(primaryContent)) {
				object.put("primaryContent", primaryContent);
			}

			if (!TextUtils.isEmpty(contentUrl)) {
				object.put("contentUrl", contentUrl);
			}

			if (customStyle != -1) {
				object.put("customStyle", customStyle);
			}

			if(!TextUtils.isEmpty(redpkgTemplateId)){
				object.put("redpkgTemplateId",redpkgTemplateId);
			}

			msgItem.msgType = msgType;
			// Type 13 without mentions falls back to the formatted title; other types use the
			// plain title as content.
			if (msgType == 13) {
				msgItem.content = TextUtils.isEmpty(content) ? String.format(getString(R.string.ext_535), title) : content;
			} else {
				msgItem.content = title;
			}
			msgItem.groupId = groupId;
			msgItem.toUserId = this.userId;
			msgItem.param = object.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Builders also assign the field, so callers may use either the return value or
		// shareMessage.
		shareMessage = msgItem;
		return shareMessage;
	}

	public SendMessageItem buildTextItem() {
		shareMessage = new SendMessageItem();
		JSONObject object = new JSONObject();
		try {
			object.put("appId", appid);
			// Text messages use type 2, with msgLen equal to the text length, or 0 for null text.
			shareMessage.msgType = 2;
			shareMessage.content = text;
			shareMessage.msgLen = text == null ? 0 : text.length();
			shareMessage.groupId = groupId;
			shareMessage.toUserId = this.userId;
			shareMessage.param = object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return shareMessage;
	}

	/**
	 * Returns null unless imageFile exists on disk; that null is what makes dispatchShare and
	 * checkShareMessage end the share.
	 */
	public SendMessageItem buildImageItem() {
		shareMessage = new SendMessageItem();
		JSONObject object = new JSONObject();
		try {
			shareMessage.groupId = groupId;
			shareMessage.toUserId = this.userId;
			// Provisional length only; when the file exists it is replaced by the file's actual
			// size below.
			if (thumbBytes != null) {
				shareMessage.msgLen = thumbBytes.length;
			} else if (imageFile != null) {
				shareMessage.msgLen = (int) imageFile.length();
			}
			shareMessage.msgType = 4;
			shareMessage.content = shareMessage.msgId;
			shareMessage.content = MsgConstants.IMAGE_NORMAL_CONTENT;
			shareMessage.traceless = false;

			if (imageFile != null && imageFile.exists()) {
				shareMessage.localPath = imageFile.getPath();
				File imageFile = new File(shareMessage.localPath);
				String length = "" + imageFile.length();
				shareMessage.msgLen = Integer.parseInt(length);

				// The extension is the last dot-separated part of the path, for example
				// "/c/ab12.jpg" gives "jpg".
				if (!TextUtils.isEmpty(shareMessage.localPath) && shareMessage.localPath.contains(".")) {
					String[] extNames = shareMessage.localPath.split("\\.");
					shareMessage.ext = extNames[extNames.length - 1];
				}

				shareMessage.isGif = 0;

				shareMessage.getBundle().putBoolean("isOriginImage", true);
				object.put("isEncrypted", false);
				object.put("sendOriginImg", true);
				object.put("ext", shareMessage.ext);
				object.put("msgType", 4);
				object.put("oriPath", shareMessage.localPath);
				object.put("ftype", 1);

				shareMessage.param = object.toString();
				shareMessage = SendMessageItem.buildSendMessageItemParam(shareMessage);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return shareMessage;
	}

	public SendMessageItem buildNewsItem(String userId) {
		// News shares use type 7 like light apps, but buildShareItem branches on the share type,
		// so news keeps its webpageUrl unchanged.
		return buildShareItem(userId, 7);
	}

	public void showNewsShare() {
		titleView.setText(title);
		// Non-blank text replaces the title in the preview.
		if (!StringUtils2.isBlank(text)) {
			titleView.setText(text);
		}
		appNameView.setText(StringUtils2.isBlank(appName) ? getString(R.string.ext_536) :
				String.format(getString(R.string.ext_537), appName));
		contentView.setText(content);
		if (!StringUtils2.isBlank(thumbData)) {
			ImageUitls.ImageStatus status = ImageUitls.ImageStatus.THUMBDATA;
			// A bad Base64 or bitmap only logs the error; the preview simply shows no thumbnail.
			try {
				thumbBytes = Base64Util.decode(thumbData);

				Bitmap shareBitmap = BitmapUtils.bytesToBitmap(thumbBytes);
				shareImageView.setImageBitmap(shareBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on an IO thread from initViews, so view work is posted to the main handler while
	 * decoding and file writing stay here.
	 */
	public void showImageShare() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				shareRlView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
				shareImageDataView.setVisibility(View.VISIBLE);
				comeFromAppNameView.setVisibility(View.VISIBLE);
			}
		});

		if (!TextUtils.isEmpty(imageData)) {
			ImageUitls.ImageStatus status = ImageUitls.ImageStatus.IMAGEDATA;

			// A data URI keeps only what follows the first comma, for example
			// "data:image/png;base64,QUJD" becomes "QUJD".
			if (imageData.startsWith("data:")) {
				imageData = imageData.substring(imageData.indexOf(",") + 1, imageData.length());
			}

			thumbBytes = Base64Util.decode(imageData);
			// The hash of the Base64 text names the cache file, so sharing the same image again
			// reuses the existing file.
			imageHash = HashUtil.hash(imageData);
			try {
				Bitmap bitmapTmp = ImageUitls.makeThumbnail(status, DialogShareChoiceActivity.this, BitmapUtils.bytesToBitmap(thumbBytes));

				Bitmap bitmap = BitmapUtils.roundBitmap(bitmapTmp, ImageLoaderUtils.cornerRadius);
				// When rounding yields no bitmap, the undecorated decoded bitmap is shown instead.
				if (bitmap == null) {
					bitmap = BitmapUtils.bytesToBitmap(thumbBytes);
				}
				final Bitmap shownBitmap = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						shareImageDataView.setImageBitmap(shownBitmap);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				imageFile = new File(ImageUitls.CacheDirs.logoDir + imageHash + ".jpg");

				// The file is written only once; an existing file with the same hash is reused as
				// is.
				if (!imageFile.exists())
					FileUtils.writeByteArrayToFile(imageFile, thumbBytes);
			} catch (IOException e) {
				e.printStackTrace();
				// On a write error imageFile is set but may not exist, so buildImageItem returns
				// null and the share ends.
				return;
			}
		} else if (!TextUtils.isEmpty(imageDataFile)) {
			// The passed path is used as is; whether the file exists is checked later by
			// buildImageItem.
			imageFile = new File(imageDataFile);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ImageLoaderUtils.loadFileAnimated(MelvenixApplication.getContext(), imageDataFile,
							shareImageDataView, R.drawable.common_img_place_pic, false);
				}
			});
		}

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				comeFromAppNameView.setText(StringUtils2.isBlank(appName) ? getString(R.string.ext_536) :
						String.format(getString(R.string.ext_537), appName));
			}
		});
	}

	public void showTextShare() {
		// A text share with blank text logs an error and finishes instead of showing a preview.
		if (StringUtils2.isBlank(text)) {
			ContextUtils.logError("error:text is null");
			finish();
			return;
		}
		shareRlView.setVisibility(View.GONE);
		titleView.setText(text);
		titleView.setSingleLine(false);
		titleView.setMaxLines(4);
		comeFromAppNameView.setVisibility(View.VISIBLE);
		comeFromAppNameView.setText(StringUtils2.isBlank(appName) ? getString(R.string.ext_536) :
				String.format(getString(R.string.ext_537), appName));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 results are passed to the forward dialog only while it is still showing;
		// other results are ignored.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (forwardDialogRef != null && forwardDialogRef.get() != null && forwardDialogRef.get().isShowing()) {
					forwardDialogRef.get().handleResult(data);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, or Android throws an
		// exception.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.share_dialog_choice);

		initViews();
	}

}
