package com.example.lib_network.rx;

import com.example.lib_network.ui.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * The app's named event bus: one bus for the running application, shared by every RxManager, so a
 * screen hears what another posts. Events are delivered on the main thread, until the screen that
 * listens is destroyed and clears its listeners.
 */
public class RxManager {
    private static final Map<String, Subject<Object, Object>> buses = new HashMap<>();
    private static Object owner;
    private final CompositeSubscription listeners = new CompositeSubscription();

    private static synchronized Subject<Object, Object> bus(String name) {
        if (owner != BaseApplication.application) {
            buses.clear();
            owner = BaseApplication.application;
        }
        Subject<Object, Object> bus = buses.get(name);
        if (bus == null) {
            bus = PublishSubject.create().toSerialized();
            buses.put(name, bus);
        }
        return bus;
    }

    public void on(String name, Action1<String> action) {
        listeners.add(bus(name).observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> action.call((String) event), Throwable::printStackTrace));
    }

    public void clear() {
        listeners.clear();
    }

    public void post(String name, Object event) {
        bus(name).onNext(event);
    }
}
