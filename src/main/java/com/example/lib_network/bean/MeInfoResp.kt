/*
 * Both parts are nullable, so readers check each one before use, since either may be absent.
 */
package com.example.lib_network.bean

/**
 * Reply of app/minePage: the user's profile and the Me tab entries.
 */
data class MeInfoResp(var userBaseInfoResponse: UserBaseInfoResponse?, var banners: Banners?) {
    /**
     * Height and weight arrive as text, not numbers.
     */
    data class UserBaseInfoResponse(
        var mineBgImgUrl: String?,
        var blood: String?,
        var stature: String?,
        var weight: String?,
        var avatar: String?
    )

    data class Banners(var HEADER: List<MeInfoModule>?)
}
