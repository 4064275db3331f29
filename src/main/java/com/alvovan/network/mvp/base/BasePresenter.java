/*
 * Stores one view reference. getView/getVM and setView/setVM are two names for the same field, so
 * either pair reads and writes the same value.
 */
package com.alvovan.network.mvp.base;

/**
 * Holds the view a presenter reports to; screens attach themselves with setVM or setView.
 */
public class BasePresenter<V> {
    private V view;

    public V getView() {
        return view;
    }

    public void setView(V view) {
        this.view = view;
    }

    public V getVM() {
        return view;
    }

    public void setVM(V view) {
        this.view = view;
    }
}
