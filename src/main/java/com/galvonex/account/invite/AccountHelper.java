/*
 * Wraps the account-side server calls behind small callback interfaces: inviting users and
 * members, refreshing the session token, leaving or joining apps, sharing an app into a chat, and
 * saving app order. Most calls hand a NetworkTask.Job to NetworkTask.runAsync. The job's run does
 * the request and stores the response in the job's own fields, and onResult or onFail later read
 * those fields to call the caller's callback, so run must finish before either handler is read.
 * Local stores are kept in step with the server: the company contact table, PortalModelDao and the
 * caller's PortalDao rows change only after the server answers OK, and the token check reads
 * UserSettings and RuntimeState. syncAppsFromServer differs: it calls NetClient directly on the
 * calling thread.
 */
package com.galvonex.account.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dao.PortalDao;
import com.melvenix.android.dao.CompanyContactDao;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.data.entity.AppSortedEntity;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.AccountCheckResult;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AppListCache;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.CreateGroupMessage;
import com.dornemex.eas.eclite.message.CreateGroupResultMessage;
import com.dornemex.eas.eclite.message.openserver.AppListRequest;
import com.dornemex.eas.eclite.message.openserver.AppListResponse;
import com.dornemex.eas.eclite.message.openserver.CompanyValidateRequest;
import com.dornemex.eas.eclite.message.openserver.CompanyValidateResponse;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.message.openserver.InviteMembersRequest;
import com.dornemex.eas.eclite.message.openserver.InviteMembersResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.support.net.RequestHandle;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.emp.request.RequestSender;
import com.dornemex.emp.net.message.mcloud.AppPermissionRequest;
import com.dornemex.emp.net.message.mcloud.AppPermissionResponse;
import com.dornemex.emp.net.message.mcloud.AppSortRequest;
import com.dornemex.emp.net.message.mcloud.ExitAppReq;
import com.dornemex.emp.net.message.mcloud.TokenRequest;
import com.dornemex.emp.net.message.mcloud.TokenResponse;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ConnectionException;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.TimeoutException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.InviteRequest;
import com.galvonex.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Token, account, invite and request helpers are reached through getInstance; the app, group,
 * share, sort and member-invite helpers are static.
 */
public class AccountHelper {
	/**
	 * Created on the first getInstance call and shared by every later caller.
	 */
	private static AccountHelper instance=null;

	private AccountHelper(){
		
	}

	/**
	 * Checks for null and then creates the object, so the first call builds it and every later
	 * call returns that same object.
	 */
	public static AccountHelper getInstance(){
		if(instance==null){
			instance = new AccountHelper();
		}
		return instance;
	}

	
    /**
     * Goes straight to requestToken, so the callback hears onTokenSuccess or onTokenError in the
     * same way.
     */
    public void fetchToken(TokenCallback callback) {
    	requestToken(callback);
    }
	
	/**
	 * Sends no invite code and no invite source, so the result is checked for a URL before the
	 * callback gets it.
	 */
	public void inviteUser(String loginName, String inviteDesc, final InviteResultCallback callback) {
		inviteUserWithRequest(loginName, inviteDesc, null, null, callback);
	}

	/**
	 * Builds an InviteRequest with the signed-in user's openId and open_eid from Me.get(), plus
	 * the given fields, and queues it on NetworkManager. The answer reaches the callback through
	 * onSuccess or onFail below.
	 */
	public void inviteUserWithRequest(String loginName, String inviteDesc, String inviteCode, String inviteFrom, final InviteResultCallback callback) {
		InviteRequest request = new InviteRequest(new Response.ResponseCallback() {
			@Override
			protected boolean isCancelled() {
				// With no callback the request reports itself cancelled; every handler below calls
				// the callback without a null check.
				return callback == null;
			}
			
			// When an invite code was sent, the result goes to the callback as it is. Without a
			// code, a result with no url is turned into the ext_311 message and onInviteResult is
			// not called.
			protected void handleResult(AccountCheckResult result) {
				if (!TextUtils.isEmpty(inviteCode)) {
					callback.onInviteResult(result);
					return;
				}
				
				String url = result.url;
				if (TextUtils.isEmpty(url)) {
					callback.onInviteMessage(ContextUtils.getString2(R.string.ext_311));
				} else {
					callback.onInviteResult(result);
				}
			}
			
			@Override
			protected void onSuccess(Object t) {
				handleResult((AccountCheckResult) t);
			}
			
			@Override
			protected void onFail(NetworkException e) {
				// Error 5017 passes the server's own message through, and onInviteFailure is not
				// called. For any other error the user still gets a message, and then
				// onInviteFailure gets the code as text. For example, a TimeoutException with code
				// 500 gives onInviteMessage with its message, then onInviteFailure("500", same
				// message).
				if (e.getErrorCode() == 5017) {
					callback.onInviteMessage(e.getErrorMessage());
				} else {
					// Connection and timeout failures keep their own message; every other failure
					// shows the generic invite_error text.
					if ((e instanceof ConnectionException) || (e instanceof TimeoutException)) {
						callback.onInviteMessage(e.getErrorMessage());
					} else {
						callback.onInviteMessage(ContextUtils.getString2(R.string.invite_error));
					}
					
					callback.onInviteFailure("" + e.getErrorCode(), e.getErrorMessage());
				}
			}
		});
		
		request.setParams(Me.get().openId, Me.get().open_eid, loginName, inviteDesc, inviteCode, inviteFrom, null);
		NetworkManager.getInstance().enqueue(request);
	}
	
	/**
	 * Runs a job that exchanges the stored token and secret for a new pair. The callback may be
	 * null; then the outcome is dropped.
	 */
	public void requestToken(final TokenCallback callback) {
        NetworkTask.runAsync(null, new NetworkTask.Job() {
            // Filled in by execute and read by handleResult, so handleResult depends on run having
            // finished first.
            TokenResponse tokenResponse;

            @Override
            public void onResult(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onFail(Object param, AbsException e) {
                handleFailure((String) param, e);
            }

            public void handleFailure(String param, AbsException e) {
                if (callback != null) {
                    // A failed call reports the exception's message through onTokenError.
                    callback.onTokenError(e.getMsg());
                }
            }

            public void handleResult(String result) {
                // Even when the call itself works, the server's success flag decides which
                // callback runs. On success it returns the new token and secret; otherwise it
                // returns the response's error text.
                if (tokenResponse.success) {
                    if (callback != null) {
                        callback.onTokenSuccess(tokenResponse.token, tokenResponse.tokenSecret);
                    }
                } else {
                    if (callback != null) {
                        callback.onTokenError(tokenResponse.getError());
                    }
                }
            }

            // Sends the app key, the current token and secret, the active network id and the
            // environment name.
            public void execute(String param) throws AbsException {
                TokenRequest tokenRequest = new TokenRequest();
                tokenRequest.appkey = EnvConfig.getAppKey();
                tokenRequest.token = UserSettings.getToken();
                tokenRequest.tokenSecret = UserSettings.getTokenSecret();
                tokenRequest.networkId = RuntimeState.getNetwork();
                tokenRequest.envName = ConfigHelper.envName;

                tokenResponse = new TokenResponse();
                NetClient.request(tokenRequest, tokenResponse);
            }

            @Override
            public void run(Object param) throws AbsException {
                execute((String) param);
            }
        });
	}
	
	/**
	 * 判断 当前登陆token和网络与请求参数是否一致
	 */
	public boolean isCurrentAccount(String token, String networkId) {
		// An empty token counts as a match, so a request carrying no token is taken to be for the
		// current account.
		if (TextUtils.isEmpty(token)) {
			return true;
		}
		
		String curToken = UserSettings.getToken();
		String curNetval = RuntimeState.getNetwork();
		// With a token given but no stored token or network, nothing can match, so it returns
		// false.
		if (TextUtils.isEmpty(curToken) || TextUtils.isEmpty(curNetval)) {
			return false;
		}
		
		// Both must be equal. For example, stored token "t1" on network "n1" matches ("t1", "n1")
		// but not ("t1", "n2").
		if (curToken.equals(token) && curNetval.equals(networkId)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Makes a blocking network call on the calling thread. It returns false after it replaces the
	 * local contacts, and true when the call fails or the list is null or empty.
	 */
	public boolean syncAppsFromServer(Context context) {
        AppListRequest request = new AppListRequest();
        AppListResponse response = new AppListResponse();
        NetClient.request(request, response);
        if (response.isOk() && response.contacts != null && !response.contacts.isEmpty()) {
        	CompanyContactDao dao = new CompanyContactDao(context);
        	// The whole table is cleared before the insert, so afterwards the local contacts are
        	// exactly the server's list.
        	dao.deleteAll();
        	dao.bulkInsert(response.contacts);
        } else {
        	// A failed call or an empty list leaves the stored contacts untouched.
        	return true;
        }
        return false;
	}

	
	/**
	 * Callbacks for inviteUserWithRequest: a usable result, a failure with its error code, or a
	 * text message to show.
	 */
	public interface InviteResultCallback {
		public void onInviteResult(AccountCheckResult result);
		public void onInviteFailure(String errorCode, String errorMsg);
		public void onInviteMessage(String message);
	}
	
	/**
	 * Callbacks for requestToken: the new token pair, or an error message.
	 */
	public interface TokenCallback {
	    public void onTokenSuccess(String token, String tokenSecret);

	    public void onTokenError(String msg);
	}
	

	
	/**
	 * Sends through RequestSender and returns its handle. The callback hears onStart before the
	 * request goes out, and onResponseError only for an unsuccessful response; a successful
	 * response produces no callback.
	 */
	public RequestHandle sendRequest(final Activity act, String url, String METHOD, String path, String tag, final ActionCallback callback) {
		return RequestSender.send(act, new RequestSender.RequestListener(){
			@Override
			public boolean onPreRequest() {
				if (callback != null) {
					callback.onStart();
				}
				// Returning true from onPreRequest every time means nothing here stops the request
				// from being sent.
				return true;
			}

			@Override
			public boolean onResponse(Response response) {
				if (!response.isSuccess() && callback != null) {
					callback.onResponseError(response);
				}
				return true;
			}

			@Override
			public boolean isLoading() {
				return true;
			}
		}, url, METHOD, path, tag);
	}
	
	/**
	 * Sends with the two messages passed to RequestSender. On success it stores the response
	 * result as the user info and then calls onStart, so here onStart marks a successful answer
	 * rather than the start of the request.
	 */
	public void sendRequestWithLoading(final Activity act, String url, String METHOD, String path, String tag, String msg1, String msg2, final ActionCallback callback) {
		MelvenixDatabase.createUpgradeTables();
		RequestSender.send(act, new RequestSender.RequestListener(){
			@Override
			public boolean onResponse(Response response) {
				// With a null callback, neither branch runs: nothing is stored and nothing is
				// reported.
				if (!response.isSuccess() && callback != null) {
					callback.onResponseError(response);
				} else if (callback != null) {
					// The signed-in user the server answered, which the callback's login steps read.
					RoleInfoStore.getInstance().setUserInfo(String.valueOf(response.getResult()));
					callback.onStart();
				}
				return true;
			}
			
			@Override
			public boolean isLoading() {
				return super.isLoading();
			}
		}, url, METHOD, path, tag, msg1, msg2);
	}
	
	
	
	
	/**
	 * onStart's meaning depends on the sender: before the request in sendRequest, and after a
	 * successful response in sendRequestWithLoading.
	 */
	public interface ActionCallback {
		void onStart();
		void onResponseError(Response response);
	}
	
	
	
	/* -------------------- 取消对接 -----------------------*/
    public void cancelCompanyValidation(final Context context, final CompanyContact contact, final boolean finishAfter) {
        // A null contact returns before any dialog is shown or request is sent.
        if (contact == null) {
            return;
        }
        // The loading dialog stays up until either handler dismisses it.
        LoadingDialogManager.getInstance().showDialogWithMessage(context, ContextUtils.getString2(R.string.account_59));
        NetworkTask.runAsync(null, new NetworkTask.Job() {
            // Set by execute and read by handleResult once run has finished.
            CompanyValidateResponse companyValidateResponse = null;

            @Override
            public void onResult(Object result) {
                handleResult((String) result);
            }

            @Override
            public void onFail(Object param, AbsException exception) {
                handleFailure((String) param, exception);
            }

            // A failed call only hides the loading dialog; no message is shown.
            public void handleFailure(String paramT, AbsException exception) {
                LoadingDialogManager.getInstance().dismissDialog();
            }

            public void handleResult(String paramT) {
                LoadingDialogManager.getInstance().dismissDialog();
                if (companyValidateResponse.isOk()) {
                    // The context is cast to Activity for the dialog, so callers must pass an
                    // Activity. The dialog names the company's network.
                    DialogFactory.createDialog2((Activity) context, context.getString(R.string.company_cancel_dialog_title), context.getString(R.string.company_validate_dialog_tips_cancel, contact.networkName), ContextUtils.getString2(R.string.btn_dialog_ok), new ConfirmDialog.DialogClickListener() {
						@Override
						public void onClick(View v) {
							// When finishAfter is set, the screen closes only after the user taps
							// OK.
							if (finishAfter) {
								AppNavigator.finishActivity(context);								
							}
						}
					});
                } else {
                    ToastUtils.show(context, companyValidateResponse.getError());
                }
            }

            // Asks the server to end the link for the contact's network. The local contact row is
            // deleted only when the server answers OK, so a failed call leaves it listed.
            public void execute(String paramR) throws AbsException {
                CompanyValidateRequest request = new CompanyValidateRequest();
                request.networkId = contact.networkId;
                companyValidateResponse = new CompanyValidateResponse();
                NetClient.request(request, companyValidateResponse);
                if (companyValidateResponse.isOk()) {
                    new CompanyContactDao(context).deleteContact(contact);
                }
            }

            @Override
            public void run(Object param) throws AbsException {
                execute((String) param);
            }
        });
    }
    /* -------------------- End: 取消对接 -----------------------*/


	/* -------------------- 分享安装/邀请人安装 -----------------------*/
	public interface ShareCallback {
		public void onShareReady(SendMessageItem item);
	}

	/**
	 * onPermissionResult reports whether the user may use the app. onShareSuccess follows the
	 * share prompt shown when permission is refused. onError carries a message from the server or
	 * from a failure.
	 */
	public static interface PortalCallback {
		public void onPermissionResult(boolean result);
		public void onShareSuccess(SendMessageItem item);
		public void onError(String error);
	}

	
	/**
	 * A null model returns before anything runs. The model is passed to runAsync as the job's
	 * parameter, and run changes its fields in place.
	 */
	public static void requestAppPermission(final Context context, final PortalModel origin, final PortalDao portalDao, final PortalCallback callback) {
		if (origin == null) {
			return;
		}

		NetworkTask.runAsync(origin, new NetworkTask.Job() {
			// These three are written by requestPermission and read by notifyResult. Their
			// starting values, false, 0 and empty, stand until requestPermission sets them.
			private boolean success = false;
			private int errorCode = 0;
			private String errorMsg = "";

			@Override
			public void onResult(Object result) {
				notifyResult((PortalModel) result);
			}

			@Override
			public void onFail(Object param, AbsException exception) {
				onFailure((PortalModel) param, exception);
			}

			// Any thrown failure is reported as a plain refusal, onPermissionResult(false),
			// without an error message.
			protected void onFailure(PortalModel param, AbsException exception) {
				if (callback != null) {
					callback.onPermissionResult(false);
				}
			}

			@Override
			public void run(Object param) throws AbsException {
				requestPermission((PortalModel) param);
			}
			
			public void notifyResult(PortalModel param) {
				if (callback != null) {
					// success is true in this branch, so the callback always gets true here.
					if (success) {
						callback.onPermissionResult(success);
					} else if (errorCode == 4001) {
						Activity activity = (Activity) context;
						promptAndShareApp(activity, origin, MelvenixApplication.getContext().getString(R.string.apply_dredge_app_content_user), R.string.add_app_permission_error_msg, new ShareCallback() {
							@Override
							public void onShareReady(SendMessageItem item) {
								callback.onShareSuccess(item);
							}
						});
						
					} else {
						// Covers a response that was not OK, with errorMsg taken from
						// response.getError().
						callback.onError(errorMsg);
					}
				}
			}
			
			public void requestPermission(PortalModel param) throws AbsException {
				AppPermissionRequest request = new AppPermissionRequest();
				request.setAppIds(param.getAppId());
            	AppPermissionResponse response = new AppPermissionResponse();
            	NetClient.request(request, response);
            	
            	// An OK response can still carry code 4001. That records the refusal and leaves
            	// reqStatus unchanged.
            	if (response.isOk()) {
            		if (response.getCode() == 4001) {
            			success = false;
            			errorCode = 4001;
            			errorMsg = response.getMsg();
            		} else {
	            		// On success the model is stored locally with the next sequence number, so
	            		// it sorts after the apps already saved.
	            		success = true;
	    				PortalModelDao portalModelDao=new PortalModelDao("");
	    				param.seq = portalModelDao.getNextSeq();
	    				portalModelDao.saveModel(param);
	    				
	    				param.reqStatus = 2;
            		}
				} else {
					// For a response that is not OK, reqStatus is set to 3 and errorCode stays 0,
					// so notifyResult reaches onError.
					param.reqStatus = 3;
					errorMsg = response.getError();
				}
            	
            	// The caller's row is updated in every case that did not throw, including the 4001
            	// case with its status unchanged.
            	if (portalDao != null) {
            		portalDao.updateModel(param);
            	}				
			}
		});
	}
	
	/**
	 * The user leaves the app: the server takes it out of the user's apps, then the phone does (its own apps, and
	 * the list row in portalDao, which shows it not added). The callback hears onPermissionResult(true) once it is
	 * left, or onError with the server's reason.
	 */
	public static void exitApp(final PortalModel origin, final PortalDao portalDao, final PortalCallback callback) {
		if (origin == null) {
			return;
		}
		// The model goes in as the job parameter; run reads it as the app to leave.
		NetworkTask.runAsync(origin, new NetworkTask.Job() {
			// Set in run and read in onResult. It can still be null there, which onResult checks
			// for.
			private EmailSendResponse response;

			@Override
			public void run(Object param) throws AbsException {
				PortalModel app = (PortalModel) param;
				ExitAppReq request = new ExitAppReq();
				request.appId = app.getAppId();
				response = new EmailSendResponse();
				NetClient.request(request, response);
				// Local records change only after an OK answer; a failed call leaves the app saved
				// and its row as it was.
				if (response.isOk()) {
					new PortalModelDao("").deleteModel(app);
					app.reqStatus = 0;
					if (portalDao != null) {
						portalDao.updateModel(app);
					}
				}
			}

			@Override
			public void onResult(Object result) {
				if (callback == null) {
					return;
				}
				if (response != null && response.isOk()) {
					callback.onPermissionResult(true);
				} else {
					// A missing response is reported as an empty error string.
					callback.onError(response == null ? "" : response.getError());
				}
			}

			@Override
			public void onFail(Object param, AbsException exception) {
				if (callback != null) {
					callback.onError(exception.getMsg());
				}
			}
		});
	}

    /**
     * Adds user ids to a group on the server. peoples must not be null; it is read in a loop
     * without a check. With a null group no group id is set on the request.
     */
    public static void addMembersToGroup(final Group group, final String[] peoples, final InviteCallback callback) {
    	NetworkTask.runAsync(null, new NetworkTask.Job() {
			// Created in execute and read by handleResult once run has finished.
			CreateGroupResultMessage createResult = null;

			@Override
			public void onResult(Object result) {
				handleResult((String) result);
			}

			@Override
			public void onFail(Object param, AbsException exception) {
				handleFailure((String) param, exception);
			}

			protected void handleFailure(String param, AbsException exception) {
				if (callback != null) {
					callback.onInviteError(exception.getMsg());
				}
			}

			protected void handleResult(String param) {
				// Reports the group from the server's response on success, and otherwise the
				// response's error text.
				if (createResult != null && createResult.isOk()) {
					if (callback != null) {
						callback.onInviteSuccess(createResult.getGroup());
					}
				} else {
					if (callback != null) {
						callback.onInviteError(createResult.getError());
					}
				}
            }
			
			public void execute(String param) throws AbsException {
            	CreateGroupMessage request = new CreateGroupMessage();
            	createResult = new CreateGroupResultMessage();
            	if (group != null) {
            		request.groupId = group.groupId;
            	}
            	// Each id goes into both the request and the result message, so both hold the same
            	// ids in the same order.
            	for (int i = 0; i < peoples.length; i++) {
            		request.addUserId(peoples[i]);
            		createResult.addUserId(peoples[i]);
				}
            	NetClient.request(request, createResult);
			}
        	
			@Override
			public void run(Object param) throws AbsException {
				execute((String) param);
			}
		});
    }

    /**
     * Reaches the callback with a share item by one of three routes. With no logo URL the item
     * uses the default image at once. If the logo fails to load, the item is built with no
     * thumbnail. If it loads, the loaded bitmap is used. model must not be null.
     */
    public static void shareApp(final Activity activity, final PortalModel model, final String shareText, final ShareCallback callback) {
    	if (TextUtils.isEmpty(model.getAppLogo())) {
    		SendMessageItem item = buildShareItem(activity, null, shareText, model);
            if (callback != null) {
                callback.onShareReady(item);
            }
    	} else {
	    	Glide.with(MelvenixApplication.getContext()).load(model.getAppLogo()).asBitmap().placeholder(R.drawable.app_img_app_normal).error(R.drawable.app_img_app_normal).listener(new RequestListener<String, Bitmap>() {
				@Override
				public boolean onException(Exception e, String url, Target<Bitmap> target, boolean isLastConnected) {
					SendMessageItem item = buildShareItem(activity, null, shareText, model);
		            if (callback != null) {
		                callback.onShareReady(item);
		            }
					// Returning false here lets Glide go on with its normal failure handling,
					// while the share item is already built with the default image.
					return false;
				}

				@Override
				public boolean onResourceReady(Bitmap resource, String url, Target<Bitmap> target, boolean isLastConnected, boolean isAlreadyExists) {
					// Returning false lets the bitmap reach the SimpleTarget below, which builds
					// the item.
					return false;
				}
	        	
			}).into(new SimpleTarget<Bitmap>(){
				@Override
				public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
					SendMessageItem item = buildShareItem(activity, bitmap, shareText, model);
		            if (callback != null) {
		                callback.onShareReady(item);
		            }
				}
	    	});
    	}
    }
	
    /**
     * Falls back to the common_img_people drawable when no thumbnail is given. The bitmap is
     * compressed to JPEG bytes and encoded as text for the item.
     */
    private static SendMessageItem buildShareItem(Activity activity, Bitmap sourceThumb, String shareText, PortalModel model) {
    	Bitmap portalBitmap = sourceThumb == null ? BitmapFactory.decodeResource(MelvenixApplication.getContext().getResources(), R.drawable.common_img_people) : sourceThumb;
    	String thumb = com.dornemex.eas.eclite.ui.utils.EncodeUtils.encode(BitmapUtils.compressToJpegBytes(portalBitmap));
        // 封装内容
        String content = model.getAppName() + "\n" + model.FProfile ;
        // 图标名
        String appName = model.getAppName();
        // 固定跳转链接
        String link = "cloudhub://appdetail?appid=" + model.getAppId() + "&appname=" + model.getAppName();
        // The link carries the app's id and name as query values; for example, id 101 and name
        // Mail give appid=101&appname=Mail.
        SendMessageItem item = SendMessageItem.fromWebForShare(link, shareText, content, thumb, appName);
        // Opens the forward screen before returning, so each call both forwards the item and hands
        // it back to the callback.
        AppNavigator.forwardItem(activity, item, false, false);
        return item;
    }
	
	/**
	 * Shows a dialog whose text comes from the desc string resource. Only the account_61 button
	 * shares, using catalog as the share text; the account_60 button has no listener.
	 */
	public static void promptAndShareApp(final Activity activity, final PortalModel model, final String catalog, final int desc, final ShareCallback callback) {
		DialogFactory.createDialog(activity, null, MelvenixApplication.getContext().getString(desc), ContextUtils.getString2(R.string.account_60), null, ContextUtils.getString2(R.string.account_61), new ConfirmDialog.DialogClickListener() {
			@Override
			public void onClick(View view) {
				shareApp(activity, model, catalog, callback);
			}
		});
	}
	

    /**
     * Callbacks for addMembersToGroup: the group from the server, or an error message.
     */
    public interface InviteCallback {
        public void onInviteSuccess(Group group);

        public void onInviteError(String msg);
    }
    /**
     * Forwarding a page into a chat needs a signed-in account that can send.
     */
    public static boolean isForwardEnabled() {
        return hasValidToken();
    }

    /**
     * All three must hold: the login flag is set, and both the token and the token secret are
     * non-empty.
     */
    public static boolean hasValidToken() {
    	boolean isLogin = AppPrefs.isLogin();
    	if (!isLogin) {
			return false;
		}
    	
    	String token = UserSettings.getToken();
    	String tokenSecret = UserSettings.getTokenSecret();
    	if (TextUtils.isEmpty(token) || TextUtils.isEmpty(tokenSecret)) {
    		return false;
		}
    	
    	return true;
    }
    
    
    /* ----------------------- 邀请人到群组/企业--------------------------- */
    public static void inviteGroupMembers(Activity activity, Map<String, String> mMemberMap, List<String> mOtherMemberList, String groupId, TaskCallback<BaseJsonResponse> callback) {
    	// Uses "other" as the invite source.
    	inviteGroupMembers(activity, mMemberMap, mOtherMemberList, groupId, "other", callback);
    }

    /**
     * Sends the invite with inviteFrom set to "Android". With a callback, the activity-bound
     * executor runs it and the callback gets the response. Without one, the request still goes out
     * through the other executor with a separate response object.
     */
    public static void inviteGroupMembers(Activity activity, Map<String, String> mMemberMap, List<String> mOtherMemberList, String groupId, String inviteSource, TaskCallback<BaseJsonResponse> callback) {
        InviteMembersRequest request = new InviteMembersRequest();
        request.memberMap = mMemberMap;
        request.otherMemberList = mOtherMemberList;
        request.groupid = groupId;
        request.inviteSource = inviteSource;
        request.inviteFrom = "Android";

        InviteMembersResponse response = new InviteMembersResponse();
        if (callback != null) {
            NetworkExecutor.execute(activity, request, response, new TaskCallback() {
				@Override
				public void onSuccess(Object param) {
					handleResponse((BaseJsonResponse) param);
				}
            	
    			public void handleResponse(BaseJsonResponse response) {
    				if (callback != null) {
    					callback.onSuccess(response);
    				}
    			}
    		});
		} else {
	        NetworkExecutor.execute(request, new EmailSendResponse(), new TaskCallback() {
				@Override
				public void onSuccess(Object param) {
					handleResponse((BaseJsonResponse) param);
				}
				
    			public void handleResponse(BaseJsonResponse response) {
    				// The response is checked here, but the value is not used.
    				response.isSuccess();
    			}
    		});
		}
    }

    public static void inviteMembers(Activity activity, Map<String, String> mMemberMap, List<String> mOtherMemberList, String groupId, TaskCallback<BaseJsonResponse> callback) {
    	// Sends an empty invite type.
    	inviteMembersWithInviteType(activity, mMemberMap, mOtherMemberList, groupId, "", callback);
    }
    
    /**
     * Unlike inviteGroupMembers, this does not set groupid on the request; the group id becomes
     * the invite source instead.
     */
    public static void inviteMembersWithInviteType(Activity activity, Map<String, String> mMemberMap, List<String> mOtherMemberList, String groupId, String invitetype, TaskCallback<BaseJsonResponse> callback) {
        InviteMembersRequest request = new InviteMembersRequest();
        request.memberMap = mMemberMap;
        request.otherMemberList = mOtherMemberList;

    	// An empty group id sends "other"; for example "" gives "other" and "g1" gives "g1".
    	String inviteSource = StringUtils2.isEmpty(groupId) ? "other" : groupId;
        
        request.inviteSource = inviteSource;
        // inviteFrom is sent empty here, while inviteGroupMembers sends "Android".
        request.inviteFrom = "";
        request.invitetype = invitetype;
        
        InviteMembersResponse response = new InviteMembersResponse();
        if (callback != null) {
            NetworkExecutor.execute(activity, request, response, new TaskCallback() {
				@Override
				public void onSuccess(Object param) {
					handleResponse((BaseJsonResponse) param);
				}
            	
    			public void handleResponse(BaseJsonResponse response) {
    				if (callback != null) {
    					callback.onSuccess(response);
    				}
    			}
    		});
		} else {
	        NetworkExecutor.execute(request, new EmailSendResponse(), new TaskCallback() {
				@Override
				public void onSuccess(Object param) {
					handleResponse((BaseJsonResponse) param);
				}
				
    			public void handleResponse(BaseJsonResponse response) {
    				// As in inviteGroupMembers, the call to isSuccess is made and its value is not
    				// used.
    				response.isSuccess();
    			}
    		});
		}
    }

    /* ------------------------ 排序 ---------------------*/
	public static void clearCache(final PortalDao portalDao) {
        NetworkTask.runAsync(null, new NetworkTask.Job() {
			@Override
			public void onResult(Object result) {
				handleResult((String) result);
			}

			@Override
			public void onFail(Object param, AbsException exception) {
				handleFailure((String) param, exception);
			}

			protected void handleFailure(String param, AbsException exception) {
			}

			protected void handleResult(String param) {
            }
			
			public void execute(String param) throws AbsException {
				if (portalDao != null) {
					portalDao.clear();
                }
			}
        	
			@Override
			public void run(Object param) throws AbsException {
				execute((String) param);
			}
		});
	}
	

	/**
	 * A null or empty list returns before any work.
	 */
	public static void uploadAppList(final List<PortalModel> models, final int style) {
		if (models == null || models.isEmpty()) {
			return;
		}
		
		// The job works on its own copy of the list, not on the caller's list object.
		List<PortalModel> source = new ArrayList<PortalModel>();
		source.addAll(models);
        NetworkTask.runAsync(source, new NetworkTask.Job() {
			@Override
			public void onResult(Object result) {
				handleResult((List<PortalModel>) result);
			}

			@Override
			public void onFail(Object param, AbsException exception) {
				handleFailure((List<PortalModel>) param, exception);
			}

			protected void handleFailure(List<PortalModel> param, AbsException exception) {
			}

			protected void handleResult(List<PortalModel> param) {
				// After the job finishes without throwing, a forced refresh broadcast is sent so
				// app lists reload with the new order.
				AppListCache.sendForceRefreshBroadcast();
            }
			
			// The new order is saved locally first and then sent to the server with the layout
			// style; the server's answer is not examined.
			public void uploadList(List<PortalModel> param) throws AbsException {
				PortalModelDao portalModelDao = new PortalModelDao("");
				portalModelDao.updateSequence(param);
				AppSortRequest request = new AppSortRequest();
				request.setData(param);
				request.setStyle(style);
				NetClient.request(request, new EmailSendResponse());
            }
        	
			@Override
			public void run(Object param) throws AbsException {
				uploadList((List<PortalModel>) param);
			}
		});
	}
	
	/**
	 * A null or empty list returns before any work. The job reads the entities from the method
	 * argument, not from its parameter.
	 */
	public static void uploadSortedApps(final List<AppSortedEntity> sortedEntities, final int style) {
		if (sortedEntities == null || sortedEntities.isEmpty()) {
			return;
		}
		
        NetworkTask.runAsync(null, new NetworkTask.Job() {
			@Override
			public void onResult(Object result) {
				handleResult((List<PortalModel>) result);
			}

			@Override
			public void onFail(Object param, AbsException exception) {
				handleFailure((List<PortalModel>) param, exception);
			}

			protected void handleFailure(List<PortalModel> param, AbsException exception) {
			}

			protected void handleResult(List<PortalModel> param) {
				AppListCache.sendForceRefreshBroadcast();
            }
			
			public void uploadSorted(List<PortalModel> param) throws AbsException {
				PortalModelDao portalModelDao = new PortalModelDao("");
				List<PortalModel> portalModels = new ArrayList<PortalModel>();
        		// Each group's apps are numbered again from zero in list order; for example, apps
        		// A, B and C in one group get gseq 0, 1 and 2, and the next group starts at 0
        		// again.
        		for (AppSortedEntity entity : sortedEntities) {
        			for (int i = 0; i < entity.apps.size(); i++) {
        				entity.apps.get(i).gseq = i;
    				}
        			// Every group's apps are put into one list so that one updateSequence call
        			// saves them all.
        			portalModels.addAll(entity.apps);
				}
        		portalModelDao.updateSequence(portalModels);
        		
				AppSortRequest request = new AppSortRequest();
				request.setSortedEntities(sortedEntities);
				request.setStyle(style);
				EmailSendResponse response = new EmailSendResponse();
				// The server gets the grouped entities, not the flat list, together with the
				// style.
				NetClient.request(request, response);
				response.isOk();
            }
        	
			@Override
			public void run(Object param) throws AbsException {
				uploadSorted((List<PortalModel>) param);
			}
		});
	}
}
