/*
 * Drives navigation in the host page on the page's request. GoBackData.type chooses whether to go
 * back, step forward or reload, and the chosen action runs on the UI thread through the
 * WebNavigator listener.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.cloudoffice;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.nav.GoBackData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation2;

public class NavigateBackOperation extends BaseOperation2<GoBackData, WebNavigator> {

    @Override
    protected void executeWithListener(final GoBackData data, final WebNavigator navigator) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (navigator != null) {
                    // Type 0 goes back, type 1 moves one step forward only if
                    // canGoBackOrForward(1) allows it, and type 2 reloads.
                    switch (data.type) {
                        case 0:
                            navigator.goBack();
                            callbackSuccess(null);
                            break;
                        case 1:
                            Boolean isCanGoBackOrForward = navigator.canGoBackOrForward(1);
                            if (isCanGoBackOrForward) {
                                navigator.goBackOrForward(1);
                                callbackSuccess(null);
                            } else {
                                // With no forward entry the page gets a failure rather than a
                                // silent no-op.
                                onFail("");
                            }
                            break;
                        case 2:
                            navigator.reload();
                            callbackSuccess(null);
                            break;

                        // Any other type sends neither success nor failure, so the page's callback
                        // never fires.
                        default:
                            break;
                    }


                } else {
                    // A missing navigator fails with an empty message.
                    onFail("");
                }
            }

        });

    }
}
