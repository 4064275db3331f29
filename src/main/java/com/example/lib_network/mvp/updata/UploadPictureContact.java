/*
 * Only two outcomes reach the view: uploadSuccess, or NewBaseView's onFailure with a message. The
 * presenter only binds BasePresenter to this View.
 */
package com.example.lib_network.mvp.updata;

import com.alvovan.network.mvp.base.BasePresenter;
import com.example.lib_network.mvp.base.NewBaseView;

/**
 * Contract for uploading a picture a web page asked for; the view gets the file's URL.
 */
public interface UploadPictureContact {
    interface View extends NewBaseView {
        void uploadSuccess(String url);
    }

    abstract class Presenter extends BasePresenter<View> {
    }
}
