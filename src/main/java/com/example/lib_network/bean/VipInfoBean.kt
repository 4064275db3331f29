/*
 * Holds an Int, two Booleans, a VipPriceInfo and a VipUserInfoBean, all non-null.
 */
package com.example.lib_network.bean

data class VipInfoBean(
    var vip_status: Int,
    var vip: Boolean,
    var has_award: Boolean,
    var vip_price_info: VipPriceInfo,
    var vip_user_info: VipUserInfoBean,
)
