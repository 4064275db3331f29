/*
 * Declares two callbacks: onSuccess receives the whole BaseResponse, while onFailure gets only a
 * message string.
 */
package com.alvovan.network.mvp.base;

import com.example.lib_network.bean.BaseResponse;

/**
 * A screen a presenter reports to: a general success and a failure message.
 */
public interface BaseView {
    void onSuccess(BaseResponse response);

    void onFailure(String msg);
}
