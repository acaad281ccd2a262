/*
 * Routes app links and message links to screens by URI host and query parameters. handleScheme is
 * the central dispatcher: it checks the host against a fixed list, opens the matching screen, and
 * reports through ResultCallback whether the link was handled. Message-link entry points first try
 * web pages and light apps, then fall through to openScheme. openUriWithLogin and sendLoginRequest
 * handle links that carry a token: they log out the current account, sign in with the token, and
 * then open home with the link. A SchemeListener, when supplied, receives chat, local, sendevent
 * and web links instead of having them opened.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.LogoutHelper;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.data.prefs.store.FlagPrefs;
import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.domain.User;
import com.melvenix.android.event.GroupEvent;
import com.melvenix.android.event.LoginEvent;
import com.melvenix.android.event.UpdateEvent;
import com.melvenix.android.event.UriEvent;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.service.RemoteSyncManager;
import com.melvenix.android.task.ApiCallback;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.activity.AppCategoryActivity;
import com.melvenix.android.ui.activity.AppCenterActivity;
import com.melvenix.android.ui.activity.AppCenterNetActivity;
import com.melvenix.android.ui.activity.EnterpriseAuthInputActivity;
import com.melvenix.android.ui.activity.FreeCallWaitingActivity;
import com.melvenix.android.ui.activity.StartActivity;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.commons.PhoneUtils;
import com.dornemex.eas.eclite.message.GroupTopRequest;
import com.dornemex.eas.eclite.message.GroupTopParser;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.LightAppBrand;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetRequest;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.dornemex.emp.config.store.EmpContext;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.xuntong.lightapp.runtime.LightAppLauncher;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.account.domain.LoginPersonTemp;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.account.invite.RegisterFlowUtil;
import com.galvonex.account.login.activity.LoginActivity;
import com.galvonex.account.login.dao.LoginDao;
import com.galvonex.account.login.request.BaseLoginRequest;
import com.galvonex.account.login.fragment.PhoneLoginFragment;
import com.galvonex.account.login.auth.ThirdPartyLogin;
import com.galvonex.assistant.net.model.AssistantJump;
import com.galvonex.assistant.util.AssistantNavigator;
import com.galvonex.assistant.ui.AssistantActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.contact.navorg.OrganStructureActivity;
import com.galvonex.contact.login.LoginSessionManager;
import com.galvonex.contact.helper.DbIndexChecker;
import com.galvonex.domain.GroupAppInfo;
import com.galvonex.domain.GroupClassifyEntity;
import com.galvonex.im.chat.ui.ChatActivity;
import com.galvonex.im.group.GroupInviteDetailActivity;
import com.galvonex.meeting.impl.router.MeetingRouter;
import com.galvonex.networksdk.network.Response;
import com.galvonex.redpacket.RedPacketNavigator;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.search.home.SearchMainActivity;
import com.galvonex.ui.activity.GroupClassifyActivity;
import com.galvonex.ui.fragment.MessageToScheduleDialogFragment;
import com.galvonex.userdetail.SetProfileActivity;
import com.galvonex.utils.DataMigrationChecker;
import com.galvonex.utils.RxSchedulers;
import com.google.gson.Gson;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class SchemeRouter {

	/**
	 * Reports whether a link was handled: true when a screen or action was chosen for it, false
	 * for a null URL, a link with no host, or a link that fell through to the generic opener.
	 */
	public interface ResultCallback {
		void onResult(boolean isSuccess);
	}

	public interface SimpleCallback {
		void onDone();
	}

	public interface LoginCallback {
		void onSuccess();

		void onFailure();

		void onError(String message);
	}

	/**
	 * Receives a link the caller opens itself. data depends on the host: the groupId for chat, the
	 * func for local, null for sendevent; both host and data are null for plain web URLs.
	 */
	public interface SchemeListener {
		void onScheme(String url, String host, String data);
	}

	/**
	 * Profile type passed to AppNavigator when the profile and personinfo hosts open a user page
	 * by id.
	 */
	public static int defaultProfileType = 1;

	/** Tells the user that the app a link or a share names is not available here. */
	public static void showNoAppDialog(Activity activity) {
		// A dialog cannot be shown on a missing or finishing activity, so the call does nothing in
		// those cases.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new android.app.AlertDialog.Builder(activity).setMessage(R.string.scheme_no_app)
				.setPositiveButton(android.R.string.ok, null).show();
	}
	/**
	 * Host and parameter names that handleScheme and its helpers compare against. Host comparisons
	 * are case-sensitive for some hosts and case-insensitive for others, depending on the branch.
	 */
	public static String redPacketParam = "redPacket";
	public static String groupClassifyHost = "groupclassify";
	public static String classifyIdParam = "classifyid";
	public static String classifyNameParam = "classifyname";
	public static String groupIdParam = "groupid";
	public static String sendEventHost = "sendevent";
	public static String keyParam = "key";
	public static String dataParam = "data";
	public static String pinnedGroupHost = "pinnedgroup";
	public static String typeParam = "type";
	public static String contactHost = "contact";
	public static String contactTabPath = "/contacttab";
	public static String funcParam = "func";
	public static String paramParam = "param";
	public static String mainParam = "main";
	public static String trueValue = "1";

	/**
	 * 处理启动Activity的intent
	 *
	 * @param activity
	 * @return 如果已处理，返回true
	 */
	public static boolean handleActivityIntent(Activity activity) {
		// Returns true only when the launching link carries a token. Every other case returns
		// false so that the caller continues its normal start-up.
		if (activity == null) {
			return false;
		}
		Intent intent = activity.getIntent();
		if (intent == null) {
			return false;
		}
		String url = intent.getDataString();
		if (url == null) {
			return false;
		}
		String token = getUriParam(url, "token");
		String networkId = getUriParam(url, "networkId");
		// A token in the link means the user must be signed in as that link's account, so handling
		// moves to openUriWithLogin, which is marked as coming from the start flow.
		if (!StringUtils2.isEmpty(token)) {
			openUriWithLogin(activity, url, true);
			return true;
		}
		// Without a stored token and secret, a link opened outside StartActivity goes to
		// openErpApp. The method still returns false afterwards.
		if (!(activity instanceof StartActivity) && (TextUtils.isEmpty(UserSettings.getToken())
				|| TextUtils.isEmpty(UserSettings.getTokenSecret()))) {
			AppNavigator.openErpApp(activity, Uri.parse(url));
		}
		return false;
	}

	private static void openMain(Activity activity) {
		AppNavigator.openInviteColleague(activity, "");
	}

	/**
	 * Sends a pin or unpin request for a group. A status of 1 pins the group; any other value
	 * unpins it. On success, the cached Group's top flag is updated to match.
	 */
	private static void setGroupTop(final String groupId, final int status) {
		GroupTopRequest request = new GroupTopRequest();
		request.setGroupId(groupId);
		request.setStatus(status);
		NetworkExecutor.execute(request, new GroupTopParser(), new TaskCallback() {
			@Override
			public void onSuccess(Object response) {
				handleResult((BaseJsonResponse) response);
			}

			public void handleResult(final BaseJsonResponse result) {
				// The cache is only changed after the server reports success, so a failed request
				// leaves the local pinned state as it was.
				if (result.success) {
					RxSchedulers.subscribeNoResult(new ObservableOnSubscribe<Object>() {
						@Override
						public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
							Group groupInfo = Cache.loadGroup(groupId);
							if (groupInfo != null) {
								groupInfo.setTop(status == 1);
								GroupCacheDao dao = new GroupCacheDao(MelvenixApplication.getContext(), 0, null);
								dao.updateGroup(groupInfo);
							}
						}
					});
				}
				// One of four toasts is chosen from the result and the status. For example, a
				// failed request with status 0 shows the cancel-pin failure message.
				ToastUtils.showToast(MelvenixApplication.getContext(), result.success
						? (status == 1 ? MelvenixApplication.getContext().getString(R.string.set_group_top_succ)
								: MelvenixApplication.getContext().getString(R.string.cancel_group_top_succ))
						: (status == 1 ? MelvenixApplication.getContext().getString(R.string.set_group_top_fail)
								: MelvenixApplication.getContext().getString(R.string.cancel_group_top_fail)));
			}
		});
	}

	/**
	 * Signs in with a token and secret taken from a link. The request is first verified with the
	 * server; then the user profile is fetched and stored. Exactly one LoginCallback method ends
	 * each run, and the loading dialog, if shown, is dismissed in each of those endings. context
	 * is cast to Activity, so it must be one.
	 */
	public static void sendLoginRequest(final Context context, final String token, final String secret,
			final String networkId, final String appId, final LoginCallback callback, final boolean showLoading) {
		if (showLoading) {
			LoadingDialogManager.getInstance().showDialogWithMessage(context,
					context.getString(R.string.ext_453));
		}
		AdsCache.clearCache();
		// The link's token and team are the session signed in with until the server answers whose it is.
		PreferenceStore.getInstance().setOpenToken(token);
		// The credentials are saved to prefs, to runtime state and to the network layer before the
		// request, because the verify call is signed with them.
		UserSettings.saveTokenAndNetwork(token, secret, networkId);
		RuntimeState.setToken(token);
		RuntimeState.setTokenSecret(secret);
		com.galvonex.networksdk.network.NetworkManager.getInstance().setTokenWithSecret(token, secret);
		AccountHelper.getInstance().sendRequestWithLoading((Activity) context,
				UrlUtils.createServerUrl("openaccess/oauth/verifyCredentials"), "POST", null, appId, null, null,
				new AccountHelper.ActionCallback() {
					@Override
					public void onStart() {
						// onStart runs once the credentials have been verified. From here the
						// profile request is issued, so onStart is where the login actually
						// continues.
						RegisterFlowUtil.getInstance().goHomeIfNeeded(context, true);
						String phone = null;
						if (TextUtils.isEmpty(phone)) {
							phone = UserSettings.getBindPhone();
							if (TextUtils.isEmpty(phone)) {
								phone = UserSettings.getBindEmail();// 必须设一个值
							}
						}
						// The login user name is taken from the bound phone, falling back to the
						// bound email when no phone is stored.
						PreferenceStore.getInstance().putString("login_user_name",
								AppPrefs.stripEnvPrefix(phone));
						ApiCallback<Object> apiCallback = new ApiCallback<Object>(null) {
							@Override
							public void onFailure(int flowNo, Object params, AbsException exception) {
								if (showLoading) {
									LoadingDialogManager.getInstance().dismissDialog();
								}
								if (callback != null) {
									callback.onFailure();
								}
							}

							@Override
							public void onResponse(Object data, Context context) throws AbsException {
								// Both the User and the LoginResult are built from the user info
								// JSON that RoleInfoStore holds after the profile call.
								User user = new User(RoleInfoStore.getUserInfo());
								// The session is kept as the login screen's sign-in keeps it, its team the user's.
								BaseLoginRequest.LoginResult login = new Gson().fromJson(RoleInfoStore.getUserInfo(),
										BaseLoginRequest.LoginResult.class);
								LoginSessionManager.getInstance().saveLoginInfo(login);
								LoginSessionManager.getInstance().saveCompanyInfo(login);
								// The token is saved again, this time with Me's open_eid as the
								// network, replacing the networkId the link supplied.
								UserSettings.saveTokenAndNetwork(token, secret, Me.get().open_eid);
								UserSettings.saveUser(user);
								// RuntimeState is reset before the new user is set, so no state
								// from the previous account remains.
								RuntimeState.init();
								RuntimeState.setUser(user);
								// 登录成功，添加登录人列表
								if (!ListUtil.isEmpty(user.email)) {
									LoginPersonTemp loginPersonTemp = new LoginPersonTemp();
									loginPersonTemp.id = user.id;
									loginPersonTemp.name = user.email;
									loginPersonTemp.profile = user.profileImageUrl;
									if (!StringUtils2.isBlank(loginPersonTemp.name)) {
										LoginDao lpDao = new LoginDao();
										// Any existing entry with the same id and name is deleted
										// before the insert, so the saved-login list keeps one
										// record per account.
										if (lpDao.query(loginPersonTemp.id,
												loginPersonTemp.name) != null) {
											lpDao.delete(loginPersonTemp.id, loginPersonTemp.name);
										}
										lpDao.insert(loginPersonTemp);
									}
								}
							}

							@Override
							public void onSuccess(int what, Object result) {
								if (showLoading) {
									LoadingDialogManager.getInstance().dismissDialog();
								}
								if (callback != null) {
									callback.onSuccess();
								}
							}
						};
						// The profile request starts here. Its onFailure or onSuccess then ends
						// the login.
						NetworkTask.getInstance().getExecutor().execute(apiCallback, context);
					}

					@Override
					public void onResponseError(Response response) {
						if (showLoading) {
							LoadingDialogManager.getInstance().dismissDialog();
						}
						if (callback != null) {
							// A verify error ends the login through onError with the server's
							// message. onSuccess and onFailure are not called in this case.
							callback.onError(response.getError().getErrorMessage());
						}
					}
				});
	}

	/** Logs in with the given token through the same request as sendLoginRequest. */
	public static void login(Activity activity, String token, String secret, String networkId, String appId,
			LoginCallback callback, boolean showLoading) {
		sendLoginRequest(activity, token, secret, networkId, appId, callback, showLoading);
	}

	/** Clears the activity's start guard so the app launched from it next is not held back. */
	public static void prepareAppLaunch(Activity activity) {
		resetActivityState(activity);
	}

	/**
	 * 获取某个Uri上的某个参数
	 *
	 * @param uri
	 * @param key
	 * @return
	 */
	public static String getQueryValue(Uri uri, String key) {
		if (uri == null || key == null) {
			return null;
		}
		return uri.getQueryParameter(key);
	}

	private static void openLightApp(Activity activity, Uri uri, ResultCallback callback) {
		if (uri == null) {
			return;
		}
		// appid names the light app; urlparam is passed to the launcher as its parameter string.
		String appId = getQueryValue(uri, "appid");
		String param = getQueryValue(uri, "urlparam");
		// needauth=1，且未安装轻应用，则显示未安装的应用详情页
		boolean needAuth = TextUtils.equals("1", getQueryValue(uri, "needauth"));
		// With needauth=1 and no portal record for the app, the app's detail page opens instead of
		// the app, and the link still counts as handled.
		if (needAuth) {
			if (new PortalModelDao("").findById(appId) == null) {
				AppNavigator.openAppDetailWithName(activity, appId, "");
				notifyResult(callback, true);
				return;
			}
		}
		// The callback is handed to the launcher, which reports the result itself; for this reason
		// handleScheme returns right after calling here.
		LightAppLauncher.launchApp(activity, appId, null, param, callback);
	}

	/**
	 * 打开聊天页面，有groupId时打开对应会话，否则按personId打开单聊
	 * @param context
	 * @param uri
	 */
	private static void openChat(final Context context, Uri uri, SchemeListener schemeListener) {
		if (uri == null) {
			return;
		}
		final String groupId = getQueryValue(uri, "groupId");
		final String msgId = getQueryValue(uri, "msgId");
		final String userId = getQueryValue(uri, "userId");
		final String personCode = getQueryValue(uri, "personId");
		final String draft = getQueryValue(uri, "draft");
		final String sendTime = getQueryValue(uri, "scheme_todomsg_sendtime");
		boolean isAuto = isAutoFlag(getQueryValue(uri, "auto"));
		// Without a groupId, the personId is looked up in the person cache. An empty id or an
		// unknown person ends the call silently, with no chat opened.
		if (groupId == null) {
			if (StringUtils2.isEmpty(personCode)) {
				return;
			}
			PersonDetail personDetail = Cache.getPersonByWbUserId(personCode);
			if (personDetail == null) {
				return;
			}

			openChatWithPerson(context, personDetail, draft, isAuto);
			return;
		}
		// When a listener is present it gets the groupId and opens nothing itself.
		if (schemeListener != null) {
			schemeListener.onScheme(uri.toString(), uri.getHost(), groupId);
		} else {
			// The cached group is loaded through RxSchedulers and the result handed to the
			// consumer. A chat opens only when the group exists locally.
			RxSchedulers.subscribeWithCallback(new ObservableOnSubscribe<Boolean>() {
				@Override
				public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
					emitter.onNext(Cache.loadGroup(groupId) != null);
					emitter.onComplete();
				}
			}, new Consumer() {
				@Override
				public void accept(Object o) throws Exception {
					final boolean isAllowContinue = (Boolean) o;
					if (!isAllowContinue) {
						return;
					}
					Intent intent = new Intent(context, ChatActivity.class);
					// CLEAR_TOP reuses an existing ChatActivity on the back stack rather than
					// stacking a second chat screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("groupId", groupId);
					intent.putExtra("msgId", msgId);
					intent.putExtra("userId", userId);
					intent.putExtra("msgSendTime", sendTime);
					if (!StringUtils2.isEmpty(draft)) {
						intent.putExtra("draft", draft);
					}
					context.startActivity(intent);
				}
			});
		}
	}

	private static void openChatWithPerson(final Context context, PersonDetail personDetail, final String draft,
			final boolean isAuto) {
		Intent chatintent = new Intent();
		chatintent.putExtra("userId", personDetail.id);
		chatintent.putExtra("header", personDetail);
		chatintent.putExtra("title", personDetail.name);
		chatintent.putExtra("defaultPhone", personDetail.defaultPhone);
		// The auto flag is only sent together with a non-empty draft, because it only matters when
		// a draft is filled in.
		if (!StringUtils2.isEmpty(draft)) {
			chatintent.putExtra("draft", draft);
			chatintent.putExtra("auto", isAuto);
		}
		chatintent.setClass(context, ChatActivity.class);
		chatintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(chatintent);
	}

	public static void handleScheme(final Context context, final String url, SchemeListener schemeListener,
			final ResultCallback callback) {
		// Order of checks: chat links are handled first, then melvenix links are also passed to
		// SchemeOutUtil, then a missing host ends with false. Only after that are the remaining
		// hosts matched.
		if (url == null) {
			notifyResult(callback, false);
			return;
		}
		if (tryOpenChat(context, url, schemeListener)) {
			notifyResult(callback, true);
			return;
		}
		if (url.startsWith("melvenix://")) {
			SchemeOutUtil.openSchemeOut((Activity) context, url);
		}
		Uri uri = Uri.parse(url);
		if (uri == null) {
			return;
		}
		final String host = uri.getHost();
		if (host == null) {
			notifyResult(callback, false);
			return;
		}

		// Resetting activity's opening guard to ensure next calling to
		// startActivity() be called.
		resetActivityState(context);
		FragmentActivity activity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
		// Live-reservation links are only matched when context is a FragmentActivity; the meeting
		// router decides whether the host and URI are its own.
		if (activity != null && MeetingRouter.routeLiveReservation(host, activity, uri)) {
			notifyResult(callback, true);
			return;
		}
		// Many branches cast context to Activity, so callers must pass an Activity for those hosts
		// or the cast fails. Branches that complete without returning fall through to report true
		// at the end.
		if ("chat".equals(host)) {
			openChat(context, uri, schemeListener);
		} else if ("local".equals(host)) {
			openLocal(context, uri, schemeListener);
		} else if ("personalsetting".equals(host)) {
			String func = getQueryValue(uri, "func");
			Intent i = new Intent(context, SetProfileActivity.class);
			i.putExtra(SetProfileActivity.EXTRA_FUNC, func);
			context.startActivity(i);
		} else if ("topic".equals(host) || "start".equals(host)) {
			AppNavigator.openUrlWithViewIntent(context, url);
		} else if ("todolist".equals(host)) {
			AppNavigator.openTodo(context, url);
		} else if ("todonew".equals(host)) {
			AppNavigator.openCreateTask(context, url);
		} else if ("todo".equals(host)) {
			AppNavigator.openDiscussTaskWithUri(context, url);
		} else if ("todonotice".equals(host)) {
			AppNavigator.checkTodoDone(context, url);
		} else if ("share".equals(host)) {
			AppNavigator.openPersonContacts(context, url);
		} else if ("invite".equals(host)) {
			EventTracker.traceEvent("invite_mem_add",
					context.getResources().getString(R.string.invite_mem_add_appinjump));
			AppNavigator.openInviteColleague((Activity) context,
					ContextUtils.getString2(R.string.from_todo_notification));
		} else if ("enterpriseauth".equals(host)) {
			Intent intent = new Intent();
			intent.setClass(context, EnterpriseAuthInputActivity.class);
			context.startActivity(intent);
		} else if ("orglist".equals(host)) {
			openOrgList(context, uri);
		} else if ("appdetail".equals(host)) {
			String appId = getQueryValue(uri, "appid");
			String appName = getQueryValue(uri, "appname");
			if (appId != null) {
				AppNavigator.openAppDetailWithName(context, appId, appName);
			}
		} else if ("appcategory".equals(host)) {
			openAppCategory(context, uri);
		} else if ("lightapp".equals(host)) {
			// Returns early because openLightApp reports to the callback itself, and a second
			// report must not be sent.
			openLightApp((Activity) context, uri, callback);
			return;
		} else if ("profile".equals(host)) {
			String id = getQueryValue(uri, "id");
			if (!StringUtils2.isEmpty(id)) {
				AppNavigator.openUserInfoForResultById((Activity) context, id, defaultProfileType);
			}
		} else if ("invite".equals(host)) {
			EventTracker.traceEvent("invite_mem_add",
					context.getResources().getString(R.string.invite_mem_add_appinjump));
			openMain((Activity) context);
		} else if ("personinfo".equals(host)) {
			String id = getQueryValue(uri, "id");
			if (!StringUtils2.isEmpty(id)) {
				AppNavigator.openUserInfoForResultById((Activity) context, id, defaultProfileType);
			}
		} else if ("appbrand".equals(host)) {
			openAppBrand(context, uri);
		} else if ("freecall".equalsIgnoreCase(host)) {
			String phoneNum = getQueryValue(uri, "phone");
			String receiverId = getQueryValue(uri, "receiverid");
			FreeCallWaitingActivity.start((Activity) context, phoneNum, receiverId);
		} else if ("createteam".equalsIgnoreCase(host)) {
			String text = getQueryValue(uri, "name");
			AppNavigator.openCreateEnterprise((Activity) context, text, "contactAd");
		} else if ("jointoforward".equalsIgnoreCase(host)) {
			EventBusProvider.getBus().postOnMainThread(new LoginEvent());
		} else if ("signin".equalsIgnoreCase(host)) {
			AppNavigator.checkAttendanceThenOpen(activity, getQueryValue(uri, "type"));
		} else if ("xiaoyun".equalsIgnoreCase(host)) {
			AssistantJump jump = AssistantNavigator.parseJump(uri);
			if (jump != null) {
				AssistantActivity.startWithJump(context, jump);
			} else {
				AssistantActivity.start(context);
			}
		} else if ("wifiSignInSetting".equalsIgnoreCase(host)) {
			AppNavigator.openWifiAutoSignSetting(context, url);
		} else if ("filepreview".equalsIgnoreCase(host)) {
			AppNavigator.openFilePreview(context, url);
		} else if ("recognizeqrcodeandbizcard".equalsIgnoreCase(host)) {
			String type = getQueryValue(uri, "type");
			if (!StringUtils2.isEmpty(type)) {
				if (type.equals("qrcode")) {
					CameraFetureBizActivity.openQrCode((Activity) context);
				} else if (type.equals("bizCard")) {
					CameraFetureBizActivity.openBizCard((Activity) context);
				}
			} else {
				// 默认打开扫描二维码
				CameraFetureBizActivity.openQrCode((Activity) context);
			}
		} else if ("voicemeetingapp".equals(host)) {
			// A group's voice meeting: the link's group, else the chat open now, with its members.
			String groupId = getQueryValue(uri, "groupId");
			// With no groupId in the link, the chat currently open is used. The group's
			// participants are loaded before the meeting router sees the group.
			Group group = Cache.loadGroup(TextUtils.isEmpty(groupId) ? RemoteSyncManager.getInstance().getCurrentGroupId() : groupId);
			GroupCacheItem.loadPaticipant(group);
			// A missing group, or a meeting router that declines the link, reports false instead
			// of the final true.
			if (group == null || !MeetingRouter.routeGroupMeeting(host, activity, group, url)) {
				notifyResult(callback, false);
				return;
			}
		} else if (groupClassifyHost.equals(host)) {
			GroupClassifyEntity info = new GroupClassifyEntity();
			info.id = getQueryValue(uri, classifyIdParam);
			info.name = getQueryValue(uri, classifyNameParam);
			// The classify entity is flagged as recommended; -1 is passed as the last argument to
			// GroupClassifyActivity.
			info.recommend = true;
			String groupId = getQueryValue(uri, groupIdParam);
			GroupClassifyActivity.startWithEntity((Activity) context, info, groupId, -1);
		} else if (pinnedGroupHost.equals(host)) {
			// The current chat's group is pinned or unpinned from the state parameter. A missing
			// or non-numeric state throws NumberFormatException, which is caught, so nothing is
			// sent.
			try {
				String groupId = RemoteSyncManager.getInstance().getCurrentGroupId();
				String state = getQueryValue(uri, "state");
				setGroupTop(groupId, Integer.valueOf(state));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (sendEventHost.equals(host)) {
			if (schemeListener != null) {
				schemeListener.onScheme(uri.toString(), uri.getHost(), null);
			}
		} else if ("search".equals(host)) {
			String text = getQueryValue(uri, "content");
			SearchMainActivity.startSearch((Activity) context, text);
		} else if ("tel".equals(host)) {
			String phone = getQueryValue(uri, "phone");
			PhoneUtils.call(context, phone);
		} else if ("localFunction".equalsIgnoreCase(host)) {
			// Every query parameter is copied into a JSON object for the native handler. With a
			// repeated key, getQueryParameter returns the first value, so that value is the one
			// stored.
			Set<String> queryParameterNames = uri.getQueryParameterNames();
			JSONObject params = new JSONObject();
			for (String key : queryParameterNames) {
				try {
					params.put(key, getQueryValue(uri, key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			String handlerId = getQueryValue(uri, "name");
			if (handlerId != null && Activity.class.isInstance(context)) {
				LightAppNavigator.handleNativeAction((Activity) context, handlerId, params);
			}
		} else if ("gotoMyFile".equalsIgnoreCase(host) && Activity.class.isInstance(context)) {
			LightAppNavigator.openAppUrl((Activity) context, "101091498", "", "to=yzj_file");
		} else if ("createschedule".equalsIgnoreCase(host)) {//创建日程
			if (!FragmentActivity.class.isInstance(context)) {
				// This host needs a FragmentActivity to show the dialog; any other context makes
				// the call throw instead of silently doing nothing.
				throw new IllegalArgumentException("跳转SCHEME_CREATE_SCHEDULE时必须使用activity作为context");
			}
			String content = getQueryValue(uri, "content");
			String personIds = getQueryValue(uri, "personIds");
			String[] userIds = null;
			if (!TextUtils.isEmpty(personIds)) {
				// personIds is split on commas and each part trimmed, so " a, b ,c " becomes the
				// array a, b, c.
				userIds = personIds.trim().split(",");
				for (int i = 0; i < userIds.length; i++) {
					userIds[i] = userIds[i].trim();
				}
			}
			String startTime = getQueryValue(uri, "startTime");
			// A missing or non-numeric startTime leaves the time at 0, which is passed on to the
			// dialog.
			long selectScheduleTimeMills = 0L;
			try {
				selectScheduleTimeMills = Long.parseLong(startTime);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			MessageToScheduleDialogFragment
					.newInstanceWithContent(content, userIds, selectScheduleTimeMills)
					.show(activity.getSupportFragmentManager(), "");
			// Returns without reporting a result, so the callback is not called for this host.
			return;
		} else if (contactHost.equalsIgnoreCase(host)) {
			AppNavigator.startActivityNewTask(context, ContactV10Activity.class);
		} else if ("groupadminaudit".equalsIgnoreCase(host)) {
			Intent intent = GroupInviteDetailActivity.createIntent(context, getQueryValue(uri, "requestid"));
			context.startActivity(intent);
		} else if ("jrmfRedpacketDetail".equalsIgnoreCase(host)) {
			String redId = getQueryValue(uri, "redId");
			new RedPacketNavigator().openDetail((Activity) context, redId);
		} else if ("jrmfWallet".equalsIgnoreCase(host)) {
			new RedPacketNavigator().openWallet((Activity) context);
		} else {
			// 打开链接
			if (openWebUrl(context, url, schemeListener)) {
				notifyResult(callback, true);
				return;
			}

			if (!AppNavigator.openUrlWithViewIntent(context, url)) {
				EventBusProvider.getBus().postOnMainThread(new UpdateEvent());
			}
			notifyResult(callback, false);
			return;
		}
		notifyResult(callback, true);
	}

	/**
	 * 消息里的URL链接
	 * @param context
	 * @param url
	 * @param param
	 * @param type
	 * @param currentGroupId
	 * @param recMessageItem
	 */
	public static void openMessageLink(Context context, String url, String param, String type, String currentGroupId,
									   RecMessageItem recMessageItem) {
		openMessageLinkWithListener(context, url, param, type, currentGroupId, recMessageItem, null);
	}

	public static void openMessageLinkWithListener(final Context context, String url, final String param,
												   final String type, final String currentGroupId, final RecMessageItem recMessageItem, SchemeListener schemeListener) {
		dispatchMessageLink(context, url, param, type, currentGroupId, recMessageItem, schemeListener, null, null);
	}

	/**
	 * Decides how a link tapped in a message opens. Web-like links open as a light app when param
	 * is set, otherwise as a web page. chatdetail and groupfile links need a message item.
	 * Everything else goes to openScheme. The type argument is not read.
	 */
	public static void dispatchMessageLink(final Context context, String url, final String param,
											final String type, final String currentGroupId, final RecMessageItem recMessageItem,
											SchemeListener schemeListener, String userId, PersonDetail personDetail) {
		// 无scheme或为http链接时，按轻应用或网页打开
		if (ListUtil.isEmpty(url) || !hasScheme(url) || StringUtils2.hasHttpPrefix(url)) {
			if (!ListUtil.isEmpty(param)) {
				PublicAccountHelper.markPublicAccountMessageRead(userId, personDetail, recMessageItem);
				LightAppLauncher.launchAppDirect((Activity) context, param, currentGroupId, url);
			} else {
				if (!StringUtils2.hasHttpPrefix(url)) {
					if (TextUtils.isEmpty(url)) {
						return;
					}
					url = "http://" + url;
				}
				LightAppNavigator.openUrl(context, url, currentGroupId);
			}
			return;
		}
		// 聊天界面打开聊天信息
		if (isChatDetailUrl(url) && null != recMessageItem) {
			// context is cast to ChatActivity here, so chatdetail links are only valid from a chat
			// screen. A blank group id is passed as an empty string.
			AppNavigator.openGroupSettingFromMsg((ChatActivity) context, StringUtils2.isBlank(recMessageItem.groupId)
					? "" : recMessageItem.groupId, userId, false, recMessageItem.msgId);
			return;
		}
		// 文件消息跳转
		if (isGroupFileUrl(url) && null != recMessageItem) {
			// Group file links are posted as a UriEvent for a subscriber to open, instead of being
			// routed here.
			EventBusProvider.postOnMainThread(new UriEvent(Uri.parse(url)));
			return;
		}

		openScheme(context, url, schemeListener);
	}

	public static void openMessageLinkWithSource(Context context, String userId, String url, String param,
												 String type, String currentGroupId, RecMessageItem recMessageItem) {
		dispatchMessageLink(context, url, param, type, currentGroupId, recMessageItem, null, userId, null);
	}

	private static void notifyResult(ResultCallback callback, boolean result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

	/**
	 * Handles a chat link before the rest of handleScheme runs. It returns true only for the chat
	 * host, and that counts as handled even when openChat finds no group or person.
	 */
	private static boolean tryOpenChat(final Context context, String url, SchemeListener schemeListener) {
		Uri uri = Uri.parse(url);
		if (uri == null) {
			return false;
		}
		final String host = uri.getHost();
		if (host == null) {
			return false;
		}
		if ("chat".equals(host)) {
			openChat(context, uri, schemeListener);
			return true;
		}
		return false;
	}

	/**
	 * Parses the URL and reads one query value; a null URL or key yields null.
	 */
	public static String getUriParam(String url, String key) {
		if (url == null || key == null) {
			return null;
		}
		Uri uri = Uri.parse(url);
		if (uri == null) {
			return null;
		}
		return getQueryValue(uri, key);
	}

	private static void openLocal(Context context, Uri uri, SchemeListener schemeListener) {
		if (uri == null) {
			return;
		}
		String func = uri.getQueryParameter("func");
		if (func == null) {
			return;
		}
		// A local link does nothing without a listener; with one, the listener gets the func
		// value. A missing func ends the call with nothing sent.
		if (schemeListener != null) {
			schemeListener.onScheme(uri.toString(), uri.getHost(), func);
		}
	}

	public static void openLinkSimple(Context context, String url, String param, String type, String currentGroupId) {
		openMessageLinkWithListener(context, url, param, type, currentGroupId, null, null);
	}

	private static boolean openWebUrl(Context context, String url, SchemeListener schemeListener) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		// Only text that matches the web URL pattern opens as a web page. A listener, when
		// present, gets the URL instead of NewsWebViewActivity opening it.
		if (!RegexPatterns.WEB_URL.matcher(url).find()) {
			return false;
		}
		if (schemeListener == null) {
			Intent intent = new Intent(context, NewsWebViewActivity.class);
			intent.putExtra("webviewUrl", url);
			context.startActivity(intent);
		} else {
			schemeListener.onScheme(url, null, null);
		}
		return true;
	}

	/**
	 * Resetting activity's opening guard to ensure next calling to
	 * startActivity() be called.
	 *
	 * @param context
	 */
	public static void resetActivityState(Context context) {
		// Only the three base activity types have a start guard to reset; other contexts are left
		// as they are.
		if (context == null) {
			return;
		} else if (context instanceof MelveNixFragmentActivity) {
			((MelveNixFragmentActivity) context).resetStartGuard();
		} else if (context instanceof KDBaseActivity) {
			((KDBaseActivity) context).resetStartGuard();
		} else if (context instanceof KDBaseFragmentActivity) {
			((KDBaseFragmentActivity) context).resetStartGuard();
		}
	}

	/*
	 * 打开scheme链接
	 * 
	 * @param url String
	 */
	public static void openScheme(Context context, String url, SchemeListener schemeListener) {
		handleScheme(context, url, schemeListener, null);
	}

	/**
	 * Posts the app's URL and info as a GroupEvent on the main thread for subscribers to open.
	 */
	public static void postAppEvent(GroupAppInfo appInfo) {
		if (appInfo == null) {
			return;
		}
		GroupEvent groupEvent = new GroupEvent(appInfo.getAppUrl());
		groupEvent.setGroup(appInfo);
		EventBusProvider.getBus().postOnMainThread(groupEvent);
	}

	/**
	 * Signs in as the account named by a link's token and then opens home with the link. Links
	 * already marked verified, and links for the account already signed in, skip the login.
	 * Otherwise the current session and stored credentials are cleared first.
	 */
	public static void openUriWithLogin(final Context context, final String url, boolean isFromStart) {
		if (url == null) {
			return;
		}
		if (isVerified(url)) {
			return;
		}
		final String token = getUriParam(url, "token");
		if (!TextUtils.isEmpty(token)) {
			// The whole token value, including any secret after the bar, is saved before it is
			// split.
			AppPrefs.setSchemeTokenSecret(token);
		}
		// 除token以外的参数
		String networkId = getUriParam(url, "networkId");
		String appId = getUriParam(url, "appId");
		String originalToken = token;
		String originalSecret = null;
		// The token is split at the first bar into token and secret. For example, abc|xyz gives
		// index 3, token abc and secret xyz. With no bar, or a bar at position 0, nothing is split
		// and the secret stays null.
		int index = originalToken != null ? originalToken.indexOf("|") : 0;
		if (index > 0) {
			originalSecret = originalToken.substring(index + 1);
			originalToken = originalToken.substring(0, index);
		}
		// For the account already signed in, only StartActivity forwards the link to home. Other
		// screens just return, with no logout.
		if (AccountHelper.getInstance().isCurrentAccount(originalToken, networkId)) {// 当前已经是登录的账号
			if (context instanceof StartActivity) {
				AppNavigator.openHomeWithUri((Activity) context, Uri.parse(url));
			}
			return;
		}
		// The old session and saved credentials are cleared before the new login, so no stale
		// password can sign back in as the previous account.
		LogoutHelper.logout(context.getApplicationContext());

		EmpContext.getInstance().setUserName("");
		EmpContext.getInstance().setPassword("");
		UserSettings.setLoginAccount("");
		FlagPrefs.setPassword("");

		// When isFromStart is false, the method stops here, after clearing credentials. When the
		// context is not StartActivity, the link goes to openErpApp instead of a login.
		if (isFromStart) {
			if (context instanceof StartActivity) {
				final String secret = originalSecret;
				// When appId equals this value, the token is used for a third-party login instead
				// of the verify request.
				if ("9803".equals(appId)) {
					ThirdPartyLogin.login((Activity) context, "WECHAT", originalToken, originalSecret, null, "0",
							networkId, new ThirdPartyLogin.LoginCallback() {
								@Override
								public void onSuccess() {
									// Both success and failure first run data migration and the
									// index check, then open the link, so the home screen loads
									// after the local database is ready.
									if (DataMigrationChecker.needsMigration()) {
										DataMigrationChecker.migrate();
									}
									DbIndexChecker.getInstance().checkIndexes(new DbIndexChecker.CheckCallback() {
										@Override
										public void onFinished(boolean needsUpdate) {
											openWebPage(context, url, false);
										}
									});
								}

								@Override
								public void onFailure() {
									if (DataMigrationChecker.needsMigration()) {
										DataMigrationChecker.migrate();
									}
									DbIndexChecker.getInstance().checkIndexes(new DbIndexChecker.CheckCallback() {
										@Override
										public void onFinished(boolean needsUpdate) {
											openWebPage(context, url, false);
										}
									});
								}

								@Override
								public void onResponse(Response response) {
									// A server error shows its message and opens LoginActivity at
									// the phone login fragment. Outside production, the workspace
									// also opens.
									ToastUtils.showToast(context, response.getError().getErrorMessage());
									Bundle bundle = new Bundle();
									bundle.putString("extra_show_fagment", PhoneLoginFragment.class
											.getSimpleName());
									AppNavigator.startActivityWithBundle(context, LoginActivity.class, bundle);
									if (!AppPrefs.isProdEnv(UserSettings.getCurrentInputUserName())) {
										WorkspaceHelper.openWorkspace(context);
									}
								}
							}, true);
				} else {
					sendLoginRequest(context, originalToken, secret, networkId, appId,
							new LoginCallback() {
								@Override
								public void onSuccess() {
									// Login success and failure both go on to open the link. Only
									// a server error returns the user to the login screen.
									openWebPage(context, url, false);
								}

								@Override
								public void onFailure() {
									openWebPage(context, url, false);
								}

								@Override
								public void onError(String error) {
									ToastUtils.showToast(context, error);
									Bundle bundle = new Bundle();
									bundle.putString("extra_show_fagment", PhoneLoginFragment.class
											.getSimpleName());
									AppNavigator.startActivityWithBundle(context, LoginActivity.class, bundle);
									if (!AppPrefs.isProdEnv(UserSettings.getCurrentInputUserName())) {
										WorkspaceHelper.openWorkspace(context);
									}
								}
							}, true);
				}
			} else {
				AppNavigator.openErpApp(context, Uri.parse(url));
			}
		}
	}

	private static void openAppBrand(Context context, Uri uri) {
		if (uri == null) {
			return;
		}
		String brandId = getQueryValue(uri, "brandid");
		String brandName = getQueryValue(uri, "brandname");
		String brandLogo = getQueryValue(uri, "brandlogo");
		String brandType = getQueryValue(uri, "brandtype");
		LightAppBrand appBrand = new LightAppBrand();
		appBrand.brandId = brandId;
		appBrand.brandName = brandName;
		appBrand.bannerPath = brandLogo;
		// A missing or non-numeric brandtype falls back to 1. Type 0 opens AppCategoryActivity;
		// any other value opens AppCenterNetActivity with the banner flag set.
		int type;
		try {
			type = Integer.parseInt(brandType);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			type = 1;
		}
		appBrand.underlineType = type;
		if (appBrand.underlineType == 0) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_extra_lightapp", appBrand);
			AppNavigator.startActivityWithBundleNewTask(context, AppCategoryActivity.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putInt("BUNDLE_SHOW_TYPE", 1);
			bundle.putSerializable("bundle_extra_lightapp", appBrand);
			bundle.putBoolean("bundle_extra_banner", true);
			AppNavigator.startActivityWithBundleNewTask(context, AppCenterNetActivity.class, bundle);
		}
	}

	/**
	 * Signs in and syncs through AppNavigator, then opens home with the link once that is done.
	 * needForward is passed through unchanged.
	 */
	private static void openWebPage(final Context context, final String url, final boolean needForward) {
		AppNavigator.loginAndSync(context, url, new SimpleCallback() {
			@Override
			public void onDone() {
				AppNavigator.openHomeWithUri((Activity) context, Uri.parse(url));
			}
		}, true, needForward);
	}

	/**
	 * uri must not be null here. The org id comes from the id parameter, and the scheme flag tells
	 * the org screen it was opened from a link.
	 */
	public static void openOrgList(Context context, Uri uri) {
		Intent intent = new Intent();
		String orgId = uri.getQueryParameter("id");
		intent.putExtra("intent_isform_scheme", true);
		intent.putExtra("intent_scheme_orgid", orgId);
		intent.setClass(context, OrganStructureActivity.class);
		context.startActivity(intent);
	}

	private static void openAppCategory(Context context, Uri uri) {
		String appCategoryId = uri.getQueryParameter("tagid");
		String appCategoryName = uri.getQueryParameter("tagname");
		// A link without tagid opens nothing; tagname may be missing.
		if (TextUtils.isEmpty(appCategoryId)) {// 参数无效
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_SHOW_TYPE", 1);
		AppCategory category = new AppCategory();
		category.categoryId = appCategoryId;
		category.categoryName = appCategoryName;
		bundle.putSerializable("BUNDLE_APP_CATEGORY", category);
		AppNavigator.startActivityWithBundleNewTask(context, AppCenterActivity.class, bundle);
	}

	/**
	 * Only the exact value 1 counts as true; null, empty or any other text is false.
	 */
	public static boolean isAutoFlag(String autoFlag) {
		return TextUtils.equals(trueValue, autoFlag);
	}

	/**
	 * Marks a URL as verified, which makes openUriWithLogin skip it. For example, page?x=2 becomes
	 * page?x=2&verified=1, and page becomes page?verified=1.
	 */
	public static String appendVerified(String url) {
		if (url == null) {
			return null;
		}
		if (url.contains("?")) {
			return url + "&verified=1";
		}
		return url + "?verified=1";
	}

	public static boolean isVerified(String url) {
		if (url == null) {
			return false;
		}
		// The check looks for the text anywhere in the URL, not only as its own query parameter.
		if (url.contains("verified=1")) {
			return true;
		}
		return false;
	}

	public static boolean isCloudhubUrl(String url) {
		if (url != null && url.startsWith("cloudhub://")) {
			return true;
		}
		return false;
	}

	/**
	 * True when the parsed URL has a non-blank scheme. Text with no scheme gives false, which
	 * dispatchMessageLink uses to treat it as a web link.
	 */
	public static boolean hasScheme(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		if (uri == null) {
			return false;
		}
		return !StringUtils2.isBlank(uri.getScheme());
	}

	/**
	 * These checks match by prefix, so any URL that begins with the same text also counts,
	 * including one with a longer host.
	 */
	public static boolean isFreeCallUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("cloudhub://freecall");
	}

	public static boolean isTelUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("cloudhub://tel");
	}

	public static boolean isCreateVoiceMeetingUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("cloudhub://createvoicemeeting");
	}

	private static boolean isChatDetailUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("cloudhub://chatdetail");
	}

	private static boolean isGroupFileUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith("cloudhub://groupfile");
	}
}
