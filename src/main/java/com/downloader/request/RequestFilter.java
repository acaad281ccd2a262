/*
 * Single-method contract that takes a request and returns a boolean; TaskFilter implements it by
 * running the download.
 */
package com.downloader.request;

/**
 * Request过滤
 */
public interface RequestFilter {
	public boolean accept(DownloadRequest queue);
}
