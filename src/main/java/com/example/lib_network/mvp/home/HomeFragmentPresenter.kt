/*
 * Fetches home-screen data and reports it to the attached view. Each method builds a request from
 * Network.getInstance() and applies RxSchedulersUtils.io_main(). It then subscribes an
 * HttpResultSubscriber whose callbacks use null-safe view calls, so nothing is delivered when view
 * is null.
 */
package com.example.lib_network.mvp.home

import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.ArticleData
import com.example.lib_network.bean.HomeDataBean
import com.example.lib_network.bean.HttpResult

import java.util.ArrayList

class HomeFragmentPresenter: HomeFragmentContact.Presenter() {
    fun getHomeData() {
        Network.getInstance().getHomeData()
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<HomeDataBean>() {
                override fun success(t: HttpResult<HomeDataBean>) {
                    // Data is passed on even when it is null, unlike in getArchive.
                    view?.getSuccess(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }

            })
    }

    fun getArchive() {
        Network.getInstance().getArticle()
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<ArrayList<ArticleData>>() {
                override fun success(t: HttpResult<ArrayList<ArticleData>>) {
                    // A null list returns here without touching the view, so neither
                    // getArticleData nor onFailure fires for it.
                    if (t.data==null){
                        return
                    }
                    view?.getArticleData(t.data)
                }

                override fun onError(code: Int, msg: String) {
                    view?.onFailure(msg)
                }

            })
    }

}
