/*
 * Helper object for a download. It reads an existing file's length, builds URLs that come back
 * null when malformed, closes streams quietly, and decides retries with two counters kept per
 * instance. The counters only grow, so a budget used up on one instance stays used up.
 */
package com.downloader.task;

import com.downloader.request.DownloadRequest;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadUtils {
	private AtomicInteger retryCount = new AtomicInteger(0);

	private AtomicInteger secondaryRetryCount = new AtomicInteger(0);
	
	/**
	 * Static limits shared by every instance, while the counters are per instance.
	 */
	private static int maxRetryCount = 5;

	private static int maxSecondaryRetryCount = 1;


	public long getFileLength(String targetFilePath){
		File file = new File(targetFilePath);
		long downloadFileLength = 0;
		if (file.exists()) {
			downloadFileLength = file.length();
		}
		if (downloadFileLength > 0) {
			return downloadFileLength;
		}else{
			return 0;
		}
	}
	
	public URL parseUrl(String theUrl){
		URL url = null;
		try {
			url = new URL(theUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url;
	}


	/**
	 * 对于某些错误是否允许重试
	 * @param errorCode 错误码
	 * @return 允许返回true
	 */
	public boolean allowRetry(int errorCode){
		// Codes 32, 37, 38 and 41 are refused at once without touching either counter.
		switch (errorCode){
			case 32:
			case 37:
			case 38:
			case 41:
				//这些错误不允许重试
				return false;
			case 35:
				//该错误单独计数，重试次数更少
				if(secondaryRetryCount.incrementAndGet()>maxSecondaryRetryCount){
					return false;
				}
				return true;
			default:
				// All other codes share one counter: five calls are allowed, and the sixth makes
				// it 6 > 5 and is refused.
				if(retryCount.incrementAndGet()> maxRetryCount){
					return  false;
				}
				return true;
		}
	}


	public URL getRequestUrl(DownloadRequest request){
		URL url;
		try {
			url = new URL(request.getDownloadUrl());
		} catch (MalformedURLException e) {
			// Callers get null for a malformed URL and must check for it.
			url = null;
			e.printStackTrace();
		}
	    return url;
	}


	/**
	 * Closes the closeable, ignoring any IOException.
	 *
	 * @param closeable
	 */
	public void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;

		try {
			// Only IOException is swallowed; any other exception from close() still propagates.
			closeable.close();
		} catch (IOException e) {
		}
	}
	
	public DownloadUtils(){
		
	}
}
