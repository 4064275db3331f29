/*
 * Gives a transformer for compose() that subscribes the upstream on the io scheduler and observes
 * its emissions on the Android main thread.
 */
package com.example.lib_network.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a call on the io threads and delivers its result on the main thread.
 */
public class RxSchedulersUtils {
    public static <T> Observable.Transformer<T, T> io_main() {
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
