package com.dornemex.xuntong.lightapp.runtime.sa.callback;

import android.content.Intent;

/** Web view clients that take part in activity results (pickers started for the page). */
public interface WebClientCallbacks {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
