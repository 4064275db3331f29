/*
 * Declares the home screen's MVP pairing. The View has callbacks for home data, article lists, VIP
 * info, and signature success or failure. The abstract Presenter is typed to that View, and
 * HomeFragmentPresenter extends it.
 */
package com.example.lib_network.mvp.home

import com.example.lib_network.bean.ArticleData
import com.example.lib_network.bean.HomeDataBean
import com.example.lib_network.bean.SignatureBean
import com.example.lib_network.bean.VipInfoBean
import com.alvovan.network.mvp.base.BasePresenter
import com.alvovan.network.mvp.base.BaseView

import java.util.ArrayList

interface HomeFragmentContact {
    interface View : BaseView {
        fun getSuccess(msg: HomeDataBean?)
        fun getArticleData(data: ArrayList<ArticleData>?)
        fun getVipInfo(t: VipInfoBean?)
        fun getSignatureSuccess(data: SignatureBean?)
        fun getSignatureFail(data:String?)
    }

    abstract class Presenter : BasePresenter<View>()
}
