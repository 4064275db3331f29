/*
 * A single failure callback taking a message, which several contracts' views extend.
 */
package com.example.lib_network.mvp.base;

/**
 * A screen a presenter reports failures to.
 */
public interface NewBaseView {
    void onFailure(String msg);
}
