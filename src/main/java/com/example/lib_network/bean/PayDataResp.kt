package com.example.lib_network.bean

/**
 * A created order and the page where it is paid.
 */
data class PayDataResp(var orderNo: String?, var checkoutUrl: String?)
