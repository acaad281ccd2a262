/*
 * Downloads one chunk by giving it to a new RangeDownloader wired to the dispatcher set
 * beforehand, and returns that downloader's success flag.
 */
package com.a.a.a.multi;

import com.downloader.library.request.event.DownloadEventListener;

/**
 * 分片下载工作类，执行下载逻辑
 */
public class ChunkWorker {

    private DownloadEventListener dispatcher;

    public void setDispatcher(DownloadEventListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    public boolean runChunk(DownloadChunk req) {

        RangeDownloader fileDownloader = new RangeDownloader();
        fileDownloader.setDispatcher(dispatcher);
        return fileDownloader.download(req);
    }
}
