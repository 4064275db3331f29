package com.example.lib_network.bean

/**
 * The user's blood type, height and weight, as sent to and returned by user/updateBaseInfo.
 */
data class UpdataBaseInfo(var blood: String? = null, var stature: String? = null, var weight: String? = null)
