package com.dornemex.xuntong.lightapp.runtime.sa.callback;

import android.net.Uri;

/** The pending file chooser of a page (&lt;input type=file&gt;), answered with the picked file(s). */
public interface FileChooserCallback {
    boolean hasValueCallback();

    void onReceiveValue(Uri singleUri, Uri[] multipleUris);
}
