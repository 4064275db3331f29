// Stand-in for RxLifecycle 1.x RxAppCompatActivity (the served one is built on the old support library): ends bound subscriptions at the lifecycle event that matches the one they started in.
package com.trello.rxlifecycle.components.support;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RxAppCompatActivity extends AppCompatActivity {
    private static final int CREATE = 0, START = 1, RESUME = 2, PAUSE = 3, STOP = 4, DESTROY = 5;
    /** The event that ends a subscription made after each event (create ends at destroy, start at stop, resume at pause). */
    private static final int[] END = {DESTROY, STOP, PAUSE, STOP, DESTROY, DESTROY};

    private final BehaviorSubject<Integer> lifecycle = BehaviorSubject.create();

    public final <T> Observable.Transformer<T, T> bindToLifecycle() {
        return source -> Observable.defer(() -> {
            Integer last = lifecycle.getValue();
            // After onDestroy a new subscription waits for another DESTROY and so never ends,
            // while RxLifecycle signals an OutsideLifecycleException.
            int end = END[last == null ? CREATE : last];
            return source.takeUntil(lifecycle.filter(event -> event == end));
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.onNext(CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.onNext(START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.onNext(RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.onNext(PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.onNext(STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.onNext(DESTROY);
        super.onDestroy();
    }
}
