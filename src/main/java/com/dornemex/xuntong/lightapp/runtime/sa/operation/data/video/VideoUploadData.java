/*
 * Upload request naming a locally picked video by id and whether to compress it first.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.video;

import com.galvonex.android.service.base.IProguard;

public class VideoUploadData implements IProguard {

    /**
     * localId : 选择视频返回的本地ID
     * compress : 上传前是否压缩
     */

    public String localId;
    public boolean compress;

}
