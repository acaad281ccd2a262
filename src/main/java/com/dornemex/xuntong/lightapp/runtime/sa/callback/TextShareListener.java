package com.dornemex.xuntong.lightapp.runtime.sa.callback;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.TopTextShareData;

/** Shares the text a page hands over (top text share). */
public interface TextShareListener {
    void shareText(TopTextShareData data);
}
