package com.example.lib_network.bean

/**
 * The user and device data a web page gets back through its JS callback. urls holds the
 * uploaded file URLs of an upload request; the last eight fields are optional.
 */
data class CallBackBean(
    var token: String?,
    var userName: String?,
    var cardNo: String?,
    var tokenExpire: String?,
    var userAccountInfo: String?,
    var payId: String?,
    var phone: String?,
    var clientName: String?,
    var idCard: String?,
    var deviceId: String?,
    var mobile: String?,
    var marketCode: String?,
    var language: String?,
    var channelId: String?,
    var versionName: String?,
    var isSuccess: Boolean,
    var payCode: String?,
    var urls: String?,
    var orderNo: String? = null,
    var vip: String? = null,
    var checkOutDomain: String? = null,
    var ztToken: String? = null,
    var model: String? = null,
    var osVersion: String? = null,
    var city: String? = null,
    var cityCode: String? = null
)
