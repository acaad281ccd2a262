/*
 * Opens a full-screen image gallery for a web page. It accepts either an images array of objects
 * with url, orignialUrl and size, or a urls array of plain strings, and turns each entry into a
 * Picture with a content type guessed from the file extension. The current parameter picks the
 * starting image. The pictures and display flags go in a bundle to MultiImagesFrameActivity,
 * started as a new task. Each error sets code 1 and dispatches; the success path starts the
 * Activity without writing a result.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.FileUtils3;
import com.dornemex.xuntong.lightapp.runtime.LocalResourceManager;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.truba.touchgallery.bean.Picture;

/**
 * 图片预览
 */
public class PreviewImages extends BaseJsOperation {
    public PreviewImages(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        response.setPending(true);
        JSONObject obj = request.getParams();
        if (obj == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        ArrayList<Picture> pictures = new ArrayList<Picture>();
        Bundle bundle = new Bundle();
        // Filled from the current parameter in either branch, then matched against each picture's
        // thumbnail to choose the start position.
        String current = "";
        JSONArray images = obj.optJSONArray("images");
        // The images form wins when both keys are present. An images key holding an empty or
        // non-array value falls through to the urls check.
        if (obj.has("images") && images != null && images.length() > 0) {
            bundle.putBoolean("extra_ori_btn", true);
            for (int index = 0; index < images.length(); index++) {
                JSONObject pic = images.optJSONObject(index);
                // Entries that are not JSON objects are skipped, so the picture list can be
                // shorter than the array and later positions shift.
                if (pic != null) {
                    Picture image = new Picture();
                    image.thumbnail_pic = pic.optString("url");
                    // The local copy replaces the URL only when the manager reports one and also
                    // returns a non-null path; otherwise the remote URL stays.
                    if (LocalResourceManager.getInstance().hasLocalResource(image.thumbnail_pic)) {// 是缩略图，就取本地资源
                        if (LocalResourceManager.getInstance().getLocalResource(image.thumbnail_pic) != null) {
                            image.thumbnail_pic = LocalResourceManager.getInstance().getLocalResource(image.thumbnail_pic);
                        }
                    }
                    // The original URL goes through the same local substitution as the thumbnail.
                    image.original_pic = pic.optString("orignialUrl");
                    if (LocalResourceManager.getInstance().hasLocalResource(image.original_pic)) {// 是缩略图，就取本地资源
                        if (LocalResourceManager.getInstance().getLocalResource(image.original_pic) != null) {
                            image.original_pic = LocalResourceManager.getInstance().getLocalResource(image.original_pic);
                        }
                    }
                    image.size_pic = pic.optInt("size");
                    // The extension comes from the original URL, or from bmiddle_pic when the
                    // original is empty. For example, a.png gives image/jpg, b.gif gives image/gif
                    // and c.webp gives an empty content type.
                    String ext = FileUtils3.getFileExtension(TextUtils.isEmpty(image.original_pic) ? image.bmiddle_pic : image.original_pic);
                    if ("jpg".equals(ext) || "png".equals(ext)) {
                        image.contentType = "image/jpg";
                    } else if ("gif".equals(ext)) {
                        image.contentType = "image/gif";
                    } else {
                        image.contentType = "";
                    }
                    pictures.add(image);
                }
            }
            // current is mapped to its local path the same way thumbnails are, so it still matches
            // a thumbnail that was swapped for a local copy.
            current = obj.optString("current", "");
            if (LocalResourceManager.getInstance().hasLocalResource(current)) {// 是缩略图，就取本地资源
                if (LocalResourceManager.getInstance().getLocalResource(current) != null) {
                    current = LocalResourceManager.getInstance().getLocalResource(current);
                }
            }
            if (current == null) {
                response.setSuccess(false);
                response.setError(ContextUtils.getString2(R.string.analyse_error));
                response.setErrorCode(1);
                response.dispatch();
                return;
            }
        } else if (obj.has("urls")) {
            JSONArray urls = obj.optJSONArray("urls");
            // A urls value that is missing, not an array or empty fails with the urls-format
            // message.
            if (urls == null || (urls != null && urls.length() == 0)) {
                response.setSuccess(false);
                response.setError(ContextUtils.getString2(R.string.analyse_error_urls_format_error));
                response.setErrorCode(1);
                response.dispatch();
                return;
            }
            current = obj.optString("current", "");
            if (current == null) {
                response.setSuccess(false);
                response.setError(ContextUtils.getString2(R.string.analyse_error));
                response.setErrorCode(1);
                response.dispatch();
                return;
            }
            // Each non-empty string becomes a Picture whose thumbnail and original are the same
            // URL. Empty entries are skipped, and this branch does no local substitution.
            for (int i = 0; i < urls.length(); i++) {
                Picture image;
                if (!TextUtils.isEmpty(urls.optString(i))) {
                    String url = urls.optString(i);
                    image = new Picture();
                    image.original_pic = url;
                    image.thumbnail_pic = url;
                    String ext = FileUtils3.getFileExtension(url);
                    if (ext.equals("jpg") || ext.equals("png")) {
                        image.contentType = "image/jpg";
                    } else if (ext.equals("gif")) {
                        image.contentType = "image/gif";
                    } else {
                        image.contentType = "";
                    }
                    pictures.add(image);
                }
            }
        } else {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.analyse_error_without_urls));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        // Defaults to the first image when current matches no thumbnail. For example, with
        // thumbnails a, b and c and current set to b, click_position is 1.
        int click_position = 0;
        for (int i = 0; i < pictures.size(); i++) {
            if (current.equals(pictures.get(i).thumbnail_pic)) {
                click_position = i;
                break;
            }
        }
        // showIndex defaults to true and isReadOnly to false when the keys are absent.
        boolean showIndex = obj.optBoolean("showIndex", true);
        boolean isReadOnly = obj.optBoolean("isReadOnly", false);
        bundle.putInt("click_positon", click_position);
        bundle.putSerializable("pictures", pictures);
        bundle.putBoolean("extra_buttons", true);
        bundle.putBoolean("extra_index", showIndex);
        bundle.putBoolean("extra_from_js_bridge", true);
        bundle.putBoolean("extra_read_only", isReadOnly);
        AppNavigator.startActivityWithBundleNewTask(mActivity, MultiImagesFrameActivity.class, bundle);
    }
}
