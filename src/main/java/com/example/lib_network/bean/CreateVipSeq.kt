/*
 * Groups a checkout URL with an order id and numeric order type.
 */
package com.example.lib_network.bean

data class CreateVipSeq(
    var check_out_url :String,
    var order_id :String,
    var order_type :Int
)
