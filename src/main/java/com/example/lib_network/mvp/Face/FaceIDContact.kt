/*
 * The presenter is tied to this View type; errorIDData receives a message string rather than a
 * numeric code.
 */
package com.example.lib_network.mvp.Face

import com.alvovan.network.mvp.base.BasePresenter
import com.example.lib_network.bean.FaceIdResp
import com.example.lib_network.mvp.base.NewBaseView

/**
 * Contract for the face capture: the captured face signs the user in.
 */
interface FaceIDContact {
    interface View : NewBaseView {
        fun successIDData(model: FaceIdResp)
        fun errorIDData(code: String)
    }

    abstract class Presenter : BasePresenter<View>()
}
