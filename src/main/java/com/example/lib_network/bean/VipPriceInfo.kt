/*
 * Holds one VIP price plan's fields as a plain record.
 */
package com.example.lib_network.bean

/**
 * No property has a default, so construction needs all thirteen values.
 */
data class VipPriceInfo(
    var allow_person_count: Int,
    var allow_service_count: Int,
    var enable: Int,
    var id: Int,
    var protocol_url: String,
    var type: Int,
    var valid_day: Int,
    var service_scene: String,
    var price: Float,
    var create_time: String,
    var is_delete: String,
    var name: String,
    var vip_desc: String
)
