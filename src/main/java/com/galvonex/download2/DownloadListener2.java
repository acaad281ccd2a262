package com.galvonex.download2;

/**
 * Callback for FileDownloader progress; msg carries "done/total" sizes only for status 1.
 */
public interface DownloadListener2 {
	/**
	 * @param msg 进度
	 * @param status 0:正在初始化 1：正在下载 2：下载完成 3：下载失败 4：存储空间不足 5：MD5检查失败
	 * 6:准备文件就绪 7：已经有一个任务在进行
	 */
	void onStatus(String msg, int status);
}
