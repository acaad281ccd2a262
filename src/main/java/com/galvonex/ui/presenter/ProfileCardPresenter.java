/*
 * Presents the current user's own profile card and its QR code. start first shows a card built
 * from the local Me fields with a QR code for the long share URL, then asks for a short link.
 * Whatever the outcome, shareUrl is set and the card is fetched from the server, shown again, and
 * its QR code regenerated for the final URL. Every QR generation, successful or not, hides the
 * loading state and fetches the user's outside-profile settings; when the user cannot be added, a
 * blurred copy of the QR bitmap replaces it. The menu, save and share methods render a view to a
 * bitmap, and save and share write it under DCIM/Camera with a name hashed from shareUrl and
 * screen orientation.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zennonia.yzj.R;
import com.attosoft.imagechoose.compat.FileNameGenerator;
import com.attosoft.imagechoose.compat.HashFileNameGenerator;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ShareHelper;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.account.login.LoginContact;
import com.galvonex.contact.EditMyNameCardActivity;
import com.galvonex.contact.request.GetCustomCardinfoRequest;
import com.galvonex.domain.FriendSettings;
import com.galvonex.im.forward.activity.ForwardingSelectActivity;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GenerateshortlinkRequest;
import com.galvonex.request.GetUserExtProfileRequest;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.scan.callback.QrCodeCallback;
import com.galvonex.scan.encode.QrCodeEncoder;
import com.galvonex.ui.contract.IProfileCardPresenter;
import com.galvonex.ui.view.IProfileCardView;
import com.galvonex.utils.BlurUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileCardPresenter implements IProfileCardPresenter {

    private IProfileCardView view;
    private Context context;
    private ShareHelper wxShareHelper;
    /**
     * Built once when the presenter is created, from the config host, the user and network ids and
     * the user's outside id, so Me and UserSettings must already be filled by then.
     * shortenShareUrl may replace it with a short link.
     */
    private String shareUrl = ConfigHelper.host
            + "/invite/views/partner/partner.html?inviterId="
            + Me.get().getUserId() + "&networkId=" + UserSettings.getNetworkId()
            + "&yzjfuntion=profile&id=" + Me.get().getExtId();
    /**
     * Card currently shown; the action menu passes it to the name card editor.
     */
    PersonInfo personInfo = null;
    /**
     * Last QR code generated. loadBlurredBackground blurs this bitmap, so nothing is blurred until
     * a generation has succeeded.
     */
    Bitmap bitmap = null;
    /**
     * Hash-based naming gives the same file name for the same shareUrl and orientation, which lets
     * save and share find a file written earlier by either of them.
     */
    FileNameGenerator imageNamer = new HashFileNameGenerator();
    private ActionSheetDialog menuDialog = null;

    public ProfileCardPresenter(Context context){
        this.context = context;
    }
    /**
     * The official phone is left empty because these local fields carry no login contacts.
     */
    private void fillLocalCard() {
        personInfo = new PersonInfo();
        personInfo.name = Me.get().name;
        personInfo.defaultPhone = Me.get().defaultPhone;
        personInfo.department = Me.get().department;
        personInfo.company = Me.get().getCurrentCompanyName();
        personInfo.email = Me.get().email;
        personInfo.jobTitle = Me.get().jobTitle;
        personInfo.photoUrl = Me.get().photoUrl;
        view.showCard(personInfo, "");
        generateQrCode(shareUrl, null);
    }

    /**
     * The loading state shown here is hidden by generateQrCode's callbacks. On a failed request or
     * a null result, the card falls back to the same local fields as fillLocalCard with an empty
     * official phone. Every path then regenerates the QR code from the current shareUrl.
     */
    private void loadRemoteCard() {
        view.showLoading();
        GetCustomCardinfoRequest request = new GetCustomCardinfoRequest(
                new Response.ResponseCallback<PersonInfo>() {
                    @Override
                    protected void onFail(NetworkException e) {
                        personInfo = new PersonInfo();
                        personInfo.name = Me.get().name;
                        personInfo.defaultPhone = Me.get().defaultPhone;
                        personInfo.department = Me.get().department;
                        personInfo.company = Me.get().getCurrentCompanyName();
                        personInfo.email = Me.get().email;
                        personInfo.jobTitle = Me.get().jobTitle;
                        personInfo.photoUrl = Me.get().photoUrl;
                        view.showCard(personInfo, "");
                        generateQrCode(shareUrl, null);
                    }

                    @Override
                    protected void onSuccess(PersonInfo result) {
                        if (result != null) {
                            personInfo = result;
                            view.showCard(personInfo, findOfficialPhone(personInfo));
                        } else {
                            personInfo = new PersonInfo();
                            personInfo.name = Me.get().name;
                            personInfo.defaultPhone = Me.get().defaultPhone;
                            personInfo.department = Me.get().department;
                            personInfo.company = Me.get().getCurrentCompanyName();
                            personInfo.email = Me.get().email;
                            personInfo.jobTitle = Me.get().jobTitle;
                            personInfo.photoUrl = Me.get().photoUrl;
                            view.showCard(personInfo, "");
                        }
                        generateQrCode(shareUrl, null);
                    }
                }
        );
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Blurs the last QR bitmap with BlurUtils and then shows the result in place of the sharp
     * code. If no QR bitmap exists yet, or the task fails, the sharp code stays.
     */
    private void loadBlurredBackground() {
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            Bitmap blurred = null;

            @Override
            public void onSuccess(Object result) {
                if (blurred != null) {
                    view.showQrCodeBitmap(blurred);
                }
            }

            @Override
            public void onFail(Object param, AbsException e) {

            }

            @Override
            public void run(Object param) throws AbsException {
                if (bitmap != null) {
                    blurred = BlurUtils.blur(context, bitmap, 24.0F);
                }
            }
        });
    }

    /**
     * The can-add flag is both stored in UserSettings and passed to the view. A null result
     * changes nothing, and a failed request shows the card as addable without storing anything.
     */
    private void loadExtProfile() {
        GetUserExtProfileRequest request = new GetUserExtProfileRequest(
                new Response.ResponseCallback<FriendSettings>() {
                    @Override
                    protected void onSuccess(FriendSettings settings) {
                        if (settings != null) {
                            UserSettings.setExtFriendCanAdd(settings.isCanAdd());
                            view.setCanAdd(settings.isCanAdd());
                        } else {
                            return;
                        }
                        // The QR code is shown blurred when the user cannot be added
                        if (!settings.isCanAdd()) {
                            loadBlurredBackground();
                        }
                    }

                    @Override
                    protected void onFail(NetworkException e1) {
                        view.setCanAdd(true);
                    }
                });
        NetworkManager.getInstance().enqueue(request);
    }

    /**
     * Encodes a 180 dp square code; every call here passes no logo. Both outcomes chain into
     * loadExtProfile, so start, which generates twice, also requests the outside profile twice.
     */
    private void generateQrCode(String content, Bitmap logo){
        QrCodeEncoder
                .encode(context, DensityUtils.dip2px(context, 180.0F), DensityUtils.dip2px(context, 180.0F), content, logo)
                .start(new QrCodeCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(String error) {
                        view.showQrCodeBitmap(null);
                        view.hideLoading();
                        loadExtProfile();
                    }

                    @Override
                    public void onSuccess(int codeType, Object data) {
                        // Kept for loadBlurredBackground, which may later replace the shown code
                        // with a blurred copy of it.
                        bitmap = (Bitmap) data;
                        view.showQrCodeBitmap(bitmap);
                        view.hideLoading();
                        loadExtProfile();
                    }

                });

    }

    /**
     * Returns the value of the first login contact whose type is "P" and whose name contains the
     * localized official-phone label. Returns an empty string when there is no info, no contact
     * list or no match.
     */
    private String findOfficialPhone(PersonInfo personInfo) {
        if (personInfo == null) {
            return "";
        }
        List<LoginContact> mLoginContacts = personInfo.mLoginContacts;
        if (mLoginContacts != null) {
            for (int i = 0; i < mLoginContacts.size(); i++) {
                LoginContact contact = mLoginContacts.get(i);
                if ("P".equals(contact.type) && contact.name.contains(context.getString(R.string.contact_offical_phone))) {
                    return contact.value;
                }
            }
        }
        return "";
    }

    /**
     * A non-blank short link S becomes S + "?yzjfuntion=profile&id=" + the user's outside id. A
     * blank result or a failure keeps the long URL. loadRemoteCard is called only after shareUrl
     * is set, so its QR code encodes the final URL.
     */
    private void shortenShareUrl(final String origionalUrl) {
        GenerateshortlinkRequest request = new GenerateshortlinkRequest(new Response.ResponseCallback<String>() {
            @Override
            protected void onFail(NetworkException e) {
                shareUrl = origionalUrl;
                loadRemoteCard();
            }

            @Override
            protected void onSuccess(String result) {
                if (!StringUtils2.isBlank(result)) {
                    shareUrl = result + "?yzjfuntion=profile&id=" + Me.get().getExtId();
                } else {
                    shareUrl = origionalUrl;
                }
                loadRemoteCard();
            }
        });

        request.setUrl(origionalUrl);
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    public void shareQrCode(final View shareView) {
        if (shareView == null)
            return;

        NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
            Bitmap qrBitmap = ImageUtils.getViewBitmap(shareView);
            String srcPath;
            boolean fileExists;
            File qrFile;

            @Override
            public void onSuccess(String result) {
                if (qrFile != null) {
                    Intent intent = new Intent(context, ForwardingSelectActivity.class);
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(qrFile));
                    intent.putExtra("intent_extra_extfriend", true);
                    intent.setType("intent_type_form_share_qrcode");
                    context.startActivity(intent);
                } else {
                    LogUtil.d("QrCodeShare", ContextUtils.getString2(R.string.share_qr_code_error));
                    ToastUtils.showToast(context, context.getString(R.string.contact_qrcode_share_fail));
                }
            }

            @Override
            public void onFail(String param, AbsException e) {
                LogUtil.d("QrCodeShare", context.getString(R.string.contact_qrcode_share_fail) + e.getMessage());
                ToastUtils.showToast(context, context.getString(R.string.contact_qrcode_share_fail));
            }

            @Override
            public void run(String param) throws AbsException {
                param = imageNamer.generate(shareUrl + context.getResources().getConfiguration().orientation);
                srcPath = Environment.getExternalStorageDirectory()
                        + File.separator
                        + "DCIM"
                        + File.separator
                        + "Camera"
                        + File.separator
                        + param + ".jpg";
                qrFile = new File(srcPath);
                // An existing file is shared as it is, without writing. Otherwise the bitmap is
                // saved, qrFile is pointed at the returned path, and the bitmap is recycled.
                if (qrFile.exists()) {
                    fileExists = true;
                } else {
                    if (qrBitmap == null) {
                        return;
                    }
                    param = ImageUtils.saveBitmap(param, 90, qrBitmap);
                    qrFile = new File(param);
                    qrBitmap.recycle();
                }

            }
        });
    }

    /**
     * Uses the same file name rule as shareQrCode. An existing file is only rescanned and reported
     * as already present. A new file is written from the view bitmap and announced to the media
     * scanner so it appears in the gallery. The saved and fileExists flags set in run pick the
     * toast in onSuccess, and the loading dialog is closed on both success and failure.
     */
    public void saveQrCode(final View saveView) {
        if (saveView == null)
            return;

        if (StringUtils2.isBlank(shareUrl + context.getResources().getConfiguration().orientation))
            return;

        LoadingDialogManager.getInstance().showDialogWithMessage(context,
                context.getString(R.string.contact_saving_picture));

        NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
            private Bitmap qrBitmap = ImageUtils.getViewBitmap(saveView);
            File qrFile;
            boolean fileExists = false;
            boolean saved = false;

            @Override
            public void onSuccess(String result) {
                LoadingDialogManager.getInstance().dismissDialog();

                if (saved) {
                    if (fileExists) {
                        ToastUtils.showToast(
                                context,
                                context.getString(R.string.contact_picture_exist));
                    } else {
                        ToastUtils.showToast(
                                context,
                                context.getString(R.string.contact_picture_save_success));
                    }
                } else {
                    ToastUtils.showToast(
                            context,
                            context.getString(R.string.contact_error_picture_save));
                }
            }

            @Override
            public void onFail(String param, AbsException e) {
                LoadingDialogManager.getInstance().dismissDialog();
                ToastUtils.showToast(context, context.getString(R.string.contact_error_picture_save));
            }

            @Override
            public void run(String param) throws AbsException {
                param = imageNamer.generate(shareUrl + context.getResources().getConfiguration().orientation);
                final String srcPath = Environment.getExternalStorageDirectory()
                        + File.separator
                        + "DCIM"
                        + File.separator
                        + "Camera"
                        + File.separator
                        + param + ".jpg";
                qrFile = new File(srcPath);
                if (qrFile.exists()) {
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(qrFile);
                    intent.setData(uri);
                    context.sendBroadcast(intent);
                    fileExists = true;
                    saved = true;
                } else {
                    if (qrBitmap == null) {
                        saved = false;
                        return;
                    }
                    final String savePath = ImageUtils.saveBitmap(param, 90, qrBitmap);
                    if (StringUtils2.isBlank(savePath)) {
                        saved = false;
                    } else {
                        saved = true;
                        Intent intent = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(qrFile);
                        intent.setData(uri);
                        context.sendBroadcast(intent);
                    }
                    qrBitmap.recycle();
                }
            }
        });
    }

    @Override
    public void setView(IProfileCardView view) {
        this.view = view;
    }

    /**
     * The share helper is created on first use and then kept. The view is rendered in run; a null
     * or already recycled bitmap ends with an error toast instead of a share.
     */
    @Override
    public void shareQrToWeChat(final View shareView) {
        if (wxShareHelper == null) {
            wxShareHelper = new ShareHelper(context);
        }
        NetworkTask.execute(null, new NetworkTask.TaskCallback<String>() {
            Bitmap shareBitmap;

            @Override
            public void onSuccess(String result) {
                if (shareBitmap == null || shareBitmap.isRecycled()) {
                    LogUtil.e("GroupQRCodeActivity  shareQrImageToWX() 获取bitmap失败");
                    ToastUtils.showToast(context, context.getString(R.string.contact_error_share));
                    return;
                }

                wxShareHelper.shareImageToWeChat(context, false, shareBitmap);
            }

            @Override
            public void onFail(String param, AbsException e) {
                ToastUtils.showToast(context, context.getString(R.string.contact_error_share));
            }

            @Override
            public void run(String param) throws AbsException {
                shareBitmap = ImageUtils.getViewBitmap(shareView);
            }
        });
    }

    /**
     * The save entry is added only when UserSettings allows saving. The entries are string
     * resource ids, which the switch matches. Choosing edit starts the editor with request code 1,
     * which onActivityResult handles; the context has to be an Activity for the casts.
     */
    @Override
    public void showActionMenu(final View shareView) {
        if (shareView == null)
            return;

        menuDialog = new ActionSheetDialog(context);

        List<Integer> buttons = new ArrayList<Integer>();
        if (UserSettings.isQrCodeSaveEnabled())
            buttons.add(R.string.qrcode_save);

        buttons.add(R.string.contact_edit_namecard_title);
        buttons.add(R.string.qrcode_scan);
        buttons.add(R.string.qrcode_cancel);

        menuDialog.setActionItems(buttons,
                new ActionSheetDialog.OnActionSelectedListener() {

                    @Override
                    public void onActionSelected(int id) {
                        menuDialog.dismiss();
                        switch (id) {
                            case R.string.qrcode_save:
                                saveQrCode(shareView);
                                break;
                            case R.string.contact_edit_namecard_title:
                                Intent intent = new Intent();
                                intent.setClass(context, EditMyNameCardActivity.class);
                                intent.putExtra("intent_card_info", personInfo);
                                ((Activity) context).startActivityForResult(intent, 1);
                                break;
                            case R.string.qrcode_scan:
                                ((Activity) context).startActivity(new Intent(context, CameraFetureBizActivity.class));
                                break;
                            case R.string.qrcode_cancel:
                                if (menuDialog != null)
                                    menuDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Only request code 1 from the name card editor is handled. A RESULT_OK with data reloads the
     * card from the server, which also regenerates the QR code and refetches the outside profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                Activity context1 = ((Activity) context);
                if (resultCode == context1.RESULT_OK && data != null) {
                    loadRemoteCard();
                }
                break;
        }
    }

    @Override
    public void start() {
        fillLocalCard();
        shortenShareUrl(shareUrl);
    }
}
