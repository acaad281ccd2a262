/*
 * Adapter from RequestFilter to SingleDownloader: each accept call builds a new downloader, passes
 * it the listener set beforehand, and runs the download on the caller's thread, returning its
 * boolean.
 */
package com.downloader.task;

import com.downloader.request.DownloadRequest;
import com.downloader.request.RequestFilter;
import com.downloader.library.request.event.DownloadEventListener;

/**
 * 将下载任务交给 SingleDownloader 处理
 */
public class TaskFilter implements RequestFilter {
	private DownloadEventListener delivery;

    public TaskFilter(){
    }

	public void setDelivery(DownloadEventListener delivery) {
		this.delivery = delivery;
	}

	@Override
    public boolean accept(DownloadRequest queue) {
		// Any request that is not a DownloadTask throws ClassCastException; if setDelivery was not
		// called first, the downloader gets a null listener.
		DownloadTask taskQueue = (DownloadTask) queue;
		SingleDownloader downloader = new SingleDownloader();
		downloader.setListener(delivery);
		return downloader.download(taskQueue);
    }
}
