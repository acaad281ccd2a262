package com.galvonex.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs work on the io scheduler and hands the results to the main thread.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    private static final Consumer<Throwable> LOG_ERROR = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable t) {
            com.galvonex.logsdk.LogUtil.error("RxSchedulers", "task failed", t);
        }
    };

    /** Runs source on io; each item it emits reaches onNext on the main thread. */
    public static <T> Disposable runAsync(ObservableOnSubscribe<T> source, Consumer<? super T> onNext) {
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, LOG_ERROR);
    }

    /** Runs source on io; what it emits is dropped. */
    public static <T> Disposable runAsync(ObservableOnSubscribe<T> source) {
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), LOG_ERROR);
    }

    public static <T> Disposable subscribeNoResult(ObservableOnSubscribe<T> source) {
        return runAsync(source);
    }

    public static <T> Disposable subscribeWithCallback(ObservableOnSubscribe<T> source, Consumer<? super T> onNext) {
        return runAsync(source, onNext);
    }
}
