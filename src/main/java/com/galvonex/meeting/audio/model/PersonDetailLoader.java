/*
 * Looks up PersonDetail records for a set of user ids on an I/O thread, leaving out an exclusion
 * list. The resulting list goes back to the Android main thread through a LoadCallback.
 */
package com.galvonex.meeting.audio.model;

import android.annotation.SuppressLint;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.utils.PersonDetailUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonDetailLoader {

    /**
     * The shown loader calls this only with success true, the list, and a null error.
     */
    public interface LoadCallback<T> {

        void onResult(boolean success, T data, String error);
    }

    // Resolves every id of allUserIds that is not in filteredUserIds to a PersonDetail off the main thread
    @SuppressLint("CheckResult")
    public void loadPersonDetails(final List<String> filteredUserIds, final List<String>
            allUserIds, final LoadCallback<ArrayList<PersonDetail>> callback) {
        // The lookups run on Schedulers.io() and the result is delivered on the main thread. The
        // Disposable is dropped, so a started load cannot be cancelled.
        Observable.create(new ObservableOnSubscribe<ArrayList<PersonDetail>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<PersonDetail>> e) throws Exception {
                try {
                    ArrayList<PersonDetail> result = new ArrayList<>();
                    // A null allUserIds yields an empty list, and a null filteredUserIds excludes
                    // nothing. Example: all [a,b,c], filtered [b] looks up a and c; if c has no
                    // detail, the result is [a]. Repeated ids are looked up and added again.
                    if (allUserIds != null) {
                        for (String pid : allUserIds) {
                            if (filteredUserIds != null && filteredUserIds.contains(pid)) {
                                continue;
                            }
                            PersonDetail p = PersonDetailUtils.findPersonDetail(pid);
                            if (p != null) {
                                result.add(p);
                            }
                        }
                    }
                    e.onNext(result);
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    // On an exception the stack trace is printed and the stream completes without
                    // emitting, so onResult is not called for that load.
                    e.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<PersonDetail>>() {
                    @Override
                    public void accept(ArrayList<PersonDetail> personDetails) throws
                            Exception {
                        callback.onResult(true, personDetails, null);
                    }
                });
    }
}
