/*
 * Shows a handwritten-signature pad, saves the signature through a revision service and returns it
 * to the calling activity as a Base64 image. newInstance packs the options into arguments.
 * onCreate unpacks them, sets the requested screen orientation and prepares the shared
 * webRevision, and onCreateView configures the pad with a pen scale from computeScale. The save
 * button in the activity's title bar runs submitSign, which saves through saveRevision, reloads
 * the stored bitmap at mMaxWidth by mMaxHeight and finishes the activity with RESULT_OK and the
 * image, or with RESULT_CANCELED otherwise. The pen scale is recomputed on each configuration
 * change.
 */
package com.galvonex.endorse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.DensityUtil;
import com.melvenix.android.util.LoadingDialogManager;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevisionEx;

import java.io.File;

/**
 * 签名界面
 */
public class SignFragment extends KDBaseFragment implements View.OnClickListener {
    /**
     * Found in the host activity's layout, not this fragment's, and looked up again on each
     * onResume. It stays null if the activity has no such view.
     */
    protected TitleBar titleBar;
    /**
     * 签名宽度
     */
    private int mMaxWidth;
    /**
     * 签名高度
     */
    private int mMaxHeight;
    /**
     * 画笔类型
     */
    private int mPenType;
    /**
     * 画笔颜色
     */
    private int mPenColor;
    /**
     * 签名显示方向
     */
    private int mOrientation;
    private String titleLeftText;

    private iAppRevisionView revisionView;
    private TextView clearButton;
    private TextView penButton;
    private ImageView imageView;
    /**
     * Screen size read in onCreate and used only as fallbacks for the size arguments.
     */
    private int screenWidth;
    private int screenHeight;
    private int webWidth;
    private int webHeight;
    /**
     * Static, so it is shared by every instance. Only initRevision assigns it, and once it is
     * non-null later fragments reuse the same object.
     */
    public static iAppRevision_iWebRevision webRevision;
    public static iAppRevision_iWebRevisionEx webRevisionEx;
    /**
     * Unscaled pen width. computeScale multiplies it by the ratio of screen width to webWidth.
     */
    private int penWidth;
    private boolean addStamp = false;
    private String stampText = "";
    /**
     * Volatile because saveRevision writes it inside the task's run and onSuccess reads it
     * afterwards, possibly on another thread.
     */
    private volatile boolean revisionSaved = false;



    /**
     * These defaults apply only when the fragment has no arguments. Otherwise onCreate overwrites
     * them, possibly with null.
     */
    private String userName = "admin";
    private String mUrl = "";
    private String recordId = "";
    private String fieldName = "Consult";

    /**
     * 创建Fragment实例
     *
     * @param maxWidth    签名宽度
     * @param maxHeight   签名高度
     * @param webWidth    web宽度
     * @param webHeight   web高度
     * @param penType     画笔类型
     * @param penColor    画笔颜色
     * @param penWidth    画笔宽度
     * @param addStamp    是否添加水印
     * @param stampText   水印内容
     * @param orientation 签名屏幕方向
     * @param userName    签名用户名
     * @param url         签名请求url
     * @param recordId    签名请求recordId
     * @param fieldName   签名请求fieldName
     */
    public static KDBaseFragment newInstance(int maxWidth, int maxHeight,
                                             int webWidth,
                                             int webHeight,
                                             int penType, int
                                                     penColor, int penWidth, boolean addStamp, String stampText,
                                             int orientation, String userName, String url, String recordId
            , String fieldName) {
        // Every option is written under the key that onCreate reads back, so the values survive
        // re-creation of the fragment through its arguments Bundle.
        KDBaseFragment fragment = new SignFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_max_width", maxWidth);
        bundle.putInt("extra_max_height", maxHeight);
        bundle.putInt("extra_pen_type", penType);
        bundle.putInt("extra_pen_color", penColor);
        bundle.putInt("extra_pen_width", penWidth);
        bundle.putBoolean("extra_add_stamp", addStamp);
        bundle.putString("extra_stamp_string", stampText);
        bundle.putInt("extra_web_width", webWidth);
        bundle.putInt("extra_web_height", webHeight);
        bundle.putInt("extra_orientation", orientation);
        bundle.putString("extra_user_name", userName);
        bundle.putString("extra_url", url);
        bundle.putString("extra_record_id", recordId);
        bundle.putString("extra_field_name", fieldName);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                revisionView.clearSign();
                break;
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fag_sign, container, false);
        initViews(contentView);
        return contentView;
    }

    /**
     * Runs from onCreateView, after onCreate has read the arguments, so the pen colour, type,
     * width and field name used here are already set.
     */
    private void initViews(View contentView) {
        revisionView = (iAppRevisionView) contentView.findViewById(R.id.revision_view);
        revisionView.setCopyRight(getActivity(), "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLCV2xlR41ZNMtmWy2wytY5tujYgPGwp68r99JvH6kVtiArtgkdQH7aDYWU8XeVRIBCq8samDmkH1oiGIht5xEwuFMd3V+B6FuTy2aUAahAinKY+zGld1k4DgsHA/Da6OWJ+2Q9UQNdyHB2KOkm/ZIpVQ9PW1waQ44Wyx97rcHxfA6ZrJXaGett5dn6pZWrNH31ehOLunUzz+/P3vg74UFXhsXRkTCellpEJs9sKPy8nRbxQDj37fQc43RJlRdbDQ8Cn/USAeehdBZngNwiNpj/5gZ2porljt1MSdhTkAeL/EIqfcLel9V6zBJ2CiesyPTbN4NhR4IYfeao1qhtVgWi6HKa8aaRjth3HNB2S2NlWhe4gGpjdc031v1Hisurx9CG3f58XPrRm8Ie8k/GH8pNiaGI0Kky3MTeZAr3Yq4hKa6lZhbc0wZsYY7F8fGE4DHb44+oWA6yuS47Uqtqvl76Q==");

        // The pen width handed to the pad is the scaled value from computeScale, not penWidth
        // itself.
        revisionView.configSign(mPenColor, computeScale(), mPenType);
        revisionView.setFieldName(fieldName);
        // The stamp text is passed only when addStamp is set, so a stamp string without the flag
        // has no effect.
        if (addStamp) {
            revisionView.setStampText(stampText);
        }
        revisionView.useWriteSign();
        clearButton = (TextView) contentView.findViewById(R.id.clear);
        penButton = (TextView) contentView.findViewById(R.id.pen);
        imageView = (ImageView) contentView.findViewById(R.id.image);

        clearButton.setOnClickListener(this);
        penButton.setOnClickListener(this);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations reconfigure the pad because the display rotation decides which screen
        // dimension computeScale divides by the web width.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                revisionView.configSign(mPenColor, computeScale(), mPenType);
                break;
        }

    }

    /**
     * Scales the pen width to this screen. It takes the screen width, or the screen height when
     * the display is rotated 90 or 270 degrees, divides it by webWidth, multiplies by penWidth and
     * truncates to an int. For example, a width of 1080, a web width of 360 and a pen width of 10
     * give 1080 / 360 * 10 = 30.
     */
    private int computeScale() {
        int scale = 0;
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int screenHeight = DensityUtil.getScreenHeight(getContext());
        int width;
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                width = screenWidth;
                // Multiplying by 1.0f forces float division, so a ratio below one isn't truncated
                // to 0 first. For example, 300 / 360 * 10 gives 8 rather than 0.
                scale = (int) (width * 1.0f / webWidth * penWidth);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                width = screenHeight;
                scale = (int) (width * 1.0f / webWidth * penWidth);
                break;
        }
        return scale;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = DensityUtil.getScreenWidth(getContext());
        screenHeight = DensityUtil.getScreenHeight(getContext());
        if (getArguments() != null) {
            mMaxWidth = getArguments().getInt("extra_max_width", screenWidth);
            mMaxHeight = getArguments().getInt("extra_max_height", screenHeight);
            webWidth = getArguments().getInt("extra_web_width", screenWidth);
            // Zero means no usable web width was given, as when SignActivity has no intent.
            // computeScale divides by webWidth, so the screen width stands in.
            if (webWidth == 0) {
                webWidth = DensityUtil.getScreenWidth(getContext());
            }
            if (webHeight == 0) {
                webHeight = DensityUtil.getScreenHeight(getContext());
            }
            webHeight = getArguments().getInt("extra_web_height", screenHeight);
            mPenType = getArguments().getInt("extra_pen_type", 0);
            mPenColor = getArguments().getInt("extra_pen_color", Color.BLACK);
            penWidth = getArguments().getInt("extra_pen_width", 10);
            addStamp = getArguments().getBoolean("extra_add_stamp");
            stampText = getArguments().getString("extra_stamp_string");
            // getInt without a default gives 0 when the key is absent, which the switch below
            // treats as auto-rotate.
            mOrientation = getArguments().getInt("extra_orientation");
            userName = getArguments().getString("extra_user_name");
            mUrl = getArguments().getString("extra_url");
            recordId = getArguments().getString("extra_record_id");
            fieldName = getArguments().getString("extra_field_name");
        } else {
            mMaxWidth = screenWidth;
            mMaxHeight = screenHeight;
            webWidth = screenWidth;
            webHeight = screenHeight;
            mPenType = 0;
            mPenColor = Color.BLACK;
            penWidth = 10;
            mOrientation = 0;
        }
        // 0: 自动旋转, 1: 横屏, 2: 竖屏
        switch (mOrientation) {
            // Values other than 0, 1 and 2 match no case, so the activity's requested orientation
            // stays as it was.
            case 0:
                getActivity().setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_FULL_SENSOR);
                break;
            case 1:
                getActivity().setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
        // Retaining the instance keeps this fragment and its parsed options across activity
        // re-creation, such as a rotation, so onCreate is not run again then.
        setRetainInstance(true);
        initRevision(mUrl, userName);

    }

    /**
     * Builds the static webRevision on first use and registers it with the host activity and the
     * user name. Once set, it is returned unchanged, so a later fragment's user name is not
     * applied here.
     */
    private iAppRevision initRevision(String url, String userName) {
        if (webRevision == null) {
            webRevision = new iAppRevision_iWebRevision();
            webRevision.setCopyRight(getActivity(), "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLCV2xlR41ZNMtmWy2wytY5tujYgPGwp68r99JvH6kVtiArtgkdQH7aDYWU8XeVRIBCq8samDmkH1oiGIht5xEwuFMd3V+B6FuTy2aUAahAinKY+zGld1k4DgsHA/Da6OWJ+2Q9UQNdyHB2KOkm/ZIpVQ9PW1waQ44Wyx97rcHxfA6ZrJXaGett5dn6pZWrNH31ehOLunUzz+/P3vg74UFXhsXRkTCellpEJs9sKPy8nRbxQDj37fQc43RJlRdbDQ8Cn/USAeehdBZngNwiNpj/5gZ2porljt1MSdhTkAeL/EIqfcLel9V6zBJ2CiesyPTbN4NhR4IYfeao1qhtVgWi6HKa8aaRjth3HNB2S2NlWhe4gGpjdc031v1Hisurx9CG3f58XPrRm8Ie8k/GH8pNiaGI0Kky3MTeZAr3Yq4hKa6lZhbc0wZsYY7F8fGE4DHb44+oWA6yuS47Uqtqvl76Q==", userName);
        }
        return webRevision;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title-bar text and click handlers are reapplied each time
        // the fragment returns to the foreground.
        bindTitleBar(getActivity());
    }

    protected void bindTitleBar(Activity activity) {
        titleBar = (TitleBar) activity.findViewById(R.id.titlebar);
        if (null == titleBar)
            return;
        setupTitleBar();
    }

    protected void setupTitleBar() {
        titleBar.setBtnStyleDark(true);
        titleLeftText = getString(R.string.sign_close);
        // A non-empty BUNDLE_TITLEBAR_TITLE extra on the activity's intent replaces the default
        // close text on the left button.
        if (getActivity().getIntent() != null) {
            String titleString = getActivity().getIntent().getStringExtra
                    ("BUNDLE_TITLEBAR_TITLE");
            if (!TextUtils.isEmpty(titleString)) {
                titleLeftText = titleString;
            }
        }
        titleBar.setLeftBtnText(titleLeftText);
        titleBar.setLeftBtnEnable(true);
        titleBar.setRightBtnText(R.string.sign_save);
        titleBar.setRightBtnEnable(true);
        titleBar.setTopTitle(R.string.sign_title);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSign();
            }
        });
    }


    /**
     * Shows a loading dialog, then runs the save in a NetworkTask. run saves the signature image
     * and the record, then onSuccess or onFail closes the dialog and finishes the activity with a
     * result. A failure inside run ends in RESULT_CANCELED through onFail. A run that completes
     * without the revision being saved also ends in RESULT_CANCELED.
     */
    private void submitSign() {
        LoadingDialogManager.getInstance().showDialogWithMessage(getActivity(), "");
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            // Kept on the callback object so that values set in run can be read later in onSuccess
            // and in the Glide target.
            String filePath;
            String imageBase64;
            Bitmap savedBitmap;

            @Override
            public void run(Object o) throws AbsException {
                // The same bitmap is sent to the revision service and then stored for the field by
                // the pad.
                savedBitmap = revisionView.saveRevisionValidImage(userName, false);
                saveRevision(mUrl, recordId, userName, fieldName, savedBitmap);
                revisionView.saveFieldSignBitmap(fieldName, savedBitmap);
                // The path depends only on the files directory and fieldName, so every signing of
                // the same field points at the same file name.
                filePath = mActivity.getFilesDir() + File.separator + fieldName + "tempSignBitmap.png";
            }

            @Override
            public void onFail(Object o, AbsException exception) {
                if (LoadingDialogManager.getInstance().isShowing()) {
                    LoadingDialogManager.getInstance().dismissDialog();
                }
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }

            @Override
            public void onSuccess(Object o) {
                if (LoadingDialogManager.getInstance().isShowing()) {
                    LoadingDialogManager.getInstance().dismissDialog();
                }
                // saveRevision set this flag during run. False here means the service did not
                // accept the signature, so no image is returned.
                if (!revisionSaved) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    return;
                }
                // Memory and disk caching are both off because the path is the same for every
                // signing of a field, so a cached copy could give back an earlier signature.
                // override asks for the image at mMaxWidth by mMaxHeight.
                Glide.with
                        (mActivity).load
                        (filePath).asBitmap().skipMemoryCache
                        (true).diskCacheStrategy
                        (DiskCacheStrategy.NONE).dontAnimate().override(mMaxWidth,
                        mMaxHeight).into
                        (new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                imageBase64 = iAppRevisionUtil.getBitmapString(bitmap);
                                Intent intent = new Intent();
                                // The caller reads extra_base64, extra_width and extra_height. The
                                // sizes are those of the bitmap Glide delivered.
                                intent.putExtra("extra_base64", imageBase64);
                                intent.putExtra("extra_width", bitmap.getWidth());
                                intent.putExtra("extra_height", bitmap.getHeight());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        });
            }
        });

    }


    /**
     * Resets revisionSaved first so a value left from an earlier submit can't mark this one as
     * saved. The flag is set, and updateDoc runs, only after the service's saveRevision returns
     * true. When webRevision is null, the Ex service is used instead, with the density passed as a
     * string.
     */
    private void saveRevision(String url, String recordId, String userName, String fieldName, Bitmap imageBitmap) {
        revisionSaved = false;
        if (webRevision != null) {
            if (webRevision.saveRevision(recordId, url, imageBitmap, fieldName, userName, null, false)) {
                revisionSaved = true;
                webRevision.updateDoc(url, userName, recordId);
            }
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            float px = dm.density;

            if (webRevisionEx.saveRevision(url, recordId, userName, fieldName, imageBitmap, "0", "" + px)) {
                revisionSaved = true;
                webRevisionEx.updateDoc(url, userName, recordId);
            }
        }
    }


}
