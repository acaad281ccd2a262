package com.galvonex.utils;

import com.galvonex.contact.request.ViewColleaguePhoneRequest;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * A colleague's full phone number where the contact shows it masked ("****").
 */
public final class PhoneNumberHelper {

    private PhoneNumberHelper() {
    }

    /**
     * Asks the server to reveal the person's number; the response (the number, or the failure)
     * reaches the consumer on the main thread. A request that throws is only logged.
     */
    public static void fetchFullPhone(Consumer<Response<String>> consumer, String personId) {
        ViewColleaguePhoneRequest request = new ViewColleaguePhoneRequest();
        request.viewPersonId = personId;
        NetworkManager.getInstance().observe(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.error("PhoneNumberHelper", "fetchFullPhone", throwable);
                    }
                });
    }
}
