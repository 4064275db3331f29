package com.example.lib_network.bean

/**
 * One package for sale; isRead marks the picked one.
 */
data class AlvovanPriceResp(
    var goodsCode: String?,
    var goodsName: String?,
    var goodsDesc: String?,
    var goodsPrice: String?,
    var isRead: Boolean = false
)
