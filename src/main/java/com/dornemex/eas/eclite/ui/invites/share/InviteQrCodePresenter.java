/*
 * Shows an invitation or group QR code. start() reads the intent given to setIntent and picks one
 * of three flows: a company invite (company header plus a personal invite link), the user's own
 * profile link, or a group code fetched from one of two servers chosen by the group id's suffix.
 * Each flow stores its link in qrCodeUrl, encodes it into a 176dp square bitmap, and pushes text,
 * header and bitmap into the display from setDisplay, which must be set before start(). The save
 * and share actions render the on-screen layout to a bitmap and name the image file after
 * qrCodeUrl, so saving returns early until a link is loaded.
 */
package com.dornemex.eas.eclite.ui.invites.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zennonia.yzj.R;
import com.attosoft.imagechoose.compat.CameraErrorCallback;
import com.attosoft.imagechoose.compat.FileNameGenerator;
import com.bumptech.glide.Glide;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.AccountCheckResult;
import com.melvenix.android.domain.CompanyContact;
import com.melvenix.android.domain.ShareMessage;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.BitmapUtils;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ShareHelper;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.emp.config.store.EmpContext;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.GroupCreateRequestParams;
import com.dornemex.eas.eclite.message.GroupCreateResult;
import com.dornemex.eas.eclite.message.InnerGroupQrcodeRequest;
import com.dornemex.eas.eclite.message.openserver.CompanyInfoRequest;
import com.dornemex.eas.eclite.message.openserver.CompanyInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.invites.display.InviteQrCodeDisplay;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.language.LanguageConfig;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.qrcode.InnerGroupQrcodeInfo;
import com.galvonex.request.WXDoShareRequest;
import com.galvonex.scan.callback.QrCodeCallback;
import com.galvonex.scan.encode.QrCodeEncoder;

import java.io.File;

/**
 * context is cast to Activity for the company request and the async group request, so it must be
 * an Activity whenever those flows run.
 */
public class InviteQrCodePresenter implements InviteQrCodeView{

	Context context;
	private InviteQrCodeDisplay display;
	private Intent intent;
	private String groupId;
	private Group group;
	/**
	 * Holds the link encoded in the QR code. Whichever loader answered last writes it, and save
	 * and share read it to derive the image file name.
	 */
	private String qrCodeUrl;

	private boolean isFromInviteQrcode = false;

	/**
	 * Built once when the presenter is constructed, from the current user and network id. Me and
	 * UserSettings must already hold the signed-in user at that point.
	 */
	private String profileUrl = ConfigHelper.host +"/invite/views/partner/partner.html?inviterId="+ Me.get().getUserId() + "&networkId="+ UserSettings.getNetworkId() + "&yzjfuntion=profile&id=" + Me.get().getExtId();

	/**
	 * Placeholder until initFromIntent replaces it with the account id from EmpContext; it is
	 * passed to the personal invite request.
	 */
	private String accountId = "1";
	private boolean isFromPersonQrcode = false;

	/**
	 * Derives the image file name from qrCodeUrl. Both save and share use it, so an image already
	 * on disk under that name is reused instead of being written again.
	 */
	FileNameGenerator imageNameGenerator = new CameraErrorCallback();
	/**
	 * Created on the first WeChat share and kept for later ones.
	 */
	private ShareHelper shareHelper;

	/**
	 * Id returned for the last save task; it stays -1 until saveQrCode runs.
	 */
	private int requestId = -1;

	public InviteQrCodePresenter(Context context) {
		this.context = context;
	}

	@Override
	public void start() {
		initFromIntent();
	}
	
	/**
	 * The account id is read before the null check, so it is set even without an intent. The two
	 * boolean extras choose the flow, and the invite flag wins if both are true; with neither set,
	 * the group flow runs with the group id extra.
	 */
	private void initFromIntent() {
		accountId = EmpContext.getInstance().getAccountId();
		if(null == intent){
			return;
		}
		groupId = intent.getStringExtra("intent_groupId");
		isFromInviteQrcode = intent.getBooleanExtra("intent_is_from_invite_qrcode",false);
		isFromPersonQrcode = intent.getBooleanExtra("intent_is_from_person_qrcode",false);
		accountId = EmpContext.getInstance().getAccountId();
		if(isFromInviteQrcode){
			loadInviteQrCode();
			display.setActionButton(context.getResources().getString(R.string.qrcode_share_to_wx), 1);
			display.setShareType(4);
		}else if (isFromPersonQrcode){
			// The profile flow makes no network call: the prebuilt profile link is encoded
			// directly, and the header shows the current user's photo and name.
			generateQrCodeFromUrl(profileUrl);
			display.setActionButton(context.getResources().getString(R.string.qrcode_share_to_wx), 1);
			display.setDescription(context.getResources().getString(R.string.qrcode_myperson_qrcode));
			display.setHeaderInfo(Me.get().photoUrl,Me.get().name,"");
			display.setShareType(3);
		}else {
			loadGroupQrCode(groupId);
		}
	}
	/**
	 * Starts two independent requests that may finish in either order. The company request fills
	 * only the header; the invite request fills the description and the QR bitmap.
	 */
	private void loadInviteQrCode(){
		loadEnterpriseQrCode();
		loadPersonalInviteQrCode();
	}
	private void loadEnterpriseQrCode() {
		CompanyInfoRequest request = new CompanyInfoRequest();
		request.eid = Me.get().open_eid;
		CompanyInfoResponse response = new CompanyInfoResponse();
		// Only the header changes on success. A failed response or a missing contact leaves it as
		// it was, and no loading dialog is shown for this call.
		NetworkExecutor.executeAsync((Activity) context, request, response, new TaskCallback<BaseJsonResponse>() {
			@Override
			public void onSuccess(BaseJsonResponse response) {
				if(response.isSuccess()) {
					CompanyInfoResponse res = (CompanyInfoResponse)response;
					CompanyContact companyContact = res.companyContact;
					if(companyContact != null) {
						String url = companyContact.networkPhotoUrl;
						String strDesc = context.getResources().getString(R.string.enterprise_qrcode_type);
						display.setHeaderInfo(url, res.companyContact.networkName,strDesc);
					}
				}
			}
		});
	}

	private void loadPersonalInviteQrCode() {
		// Shown before the invite call; the callback below dismisses it.
		LoadingDialogManager.getInstance().showDialogNoListener(context,context.getString(R.string.contact_please_wait), true, false);
		AccountHelper.getInstance().inviteUser(accountId, "4", new AccountHelper.InviteResultCallback() {

			@Override
			public void onInviteResult(AccountCheckResult result) {
				// The loading dialog is dismissed on a result or a message; AccountHelper sends a
				// message before every failure callback.
				LoadingDialogManager.getInstance().dismissDialog();

				qrCodeUrl = result.url;
				// An empty server description falls back to one built from the timeline, which may
				// itself come out empty.
				if(StringUtils2.isEmpty(result.description)){
					display.setDescription(buildEnterpriseDescription(result.timeline));	
				}else{
					display.setDescription(result.description);
				}

				if(!StringUtils2.isEmpty(qrCodeUrl)){
					// Encoding reports through QrCodeEncoder's callback. On error the QR area
					// stays unset and nothing is shown to the user.
					QrCodeEncoder.encode(context, DensityUtils.dip2px(context, 176), DensityUtils.dip2px(context, 176), qrCodeUrl, null).start(new QrCodeCallback() {
						@Override
						public void onSuccess(int res, Object result) {
							Bitmap bitmap = (Bitmap) result ;
							display.setQrCode(bitmap);
						}
						@Override
						public void onError(String errorMsg) {}

						@Override
						public void onStart() {}
					});
				}								

			}

			@Override
			public void onInviteMessage(String message) {
				LoadingDialogManager.getInstance().dismissDialog();
				ToastUtils.showMessage(context, message);
			}

			@Override
			public void onInviteFailure(String errorCode, String errorMessage) {

			}
		});
	}
	
	/**
	 * Builds the WeChat link share from the server result. The thumbnail comes from the given
	 * file, or from the app icon when file is null, and is left out if decoding fails.
	 */
	private void shareWeChatWithThumb(GroupCreateResult result,
			File file) {
		ShareMessage share = new ShareMessage();
		share.shareTarget = 2;
		share.isShareToFriendCircle = false;
		share.shareType = 3;
		share.shareUrl = result.url;
		share.shareTitle = result.title;
		share.shareContent = result.content;
		
		Bitmap thumb = null;
		if (file != null) {
			thumb = BitmapFactory.decodeFile(file.getPath());
			if (thumb != null) {
				share.thumbData = BitmapUtils
						.bmpToByteArray(thumb, true);
			}
		} else {
			thumb = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.app_icon);
			if (thumb != null) {
				share.thumbData = BitmapUtils
						.bmpToByteArray(thumb, true);
			}
		}
		
		shareHelper.share(share);
	}

	/**
	 * Reuses a cached group avatar when one exists; otherwise it downloads the avatar in a task
	 * and shares afterwards. A failed download is printed and leaves imageFile null, so the share
	 * still goes out with the app icon.
	 */
	private void loadAndShareWeChat(final GroupCreateResult result,final String groupHeadUrl) {
		if (shareHelper == null) {
			shareHelper = new ShareHelper(context);
		}
		File file = ImageLoaderUtils.getCachedFile(groupHeadUrl);		
		if (file == null) {
			NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
				File imageFile = null;
										
				@Override
				public void handleSuccess(String id) {
					shareWeChatWithThumb(result, imageFile);
				}

				@Override
				public void handleError(String id, AbsException error) {
				}

				@Override
				public void run(String id) throws AbsException {
					try {
						// Glide's Integer.MIN_VALUE size requests the original image, and get()
						// blocks, which is why this call sits in run().
						imageFile = Glide.with(context).load(groupHeadUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			shareWeChatWithThumb(result, file);
		}
		

	}
	
	/**
	 * 加载群二维码
	 */
	private void loadGroupQrCode(String groupId) {
		// An empty id stops before any display call, so the screen keeps its defaults.
		if(StringUtils2.isEmpty(groupId)){
			return;
		}
		group = Cache.loadGroup(groupId);
		if(group != null){
			String groupHead = ImageLoaderUtils.withSpecParam(group.headerUrl, 180);

			// The count includes the current user: four participants give "Name(5)", and a null
			// participant list gives "Name(1)".
			int count = 1;
			if(group.paticipant != null){
				count = group.paticipant.size() + 1;
			}
			String groupName = group.groupName + "("+ count +")";
			display.setHeaderInfo(groupHead, groupName,null);
		}
		// The id suffix picks the server. Ids ending in ConfigHelper.appSuffix use the
		// group-create request with action button 1 and share type 2; all others use the
		// inner-group request with the save button, action 3 and share type 1.
		if(groupId.endsWith(ConfigHelper.appSuffix)) {
			display.setActionButton(context.getResources().getString(R.string.qrcode_share_to_wx), 1);
			display.setShareType(2);
			loadGroupQrCodeFromServer(groupId);
		}
		else{
			display.setActionButton(context.getResources().getString(R.string.qrcode_save), 3);
			display.setShareType(1);
			loadInnerGroupQrCode(groupId);
		}

	}
	
    //加载二维码
	private void loadGroupQrCodeFromServer(String groupId) {
		if(StringUtils2.isEmpty(groupId)){
			return;
		}
        
		GroupCreateRequestParams params = new GroupCreateRequestParams();
		params.groupId = groupId;
		params.extId = Me.get().getExtId();
		GroupCreateResult result = new GroupCreateResult();
		NetworkExecutor.executeAsync((Activity) context, params,result, new TaskCallback<BaseJsonResponse>(){ 
			@Override
            public void onSuccess(BaseJsonResponse response) {
                // A failed response changes nothing on screen.
                if(response.isSuccess()) {	
                    GroupCreateResult res = (GroupCreateResult)response;
                    qrCodeUrl = res.url;
					display.setDescription(res.desc);
					if(!StringUtils2.isEmpty(qrCodeUrl)){	
						QrCodeEncoder.encode(context, DensityUtils.dip2px(context, 176), DensityUtils.dip2px(context, 176), qrCodeUrl, null).start(new QrCodeCallback() {
							@Override
							public void onSuccess(int res, Object result) {
								Bitmap bitmap = (Bitmap) result ;
								display.setQrCode(bitmap);
							}
							@Override
							public void onError(String errorMsg) {}

							@Override
							public void onStart() {}
						});
					}
                }
            }
        });		
	}

	
	/**
	 * Only the profile flow calls this; empty input leaves qrCodeUrl untouched.
	 */
	private void generateQrCodeFromUrl(String url) {
		if(StringUtils2.isEmpty(url)){
			return;
		}
		qrCodeUrl = url;
		QrCodeEncoder.encode(context, DensityUtils.dip2px(context, 176), DensityUtils.dip2px(context, 176), qrCodeUrl, null).start(new QrCodeCallback() {
			@Override
			public void onSuccess(int res, Object result) {
				Bitmap bitmap = (Bitmap) result ;
				display.setQrCode(bitmap);
			}
			@Override
			public void onError(String errorMsg) {}

			@Override
			public void onStart() {}
		});

	}
	
	/**
	 * Formats the timeline into the enterprise description resource. Empty input, or any exception
	 * from date or string formatting, yields an empty string.
	 */
	private String buildEnterpriseDescription(String timeline) {
		if (StringUtils2.isEmpty(timeline)) {
			return "";
		}
		String desc = "";
		try {
			desc = context.getResources().getString(R.string.enterprise_qrcode_description, DateUtils.formatDate(timeline));
		} catch (Exception e) {
		}
		return desc;
	}
	
	
	/**
	 * Posts the link in a WXDoShareRequest; the outcome is only logged.
	 */
	private void shareUrlToWeChat(String url) {
		if (StringUtils2.isEmpty(url)) {
			return;
		}

		WXDoShareRequest request = new WXDoShareRequest(
				new Response.ResponseCallback<Void>() {

					@Override
					protected void onFail(NetworkException error) {
						LogUtil.d("getactiveAccount", "false=="+error.getErrorMessage());
					}

					@Override
					protected void onSuccess(Void data) {
						LogUtil.d("getactiveAccount", "success");
					}
				});
		request.setUrl(url);
		NetworkManager.getInstance().addRequest(request);
	}

	@Override
	public void shareQrCode(final View detailLayout) {
		if (detailLayout == null)
			return;

		NetworkTask
				.execute(null, new NetworkTask.TaskCallback<String>() {
					// Captured when the callback object is created, which happens in shareQrCode's
					// calling thread before the task runs.
					Bitmap bmp = ImageUtils.getViewBitmap(detailLayout);
					File file;
					boolean isFileExist;
					String mCacheFileTempPath;

					@Override
					public void handleSuccess(String id) {
						if(file != null){
							Intent intent = new Intent(context, ForwardingSelectActivity.class);
							intent.setAction("android.intent.action.SEND");
							intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
							//判断群关系
							if(group == null || group.isExtGroup()){
								intent.putExtra("intent_extra_extfriend",true);
							}else{
								intent.putExtra("forward_group_qrcode", true);
								intent.putExtra("intent_extra_extfriend",false);
							}
							intent.putExtra("is_show_multi_forwarding", false);
							intent.setType("intent_type_form_share_qrcode");
							context.startActivity(intent);
						}else{
							LogUtil.d("QrCodeShare", ContextUtils.getString2(R.string.share_qr_code_error));
							ToastUtils.showMessage(context,ContextUtils.getString2(R.string.contact_share_qrcode_fail));
						}
					}

					@Override
					public void handleError(String id, AbsException error) {
						LogUtil.d("QrCodeShare", ContextUtils.getString2(R.string.contact_share_qrcode_fail) + " +" + error.getMessage());
						ToastUtils.showMessage(context,ContextUtils.getString2(R.string.contact_share_qrcode_fail));
					}

					/**
					 * 二维码分享
					 */
					@Override
					public void run(String id)
							throws AbsException {
						String directoryPath = Environment.getExternalStorageDirectory() + File.separator + 
								Environment.DIRECTORY_DCIM + File.separator + 
								"Camera" + File.separator;

						String fileName = imageNameGenerator.generate(qrCodeUrl);
						mCacheFileTempPath = directoryPath + fileName + ".jpg";
						file = new File(mCacheFileTempPath);
						isFileExist = file.exists();
						// An existing file is forwarded as is; the bitmap is neither saved again
						// nor recycled.
						if (isFileExist) {

						} else {
							if (bmp == null) {
								return;
							}
							String savedPath = ImageUtils.saveToCameraAlbum(fileName, 90, bmp);
							file = new File(savedPath);
							// Recycled after saving because handleSuccess needs only the file.
							bmp.recycle();
						}
					}
				});
	}

	@Override
	public void saveQrCode(final View detailLayout) {
		// Needs a loaded link because the file name is derived from it. When the link is missing
		// nothing happens, not even the dialog.
		if (detailLayout == null || StringUtils2.isEmpty(qrCodeUrl)) {
			return;
		}
		LoadingDialogManager.getInstance().showDialogWithMessage(context,ContextUtils.getString2(R.string.contact_saving_picture_please_wait));
		
		requestId = NetworkTask
                .execute(null, new NetworkTask.TaskCallback<String>() {
                	Bitmap bmp = ImageUtils.getViewBitmap(detailLayout);
                	boolean isFileExist = false;
                	boolean isSaveSuccess = false;

					@Override
					public void handleSuccess(String id) {
						// Toast choice: saved and already present gives the exists message, newly
						// saved gives success, and anything else gives failure.
						LoadingDialogManager.getInstance().dismissDialog();
						int res;
						if (isSaveSuccess) {
							if(isFileExist) {
								res = R.string.contact_picture_exist;
							} else {
								res = R.string.contact_picture_save_success;
							}
						} else {
							res = R.string.contact_picture_save_fail;
						}
						ToastUtils.showMessage(context,ContextUtils.getString2(res));
					}

					@Override
					public void handleError(String id, AbsException error) {    					
						LoadingDialogManager.getInstance().dismissDialog();

						ToastUtils.showMessage(context,ContextUtils.getString2(R.string.contact_picture_save_fail));
					}

					/**
					 * 二维码保存
					 */
					@Override
					public void run(String id)
							throws AbsException {
						String directoryPath = Environment.getExternalStorageDirectory() + File.separator + 
								Environment.DIRECTORY_DCIM + File.separator + 
								"Camera" + File.separator;

						String fileName = imageNameGenerator.generate(qrCodeUrl);
						File file = new File(directoryPath + fileName + ".jpg");
						// An image already saved for this link is only rescanned and reported as
						// existing, not rewritten.
						if (file.exists()) {
							Intent intent = new Intent(
									"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							Uri uri = Uri.fromFile(file);
							intent.setData(uri);
							// The media-scanner broadcast makes the gallery index the file.
							context.sendBroadcast(intent);

							isFileExist = true;
							isSaveSuccess = true;

							return;
						}
						if (bmp == null) {
							isSaveSuccess = false;
							return;
						}

						String savedPath = ImageUtils.saveToCameraAlbum(fileName, 90, bmp);
						// An empty path from saveToCameraAlbum counts as failure.
						if (StringUtils2.isEmpty(savedPath)) {
							isSaveSuccess = false;
						} else {
							isSaveSuccess = true;
							Intent intent = new Intent(
									"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							Uri uri = Uri.fromFile(file);
							intent.setData(uri);
							context.sendBroadcast(intent);
						}

						bmp.recycle();
					}
				});
	}

	/** The link the QR code shows, once loaded. */
	public String getQrCodeUrl() {
		return qrCodeUrl;
	}

	@Override
	public void setDisplay(InviteQrCodeDisplay display) {
		this.display = display;
	}

	@Override
	public void shareQrCodeImage(final View detailLayout, final int type) {
		if(shareHelper == null){
			shareHelper = new ShareHelper(context);
		}
		if(type == 0){
			NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
				private Bitmap qrBitmap ;
				@Override
				public void handleSuccess(String id) {
					//分享到微信
					if(qrBitmap != null && !qrBitmap.isRecycled()){
						// A recycled or missing bitmap is treated as failure and reported with a
						// toast.
						shareHelper.shareImage(context,false,qrBitmap);
					}else{
						LogUtil.e("GroupQRCodeActivity  shareQrImageToWX() 获取bitmap失败");
						ToastUtils.showMessage(context, ContextUtils.getString2(R.string.share_failed_im));
					}
				}

				@Override
				public void handleError(String id, AbsException error) {
					ToastUtils.showMessage(context, ContextUtils.getString2(R.string.share_failed_im));
				}

				@Override
				public void run(String id) throws AbsException {
					qrBitmap = ImageUtils.getViewBitmap(detailLayout);
				}
			});
		}else{
			NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
				GroupCreateResult result = new GroupCreateResult();

				@Override
				public void handleSuccess(String id) {								
					// Failures of the sync request end silently.
					if (result == null || !result.isSuccess())
						return;
					// Uses group.headerUrl when the group was loaded from the cache; otherwise
					// the app icon serves as the thumbnail.
					if (group != null) {
						loadAndShareWeChat(result,group.headerUrl);
					} else {
						shareWeChatWithThumb(result, null);
					}
					// Runs right after the thumbnail share is started, not after it completes,
					// because loadAndShareWeChat may still be downloading the avatar.
					shareUrlToWeChat(result.url);
				}

				@Override
				public void handleError(String id, AbsException error) {}
				
				@Override
				public void run(String id)
						throws AbsException {
					// Without a group id no request is sent.
					if (StringUtils2.isEmpty(groupId)) {
						return;
					}
					GroupCreateRequestParams params = new GroupCreateRequestParams();
					params.groupId = groupId;
					params.extId = Me.get().getExtId();
					// Fills result in place; handleSuccess reads it afterwards.
					NetClient.executeSync(params, result);
				}
			});
		}
	}
	
	@Override
	public String[] parseGroupInfo(String pointgroup) {
		if (StringUtils2.isEmpty(pointgroup)) {
			return null;
		}
		String[] result = new String[2];
		try {
			if (LanguageConfig.isChinese()) {
				String time = "";
				int indexFor = pointgroup.indexOf(ContextUtils.getString2(R.string.contact_qrcode_url));
				int indexNet = pointgroup.indexOf(ContextUtils.getString2(R.string.contact_day));
				if (indexFor != -1 && indexNet != -1) {
					// Takes the text from three characters past the first marker up to and
					// including the second marker.
					time = pointgroup.substring(indexFor + 3, indexNet + 1);
					if (!StringUtils2.isEmpty(time)) {
						result[0] = time;
					}
				}
				String groupName = "";
				int nameStart = pointgroup.indexOf("(");
				int nameEnd = pointgroup.indexOf(")");
				if (nameEnd != -1 && nameStart != -1) {
					// Drops the last character inside the brackets, but the shared block below
					// overwrites result[1] anyway.
					groupName = pointgroup.substring(nameStart + 1, nameEnd
							- 1);
					if (!StringUtils2.isEmpty(groupName)) {
						result[1] = groupName;
					}
				}
			} else {
				String count = "";
				int indexFor = pointgroup.indexOf("for");
				int indexNet = pointgroup.indexOf("(");
				if (indexFor != -1 && indexNet != -1) {
					// English trace: "QR for 3 (Sales)" gives " 3 " with its spaces kept, taken
					// from just after "for" up to the bracket.
					count = pointgroup.substring(indexFor + 3, indexNet);
					if (!StringUtils2.isEmpty(count)) {
						result[0] = count;
					}
				}
				String groupName = "";
				int nameStart = pointgroup.indexOf("(");
				int nameEnd = pointgroup.indexOf(")");
				if (nameEnd != -1 && nameStart != -1) {
					groupName = pointgroup.substring(nameStart + 1, nameEnd);
					if (!StringUtils2.isEmpty(groupName)) {
						result[1] = groupName;
					}
				}
			}
			// Runs for both languages and sets result[1] from the first "(" to the first ")",
			// replacing the value set by the branch.
			String groupName = "";
			int nameStart = pointgroup.indexOf("(");
			int nameEnd = pointgroup.indexOf(")");
			if (nameEnd != -1 && nameStart != -1) {
				groupName = pointgroup.substring(nameStart + 1, nameEnd);
				if (!StringUtils2.isEmpty(groupName)) {
					result[1] = groupName;
				}
			}
		} catch (Exception e) {

		}
		return result;
	}

	//--------------------内部群二维码----------------------------
	public void loadInnerGroupQrCode(String groupId){
		if(StringUtils2.isEmpty(groupId)){return;}
		Response.ResponseCallback callback = new Response.ResponseCallback() {
			@Override
			protected void onFail(NetworkException error) {
				ToastUtils.showMessage(context, error.getErrorMessage());
			}

			@Override
			protected void onSuccess(Object data) {
				handleQrcodeResponse((InnerGroupQrcodeInfo) data);
			}

			protected void handleQrcodeResponse(InnerGroupQrcodeInfo data) {
				// Same QR flow as the other loaders: store the link, show the description, and
				// encode the link if it is nonempty.
				qrCodeUrl = data.getUrl();
				display.setDescription(data.getDesc());
				if(!StringUtils2.isEmpty(qrCodeUrl)){
					QrCodeEncoder.encode(context, DensityUtils.dip2px(context, 176), DensityUtils.dip2px(context, 176), qrCodeUrl, null).start(new QrCodeCallback() {
						@Override
						public void onSuccess(int res, Object result) {
							Bitmap bitmap = (Bitmap) result ;
							display.setQrCode(bitmap);
						}
						@Override
						public void onError(String errorMsg) {}

						@Override
						public void onStart() {}
					});
				}
			}
		};
		InnerGroupQrcodeRequest innerGroupQrcodeRequest = new InnerGroupQrcodeRequest(callback);
		innerGroupQrcodeRequest.setGroupId(groupId);
		NetworkManager.getInstance().addRequest(innerGroupQrcodeRequest);
	}

	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
