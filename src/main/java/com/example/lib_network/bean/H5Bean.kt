package com.example.lib_network.bean

import java.io.Serializable

/**
* 功能 h5回传数据
**/
data class H5Bean(
    var language: String?,
    var token: String?,
    var type: String?,
    var callBack: String?,
    var copyContent: String?,
    var number: String?,
    var titleColor: String?,
    var title: String?,
    var orderId: String?,
    var teamId: String?,
    var url: String?,
    var subTitle: String?,
    var uploadType: String?,
    var userName: String?,
    var coverUrl: String?,
    var screenType: String?,
    var id: String?,
    var fileNum: Int?,
    var isClosePrev: String? = "",
    var statusBarHeight: String? = "",
    var webViewEffect: String? = "",
    var key: String? = "",
    var tel: String? = "",
    var value: String? = "",
    var city: String? = "",
    var cityCode: String? = "",
    var data: MinProgram?
) :
    Serializable
