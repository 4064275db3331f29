/*
 * Holds one application order record as a serializable value object.
 */
package com.example.lib_network.bean

import java.io.Serializable

data class ApplyOrderResult(var apply_type :Int, var apply_type_name :String, var create_time :String, var order_no :String, var id :Int, var customer_phone :String): Serializable{
}
