/*
 * Helpers for RxJava Single requests: io moves the subscription onto the io scheduler, and
 * subscribe starts the request with success and error callbacks.
 */
package com.fenrizo.ads.gromore.internal.network;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs a one-shot request without keeping its subscription: the outcome goes only to the two
 * callbacks.
 */
public final class RxFireAndForget {

    private RxFireAndForget() {
    }

    /**
     * The work runs on the io scheduler, and so do the callbacks.
     */
    public static <T> Single<T> io(Single<T> source) {
        return source.subscribeOn(Schedulers.io());
    }

    /**
     * The returned Disposable is dropped on purpose; nothing cancels an upload once started.
     */
    public static <T> void subscribe(
            Single<T> source,
            Consumer<? super T> onSuccess,
            Consumer<? super Throwable> onError
    ) {
        // Passing an error consumer keeps failures out of RxJava's global error handler.
        source.subscribe(onSuccess, onError);
    }
}
