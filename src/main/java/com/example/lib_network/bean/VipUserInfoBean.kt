/*
 * Holds a VIP user's card and validity fields as a plain record.
 */
package com.example.lib_network.bean

/**
 * Validity bounds and timestamps stay Strings; this class neither parses nor compares them.
 */
data class VipUserInfoBean(
    var allow_person_count: Int,
    var allow_service_count: Int,
    var card_type: String,
    var service_scene: String,
    var source: Int,
    var vip_type: Int,
    var id: Int,
    var card_no: String,
    var create_time: String,
    var is_delete: String,
    var name: String,
    var phone: String,
    var update_time: String,
    var user_id: String,
    var valid_end_time: String,
    var valid_start_time: String,
    var vip_desc: String
)
