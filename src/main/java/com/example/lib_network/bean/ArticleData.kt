package com.example.lib_network.bean

import java.io.Serializable

/**
 * One home article; Serializable as HomeArticleBean holds a list of them.
 */
data class ArticleData(
    var img: String?,
    var title: String?,
    var tip: String?,
    var time: String?,
    var url: String?
) : Serializable
