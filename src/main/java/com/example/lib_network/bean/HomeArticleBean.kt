package com.example.lib_network.bean

import java.io.Serializable

/**
* 功能 新闻试卷
**/
data class HomeArticleBean (
    override val type:Int = 4,
    var homeToolsItemBean: List<ArticleData>
): BaseMultiBean(type), Serializable
