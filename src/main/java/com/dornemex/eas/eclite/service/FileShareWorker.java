/*
 * Sends outgoing chat messages on its own worker thread and reports each outcome to type-6
 * listeners. handleMessage takes code 6 and pauses sync while sendMessage runs. sendMessage picks
 * a path by message type: voice and traceless images are sent synchronously through
 * FileSendRequest, plain messages go through SendMessageRequest, and local files or videos are
 * uploaded with an Rx request whose results become new share messages. Those share messages are
 * sent one by one by sendShareResult, while upload failures and Rx errors go to notifyShareFailed.
 */
package com.dornemex.eas.eclite.service;

import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.file.FileTools;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.FileUtils3;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.FileSendRequest;
import com.dornemex.eas.eclite.message.SendMessageRequest;
import com.dornemex.eas.eclite.message.SendMessageResponse;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.NetClient;
import com.dornemex.eas.eclite.support.net.NetRequest;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.DialogUtil;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SendShareLocalFileRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件分享工作
 */
public class FileShareWorker extends MessageWorker {
    /**
     * 从文件上传返回的结果中，构建待发送的消息列表
     *
     * @param uploaded     上传的文件的返回结果
     * @param publicId     应用号id
     * @param groupId
     * @param userId
     * @param originalSend 原始发送消息
     * @return
     */
    private List<SendMessageItem> buildShareItems(List<KdFileInfo> uploaded, String publicId, String groupId, String userId, SendMessageItem originalSend) {
        // A null upload result yields null rather than an empty list.
        if (uploaded == null) {
            return null;
        }
        List<SendMessageItem> result = new ArrayList<SendMessageItem>();
        // One send item per uploaded file, in upload order, each copied from the original message
        // and addressed to the given recipients.
        for (int i = 0; i < uploaded.size(); ++i) {
            SendMessageItem sendItem = SendMessageItem.fromFileForShare(uploaded.get(i), originalSend);
            sendItem.publicId = publicId;
            sendItem.groupId = groupId;
            sendItem.toUserId = userId;
            result.add(sendItem);
        }
        return result;
    }

    private void sendShareResult(SendMessageItem item) {
        // Runs the send synchronously on the calling thread, then attaches the item so listeners
        // can match the response to the message.
        SendMessageRequest msgReq = new SendMessageRequest();
        msgReq.sendMessage(item);
        SendMessageResponse msgRep = new SendMessageResponse();
        NetClient.execute(msgReq, msgRep);
        msgRep.setSentItem(item);
        notifyListeners(6, msgRep);
    }

    private void notifyShareFailed(SendMessageItem item, String publicId, String groupId, String userId) {
        // No request is executed for this response; it only carries the item, stamped with the
        // recipients, and the group id to type-6 listeners.
        SendMessageResponse failResponse = new SendMessageResponse();
        item.publicId = publicId;
        item.groupId = groupId;
        item.toUserId = userId;
        failResponse.setSentItem(item);
        failResponse.setGroupId(groupId);
        notifyListeners(6, failResponse);
    }

    /**
     * 发送「文件云」文档
     *
     * @param
     */
    public Observable<SendMessageItem> sendShareFiles(SendShareLocalFileRequest req, final String publicId, final String groupId, final String userId, final SendMessageItem item) {
        // Maps the single upload response into a stream of share items, one emission per uploaded
        // file. On failure, listeners are notified here and an empty stream is returned, so the
        // subscriber receives nothing.
        return NetworkManager.getInstance()
                .rxRequest(req)
                .flatMap(new Function() {
                    @Override
                    public Object apply(final Object o) throws Exception {
                        final Response res = (Response) o;
                        List<KdFileInfo> result;
                        List<SendMessageItem> list = new ArrayList<SendMessageItem>();
                        if (res != null && res.isSuccess()) {
                            result = (List<KdFileInfo>) res.getResult();
                            list = buildShareItems(result, publicId, groupId, userId, item);
                        } else {
                            notifyShareFailed(item, publicId, groupId, userId);
                        }
                        return Observable.fromIterable(list);
                    }
                });
    }

    /**
     * 取消全部的任务
     */
    @Override
    public void shutdown() {
        // Besides stopping the worker loop, cancels all sends tracked in the message cache.
        super.shutdown();
        MsgCacheItem.cancelAllSending();
    }

    /**
     * 发送视频文件
     *
     * @param
     */
    public Observable<List<SendMessageItem>> sendVideoShare(SendShareLocalFileRequest req, final String publicId, final String groupId, final String userId, final SendMessageItem item) {
        // Unlike sendShareFiles, emits one list rather than one item per file, and builds at most
        // one video message from the upload result.
        return NetworkManager.getInstance()
                .rxRequest(req)
                .flatMap(new Function() {
                    @Override
                    public Object apply(final Object o) throws Exception {
                        final Response res = (Response) o;
                        List<KdFileInfo> result;
                        List<SendMessageItem> list = new ArrayList<SendMessageItem>();
                        if (res != null && res.isSuccess()) {
                            result = (List<KdFileInfo>) res.getResult();
                            // Needs at least two uploaded entries: entry 1 is saved under the
                            // attachment directory and becomes the video message, and entry 0
                            // contributes only its file id. With fewer entries an empty list is
                            // emitted, and nothing is sent or reported.
                            if (result.size() > 1) {
                                KdFileInfo kdFileInfo = result.get(1);
                                FileTools.saveFile(FileUtils3.getAttachmentDir() + kdFileInfo.getFileName(), FileTools.getFilePath(kdFileInfo));
                                SendMessageItem sendItem = SendMessageItem.fromVideoForShare(result.get(1), result.get(0).getFileId(), 3, item);
                                sendItem.publicId = publicId;
                                sendItem.groupId = groupId;
                                sendItem.toUserId = userId;
                                list.add(sendItem);
                            }
                        } else {

                            notifyShareFailed(item, publicId, groupId, userId);
                        }
                        return Observable.just(list);
                    }
                });
    }

    @Override
    void handleMessage(Message2 msg) {
        switch (msg.what) {
            case 6:
                // Sync requests for the current group are deferred while a send runs; the finally
                // lifts the suppression even if sendMessage throws.
                MessageDispatcher.setSyncSuppressed(true);
                try {
                    sendMessage(msg);
                } finally {
                    MessageDispatcher.setSyncSuppressed(false);
                }
                break;
        }
    }


    public void shareLocalFiles(final List<String> filePaths, final String publicId, final String groupId, final String userId, final boolean isVideo, final SendMessageItem item) {
        // The request carries only the file paths; the upload result decides which messages are
        // built.
        SendShareLocalFileRequest req = new SendShareLocalFileRequest(null);
        req.setFilePaths(filePaths);
        if (isVideo) {
            sendVideoShare(req, publicId, groupId, userId, item)
                    .subscribe(new Consumer<List<SendMessageItem>>() {
                        @Override
                        public void accept(List<SendMessageItem> response) throws Exception {
                            // Empty results end here; the recipient check that follows reads the
                            // original item, not the built items.
                            if (response == null || response.size() <= 0) {
                                return;
                            }
                            // 接收对象全部为空则直接退出
                            if (!StringUtils2.isBlank(item.groupId) || !StringUtils2.isBlank(item.toUserId) || !StringUtils2.isBlank(item.publicId)) {

                            } else {
                                return;
                            }
                            for (int i = 0; i < response.size(); ++i) {
                                SendMessageItem sendItem = response.get(i);
                                sendShareResult(sendItem);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Any error in the upload stream, including one thrown while building
                        // items, is reported as a failure for the original item.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            notifyShareFailed(item, publicId, groupId, userId);
                        }
                    });
        } else {
            sendShareFiles(req, publicId, groupId, userId, item)
                    .subscribe(new Consumer<SendMessageItem>() {
                        @Override
                        public void accept(SendMessageItem response) throws Exception {
                            if (response == null) {
                                return;
                            }
                            // 有接收对象时才发送
                            if (!StringUtils2.isBlank(response.groupId) || !StringUtils2.isBlank(response.toUserId) || !StringUtils2.isBlank(response.publicId)) {
                                // Each built item carries the recipients given to buildShareItems,
                                // so the check above reflects those arguments.
                                sendShareResult(response);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            notifyShareFailed(item, publicId, groupId, userId);
                        }
                    });
        }

    }

    /**
     * 发送之前的请求
     *
     * @param msg
     */
    public void sendMessage(Message2 msg) {
        // The item is read from the SendMsg key; a missing item ends the call without notifying
        // anyone.
        SendMessageItem sendMsg = (SendMessageItem) msg.get("SendMsg");
        if (sendMsg == null) {
            return;
        }

        SendMessageResponse rep = new SendMessageResponse();
        NetRequest msgReq;
        // Voice: the recording path comes from the item's bundle under Voice and is uploaded with
        // the message.
        if (sendMsg.msgType == 3) {//普通语音发送
            String avr = sendMsg.getBundle().getString("Voice");
            msgReq = new FileSendRequest(sendMsg, avr);
            NetClient.execute(msgReq, rep);
        } else if (sendMsg.msgType == 4) {//发送本地文件
            // The single local path becomes the item's filePath list before the asynchronous
            // share; the early return leaves notification to sendShareResult or notifyShareFailed.
            String path = sendMsg.localPath;
            List<String> filePaths = new ArrayList<String>();
            filePaths.add(path);
            sendMsg.filePath = filePaths;
            shareLocalFiles(sendMsg.filePath, sendMsg.publicId, sendMsg.groupId, sendMsg.toUserId, false, sendMsg);
            return;
        } else if (sendMsg.msgType == 14 &&
                sendMsg.isTracelessImage()) {//普通发送阅后即焚图片
            String avr = sendMsg.getBundle().getString("BigImg");//阅后即焚，发送高清图
            String imgPath;
            // Prefers the high-resolution path from the bundle; when BigImg is null or empty, the
            // item's localPath is uploaded instead.
            if (TextUtils.isEmpty(avr)) {
                imgPath = sendMsg.localPath;
            } else {
                imgPath = avr;
            }
            msgReq = new FileSendRequest(sendMsg, imgPath);
            NetClient.execute(msgReq, rep);
        } else if (sendMsg.msgType == 8 && sendMsg.isVideo) {//视频
            // Video items go through the asynchronous video share and also return before the final
            // notification.
            shareLocalFiles(sendMsg.filePath, sendMsg.publicId, sendMsg.groupId, sendMsg.toUserId, sendMsg.isVideo, sendMsg);
            return;
        } else {
            // 表示发送的消息，接收对象无效
            if (StringUtils2.isBlank(sendMsg.groupId) &&
                    StringUtils2.isBlank(sendMsg.toUserId) &&
                    StringUtils2.isBlank(sendMsg.publicId)) {
                // With no group, user or public recipient, a dialog is shown and no request runs,
                // yet listeners still receive the unexecuted response below.
                DialogUtil.show(EContactApplication.getInstance().getApplicationContext(), ContextUtils.getString2(R.string.ext_272));
            } else {
                msgReq = new SendMessageRequest();
                ((SendMessageRequest) msgReq).sendMessage(sendMsg);
                NetClient.execute(msgReq, rep);
            }
        }
        // Every synchronous path ends here, so listeners get one type-6 response per handled item.
        rep.setSentItem(sendMsg);
        notifyListeners(6, rep);
    }
}
