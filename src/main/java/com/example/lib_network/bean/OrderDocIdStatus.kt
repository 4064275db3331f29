package com.example.lib_network.bean

/**
 * Body that asks for the state of the user's consult with a doctor.
 */
data class OrderDocIdStatus(var doctorAccId: String, var userId: Int)
