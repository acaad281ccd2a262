/*
 * Declares the presenter and view pair for sharing a file into chats. The presenter handles a
 * file-list request result, failure reports, and sending a file with a message to groups. The view
 * shows the files, named results and toasts.
 */
package com.galvonex.ui.presenter;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;
import com.melvenix.android.domain.KdFileInfo;
import com.dornemex.eas.eclite.message.FileListRequest;

import java.util.List;

public interface FileShareContract {
    interface Presenter extends BasePresenter {

        void handleResult(FileListRequest request);

        void notifyFailure(String name, String msg);

        void sendFile(String message, String[] groupId, KdFileInfo fileInfo, String[] ownerId);
    }

    interface View2 extends BaseView<Presenter> {

        void showResult(boolean success, String name, String msg);

        void showFiles(List<KdFileInfo> fileInfos);

        void showToast(String msg);

        void hideLoading();
    }
}
