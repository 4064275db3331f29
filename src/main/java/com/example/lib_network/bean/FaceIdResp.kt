/*
 * Holds a serializable account profile with ids, token, card and credential fields.
 */
package com.example.lib_network.bean

import java.io.Serializable

/**
 * Only id is required, and every other field defaults to an empty string or zero.
 */
data class FaceIdResp(
    var id :Int,
    var mobile :String = "",
    var patientId :String = "",
    var token :String = "",
    var name :String = "",
    var accountNo :String = "",
    var cardNo :String = "",
    var avatar :String = "",
    var signature :String = "",
    var faceId :Int = 0,
    var accountPassword :String = ""
) : Serializable
