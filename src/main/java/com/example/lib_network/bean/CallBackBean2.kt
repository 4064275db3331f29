/*
 * Wraps one pay code, which may be null and must be checked.
 */
package com.example.lib_network.bean

data class CallBackBean2(
    var payCode :Int?
)
