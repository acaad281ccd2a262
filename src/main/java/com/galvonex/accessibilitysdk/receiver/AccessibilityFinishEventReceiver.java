package com.galvonex.accessibilitysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;



public class AccessibilityFinishEventReceiver extends BroadcastReceiver {
    private String finishAction = "com.galvonex.client.accessibility.finish";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(!finishAction.equals(intent.getAction())){
            return;
        }
        AccessibilityFinisher.getInstance().finish();
    }
}
