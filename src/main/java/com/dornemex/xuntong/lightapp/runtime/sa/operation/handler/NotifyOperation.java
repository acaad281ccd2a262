/*
 * Handles a script call by invoking the back callback's onBack and then reporting success with no
 * data; with a null callback nothing runs and no result is reported.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.handler;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.BackCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;
import com.galvonex.android.service.base.IProguard;

public class NotifyOperation extends BaseOperation2<IProguard,BackCallback>{
    @Override
    protected void executeWithListener(IProguard data, BackCallback callback) {
        if (null != callback){
            callback.onBack();
            callbackSuccess(null);
        }
    }
}
