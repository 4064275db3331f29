package com.example.lib_network.bean

/**
 * Body that sets a family member's avatar.
 */
data class PatientIcon(var avatar: String, var familyUserId: Int)
