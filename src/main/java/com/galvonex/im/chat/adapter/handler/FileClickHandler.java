/*
 * Opens FilePreviewActivity for a tapped file message. The intent carries the file details, the
 * sender looked up in Cache, and an encrypted flag. Messages of msgType 15 open at once with the
 * flag set. All other messages go through ClickUtils' 300 ms click handling, open only on a count
 * of 1, and record a tracking event first.
 */
package com.galvonex.im.chat.adapter.handler;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.util.ClickUtils;
import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.galvonex.im.chat.entity.FileMsgEntity;

public class FileClickHandler {

    private ChatHost host;

    public FileClickHandler(ChatHost host) {
        this.host = host;
    }

    public FileClickListener clickListener = new FileClickListener() {

        @Override
        public void onClick(View view, FileMsgEntity item) {
            if (15 == item.msgType) {
                // An empty or unparsable size is passed on as 0 instead of failing the tap.
                long size = 0;
                if (!TextUtils.isEmpty(item.size)) {
                    try {
                        size = Long.parseLong(item.size);
                    } catch (Exception e) {
                    }
                }
                KdFileInfo kdFileInfo = new KdFileInfo(item.fileId, item.name, item.ext, size, item.uploadDate);
                kdFileInfo.setGroupId(host.chatParams.groupId);
                kdFileInfo.setMsgId(item.msgId);
                // This is always true here, because this branch runs only for msgType 15.
                kdFileInfo.setEncrypted(item.msgType == 15);
                Intent intent = new Intent(host.mActivity, FilePreviewActivity.class);
                intent.putExtra("previewfile", kdFileInfo);
                // The sender's person record, looked up by fromUserId, goes with the intent under
                // filefromdetail.
                intent.putExtra("filefromdetail", Cache.getPersonByWbUserId(item.fromUserId));
                intent.putExtra("fromwherekey", "fromwheremsgvalue");
                // The encrypted flag is sent both inside KdFileInfo and as a separate extra.
                intent.putExtra("Extra_File_Is_Encrypted", 15 == item.msgType);
                host.mActivity.startActivity(intent);
            } else {
                // A 300 ms window is passed to ClickUtils; only a callback with count 1 opens the
                // preview, while other counts and dismissals do nothing.
                ClickUtils.handleClick(view, 300, new ClickUtils.ClickCallback() {
                    @Override
                    public void onClick(View view, int count) {
                        if (count == 1) {
                            long size = 0;
                            if (!TextUtils.isEmpty(item.size)) {
                                try {
                                    size = Long.parseLong(item.size);
                                } catch (Exception e) {
                                }
                            }
                            EventTracker.traceEvent(null, "groupdetail_file");
                            KdFileInfo kdFileInfo = new KdFileInfo(item.fileId, item.name, item.ext, size, item.uploadDate);
                            // The group id is read from the host's chat params at the time of the
                            // tap.
                            kdFileInfo.setGroupId(host.chatParams.groupId);
                            kdFileInfo.setMsgId(item.msgId);
                            // This is always false here, because msgType 15 took the other branch.
                            kdFileInfo.setEncrypted(item.msgType == 15);
                            Intent intent = new Intent(host.mActivity, FilePreviewActivity.class);
                            intent.putExtra("previewfile", kdFileInfo);
                            intent.putExtra("filefromdetail", Cache.getPersonByWbUserId(item.fromUserId));
                            intent.putExtra("fromwherekey", "fromwheremsgvalue");
                            intent.putExtra("Extra_File_Is_Encrypted", 15 == item.msgType);
                            host.mActivity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onDismiss(View view, int count) {

                    }
                });
            }
        }
    };

    public interface FileClickListener {
        void onClick(View view, FileMsgEntity data);
    }
}
