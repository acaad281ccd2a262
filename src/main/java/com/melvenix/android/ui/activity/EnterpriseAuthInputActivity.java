/*
 * Runs a two-page form for applying for organization authentication, then uploads the chosen
 * photos and sends the filled request. A ViewPager holds the company page at index 0 and the
 * applicant page at index 1. One shared button moves from page 0 to page 1 after
 * validateCompanyInfo passes, and on page 1 it starts submitAuth. Each photo goes through a chain
 * of activity results: camera or gallery, then PhotoFilterActivity, and the final path is stored
 * per picture type. Text fields are copied into member strings during validation, and those
 * strings feed the saved instance state and the request; the image paths are not saved.
 */
package com.melvenix.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.attosoft.imagechoose.compat.ImageDownloader;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.OrgTypeOptions;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LinkSpan;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.message.openserver.EmailSendResponse;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.emp.net.message.mcloud.EnterpriseAuthRequest;
import com.galvonex.checkin.SimpleLocationCallback;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager2;
import com.galvonex.location.LocationType;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.permission.PermissionCallback;
import com.galvonex.request.SendShareLocalFileRequest;
import com.galvonex.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.Picture;

/**
 * 功能描述： 填写公司认证信息页面
 */
public class EnterpriseAuthInputActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Request codes form a chain per picture: camera results (2, 3, 9) and gallery results (6, 7,
     * 10) each open the photo filter, and the filter's result arrives as the final code (4, 5, 8).
     * For example, an ID card photo goes 2 then 4, and a business licence picked from the gallery
     * goes 7 then 5.
     */
    private static final int REQUEST_2 = 2; // 身份证(拍照)
    private static final int REQUEST_3 = 3; // 营业执照(拍照)
    private static final int REQUEST_4 = 4; // 身份证(最终)
    private static final int REQUEST_5 = 5; // 营业执照(最终)
    private static final int REQUEST_6 = 6; // 身份证(本地选择)
    private static final int REQUEST_7 = 7; // 营业执照(本地选择)
    private static final int REQUEST_8 = 8; // 组织机构(最终)
    private static final int REQUEST_9 = 9; // 组织机构(拍照)
    private static final int REQUEST_10 = 10;   //组织机构(本地选择)

    /**
     * Request code passed to requestPermission when asking for the camera permission before the
     * image chooser is shown.
     */
    private static final int CAMERA_CODE = 1002;

    /**
     * Id returned by NetworkTask.submit for the upload-and-submit task; onDestroy cancels the task
     * with it, so it stays 0 until a submit has started.
     */
    private int requestId; // 获取一个可用的请求id

    /**
     * Read from the "choose_type" extra in onCreate. initViews compares it with the government and
     * organization constants of OrgTypeOptions to relabel the company page and hide the code and
     * licence parts.
     */
    private String chooseType; // 上个页面选择传递的数据
    /**
     * Kept in step by setPrimaryItem, and decremented by the title-bar back button and the back
     * key. Value 0 means the company page and 1 means the applicant page.
     */
    private int mCurrentIndex = 0; // 当前所在页数(默认在第一页)
    /**
     * Set by each image click before the chooser or filter opens. It picks which temp path field
     * and which request code the chooser uses, and 0 also acts as the default branch for gallery
     * picks.
     */
    private int pictureType = 0;     //  认证图片的类型 0：basePic  1：yyzzPic  2:zzjgPic

    /**
     * Same object as this, assigned in onCreate. It is used as the context inside anonymous
     * listeners and callbacks.
     */
    private Activity activity;
    /**
     * These strings only hold the form values as last copied from the views, in
     * validateCompanyInfo or the submit branch of onClick. They are what gets saved on rotation
     * and put into the request.
     */
    private String personName; // 申请人姓名
    private String idNumber; // 身份证号
    private String companyName; // 公司名称
    private String companyAddress;  // 公司地址
    private String companyType; // 公司类型
    private String companySize; // 公司规模
    private String organCode;   // 统一社会信用代码
    private String organName;   //  组织机构名称
    private String legalPersonName; //  法人代表名称

    /**
     * Final image paths, set only from the photo filter's result. An empty value means the picture
     * is not uploaded yet, and validation and submit both rely on this.
     */
    private String idCardPath; // 身份证照片
    private String businessLicensePath; // 营业执照图片
    private String orgLicensePath;  //  组织机构照片

    /**
     * Paths of pending camera captures. showImageChooser fills them with an absolute file path,
     * and a cancelled capture or filter clears them.
     */
    private String idCardTempPath;  //  临时身份证照片
    private String businessTempPath;    //  临时营业执照图片
    private String orgTempPath; //  临时组织机构照片


    /**
     * The agreement page. The link handler in initPersonPage appends name and idcard query
     * parameters taken from the applicant fields.
     */
    private String letterUrl = ConfigHelper.host
            + "/manage/enterpriseAuthentication/view/letter.html";

    private EditText personNameEdit; // 申请人
    private EditText idNumberEdit;   // 身份证号

    private ImageView personImage;
    private TextView personReupload;
    private CheckBox agreeCheckBox;     //  勾选协议

    private EditText companyNameEdit;   //  公司名称
    private ImageView companyImage;     //  营业执照
    private TextView industryText;      //  行业
    private TextView scaleText;         //  规模
    private ImageView locationIcon; // 定位按钮
    private EditText addressEdit;   // 地址
    private EditText organCodeEdit; //  组织机构代码
    private ImageView orgImage; //  组织机构代码证照片

    private EditText organNameEdit; //  组织机构
    private EditText legalPersonEdit;   //  法定代表人
    /**
     * Holds the company page first and the applicant page second, so the adapter position matches
     * mCurrentIndex.
     */
    private List<View> pageViews;   // 两页的填写内容
    private ViewPager viewPager;
    /**
     * Its text is switched between next and submit by setPrimaryItem, and its click is handled in
     * onClick under btn_next.
     */
    private Button nextButton;      //  两页通用，下一步  ⬇

    private TextView businessReupload;
    private TextView orgReupload;
    private ScrollView scrollView;

    /**
     * Labels are resolved once through ContextUtils when the activity object is built. A choice
     * from the scale dialog is copied as text into scaleText.
     */
    private String[] scaleOptions = {
            ContextUtils.getString2(R.string.contact_less_50),
            ContextUtils.getString2(R.string.contact_50_to_100),
            ContextUtils.getString2(R.string.contact_100_to_500),
            ContextUtils.getString2(R.string.contact_500_to_100),
            ContextUtils.getString2(R.string.contact_1000_to_5000),
            ContextUtils.getString2(R.string.contact_5000_to_10000),
            ContextUtils.getString2(R.string.contact_morethan_10000)
    };

    /**
     * Starts as the company industry list. initViews replaces it with the government or
     * organization list, and the industry dialog reads this field at click time, so it shows the
     * replaced list.
     */
    private String[] industryOptions = OrgTypeOptions.COMPANY_INDUSTRIES;
    /**
     * Its visibility decides whether the organization code and the business licence photo are
     * required in validateCompanyInfo. initViews hides it for the government and organization
     * choose types.
     */
    private View organCodeLayout;
    private TextView typeLabel;
    private TextView sizeLabel;
    private TextView licenseCodeTips;
    private TextView gszzTips;
    private TextView picHeader;
    private TextView orgPicTips;
    private TextView nameLabel;

    /**
     * 打开认证信息填写页面
     */
    public static void startForResult(Activity activity, String chooseType) {
        // The chooseType extra is read back in onCreate. The fixed request code 5 lets the caller
        // recognize the RESULT_OK that this activity sets after a successful submit.
        Intent intent = new Intent(activity, EnterpriseAuthInputActivity.class);
        intent.putExtra("choose_type", chooseType);
        activity.startActivityForResult(intent, 5);
    }

    //============================================================
    //                         通用功能
    //============================================================
    /**
     * 显示大图浏览
     *
     * @param position
     */
    private void showPicture(String position) {
        // The parameter is an image URI, not an index. It is wrapped as the single Picture in a
        // list, so the viewer is opened at position 0.
        Picture picture = new Picture();
        picture.original_pic = position;
        picture.contentType = "image/jpg";

        ArrayList<Picture> pictures = new ArrayList<Picture>(1);
        pictures.add(picture);

        Intent intent = new Intent(getApplicationContext(), MultiImagesFrameActivity.class);
        intent.putExtra("click_positon", 0);
        intent.putExtra("pictures", pictures);
        intent.putExtra("extra_buttons", false);
        startActivity(intent);
    }

    @Override
    protected void initTitleBar() {
        // Hides the right button and replaces the left button's action with page-aware back
        // navigation.
        super.initTitleBar();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setTopTitle(R.string.contact_company_auth);
        titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");

        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the applicant page the left button returns to the company page instead of
                // closing. Only on page 0 does it finish the activity.
                if (mCurrentIndex > 0) {
                    viewPager.setCurrentItem(--mCurrentIndex);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the member strings are saved, and they reflect the views as of the last validation
        // or submit attempt, not live edits. Image paths, temp paths and the page index are not
        // saved. The keys must match those read in restoreFields.
        outState.putString("personName", personName);
        outState.putString("personIdNo", idNumber);
        outState.putString("enterpriseNmae", companyName);
        outState.putString("enterpriseAdd", companyAddress);
        outState.putString("enterpriseType", companyType);
        outState.putString("enterpriseSize", companySize);
        outState.putString("companyOrganCode", organCode);
        outState.putString("zzjgName", organName);
        outState.putString("fddbrName", legalPersonName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Field restoration is done by restoreFields in onCreate, before the views are built, so
        // the page initializers can fill the inputs. This override only defers to the base class.
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initData() {

    }

    //============================================================
    //                         位置更新监听
    //============================================================

    /**
     * 定位并弹出对话框
     */
    private void requestLocation() {
        // Starts a location request. A received location is offered in a confirm dialog, and the
        // address field is changed only if the user confirms.
        LocationManager2.getInstance(this).startLocation(new SimpleLocationCallback() {

            @Override
            protected void onLocationReceived(@NonNull LocationType locationType, @NonNull final KDLocation location) {
                // The callback may arrive after the screen is closing. Showing a dialog on a
                // finishing activity is avoided by returning early.
                if (ActivityUtil.isActivityFinishing(activity))
                    return;
                DialogFactory.createDialog(activity,
                        null,
                        getString(R.string.contact_current_location) + location.getProvince() + location.getCity(),
                        getString(R.string.contact_back),
                        null,
                        getString(R.string.extfriend_recommend_confirm),
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View view) {
                                addressEdit.setText(location.getProvince() + location.getCity());
                                String text = location.getProvince() + location.getCity();
                                // Places the cursor after the inserted province and city text. For
                                // example, a nine-character text puts the selection at 9, and an
                                // empty text puts it at 0.
                                addressEdit.setSelection(StringUtils2.isEmpty(text) ? 0 : text.length());
                            }
                        });

            }

            // Location failures are ignored, so the address field stays as typed.
            @Override
            public void onLocationFailed(@NonNull LocationType locationType, int locationErrorCode, @NonNull LocationErrorType errorType, @Nullable String msg) {
            }

        });
    }


    //============================================================
    //                         身份证功能
    //============================================================

    private void initPersonPage(View v) {
        // Binds the applicant page. The agreement box starts checked, and the protocol text gets a
        // clickable span that opens the agreement page with the current name and ID number.
        personNameEdit = (EditText) v.findViewById(R.id.et_person_name);
        idNumberEdit = (EditText) v.findViewById(R.id.et_id_no);
        personImage = (ImageView) v.findViewById(R.id.iv_person_uploaded);
        personReupload = (TextView) v.findViewById(R.id.tv_person_reupload);
        ImageView ivPersonSample = (ImageView) v.findViewById(R.id.iv_person_shili);
        agreeCheckBox = (CheckBox) v.findViewById(R.id.cb_agree);
        agreeCheckBox.setChecked(true);
        agreeCheckBox.setOnClickListener(this);


        TextView textView = (TextView)v.findViewById(R.id.tv_gonghan);
        SpannableString text = new SpannableString(getString(R.string.contact_i_have_read_yzj_protocol));
        ActivityUtil.setClickableText(this, textView, text, getString(R.string.contact_yzj_auth_protocol),
                new LinkSpan.OnLinkClickListener() {
                    @Override
                    public void onClick(String clickText) {
                        EventTracker.trackEvent("EnterpriseAuthentication_certification");
                        // Both values are URI-encoded, so spaces or symbols in the typed name
                        // cannot break the query string.
                        String url = letterUrl + "?name=" + Uri.encode(personNameEdit.getText().toString())
                                + "&idcard=" + Uri.encode(idNumberEdit.getText().toString());
                        ActivityUtil.openWebPage(EnterpriseAuthInputActivity.this, url,"");
                    }
                },R.color.fc5);


        personImage.setOnClickListener(this);
        ivPersonSample.setOnClickListener(this);
        personReupload.setOnClickListener(this);

        // Restored values are written only when present, so a fresh start leaves the layout's
        // hints visible.
        if (personName != null) {
            personNameEdit.setText(personName);
        }

        if (idNumber != null) {
            idNumberEdit.setText(idNumber);
        }

    }

    private void openPhotoFilter(Activity activity, String path, int resultCode){
        // Nothing opens for an empty path, which can happen when a capture result arrives with no
        // pending temp path.
        if(TextUtils.isEmpty(path)){
            return;
        }
        List<ImageUrl> photoList = new ArrayList<ImageUrl>();
        // The image's rotation degree is read from the file and passed with the ImageUrl, so the
        // filter can show the photo upright.
        int rotateDegree = ImageUtils.readPictureDegree(path);
        ImageUrl imageUrl = new ImageUrl(path);
        imageUrl.setThumbUrl(path);
        imageUrl.setRotateDegree(rotateDegree);
        photoList.add(imageUrl);

        Intent intent = new Intent();
        intent.setClass(EnterpriseAuthInputActivity.this, PhotoFilterActivity.class);
        // The single-item list goes under the "sl" key, and onActivityResult reads the edited
        // image back from the same key. The result code given by the caller decides which final
        // field receives it.
        intent.putExtra("sl", (ArrayList) photoList);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * 显示图库选取和照相的菜单 并填充临时图片路径
     */
    private void showImageChooser() {
        // Both menu options sit behind the camera permission. If the permission is denied, neither
        // taking a photo nor picking from the gallery is offered.
        int requestCode = CAMERA_CODE;
        requestPermission(requestCode, new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                String[] items = {getString(R.string.contact_takepicture),getString(R.string.contact_choose_picture)};
                b.setTitle(R.string.contact_please_choose_operation)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        Uri uri = null;
                                        // A new file name under IMAGE_DIR is made from
                                        // System.nanoTime for each capture, so repeated captures
                                        // do not overwrite each other. The temp field is then
                                        // overwritten with the absolute path, which the capture's
                                        // result handler passes to the filter.
                                        if (pictureType == 0) {
                                            idCardTempPath = System.nanoTime() + "-org.xtimg";
                                            File file = new File(CommonConstants.IMAGE_DIR,
                                                    idCardTempPath);
                                            uri = UriUtils.fromFile(file);
                                            idCardTempPath = file.getAbsolutePath();

                                        } else if (pictureType == 1) {
                                            businessTempPath = System.nanoTime() + "-org.xtimg";
                                            File file = new File(CommonConstants.IMAGE_DIR,
                                                    businessTempPath);
                                            uri = UriUtils.fromFile(file);
                                            businessTempPath = file.getAbsolutePath();
                                        } else if (pictureType == 2) {
                                            orgTempPath = System.nanoTime() + "-org.xtimg";
                                            File file = new File(CommonConstants.IMAGE_DIR,
                                                    orgTempPath);
                                            uri = UriUtils.fromFile(file);
                                            orgTempPath = file.getAbsolutePath();
                                        }
                                        // The camera writes the full image to the prepared file
                                        // instead of returning data, which is why the result
                                        // handlers read the temp path rather than the returned
                                        // intent.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        intent.putExtra("return-data", false);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // The request code records which picture is being
                                        // captured, because pictureType could change before the
                                        // result returns.
                                        if (pictureType == 0) {
                                            startActivityForResult(intent, REQUEST_2);
                                            EventTracker.trackEvent("EnterpriseAuthentication_ID");
                                        } else if (pictureType == 1) {
                                            startActivityForResult(intent, REQUEST_3);
                                            EventTracker.trackEvent("EnterpriseAuthentication_licence");
                                        } else if (pictureType == 2) {
                                            startActivityForResult(intent, REQUEST_9);
                                        }
                                        break;
                                    case 1:
                                        // If no gallery intent can be built, the pick is silently
                                        // skipped.
                                        Intent intentPicture = DensityUtils.createPickImageIntent(activity);
                                        if (intentPicture != null) {
                                            // Any pictureType other than 1 or 2 falls into the ID
                                            // card gallery code.
                                            if (pictureType == 1) {
                                                startActivityForResult(intentPicture, REQUEST_7);
                                            } else if (pictureType == 2) {
                                                startActivityForResult(intentPicture, REQUEST_10);
                                            } else {
                                                startActivityForResult(intentPicture, REQUEST_6);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                b.create().show();
            }

            @Override
            public void onDenied(int requestCode, List<String> list) {
                // On denial the user is asked by toast to enable the camera permission, and no
                // chooser appears.
                ToastUtils.showToast(activity, getString(R.string.contact_please_open_camera_authority));
            }
        }, Manifest.permission.CAMERA);

    }

    //============================================================
    //                         公司名功能
    //============================================================
    /**
     * 初始化第二页的各种控件
     *
     * @param v 第二个视图
     */
    private void initCompanyPage(View v) {
        // Binds the company page, including the organization name, legal representative,
        // organization code and the three image slots with their sample images. It wires the
        // scale, industry and location controls, then fills the inputs from restored values.
        companyNameEdit = (EditText) v.findViewById(R.id.et_name);
        companyImage = (ImageView) v.findViewById(R.id.iv_uploaded);
        industryText = (TextView) v.findViewById(R.id.tv_hangye);
        scaleText = (TextView) v.findViewById(R.id.tv_guimo);
        businessReupload = (TextView) v.findViewById(R.id.tv_reupload);
        nameLabel = (TextView) v.findViewById(R.id.tv_enterprise_name);


        organNameEdit = (EditText) v.findViewById(R.id.et_zzjg);
        legalPersonEdit = (EditText) v.findViewById(R.id.et_fddbr);
        organCodeLayout = v.findViewById(R.id.rl_input_company_organCode);
        orgImage = (ImageView) v.findViewById(R.id.iv_uploaded_zzjg);
        orgReupload = (TextView) v.findViewById(R.id.tv_reupload_zzjg);
        typeLabel = (TextView) v.findViewById(R.id.tv_type);
        sizeLabel = (TextView) v.findViewById(R.id.tv_size);
        licenseCodeTips = (TextView) v.findViewById(R.id.tv_zzjg_tips);
        gszzTips = (TextView) v.findViewById(R.id.tv_gszz_tips);
        picHeader = (TextView) v.findViewById(R.id.tv_pic_header);
        orgPicTips = (TextView) v.findViewById(R.id.tv_zzjg_pic_tips);


        ImageView ivCompanySample = (ImageView) v.findViewById(R.id.iv_shili);
        ImageView ivOrgSample = (ImageView) v.findViewById(R.id.iv_shili_zzjg);

        locationIcon = (ImageView) v.findViewById(R.id.iv_my_location);
        addressEdit = (EditText) v.findViewById(R.id.tv_address);
        organCodeEdit = (EditText) v.findViewById(R.id.et_company_organCode);
        scrollView = (ScrollView)v.findViewById(R.id.scroll_view);

        // Every control registers the activity itself as listener, so all taps are sorted by view
        // id in onClick.
        locationIcon.setOnClickListener(this);
        companyImage.setOnClickListener(this);
        orgImage.setOnClickListener(this);
        ivCompanySample.setOnClickListener(this);
        ivOrgSample.setOnClickListener(this);
        businessReupload.setOnClickListener(this);
        orgReupload.setOnClickListener(this);

        v.findViewById(R.id.rl_guimo).setOnClickListener(this);
        v.findViewById(R.id.rl_hangye).setOnClickListener(this);

        // 恢复上一次的数据
        if (companyName != null) {
            companyNameEdit.setText(companyName);
        }
        if (companyAddress != null) {
            addressEdit.setText(companyAddress);
        }
        if (companyType != null) {
            industryText.setText(companyType);
        }

        if (companySize != null) {
            scaleText.setText(companySize);
        }

        if (organCode != null) {
            organCodeEdit.setText(organCode);
        }
        if (organName != null) {
            organNameEdit.setText(organName);
        }
        if (legalPersonName != null) {
            legalPersonEdit.setText(legalPersonName);
        }


        // Focus starts in the company name, because this page is shown first.
        companyNameEdit.requestFocus();

    }

    /**
     * Returns at the first missing item with a toast, in this order: company name, organization
     * name, code (when shown), legal representative, industry, scale, address, licence photo (when
     * shown), organization photo. Each field read is copied into its member string, so a failed
     * check still updates the saved values up to that point.
     */
    private boolean validateCompanyInfo() {
        // The applicant fields are copied too, even though they are checked later, so the saved
        // state keeps them while the user is on the company page.
        personName = personNameEdit.getText().toString();
        idNumber = idNumberEdit.getText().toString();
        companyName = companyNameEdit.getText().toString();

        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_name));
            companyNameEdit.requestFocus();
            return false;
        }
        organName = organNameEdit.getText().toString();
        if(TextUtils.isEmpty(organName)){
            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_number));
            organNameEdit.requestFocus();
            return false;
        }

        organCode = organCodeEdit.getText().toString();
        // The code is required only while organCodeLayout is visible. For government and
        // organization types it may stay empty and is sent as such.
        if(organCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(organCode)){
            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_license));
            return false;
        }

        legalPersonName = legalPersonEdit.getText().toString();
        if(TextUtils.isEmpty(legalPersonName)){
            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_lawer));
            return false;
        }


        // Industry and scale are TextViews that are filled only by their selection dialogs or by
        // restored values. An empty text therefore means nothing has been chosen yet.
        companyType = industryText.getText().toString();
        if (TextUtils.isEmpty(companyType)) {

            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_type));
            return false;
        }
        companySize = scaleText.getText().toString();

        if (TextUtils.isEmpty(companySize)) {

            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_scale));
            return false;

        }

        companyAddress = addressEdit.getText().toString();

        if (TextUtils.isEmpty(companyAddress)) {

            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_address));
            addressEdit.requestFocus();
            return false;
        }

        // The business licence photo is required under the same visibility rule as the code. The
        // organization photo below is required for every type.
        if(organCodeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(businessLicensePath)){
            ToastUtils.showToast(activity, getString(R.string.contact_please_input_company_business_licence));
            return false;
        }

        if(TextUtils.isEmpty(orgLicensePath)){
            ToastUtils.showToast(activity, getString(R.string.contact_please_input_navorg_license));
            return false;
        }

        return true;
    }



    //==============================================================
    //
    //  由于两页只用一个下一步按钮
    //  只要根据当前的页数  确定是 身份证页 还是 公司名称页
    //  进而判断进入哪一种逻辑
    //  如果是公司名称页，点击进入身份证页。
    //  如果是身份证页，点击提交数据
    //  
    //==============================================================
    /**
     * 递交数据
     */
    private void submitAuth() {
        // Shows a blocking loading dialog and starts a network task. The task uploads the stored
        // images and then sends the authentication request. Both outcome callbacks dismiss the
        // dialog.
        LoadingDialogManager.getInstance().showDialogWithMessage(activity,getString(R.string.contact_inputing_please_waiting));
        // Keeping the task id lets onDestroy cancel a submit that is still running when the screen
        // closes.
        requestId = NetworkTask.submit(null, new NetworkTask.TaskCallback() {
            // Set by uploadAndSubmit to the upload response, or replaced with an error response.
            // onSubmitSuccess reads it to tell a failed upload from a rejected request.
            private Response<List<KdFileInfo>> response;
            // Filled by NetClient.send with the server's answer to the authentication request. It
            // is checked only after a successful upload.
            private EmailSendResponse r = new EmailSendResponse();

            @Override
            public void onSuccess(Object result) {
                // The task passes back the value given to submit, which is null here, so result is
                // not used for the decision.
                onSubmitSuccess((String) result);
            }

            @Override
            public void onFail(Object object, AbsException e) {
                onSubmitFail((String) object, e);
            }

            public void onSubmitFail(String result, AbsException e) {
                LoadingDialogManager.getInstance().dismissDialog();
                ToastUtils.showToastRes(activity, R.string.contact_submit_fail_please_wait);
            }

            public void onSubmitSuccess(String result) {
                LoadingDialogManager.getInstance().dismissDialog();
                // First checks whether the upload succeeded. Only then is the request's answer
                // examined: ok sets RESULT_OK for the caller and closes the screen, otherwise an
                // error toast is shown.
                if (response.isSuccess()) {
                    if (r.isOk()) {
                        ToastUtils.showToast(activity, getString(R.string.contact_submit_success));
                        EnterpriseAuthInputActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        String submit_fail_please_wait = getString(R.string.contact_submit_fail_please_wait);
                        // The server's error text is shown when present. A blank error falls back
                        // to the generic submit-failed message.
                        String errorHint = StringUtils2.isBlank(r.getError()) ? submit_fail_please_wait : r.getError();
                        ToastUtils.showToast(activity, errorHint);
                    }

                } else {
                    // A failed upload asks the user to upload the pictures again, without
                    // resetting any stored path.
                    ToastUtils.showToast(activity, getString(R.string.contact_please_reupload_picture));
                }
            }

            @Override
            public void run(Object object) throws AbsException {
                // Work of the task. An AbsException thrown here is reported to onFail.
                uploadAndSubmit((String) object);
            }

            public void uploadAndSubmit(String data) throws AbsException {
                // Stored paths are mapped to their cache paths. Empty results are dropped, so the
                // list holds up to three files in the fixed order ID card, business licence,
                // organization.
                String personCachePath = ImageUtils.getCachePathForUrl(idCardPath);
                String yyzzCachePath = ImageUtils.getCachePathForUrl(businessLicensePath);
                String zzjgCachePath = ImageUtils.getCachePathForUrl(orgLicensePath);
                List<String> localFilePaths = new ArrayList<>();
                if(!TextUtils.isEmpty(personCachePath)){
                    localFilePaths.add(personCachePath);
                }
                if(!TextUtils.isEmpty(yyzzCachePath)){
                    localFilePaths.add(yyzzCachePath);
                }
                if(!TextUtils.isEmpty(zzjgCachePath)){
                    localFilePaths.add(zzjgCachePath);
                }
                SendShareLocalFileRequest request = new SendShareLocalFileRequest(null);
                request.setFilePaths(localFilePaths);
                // Uploads all listed files in one request. The returned file infos are expected in
                // the same order as the paths.
                response = NetworkManager.getInstance().performRequest(request);
                List<KdFileInfo> infos = response.getResult();
                int size = localFilePaths.size();
                // The request is built only when the number of returned infos matches the number
                // of files sent, so each index can be matched to its image.
                if (response.isSuccess()
                        && infos != null && size == infos.size()) {
                    // Indexes follow the upload order: 0 is the ID card, 1 the business licence, 2
                    // the organization photo.
                    String identification1Id = infos.get(0).getFileId();
                    String identification2Id = infos.get(1).getFileId();
                    String identification3Id = "";

                    // With three files the indexes map directly. With two files the licence was
                    // absent, so index 1 is really the organization photo; it is moved to the
                    // third id and the licence id is blanked. Example: government type uploads
                    // [ID, org], giving ids (ID, "", org).
                    if(size > 2){
                        identification3Id = infos.get(2).getFileId();
                    }else if(size == 2){
                        identification3Id = infos.get(1).getFileId();
                        identification2Id = "";
                    }

                    // All text values come from the member strings copied during validation and
                    // the submit branch, not from the views directly.
                    EnterpriseAuthRequest msg = EnterpriseAuthRequest.newInstance();
                    msg.address = companyAddress; // 公司地址
                    msg.applicantName = personName; // 申请人姓名
                    msg.companyName = companyName; // 公司名
                    msg.identification = idNumber; // 身份证号
                    msg.idCardFileId = identification1Id; // 身份证1
                    msg.industry = companyType; // 公司类型
                    msg.businessLicenseFileId = identification2Id; // 营业执照
                    msg.size = companySize; // 公司规模
                    msg.organCode = organCode;    //  统一社会信用代码
                    msg.organName = organName;    //  组织机构名称
                    msg.legalPersonName = legalPersonName; //  法定代表人
                    msg.orgCodeFileId = identification3Id;    //  组织机构代码证
                    // Sends the request and fills r with the reply, which onSubmitSuccess inspects
                    // after the task finishes.
                    NetClient.send(msg, r);
                } else if (!response.isSuccess()) {
                    String message = infos == null ? "infos == null"
                            : "infos.size() != file size, infos.size() = " + infos.size();
                    response = Response.error(new NetworkException(message));
                }
            }

        });
    }


    //============================================================
    //                         当页控制逻辑
    //============================================================

    @Override
    public void onClick(View v) {
        // Handles taps from both pages and the shared button by view id. Image slots set
        // pictureType first, so the later chooser and result handling know which picture is meant.
        switch (v.getId()) {
            case R.id.btn_next:
                // Index 1 is the person page, the last one, so the shared button submits from
                // here. Only the person fields, the ID photo and the agreement box are checked here,
                // because the company fields were validated before leaving page 0.
                if(mCurrentIndex == 1){
                    //  点击提交
                    EventTracker.trackEvent("EnterpriseAuthentication_nextstep\t");
                    personName = personNameEdit.getText().toString();
                    if (TextUtils.isEmpty(personName)) {
                        ToastUtils.showToast(activity, getString(R.string.contact_please_input_applyer_name));
                        personNameEdit.requestFocus();
                        return;
                    }
                    idNumber = idNumberEdit.getText().toString();
                    if (TextUtils.isEmpty(idNumber)) {
                        ToastUtils.showToast(activity, getString(R.string.contact_please_input_applyer_idcard_number));
                        idNumberEdit.requestFocus();
                        return;
                    }

                    // The ID number must be exactly 18 characters. For example, a 15-character
                    // number is rejected here before any upload.
                    if (idNumber.length() != 18) {
                        ToastUtils.showToast(activity, getString(R.string.contact_please_input_exactly_idcard_number));
                        idNumberEdit.requestFocus();
                        return;
                    }


                    // The ID card photo is checked only on submit, because it lives on the
                    // applicant page.
                    if (TextUtils.isEmpty(idCardPath)) {
                        ToastUtils.showToast(activity, getString(R.string.contact_please_upload_idcard_picture));
                        return;
                    }

                    // The agreement box must be checked before submitting.
                    if (!agreeCheckBox.isChecked()) {
                        ToastUtils.showToast(activity, getString(R.string.contact_please_read_yzj_protoal_first));
                        return;
                    }

                    // 开始提交申请
                    submitAuth();

                }else {
                    //  点击下一步
                    EventTracker.trackEvent("EnterpriseAuthentication_complete");
                    // Validation copies the company values into the member strings. The page
                    // changes only when every company requirement passes.
                    if(validateCompanyInfo()){
                        // The agreement box lives on the person page and is checked on submit.
                        viewPager.setCurrentItem(++mCurrentIndex);
                    }
                }
                break;
            case R.id.iv_person_uploaded:
                // Tapping an empty slot opens the chooser. Tapping a filled slot reopens the
                // filter on the current image, and its result replaces the stored path.
                pictureType = 0;
                if (TextUtils.isEmpty(idCardPath)) {
                    showImageChooser();
                } else {
                    openPhotoFilter(activity,idCardPath,REQUEST_4);

                }
                break;
            // Re-upload always starts a new capture or pick, even when an image is already stored.
            case R.id.tv_person_reupload:
                pictureType = 0;
                showImageChooser();
                break;
            case R.id.iv_person_shili:
                // The sample is a drawable id wrapped in the drawable scheme, so the full-screen
                // viewer can load a bundled resource.
                showPicture(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.authentication_img_ex1)));
                break;
            // The box's checked state is read only on submit. This tap is only tracked.
            case R.id.cb_agree:
                EventTracker.trackEvent("EnterpriseAuthentication_agree");
                break;
            case R.id.iv_uploaded:
                pictureType = 1;
                if (TextUtils.isEmpty(businessLicensePath)) {
                    showImageChooser();
                } else {
                    openPhotoFilter(activity,businessLicensePath,REQUEST_5);
                }
                break;
            case R.id.tv_reupload:
                pictureType = 1;
                showImageChooser();
                break;
            case R.id.iv_shili:
                showPicture(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.authentication_img_ex2)));
                break;
            case R.id.iv_shili_zzjg:
                showPicture(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.authentication_img_ex3)));
                break;
            case R.id.iv_uploaded_zzjg:
                pictureType = 2;
                if (TextUtils.isEmpty(orgLicensePath)) {
                    showImageChooser();
                } else {
                    openPhotoFilter(activity,orgLicensePath,REQUEST_8);
                }
                break;
            case R.id.tv_reupload_zzjg:
                pictureType = 2;
                showImageChooser();
                break;
            case R.id.rl_guimo:
                AlertDialog.Builder builder = DialogFactory.createThemedAlertBuilder(activity);
                // The chosen label is copied into scaleText, and that text is what validation
                // reads as the company size.
                builder.setItems(scaleOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scaleText.setText(scaleOptions[which]);
                    }
                }).show();
                break;
            case R.id.rl_hangye:
                builder = DialogFactory.createThemedAlertBuilder(activity);
                // Uses industryOptions as it is when tapped, so government and organization types
                // show their own lists.
                builder.setItems(industryOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        industryText.setText(industryOptions[which]);
                    }
                }).show();
                break;
            // The address field is filled only after the user confirms the located province and
            // city.
            case R.id.iv_my_location:
                requestLocation();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the applicant page returns to the company page and consumes the key. On page 0
        // the default behaviour closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentIndex > 0) {
            viewPager.setCurrentItem(--mCurrentIndex);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Routes each result by request code. Camera codes and gallery codes forward an image path
        // to the filter, and filter codes store the edited image as the final path.
        switch (requestCode) {
            // Filter result for the ID card. An accepted result takes the first image's thumb URL
            // as both final and temp path and shows it.
            case REQUEST_4:
                if (RESULT_OK == resultCode && data != null) {
                    List<ImageUrl> photoList = (List<ImageUrl>) data.getSerializableExtra("sl");
                    String uri=null;
                    // An empty returned list clears the picture, so the slot becomes empty again
                    // and validation will ask for it.
                    if(photoList != null && photoList.size() > 0) {
                        uri = photoList.get(0).getThumbUrl();
                        idCardPath = uri;
                        idCardTempPath = uri;
                        personReupload.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loadPlaceholderCached(activity,
                                "file://" + uri, personImage,
                                R.drawable.authentication_img_placeholder);
                    }else {
                        idCardPath = null;
                        idCardTempPath = null;


                        personImage.setImageResource(R.drawable.authentication_img_placeholder);
                    }

                } else {
                    // The filter was cancelled: only the pending temp path is dropped, and the
                    // slot redraws from the previously stored final path.
                    idCardTempPath = null;
                    personReupload.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadPlaceholderCached(activity,
                            "file://" + this.idCardPath, personImage,
                            R.drawable.authentication_img_placeholder);
                }

                break;
            // Same handling as the ID card result, applied to the business licence slot.
            case REQUEST_5:
                if (RESULT_OK == resultCode && data != null) {
                    List<ImageUrl> photoList = (List<ImageUrl>) data.getSerializableExtra("sl");
                    if(photoList != null && photoList.size() > 0){
                        String uri = photoList.get(0).getThumbUrl();
                        businessLicensePath = uri;
                        businessTempPath = uri;

                        businessReupload.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loadPlaceholderCached(activity,
                                "file://" + uri, companyImage,
                                R.drawable.authentication_img_placeholder);
                    }else {
                        businessLicensePath = null;
                        businessTempPath = null;
                        companyImage.setImageResource(R.drawable.authentication_img_placeholder);
                    }
                } else {
                    businessTempPath = null;
                    businessReupload.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadPlaceholderCached(activity,
                            "file://" + businessLicensePath, companyImage,
                            R.drawable.authentication_img_placeholder);
                }
                break;
            // Same handling again, for the organization photo slot.
            case REQUEST_8:
                if (RESULT_OK == resultCode && data != null) {
                    List<ImageUrl> photoList = (List<ImageUrl>) data.getSerializableExtra("sl");

                    if(photoList != null && photoList.size() > 0){
                        String uri = photoList.get(0).getThumbUrl();
                        orgLicensePath = uri;
                        orgTempPath = uri;
                        orgReupload.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.loadPlaceholderCached(activity,
                                "file://" + uri, orgImage,
                                R.drawable.authentication_img_placeholder);
                    }else {
                        orgLicensePath = null;
                        orgTempPath = null;
                        orgImage.setImageResource(R.drawable.authentication_img_placeholder);
                    }

                } else {
                    orgTempPath = null;
                    orgReupload.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadPlaceholderCached(activity,
                            "file://" + orgLicensePath, orgImage,
                            R.drawable.authentication_img_placeholder);
                }
                break;
            // After a successful capture the photo already sits at the temp path, so it goes
            // straight to the filter. A cancelled capture clears the temp path.
            case REQUEST_2:
                if (RESULT_OK == resultCode) {
                    openPhotoFilter(activity,idCardTempPath,REQUEST_4);
                }else {
                    idCardTempPath = null;
                }
                break;
            case REQUEST_3:
                // Capture result for the business licence, with the same forward-or-clear rule as
                // the ID card.
                if (RESULT_OK != resultCode) {
                    businessTempPath = null;
                } else {
                    openPhotoFilter(activity,businessTempPath,REQUEST_5);

                }
                break;
            case REQUEST_9:
                // Capture result for the organization photo. On success the captured file is
                // forwarded to the filter with REQUEST_8.
                if(RESULT_OK == resultCode){
                    openPhotoFilter(activity,orgTempPath,REQUEST_8);
                }else {
                    orgTempPath = null;
                }

                break;
            // Gallery pick for the ID card. The returned URI is turned into a file path, and a
            // blank path asks the user to choose again. A cancelled pick changes nothing.
            case REQUEST_6:
                if (RESULT_OK == resultCode && data != null) {
                    String path = DensityUtils.getPathFromUri(this, data.getData());
                    if (StringUtils2.isNotBlank(path)) {
                        openPhotoFilter(activity,path,REQUEST_4);
                    } else {
                        ToastUtils.showToast(activity, getString(R.string.contact_please_rechoose_idcard_picture));
                    }
                }
                break;
            // Gallery pick for the business licence, forwarded to the filter with REQUEST_5.
            case REQUEST_7:
                if (RESULT_OK == resultCode && data != null) {
                    String path = DensityUtils.getPathFromUri(this, data.getData());
                    if (StringUtils2.isNotBlank(path)) {

                        openPhotoFilter(activity,path,REQUEST_5);
                    } else {
                        ToastUtils.showToast(this,  getString(R.string.contact_please_rechoose_business_picture));
                    }
                }
                break;
            // Gallery pick for the organization photo, forwarded to the filter with REQUEST_8.
            case REQUEST_10:
                if(RESULT_OK == resultCode && data != null){
                    String path = DensityUtils.getPathFromUri(this, data.getData());
                    if(StringUtils2.isNotBlank(path)){
                        openPhotoFilter(activity,path,REQUEST_8);
                    }else{
                    ToastUtils.showToast(activity,getString(R.string.contact_please_rechoose_organization_picture));
                    }
                }
                break;
        }
    }

    /**
     * 两个页面的视图集合，适配器
     */
    class ViewListPagerAdapter extends PagerAdapter {

        /**
         * The page views themselves, built once in initViews. Their order defines the adapter
         * positions.
         */
        public List<View> pages;

        public ViewListPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // Two pages in this activity, so positions are 0 and 1.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view itself serves as the page key returned by instantiateItem, so an identity
            // comparison is enough.
            return view == object;
        }

        /**
         * destroyItem leaves the view in the pager, so page contents, including typed text and
         * loaded images, stay in place.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }

        /**
         * POSITION_NONE tells the pager to treat every page as changed whenever the data set is
         * reported changed.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Called when a page becomes current, whether by swipe or by setCurrentItem. It keeps
         * mCurrentIndex and the button label in step: 0 shows next, any other position shows
         * submit.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentIndex = position;
            nextButton.setText(  mCurrentIndex == 0? R.string.contact_next:R.string.contact_submit);
        }

        /**
         * Attaches the page view for the position and returns the same view as its key, which
         * isViewFromObject matches by identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the extras and restored fields must be set before initViews, because
        // the page initializers and the type-specific relabelling read them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_enterprise_auth_input);
        this.chooseType = getIntent().getStringExtra("choose_type");
        // Restored strings are in place before the input views are filled from them.
        restoreFields(savedInstanceState);
        // Set before any listener can fire, because callbacks use activity as their context.
        this.activity = this;
        initTitleBar(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending submit task and stops location updates, so no callback works on this
        // destroyed screen.
        NetworkTask.getInstance().getTaskManager().cancel(requestId, true);  // 取消请求
        LocationManager2.getInstance(this).stopLocation();

    }

    /**
     * Reads the keys written by onSaveInstanceState. A null bundle on a fresh start leaves every
     * field null.
     */
    private void restoreFields(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            personName = savedInstanceState.getString("personName");
            idNumber = savedInstanceState.getString("personIdNo");
            companyName = savedInstanceState.getString("enterpriseNmae");
            companyAddress = savedInstanceState.getString("enterpriseAdd");
            companyType = savedInstanceState.getString("enterpriseType");
            companySize = savedInstanceState.getString("enterpriseSize");
            organCode = savedInstanceState.getString("companyOrganCode");
            organName = savedInstanceState.getString("zzjgName");
            legalPersonName = savedInstanceState.getString("fddbrName");
        }
    }

    /**
     * Inflates both pages, binds them and installs the adapter. It then adjusts labels, hints,
     * options and visibility for the government or organization choose type; other types keep the
     * company layout.
     */
    private void initViews() {
        nextButton = (Button) findViewById(R.id.btn_next);
        viewPager = (ViewPager) findViewById(R.id.vPager);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // page1 is the applicant layout and page2 the company layout. Both are inflated without
        // attaching, because the adapter adds them to the pager.
        View page1 = mInflater.inflate(R.layout.act_enterprise_auth_input1, viewPager, false);
        View page2 = mInflater.inflate(R.layout.act_enterprise_auth_input2, viewPager, false);

        // Both pages are bound before the type-specific block below, which uses views from the
        // company page.
        initCompanyPage(page2);
        initPersonPage(page1);

        pageViews = new ArrayList<>();
        // The company page is put first, so users fill company data before the applicant data and
        // the submit step.
        pageViews.add(page2);
        pageViews.add(page1);
        ViewListPagerAdapter viewListPagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(viewListPagerAdapter);
        nextButton.setOnClickListener(this);

        // Government type: switches the industry list and labels to government wording. It also
        // hides the code input, the licence slot and their tips.
        if(OrgTypeOptions.TYPE_GOVERNMENT.equals(chooseType)){
            //  政府机构
            industryOptions = OrgTypeOptions.GOVERNMENT_TYPES;
            nameLabel.setText(R.string.contact_navorg_name);
            // Hiding organCodeLayout also drops the code and business licence requirements from
            // validateCompanyInfo. Because the licence then stays empty, only two files are
            // uploaded.
            organCodeLayout.setVisibility(View.GONE);
            page2.findViewById(R.id.line_input_company_organCode).setVisibility(View.GONE);
            page2.findViewById(R.id.ll_yyzz_layout).setVisibility(View.GONE);
            page2.findViewById(R.id.tv_yyzz_pic_tips).setVisibility(View.GONE);
            page2.findViewById(R.id.tv_gszz_tips).setVisibility(View.GONE);
            gszzTips.setVisibility(View.GONE);
            companyNameEdit.setHint(R.string.contact_please_input_company_fullname);

            typeLabel.setText(R.string.contact_navorg_type);
            sizeLabel.setText(R.string.contact_navorg_scale);
            industryText.setHint(R.string.contact_please_choose_navorg_type);
            scaleText.setHint(R.string.contact_please_choose_navorg_scale);
            picHeader.setText(R.string.contact_please_upload_navorg_information);
            orgPicTips.setText(R.string.enterprise_auth_org_pic_tips_zz);

            licenseCodeTips.setText(R.string.contact_please_input_navorg_license_code);


        }else if(OrgTypeOptions.TYPE_ORGANIZATION.equals(chooseType)){
            //  组织机构
            industryOptions = OrgTypeOptions.ORGANIZATION_TYPES;
            // Organization type: same hiding as the government type, with organization wording and
            // the organization type list.
            companyNameEdit.setHint(R.string.contact_please_input_navorg_regiseter_fullname);
            nameLabel.setText(R.string.contact_navorg_orgaanization_name);
            organCodeLayout.setVisibility(View.GONE);
            page2.findViewById(R.id.line_input_company_organCode).setVisibility(View.GONE);
            page2.findViewById(R.id.ll_yyzz_layout).setVisibility(View.GONE);
            page2.findViewById(R.id.tv_yyzz_pic_tips).setVisibility(View.GONE);
            page2.findViewById(R.id.tv_gszz_tips).setVisibility(View.GONE);
            industryText.setHint(R.string.contact_navorg_choose_organization_type);
            gszzTips.setVisibility(View.GONE);

            typeLabel.setText(R.string.contact_navorg_organization_type);
            scaleText.setHint(R.string.contact_navorg_choose_organization_scale);
            sizeLabel.setText(R.string.contact_navorg_organization_scale);
            picHeader.setText(R.string.contact_upload_organization_information);
            licenseCodeTips.setText(R.string.contact_please_input_navorg_license_code);
            orgPicTips.setText(R.string.enterprise_auth_org_pic_tips_jg);
        }
    }

}
