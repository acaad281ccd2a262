/*
 * Hosts four full-size children stacked in one RelativeLayout: an image view for a finished
 * result, an optional grid background, a handwriting AlmeTixView and a text EditText. Visibility
 * switches between them to offer handwriting, typed comments or a finished image. Strokes and text
 * are exported as bitmaps through RevisionBitmapUtil, optionally cropped and stamped with text
 * ending in today's date. For per-field output, setFieldName must come first to build file paths;
 * the saveField*Bitmap methods then write PNGs and remember them, and getFieldBitmapByName layers
 * them in a fixed order, writes the result and forgets them.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.almetix.kinggridsign.AlmeTixView;
import com.almetix.kinggridsign.Point;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * iAppRevisionView 盖章View
 */
public class iAppRevisionView extends RelativeLayout {

    private final static String encryptedLicense = "SxD/phFsuhBWZSmMVtSjKZmn/l/6gSAomW3Vgr9zelJqEARaFyUj6jnNsP/+v1uEBC3ypJ14QXLipWz5tnkK9czfJtUOqn80a09BqQ8nOboDgwtmjDA9vBJBN3DtMRQUAq5yczShlU8fmLTby8yFtvZRu2U+P9ZmWe7gHVvjQelSJ+xJxi1p8RdhBH/Oe7GFR+5O4YLHyeYB1AQeu/SOcEF5KG2ywX46Fpu61hfTihD0ZqPQpRvjd0vh4fOLfVI9Yu3VIXYZ90CozHFR3NQiGdlB6NjW97AjmiVwOmvtbDx3dhWNVXo8WJmWYdGMsgm9O7FbLW+FjhTVD9vebTbOrJTfrdsPAlQTqtH14OoIC4lyKEitJOTWQUXcrHwo+qKAqT1Gef0sMGxnpQTrqKWpvGpSfmiQIyge0LHgl4QboR0wftuLEkBWlLVmZhOwiSDyjvAUerr+e/2o5y15O1GlEO==";
    /***
     * 背景是否为白色，true为白色，false为黑色，默认为true
     */
    public static boolean isImageBgWhite = true;

    public static boolean isRevisionImgCanZoom = true;

    /***
     * 用来操作图片，集成了截图、合并、保存等功能
     */
    private RevisionBitmapUtil bitmapHelper;

    /**
     * Text drawn into stamps. Once set, either by setStampText or by the first stamping call
     * filling in a default of prefix, carriage return and yyyy-MM-dd, every later stamping call
     * reuses it, so the date stays the one from that first call.
     */
    private String stampText;

    /***
     * 是否只读，默认为false
     */
    private boolean onlyRead = false;

    /**
     * Pen type values meant for the penType argument of configSign, which hands them to
     * AlmeTixView.setPenType.
     */
    public static final int TYPE_BALLPEN = 0;
    public static final int TYPE_BRUSHPEN = 1;
    public static final int TYPE_PENCIL = 2;
    public static final int TYPE_WATERPEN = 3;
    public static final int MSG_WHAT_AUTOSAVECONTENT = 2015;

    /***
     * 全文笔记模式下默认多少全文笔记
     */
    public static int fullModeTextSize = 500;
    /**
     * Pen colour captured by enterEarseMode so that cancelEarseMode can put it back after the
     * transparent erasing colour.
     */
    private int savedPenColor;

    /**
     * One LayoutParams instance, MATCH_PARENT both ways, shared by all four children so that each
     * covers the whole view and they line up pixel for pixel.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private AlmeTixView signView;
    private ImageView revisionImageView;
    private EditText wordEditText;
    private ImageView gridImageView;
    private Context context;
    /**
     * Field name and the five file paths are all set together by setFieldName; the File fields
     * below are set by the saveField* methods and reset by getFieldBitmapByName.
     */
    private String fieldName;
    private String tempSignPath;
    private String tempSignaturePath;
    private String tempWordPath;
    private String finalFieldPath;
    private File finalFieldFile;
    private String finalHistoryPath;
    private File finalHistoryFile;
    private File signFile;
    private File wordFile;
    private File signatureFile;
    /**
     * Applied to revisionImageView each time showRevisionImage runs, so changing it affects only
     * later calls.
     */
    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER;

    /**
     * All three constructors funnel into initViews, so children exist whichever one inflation or
     * code uses.
     */
    public iAppRevisionView(Context context) {
        super(context);
        initViews(context);
    }

    public iAppRevisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public iAppRevisionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Clears the text, then appends fullModeTextSize placeholder pairs, so full-text mode starts
     * with a fixed-length buffer that setCommonText overwrites in place instead of growing. With
     * 500 the field holds 1000 characters.
     */
    private void fillFullModeText() {
        wordEditText.setText("");
        wordEditText.setDrawingCacheEnabled(true);
        for (int i = 0; i < fullModeTextSize; i++) {
            wordEditText.append("\b\t");
        }
    }

    /**
     * Order matters: layoutParams must exist before the init calls because each addView uses it,
     * and children added later draw on top, giving result image at the bottom, then grid,
     * handwriting, and the EditText uppermost.
     */
    private void initViews(Context context) {
        setPadding(0, 0, 0, 0);
        bitmapHelper = RevisionBitmapUtil.getInstance();
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.context = context;
        initRevisionImageView(context);
        initSignViews(context);
        initWordViews(context);
    }

    /**
     * The grid stays hidden until setGridStyle. The handwriting view is visible, so visibility
     * checks elsewhere pass, but drawing stays off until setSignEnabled(true).
     */
    private void initSignViews(Context context) {
        gridImageView = new ImageView(context);
        addView(gridImageView, layoutParams);
        gridImageView.setVisibility(GONE);
        signView = new AlmeTixView(context);
        addView(signView, layoutParams);
        signView.setBackgroundColor(Color.TRANSPARENT);
        signView.setVisibility(VISIBLE);
        signView.setCanDraw(false);
    }

    private void initRevisionImageView(Context context) {
        revisionImageView = new ImageView(context);
        addView(revisionImageView, layoutParams);
        // Touch zoom is attached once here; the view stays hidden until showRevisionImage or
        // setGridStyle makes it visible.
        bitmapHelper.setupTouchZoom(revisionImageView);
        revisionImageView.setPadding(0, 0, 0, 0);
        revisionImageView.setBackgroundColor(Color.TRANSPARENT);
        revisionImageView.setVisibility(GONE);
    }

    /**
     * These statics are read when an EditText is built, so changing hintText, isNeedHintText or
     * wordGravity affects only views created afterwards. isFullTextMode is also read at call time
     * by clearWord and setCommonText.
     */
    public static String hintText = "请输入签批意见";

    public static boolean isNeedHintText = true;

    public static boolean isFullTextMode;

    public static int wordGravity = Gravity.LEFT;

    private void initWordViews(Context context) {
        wordEditText = new EditText(context);
        addView(wordEditText, layoutParams);
        // Full-text mode sets neither gravity nor hint, since the placeholder text would hide a
        // hint anyway.
        if (isFullTextMode) {
            fillFullModeText();
        } else {
            wordEditText.setGravity(wordGravity);
            if (isNeedHintText) {
                wordEditText.setHint(hintText);
            }
        }
        wordEditText.setBackgroundColor(Color.TRANSPARENT);
        // The text box is hidden until showWordSign, and most text methods return empty results
        // while it is hidden.
        wordEditText.setVisibility(View.GONE);
    }

    /***
     * 取消擦除模式，恢复进入擦除模式前的画笔颜色
     */
    public void cancelEarseMode() {
        // Does nothing while handwriting is hidden. It restores whatever savedPenColor holds, so
        // it relies on enterEarseMode having run first.
        if (signView.getVisibility() == VISIBLE) {
            signView.setPenColor(savedPenColor);
        }
    }

    /***
     * 取消SetRevisionHandler(Handler handler)方法的处理
     *
     * @see #setRevisionHandler(Handler)
     */
    public void cancelRevisionHandler() {
        // Reverses setRevisionHandler by switching off the sign view's auto-save.
        signView.cancelAutoSaveContent();
    }

    /***
     * 清除指定域名对应的画笔的画线的轨迹
     */
    public void clearSign() {
        // Clears only while handwriting is visible; when hidden the strokes are kept.
        if (signView.getVisibility() == VISIBLE) {
            signView.clear();
        }
    }

    /***
     * 清除指定域名对应的输入框的输入的文字内容
     */
    public void clearWord() {
        if (wordEditText.getVisibility() == VISIBLE) {
            // In full-text mode clearing refills the placeholders instead of emptying, keeping the
            // fixed-length buffer setCommonText needs.
            if (isFullTextMode) {
                fillFullModeText();
            } else {
                wordEditText.setText("");
            }
        }
    }

    /**
     * 配置书写笔的设置，包括笔的颜色、笔的宽度、笔的类型
     *
     * @param penColor
     *            笔的颜色
     * @param penSize
     *            笔的宽度
     * @param penType
     *            笔的类型
     */
    public void configSign(int penColor, float penSize, int penType) {
        // Settings go straight to the sign view and apply to strokes drawn afterwards.
        signView.setPenColor(penColor);
        signView.setPenSize(penSize);
        signView.setPenType(penType);
    }

    /***
     * 配置批注输入框的文字样式
     *
     * @param wordColor
     *            文字的颜色
     * @param wordSize
     *            文字的大小
     * @param wordTypeface
     *            文字的样式
     */
    public void configWord(int wordColor, float wordSize, Typeface wordTypeface) {
        wordEditText.setTextColor(wordColor);
        wordEditText.setTextSize(wordSize);
        wordEditText.setTypeface(wordTypeface);
    }

    /***
     * 绘制手写轨迹
     *
     * @param list
     */
    @SuppressLint("NewApi")
    public void drawHandwritePoints(LinkedList<Point> list) {
        // Replays points only into an empty sign view, so calling twice does not double the
        // strokes. Each point gets the view's current Y position, and one invalidate after the
        // loop redraws everything at once.
        if (signView.isEmpty()) {
            for (Point point : list) {
                signView.redrawPoint(point, 1, true, signView.getY());
            }
            signView.invalidate();
        }
    }

    /***
     * 进入擦除模式，画笔颜色切换为透明，用来擦除掉画笔的轨迹
     */
    public void enterEarseMode() {
        if (signView.getVisibility() == VISIBLE) {
            // The current colour is saved before switching to transparent; calling this twice in a
            // row would save the transparent colour and lose the original.
            savedPenColor = signView.getPenColor();
            signView.setPenColor(Color.TRANSPARENT);
        }
    }

    /***
     * 导出手写的轨迹
     */
    public LinkedList<Point> exportHandwritePoints() {
        // Returns null, not an empty list, when the sign view reports no strokes.
        if (!signView.isEmpty()) {
            return signView.getWritePoints();
        }
        return null;
    }

    /***
     * 导出手写轨迹的范围，在指定域名对应的签章View里画线的轨迹的范围
     *
     * @return 范围值
     */
    public RectF exportSignValidArea() {
        if (!signView.isEmpty()) {
            // Gives the bounding rectangle of the strokes, or null when nothing is drawn.
            return signView.getCoordinatesRect();
        }
        return null;
    }

    /***
     * 获取指定域名对应的bitmap，可保存到本地使用<br>
     * 已调用与fieldName相关的save保存方法的前提下，这类save方法有：
     * <ul><li>
     * <span>{@link #saveFieldHistoryBimtap(String, Bitmap)}</span>
     * </li><li>
     * <span>{@link #saveFieldSignatureBitmap(String, Bitmap)}</span>
     * </li><li>
     * <span>{@link #saveFieldSignBitmap(String, Bitmap)}</span>
     * </li><li>
     * <span>{@link #saveFieldWordBitmap(String, Bitmap)}</span>
     * </li></ul>
     * @see #saveFieldHistoryBimtap(String, Bitmap)
     * @see #saveFieldSignatureBitmap(String, Bitmap)
     * @see #saveFieldSignBitmap(String, Bitmap)
     * @see #saveFieldWordBitmap(String, Bitmap)
     * @param fieldName
     * @return 合并后的图片，只读或域名不符时为null
     */
    public Bitmap getFieldBitmapByName(String fieldName) {
        // The result stays null when read-only, when the name differs or when no layer file
        // exists.
        Bitmap finalBitmap = null;
        // setFieldName must have run first; a null this.fieldName makes equals throw a
        // NullPointerException.
        if (!onlyRead && this.fieldName.equals(fieldName)) {
            // The handwriting and text layers are merged at offset (0,0) when both files exist,
            // otherwise whichever one exists is used alone.
            if (signFile != null && signFile.exists() && this.wordFile != null && this.wordFile.exists()) {
                Bitmap signBitmap = bitmapHelper.readBitmapFile(signFile);
                Bitmap wordBitmap = bitmapHelper.readBitmapFile(this.wordFile);
                finalBitmap = bitmapHelper.mergeBitmapsAt(signBitmap, wordBitmap, isImageBgWhite, new float[] { 0, 0 },
                        new float[] { 0, 0 });
            } else if (this.wordFile != null && this.wordFile.exists()) {
                finalBitmap = bitmapHelper.readBitmapFile(this.wordFile);
            } else if (signFile != null && signFile.exists()) {
                finalBitmap = bitmapHelper.readBitmapFile(signFile);
            }

            // Next the image written by an earlier call for this field is merged with this round's
            // layers, or used alone if there are none. setFieldName deletes it, so it exists only
            // after a previous call for the same field.
            if (finalFieldFile.exists() && finalBitmap != null) {
                Bitmap fieldBitmap = bitmapHelper.readBitmapFile(finalFieldFile);
                finalBitmap = bitmapHelper.mergeBitmapsAt(fieldBitmap, finalBitmap, isImageBgWhite,
                        new float[] { 0, 0 }, new float[] { 0, 0 });
            } else if (finalFieldFile.exists()) {
                finalBitmap = bitmapHelper.readBitmapFile(finalFieldFile);
            }

            if (finalBitmap != null) {
                // The signature layer is merged in third, or becomes the whole image when nothing
                // earlier produced one.
                if (signatureFile != null && signatureFile.exists()) {
                    Bitmap signatureBitmap = bitmapHelper.readBitmapFile(signatureFile);
                    finalBitmap = bitmapHelper.mergeBitmapsAt(signatureBitmap, finalBitmap, isImageBgWhite,
                            new float[] { 0, 0 }, new float[] { 0, 0 });
                }
            } else if (signatureFile != null && signatureFile.exists()) {
                finalBitmap = bitmapHelper.readBitmapFile(signatureFile);
            }

            if (finalBitmap != null) {
                // The history layer is merged last, with the same fallback. For example, with only
                // history and signature saved, the result is signature merged into history.
                if (finalHistoryFile != null && finalHistoryFile.exists()) {
                    Bitmap historyBitmap = bitmapHelper.readBitmapFile(finalHistoryFile);
                    finalBitmap = bitmapHelper.mergeBitmapsAt(historyBitmap, finalBitmap, isImageBgWhite,
                            new float[] { 0, 0 }, new float[] { 0, 0 });
                }
            } else if (finalHistoryFile != null && finalHistoryFile.exists()) {
                finalBitmap = bitmapHelper.readBitmapFile(finalHistoryFile);
            }

            if (finalBitmap != null) {
                // Overwrites finalFieldPath, so the next call for this field builds on top of this
                // image.
                bitmapHelper.saveBitmapToFile(finalFieldPath, finalBitmap, Bitmap.CompressFormat.PNG, true);
            }
        }
        // These resets run even when read-only or the name did not match, so every layer must be
        // saved again before the next call. finalFieldFile is kept because setFieldName owns it.
        signFile = null;
        wordFile = null;
        signatureFile = null;
        finalHistoryFile = null;
        return finalBitmap;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Bitmap getStampCustomBitmap(Bitmap drawBitmap, Bitmap stampBitmap, RectF coordinates) {

        // A null drawBitmap returns null and leaves stampText untouched.
        if (drawBitmap != null) {
            if (TextUtils.isEmpty(stampText)) {
                // Default stamp text here has no prefix, just a carriage return and today's date.
                stampText = "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            }
            // Float width and height are truncated to int, e.g. 120.7 by 40.2 becomes 120 by 40,
            // and the stamp image is built at that size before being stacked vertically with
            // drawBitmap.
            Bitmap createStampBitmapWithImage = bitmapHelper.createStampBitmapWithImage((int) (coordinates.width()),
                    (int) (coordinates.height()), stampBitmap, stampText);
            return bitmapHelper.mergeBitmapsVertically(drawBitmap, createStampBitmapWithImage, isImageBgWhite);
        }
        return null;
    }

    public String getStampText() {
        return stampText;
    }

    /**
     * 获取加盖时间和文字后的图片
     * 
     * @param drawBitmap
     *            要加盖时间的图片
     * @param xcText
     *            要加盖的文字
     * @return 加过时间和文字后的图片
     */
    public Bitmap getStampTextBitmap(Bitmap drawBitmap, String xcText) {
        if (drawBitmap != null) {
            if (TextUtils.isEmpty(stampText)) {
                // xcText is used only while stampText is empty; once filled, later calls ignore
                // their xcText.
                stampText = xcText + "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            }
            return bitmapHelper.addStampText(drawBitmap, stampText, isImageBgWhite);
        }
        return null;
    }

    /**
     * These getters read the stamp time-text layout kept in RevisionBitmapUtil, which
     * setTimeTextInfo and setStampTextBottomSpace write.
     */
    public int getTimeTextBottomSpace() {
        return bitmapHelper.getBottomSpace();
    }

    /***
     * 获取日期文字的高度
     *
     * @return 日期文字的高度
     */
    public int getTimeTextHeight() {
        return bitmapHelper.getTextHeight();
    }

    /***
     * 获取盖章之后，日期距离内容之间的距离
     *
     * @return 间距
     */
    public int getTimeTextSpace() {
        return bitmapHelper.getTextSpace();
    }

    /***
     * 获取日期区域的宽度
     *
     * @return 日期的宽度
     */
    public int getTimeTextWidth() {
        return bitmapHelper.getMinWidth();
    }

    public Paint.Align getTime_textAlign() {
        return bitmapHelper.getTextAlign();
    }

    public int getTime_textColor() {
        return bitmapHelper.getTextColor();
    }

    public int getTime_textSize() {
        return bitmapHelper.getTextSize();
    }

    /***
     * 获取输入的批注文字内容
     *
     * @return 批注文字
     */
    public String getWord() {
        // Returns an empty string while the text box is hidden, even if it still holds text.
        if (wordEditText.getVisibility() == VISIBLE) {
            return wordEditText.getText().toString();
        }
        return "";
    }

    /**
     * Line data cached by getWordTotalLineText and read by getWordLineText.
     */
    private List<EditTextLineInfo> wordLineInfos = null;

    /***
     * 获取批注输入框每行文字的相关信息，如果要获取整个批注输入框的每行文字信息，推荐使用{@link #getWordTotalLineText()}
     *
     * @param index
     *            序号
     * @return
     */
    public EditTextLineInfo getWordLineText(int index) {
        EditTextLineInfo editTextLineInfo = null;
        if (wordEditText.getVisibility() == VISIBLE) {
            // The cache is rebuilt only when the line count changes, so an edit keeping the same
            // number of lines still returns the old line data.
            if (wordLineInfos == null || wordLineInfos.size() != wordEditText.getLineCount()) {
                getWordTotalLineText();
            }
            if (wordLineInfos != null && wordLineInfos.size() > 0) {
                // The index is not range-checked, so a value outside 0 to size minus 1 makes
                // List.get throw.
                editTextLineInfo = wordLineInfos.get(index);
            }
        }
        return editTextLineInfo;
    }

    /***
     * 获取批注输入框的行数
     *
     * @return 行数
     */
    public int getWordTotalCount() {
        if (wordEditText.getVisibility() == VISIBLE) {
            return wordEditText.getLineCount();
        }
        return 0;
    }

    /***
     * 获取输入框批注的所有文字信息
     *
     * @see {@link EditTextLineInfo}
     * @return 每行的文字信息集合
     */
    public List<EditTextLineInfo> getWordTotalLineText() {
        List<EditTextLineInfo> lineInfos = new ArrayList<EditTextLineInfo>();
        if (wordEditText.getVisibility() == VISIBLE) {
            // Relies on the EditText having been laid out, since getLayout returns null before
            // then.
            Layout lineText = wordEditText.getLayout();
            final String text = lineText.getText().toString();
            int spaceLines = getWordTotalCount();
            int maxWidth = 0;
            for (int i = 0; i < spaceLines; i++) {
                // Each line's text is cut from the layout's character offsets, so wrapped lines
                // split where the layout wrapped them.
                String lineString = text.substring(lineText.getLineStart(i), lineText.getLineEnd(i));
                float lineWidth = lineText.getLineWidth(i);
                float lineHeight = lineText.getLineBottom(i) - lineText.getLineTop(i);
                EditTextLineInfo lineInfo = new EditTextLineInfo();
                lineInfo.setIndex(i);
                lineInfo.setText(lineString);
                lineInfo.setWidth(lineWidth);
                lineInfo.setHeight(lineHeight);
                int baseLine = lineText.getLineBaseline(i);
                lineInfo.setBaseline(baseLine);
                maxWidth = (int) (maxWidth > lineWidth ? maxWidth : lineWidth);
                lineInfo.setTotal_width(maxWidth);
                lineInfo.setTotal_height(lineText.getHeight());
                lineInfos.add(lineInfo);
            }
            // The cache is replaced only while the box is visible; when hidden an empty list is
            // returned and the old cache kept.
            wordLineInfos = lineInfos;
        }
        return lineInfos;
    }

    /***
     * 判定手写和批注是否都没有内容
     *
     * @return 是否为空
     */
    public boolean isEmpty() {
        // Reads the text whatever the visibility; in full-text mode the placeholder characters
        // make the text non-empty.
        return signView.isEmpty() && TextUtils.isEmpty(wordEditText.getText().toString());
    }

    /***
     * 重做上次撤销的操作
     */
    public void redoSign() {
        if (signView.getVisibility() == VISIBLE)
            signView.redo();
    }

    /**
     * 保存盖章签章文档历史，可以将已盖章的文档重新显示出来
     *
     * @param fieldName
     *            域名
     * @param bitmap
     *            盖过章之后的图片
     */
    public void saveFieldHistoryBimtap(String fieldName, Bitmap bitmap) {
        // A non-matching name is ignored silently. On a match the PNG is written and remembered as
        // the history layer for the next getFieldBitmapByName.
        if (this.fieldName.equals(fieldName)) {
            bitmapHelper.saveBitmapToFile(this.finalHistoryPath, bitmap, Bitmap.CompressFormat.PNG, true);
            finalHistoryFile = new File(this.finalHistoryPath);
        }
    }

    /***
     * 保存指定域名对应的手写图片
     */
    public void saveFieldSignBitmap(String fieldName, Bitmap bitmap) {
        // Written to this field's temp path and remembered as the handwriting layer for
        // getFieldBitmapByName.
        if (this.fieldName.equals(fieldName)) {
            bitmapHelper.saveBitmapToFile(tempSignPath, bitmap, Bitmap.CompressFormat.PNG, true);
            signFile = new File(tempSignPath);
        }
    }

    /***
     * 保存签章的图片
     */
    public void saveFieldSignatureBitmap(String fieldName, Bitmap bitmap) {
        // Remembered as the signature layer, merged after the final field image.
        if (this.fieldName.equals(fieldName)) {
            bitmapHelper.saveBitmapToFile(tempSignaturePath, bitmap, Bitmap.CompressFormat.PNG, true);
            signatureFile = new File(tempSignaturePath);
        }
    }

    public void saveFieldWordBitmap(String fieldName, Bitmap bitmap) {
        // Remembered as the text layer, merged with the handwriting layer first.
        if (this.fieldName.equals(fieldName)) {
            bitmapHelper.saveBitmapToFile(tempWordPath, bitmap, Bitmap.CompressFormat.PNG, true);
            wordFile = new File(tempWordPath);
        }
    }

    /***
     * 获取整个View的内容
     *
     * @return 指定域名对应的View的位图，用于保存到本地
     */
    public Bitmap saveRevisionImage(String prefixText, boolean isHasTime) {
        // Snapshots the whole view, every visible child included, and returns a
        // Bitmap.createBitmap copy of it.
        Bitmap viewBitmap = bitmapHelper.viewToBitmap(this);
        if (viewBitmap != null) {
            return Bitmap.createBitmap(viewBitmap);
        }
        return null;
    }

    /***
     * 获取View的有效图片，会移除掉背景透明的白边
     *
     * @param prefixText
     *            未设置印章文字时，加在日期前的文字
     * @param isHasTime
     *            是否加盖印章文字
     * @return 获取有效图片如上
     */
    public Bitmap saveRevisionValidImage(String prefixText, boolean isHasTime) {
        Bitmap viewBitmap = bitmapHelper.viewToBitmap(this);
        if (viewBitmap != null) {
            // Trims the snapshot down to its content, treating white or black as background
            // according to isImageBgWhite, then recycles the full snapshot.
            Bitmap cropBitmap = bitmapHelper.cropToContent(viewBitmap, isImageBgWhite);
            if (viewBitmap != null && !viewBitmap.isRecycled())
                viewBitmap.recycle();
            if (cropBitmap != null) {
                Bitmap copy;
                // When isHasTime is set the stamp text is added, and prefixText is used as the
                // text ahead of the date only if no stamp text was set.
                if (isHasTime) {
                    // prefixText only matters while stampText is empty; the generated text is kept
                    // for later calls.
                    if (TextUtils.isEmpty(stampText)) {
                        stampText = prefixText + "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    }
                    // The cropped bitmap goes to addStampText and the returned bitmap goes back
                    // unchanged.
                    copy = bitmapHelper.addStampText(cropBitmap, stampText, isImageBgWhite);
                    return copy;
                } else {
                    // Without stamping, a copy is returned and the cropped bitmap recycled.
                    copy = Bitmap.createBitmap(cropBitmap);
                    if (cropBitmap != null && !cropBitmap.isRecycled())
                        cropBitmap.recycle();
                    return copy;
                }
            }
        }
        return null;
    }

    /***
     * 保存指定域名对应的签章里，整个区域的手写笔迹内容
     *
     * @return 输出位图
     */
    public Bitmap saveSign() {
        Bitmap bitmap = null;
        if (signView.getVisibility() == VISIBLE && !signView.isEmpty()) {
            // Exports the full view area including empty space, unlike saveValidSign, which cuts
            // to the strokes.
            RectF exportArea = new RectF(0, 0, signView.getWidth(), signView.getHeight());
            bitmap = signView.exportToBitmapArea(exportArea);
        }
        return bitmap;
    }

    public Bitmap saveStampRevisionImage(Bitmap revisionBitmap, RectF coordinates) {
        Bitmap viewBitmap = bitmapHelper.viewToBitmap(this);
        if (viewBitmap != null) {
            if (TextUtils.isEmpty(stampText)) {
                stampText = "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            }
            Bitmap createStampBitmapWithImage = bitmapHelper.createStampBitmapWithImage((int) (coordinates.width()),
                    (int) (coordinates.height()), revisionBitmap, stampText);
            return bitmapHelper.mergeBitmapsAt(viewBitmap, createStampBitmapWithImage, isImageBgWhite, new float[] { 0, 0 },
                    new float[] { coordinates.left, coordinates.top });
        }
        return null;
    }

    public Bitmap saveStampRevisionImage(String xcText, RectF coordinates) {
        Bitmap viewBitmap = bitmapHelper.viewToBitmap(this);
        if (viewBitmap != null) {
            if (TextUtils.isEmpty(stampText)) {
                stampText = xcText + "\r" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            }
            Bitmap createStampBitmap = bitmapHelper.createStampBitmap((int) (coordinates.width()),
                    (int) (coordinates.height()), stampText);
            return bitmapHelper.mergeBitmapsAt(viewBitmap, createStampBitmap, isImageBgWhite, new float[] { 0, 0 },
                    new float[] { coordinates.left, coordinates.top });
        }
        return null;
    }

    /***
     * 保存有效的签章图片，只导出笔迹所在的区域
     *
     * @return 有效的位图
     */
    public Bitmap saveValidSign() {
        Bitmap validBitmap = null;
        if (signView.getVisibility() == VISIBLE && !signView.isEmpty()) {
            // Asks the sign view for its stroke bounds adjusted by 2 and exports just that
            // rectangle.
            RectF adjustiveBounds = signView.getAdjustiveCoordinatesRect(2);
            validBitmap = signView.exportToBitmapArea(adjustiveBounds);
        }
        return validBitmap;
    }

    /***
     * 获取批注输入框的有效内容，宽度为文字的最大行宽
     *
     * @return 文字批注的有效内容
     */
    public Bitmap saveValidWord() {
        Bitmap bitmap = null;
        if (wordEditText.getVisibility() == VISIBLE && !TextUtils.isEmpty(wordEditText.getText().toString())) {
            // Line info is rebuilt first, so the last line's total_width is the widest line;
            // widths 80, 120, 95 render the layout at 120 pixels wide.
            int totalCount = getWordTotalCount();
            getWordTotalLineText();
            EditTextLineInfo lineInfo = getWordLineText(totalCount - 1);
            int wroldWidth = (int) lineInfo.getTotal_width();
            bitmap = bitmapHelper.layoutToBitmap(wordEditText.getLayout(), wroldWidth);
        }
        return bitmap;
    }

    /**
     * 获取批注输入框的图片
     *
     * @return 批注图片
     * @see EditText
     */
    public Bitmap saveWord() {
        Bitmap bitmap = null;
        if (wordEditText.getVisibility() == VISIBLE && !TextUtils.isEmpty(wordEditText.getText().toString())) {
            // The cursor is hidden so it is not captured; it stays hidden until showWordSign turns
            // it back on.
            wordEditText.setCursorVisible(false);
            Bitmap viewBitmap = bitmapHelper.viewToBitmap(wordEditText);
            if (viewBitmap != null) {
                // The snapshot is written to temp.png in the cache dir and read back, so the
                // returned bitmap is the decoded file. All instances share that path and each call
                // overwrites it.
                String path = context.getCacheDir() + File.separator + "temp.png";
                bitmapHelper.saveBitmapToFile(path, viewBitmap, Bitmap.CompressFormat.PNG, true);
                bitmap = bitmapHelper.readBitmapFile(new File(path));
            }
        }
        return bitmap;
    }

    /***
     * 设置盖章View的背景是否为白色
     *
     * @param isWhite
     */
    public void setBgIsWhite(boolean isWhite) {
        // Sets a static, so every instance's cropping, merging and stamping switches background
        // together.
        isImageBgWhite = isWhite;
    }

    public void setCommonText(String text) {
        if (isFullTextMode) {
            // Full-text mode overwrites at the caret: a selection start of -1 becomes 0, up to
            // text.length characters are deleted, then text is inserted. With 1000 placeholders,
            // caret 10 and "Agree", characters 10 to 15 are replaced and the length stays 1000; at
            // caret 998 only 2 are deleted, so the length grows to 1003.
            int selectionStart = Math.max(wordEditText.getSelectionStart(), 0);
            Editable editable = wordEditText.getText();
            editable.delete(selectionStart, Math.min(selectionStart + text.length(), editable.length()));
            editable.insert(selectionStart, text);
        } else {
            wordEditText.append(text);
        }
    }

    public void setCopyRight(Activity context, String authorization) {
        // If authorization equals this fixed string, a long toast is shown and nothing is passed
        // on. Otherwise the activity goes to the sign view as both context arguments, along with
        // "4" and two empty strings.
        if ("SxD/phFsuhBWZSmMVtSjKZmn/l/6gSAomW3Vgr9zelJqEARaFyUj6jnNsP/+v1uEBC3ypJ14QXLipWz5tnkK9czfJtUOqn80a09BqQ8nOboDgwtmjDA9vBJBN3DtMRQUAq5yczShlU8fmLTby8yFtvZRu2U+P9ZmWe7gHVvjQelSJ+xJxi1p8RdhBH/Oe7GFR+5O4YLHyeYB1AQeu/SOcEF5KG2ywX46Fpu61hfTihD0ZqPQpRvjd0vh4fOLfVI9Yu3VIXYZ90CozHFR3NQiGdlB6NjW97AjmiVwOmvtbDx3dhWNVXo8WJmWYdGMsgm9O7FbLW+FjhTVD9vebTbOrJTfrdsPAlQTqtH14OoIC4lyKEitJOTWQUXcrHwo+qKAqT1Gef0sMGxnpQTrqKWpvGpSfmiQIyge0LHgl4QboR0wftuLEkBWlLVmZhOwiSDyjvAUerr+e/2o5y15O1GlEO==".equals(authorization)) {
            Toast.makeText(context, "授权码失效，请升级授权码！", Toast.LENGTH_LONG).show();
            return;
        } else {
            if (context != null) {
                signView.setAuthorization(context, context, authorization,
                        "4", "", "");
            }
        }
    }

    /***
     * 设置指定域名对应的画笔是否要进入擦除模式
     *
     * @param inEarseMode
     *            是不是要进入擦除模式
     */
    public void setEarseMode(boolean inEarseMode) {
        // Delegates to the sign view's own erasure mode, not the pen-colour swap that
        // enterEarseMode and cancelEarseMode use.
        signView.setErasureMode(inEarseMode);
    }

    /***
     * 设置签章对应的域名字段名称，用来标示当前签章文件是哪个域名
     *
     * @param fieldName
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
        // Each path is filesDir, a separator, fieldName and a fixed suffix, e.g. "sign1" gives
        // filesDir/sign1tempSignBitmap.png, so distinct names keep separate files.
        tempSignPath = context.getFilesDir() + File.separator + fieldName + "tempSignBitmap.png";
        tempWordPath = context.getFilesDir() + File.separator + fieldName + "tempWordBitmap.png";
        tempSignaturePath = context.getFilesDir() + File.separator + fieldName + "tempSignatureBitmap.png";
        finalFieldPath = context.getFilesDir() + File.separator + fieldName + "finalFieldBitmap.png";
        finalHistoryPath = context.getFilesDir() + File.separator + fieldName + "finalHistoryBitmap.png";
        finalFieldFile = new File(finalFieldPath);
        // The old merged image is deleted so the next getFieldBitmapByName starts fresh instead of
        // layering onto a previous session's result.
        if (finalFieldFile.exists()) {
            finalFieldFile.delete();
        }
    }

    /***
     * 设置签章页面是否需要米字格显示
     *
     * @param isShow
     *            是否显示
     */
    public void setGridStyle(boolean isShow) {
        // Passing false does nothing, so this never hides the grid. True loads almetix_matts.png
        // from the app assets and also shows revisionImageView.
        if (isShow) {
            gridImageView.setVisibility(VISIBLE);
            Bitmap bitmap = bitmapHelper.loadAssetBitmap(context, "almetix_matts.png");
            gridImageView.setImageBitmap(bitmap);
            revisionImageView.setVisibility(VISIBLE);
        }
    }

    /***
     * 设置签章页面是否显示指定的背景图
     *
     * @param isShow
     *            是否显示
     * @param gridBitmap
     *            背景图，推荐使用米字格
     */
    public void setGridStyle(boolean isShow, Bitmap gridBitmap) {
        // Same as the one-argument form but uses the caller's bitmap instead of the asset.
        if (isShow) {
            gridImageView.setVisibility(VISIBLE);
            gridImageView.setImageBitmap(gridBitmap);
            revisionImageView.setVisibility(VISIBLE);
        }
    }

    /***
     * 手写自动保存手写轨迹的时间间隔
     *
     * @param autoSaveTime
     *            时间间隔
     */
    public void setGridStyleAutoSaveTime(long autoSaveTime) {
        // Applied only while handwriting is visible; otherwise the call is dropped.
        if (signView.getVisibility() == VISIBLE) {
            signView.setAutoSaveTime(autoSaveTime);
        }
    }

    public void setGridStyleSaveAllArea(boolean isSaveAll) {
        if (signView.getVisibility() == VISIBLE) {
            // Forwards the flag with null as the second argument, only while handwriting is
            // visible.
            signView.isSaveAllAreaInGrid(isSaveAll, null);
        }
    }

    /**
     * 设置已签章图片显示效果, 默认Center
     *
     * @param imageScaleType
     *            显示效果
     */
    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    /***
     * 设置指定域名对应的签章是否只读，禁止手写和批注
     *
     * @param onlyRead
     *            是否只读
     */
    public void setOnlyRead(boolean onlyRead) {
        // Read-only locks the sign view and disables the text box; it also makes
        // getFieldBitmapByName skip composition and return null.
        this.onlyRead = onlyRead;
        if (this.onlyRead) {
            signView.lockView();
            wordEditText.setEnabled(false);
        } else {
            signView.unLockView();
            wordEditText.setEnabled(true);
        }
    }

    /**
     * 手写笔画自动保存处理
     *
     * @param handler
     *            接收自动保存消息的Handler
     */
    public void setRevisionHandler(Handler handler) {
        // The adjustive value is set to the current pen size, so configSign should run before this
        // for the intended size to count.
        signView.setAdjustiveValue(signView.getPenSize());
        signView.setCanAutoSaveContent(true, handler);
    }

    /**
     * 设置显示大小
     *
     * @param size
     *            大小，正方形
     */
    public void setShowSize(int size) {
        // Requires layout params already present, from a parent or setLayoutParams;
        // getLayoutParams returns null otherwise and the field writes would throw.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置显示大小
     *
     * @param width
     *            宽度
     * @param height
     *            高度
     */
    public void setShowSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * 设置能否被书写
     *
     * @param canEnable
     */
    public void setSignEnabled(boolean canEnable) {
        // Controls whether touches draw strokes; initSignViews starts it at false.
        signView.setCanDraw(canEnable);
    }

    /**
     * 设置手写笔是否支持EBEN T7模式
     *
     * @param isEbenT7
     */
    public void setSignSupportEbenMode(boolean isEbenT7) {
        signView.setSupportEbenT7Mode(isEbenT7);
    }

    /***
     * 设置盖章印章中的日期文字内容
     *
     * @param stampText
     *            文字内容
     */
    public void setStampText(String stampText) {
        // Passing null or an empty string makes the next stamping call build a default text again.
        this.stampText = stampText;
    }

    /**
     * Stored in RevisionBitmapUtil and read back by getTimeTextBottomSpace.
     */
    public void setStampTextBottomSpace(int bottom_space) {
        bitmapHelper.setBottomSpace(bottom_space);
    }

    /***
     * 设置盖章印章中的日期文字显示样式
     *
     * @param textColor
     *            颜色
     * @param textSize
     *            大小
     * @param textSpace
     *            距离上一行日期距离
     * @param textHeight
     *            日期字体行高
     * @param minWidth
     *            日期区域最小宽度
     * @param align
     *            文字对齐方式
     */
    public void setTimeTextInfo(int textColor, int textSize, int textSpace, int textHeight, int minWidth,
            Paint.Align align) {
        // All six values go to RevisionBitmapUtil in one call and shape the date text of later
        // stamps.
        bitmapHelper.setTextStyle(textColor, textSize, textSpace, textHeight, minWidth, align);
    }

    /***
     * 显示符合需求的盖章后图片
     *
     * @param bitmap
     *            图片
     * @param isEnabled
     *            为true时禁用图片的点击
     */
    public void showRevisionImage(Bitmap bitmap, boolean isEnabled) {
        // Shows the image with the current imageScaleType and hides handwriting, text and grid.
        revisionImageView.setVisibility(VISIBLE);
        revisionImageView.setImageBitmap(bitmap);
        revisionImageView.setScaleType(imageScaleType);
        // True disables the image view; false leaves its enabled state as it was rather than
        // re-enabling it.
        if (isEnabled) {
            revisionImageView.setEnabled(false);
        }
        wordEditText.setVisibility(GONE);
        signView.setVisibility(GONE);
        if (gridImageView != null && gridImageView.getVisibility() == VISIBLE) {
            gridImageView.setVisibility(GONE);
        }
    }

    /***
     * 显示批注输入框
     */
    public void showWordSign() {
        // Switches to text entry with the cursor back on after saveWord hid it, and hides
        // handwriting, result image and grid.
        signView.setVisibility(GONE);
        wordEditText.setVisibility(VISIBLE);
        wordEditText.setCursorVisible(true);
        revisionImageView.setVisibility(GONE);
        if (gridImageView != null && gridImageView.getVisibility() == VISIBLE) {
            gridImageView.setVisibility(GONE);
        }
    }

    /**
     * 批注文字书写特效，目前不支持
     */
    public void useWordSign() {
    }

    /***
     * 配置使用手写签章，取消使用批注
     */
    public void useWriteSign() {

        // Switches back to handwriting; unlike the other mode switches, the grid's visibility is
        // left unchanged.
        signView.setVisibility(VISIBLE);
        wordEditText.setVisibility(GONE);
        revisionImageView.setVisibility(GONE);
    }

    /***
     * 撤销上一步操作
     */
    public void undoSign() {
        // Undo happens only while handwriting is visible; redoSign reapplies what is undone here.
        if (signView.getVisibility() == VISIBLE) {
            signView.undo();
        }
    }
}
