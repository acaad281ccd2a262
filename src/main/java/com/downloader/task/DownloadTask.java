/*
 * Concrete request handled by DownloadThread. It adds download progress (bytes done and content
 * length), a read buffer size, a redirect URL, a per-task listener and an integer state whose
 * changes are logged.
 */
package com.downloader.task;

import com.downloader.request.DownloadRequest;
import com.downloader.library.request.event.ResultMessages;
import com.downloader.library.request.event.DownloadListeners.TaskListener;
import com.lorvitor.base.util.TimingLog;

public class DownloadTask extends DownloadRequest {

	/**
	 * Buffer size bounds in bytes; setBufferSize stores any value given without clamping it to
	 * them.
	 */
	public static int maxBufferSize = 20480;
	public static int defaultBufferSize = 2048;
	public static int minBufferSize = 256;
	
	private long downloadedBytes = 0;
	private long contentLength = 0;
	private int bufferSize = defaultBufferSize;
	private String mRedirectUrl = "";
    private TaskListener listener = null;
	/**
	 * Starts at 1; DownloadThread reports whatever value this holds once the download returns.
	 */
	public int mState = 1;



	public DownloadTask(){
		super();
	}
	public DownloadTask(DownloadRequest request){
	    super(request);
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.mRedirectUrl = redirectUrl;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	/**
	 * Returns 0 for every pair, so no task is ever ordered ahead of another.
	 */
	public int compareByPriority(DownloadRequest other) {
		return 0;
	}

	@Override
	public int compareTo(Object another) {
		// The cast throws ClassCastException when the other object is not a DownloadRequest.
		return compareByPriority((DownloadRequest) another);
	}
	@Override
	public int getState() {
		return mState;
	}

	public TaskListener getListener() {
		return listener;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public long getContentLength() {
		return contentLength;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public String getRedirectUrl() {
		return mRedirectUrl;
	}



	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;;
	}

	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}


	@Override
	public void setState(int state) {
		// Logs the readable form of the new state before storing it.
		TimingLog.log("request(SingleDownload) 设置状态: "+ResultMessages.describeResult(state));
		this.mState = state;
	}
}
