/*
 * Backs a group file screen with three background network calls. Each builds a request, sends it
 * through NetClient inside NetworkTask.runInBackground, and reports back to the view in the
 * success or failure callback. One lists a group's files and shows only the folders, one sends a
 * folder request with a name and group, and one moves message files into the chosen folder. The
 * view is fixed at construction and shared by all callbacks.
 */
package com.galvonex.ui.presenter;

import com.zennonia.yzj.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.exception.ExceptionCodeMessage;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.message.FileListRequest;
import com.dornemex.eas.eclite.message.FileListResponse;
import com.dornemex.eas.eclite.message.FolderRequest;
import com.dornemex.eas.eclite.message.FolderResponse;
import com.dornemex.eas.eclite.message.MoveFileRequest;
import com.dornemex.eas.eclite.message.MoveFileResponse;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetClient;

import java.util.ArrayList;
import java.util.List;

public class GroupFilePresenter implements FileShareContract.Presenter {
	private final FileShareContract.View2 view;

	public GroupFilePresenter(FileShareContract.View2 view) {
		this.view = view;
	}

	@Override
	public void start() {
	}
	/**
	 * Sends the given list request; on success only folder entries reach the view, and a failure
	 * is silently dropped.
	 */
	@Override
	public void handleResult(FileListRequest request) {
		final FileListResponse response = new FileListResponse();
		NetworkTask.runInBackground(null, new NetworkTask.TaskCallback<Integer>() {
			@Override
			public void run(Integer input) throws AbsException {
				NetClient.send(request, response);
			}

			@Override
			public void handleSuccess(Integer result) {
				List<KdFileInfo> fileInfoList = new ArrayList<>();
				for (KdFileInfo fileInfo : response.files) {
					if (fileInfo.isFolder())
						fileInfoList.add(fileInfo);
				}
				view.showFiles(fileInfoList);
			}

			@Override
			public void handleFailure(Integer input, AbsException exception) {

			}
		});
	}

	/**
	 * Delegates straight to the move: groupId is the source group, selectedfile the destination
	 * folder.
	 */
	@Override
	public void sendFile(String groupId, String[] fileIdArr, KdFileInfo selectedfile, String[] idArr) {
		removeFilesFromGroup(groupId, fileIdArr, selectedfile, idArr);
	}

	/**
	 * Sends a folder request built from name and groupId, hides loading only on an ok reply and
	 * shows a fixed error toast if the call throws.
	 */
	@Override
	public void notifyFailure(String name, String groupId) {
		FolderRequest notifyRequest = new FolderRequest();
		notifyRequest.groupId = groupId;
		notifyRequest.name = name;

		BaseJsonResponse notifyResponse = new FolderResponse(notifyRequest.name);

		final FolderRequest localRequest = notifyRequest;
		final BaseJsonResponse response = notifyResponse;
		NetworkTask.runInBackground(null, new NetworkTask.TaskCallback<Integer>() {
			@Override
			public void run(Integer input) throws AbsException {
				NetClient.send(localRequest, response);
			}

			@Override
			public void handleSuccess(Integer result) {
				// A reply that is not ok leaves the loading state as it is.
				if (response.isOk()) {
					view.hideLoading();
				}
			}

			@Override
			public void handleFailure(Integer input, AbsException exception) {
				view.showToast(ContextUtils.getString2(R.string.ext_225));
			}
		});
	}

	/**
	 * 移动文件到所选文件夹，结果通过 view 回调
	 */
	private void removeFilesFromGroup(String fromWhereFileId, String[] fileids, KdFileInfo selectedfile, String[] messageidArr) {
		// fileids and messageidArr are paired by index, so messageidArr must be at least as long:
		// ["f1","f2"] with ["m1","m2"] gives
		// [{"fileId":"f1","messageId":"m1"},{"fileId":"f2","messageId":"m2"}].
		JsonArray jsonArray = new JsonArray();
		for(int i = 0; i < fileids.length; i++) {
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("fileId", fileids[i]);
			jsonObject.addProperty("messageId", messageidArr[i]);
			jsonArray.add(jsonObject);
		}
		final MoveFileRequest request = new MoveFileRequest();
		request.groupId = fromWhereFileId;
		request.fileInfos = jsonArray.toString();
		// The destination folder id also appears in each showResult callback.
		request.folderId = selectedfile.getFileId();

		BaseJsonResponse response = new MoveFileResponse();

		final KdFileInfo fileInfo = selectedfile;
		NetworkTask.runInBackground(null, new NetworkTask.TaskCallback<Integer>() {
			@Override
			public void run(Integer input) throws AbsException {
				NetClient.send(request, response);
			}

			@Override
			public void handleSuccess(Integer result) {
				if (response.isOk()) {
					view.showResult(true, request.folderId, fileInfo.getFileName());
				} else {
					// Only the move-specific error code surfaces the server's own message; other
					// errors and exceptions report a plain failure with the folder id and name.
					if (response.getErrorCode() == ExceptionCodeMessage.ERR_CODE_FILE_MOVE) {
						view.showToast(response.getError());
					} else {
						view.showResult(false, request.folderId, fileInfo.getFileName());
					}
				}
			}

			@Override
			public void handleFailure(Integer input, AbsException exception) {
				view.showResult(false, request.folderId, fileInfo.getFileName());
			}
		});
	}
}
