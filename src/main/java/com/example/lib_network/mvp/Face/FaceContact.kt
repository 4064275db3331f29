/*
 * The presenter is tied to this View type; successIDData gets the read data, while errorIDData
 * carries no reason.
 */
package com.example.lib_network.mvp.Face

import com.alvovan.network.mvp.base.BasePresenter
import com.example.lib_network.bean.IDCardData
import com.example.lib_network.mvp.base.NewBaseView

/**
 * Contract for the face sign-in tab: reading name and ID from an ID photo.
 */
interface FaceContact {
    interface View : NewBaseView {
        fun successIDData(data: IDCardData)
        fun errorIDData()
    }

    abstract class Presenter : BasePresenter<View>()
}
