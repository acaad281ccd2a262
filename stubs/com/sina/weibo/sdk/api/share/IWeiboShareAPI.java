/* Stand-in for the Sina Weibo share SDK 3.x (needs the Weibo app; cannot be had here): reads the share result that the Weibo client puts in the intent. */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
