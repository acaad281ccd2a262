package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video;

import com.galvonex.android.service.base.IProguard;

/**
 * Download request for a file already on the server.
 */
public class VideoDownloadData implements IProguard {

    /**
     * serverId : 上传完成后文件对应在服务端的id
     * md5 : file字段的md5 string	是否必填，只有当 type="file" 时,如果该字段不为空，说明file内容已经上传过
     * fileSize: 文件大小 long  是否必填，为了显示进度，方便用户取消，等等
     */

    public String serverId;
    /**
     * Only meaningful when type is "file"; a non-empty value means the content was already
     * uploaded.
     */
    public String md5;
    /**
     * A long, so sizes past 2 GB fit; used for progress display.
     */
    public long fileSize;
}
