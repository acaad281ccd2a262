package com.melvenix.android.ui.model;

import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;
import com.melvenix.android.domain.KdFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends local images (screenshots) to the user's files on the server, off the UI thread.
 */
public final class MessageModel {

    /** Told, on the sending thread, whether every image was sent. */
    public interface SendCallback {
        void onSent(boolean success, List<KdFileInfo> files);
    }

    private static final MessageModel INSTANCE = new MessageModel();

    private MessageModel() {
    }

    public static MessageModel getInstance() {
        return INSTANCE;
    }

    /**
     * @param images     local file paths (other entries are skipped)
     * @param original   whether the full-size image was chosen (uploads are always sent as they are)
     * @param showFile   the uploaded file is listed in the user's files
     * @param callback   may be null
     */
    public void sendImages(List<Object> images, final boolean original, final boolean showFile, final SendCallback callback) {
        final List<String> paths = new ArrayList<>();
        if (images != null) {
            for (Object image : images) {
                if (image instanceof String && !((String) image).isEmpty()) {
                    paths.add((String) image);
                }
            }
        }
        if (paths.isEmpty()) {
            if (callback != null) {
                callback.onSent(false, null);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                SendShareLocalFileRequest request = new SendShareLocalFileRequest(null);
                request.setFilePaths(paths);
                request.setOpenFile(showFile);
                Response<List<KdFileInfo>> response = NetworkManager.getInstance().performRequest(request);
                boolean ok = response != null && response.isSuccess();
                if (callback != null) {
                    callback.onSent(ok, ok ? response.getResult() : null);
                }
            }
        }, "send-images").start();
    }
}
