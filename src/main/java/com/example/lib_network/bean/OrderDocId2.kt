/*
 * Holds nine nullable values as a Serializable data class, so any of them may be left null.
 */
package com.example.lib_network.bean

import java.io.Serializable

data class OrderDocId2(
    var businessType: Int?,
    var doctorId: String?,
    var familyPhone: String?,
    var familyRelations: Int?,
    var familyUserId: Int?,
    var userId: Int?,
    var comment: String?,
    var pastHistory: String?,
    var picUrl: String?
): Serializable
