/*
 * Bundles four nullable lists of item beans into one BaseResponse subclass.
 */
package com.example.lib_network.bean

data class HomeItemBean(
    var TOOLS: List<HomeToolsItemBean>?,
    var HEADER: List<HomeBannerItemBean>?,
    var NJZQ: List<HomeNJZQItemBean>?,
    var article: ArrayList<ArticleData>?
) : BaseResponse()
