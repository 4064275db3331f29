package com.example.lib_network.bean

/**
 * Body of login/otpLogin; faceId is set when a face sign-in binds a phone.
 */
data class LoginReq(
    var mobile: String? = null,
    var name: String? = null,
    var cardNo: String? = null,
    var refereeCode: String? = null,
    var faceId: Int? = null,
    var otp: String? = null
)
