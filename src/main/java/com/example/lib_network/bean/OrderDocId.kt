package com.example.lib_network.bean

/**
 * Body that creates a consult order with a doctor.
 */
data class OrderDocId(var doctorId: Int, var hospitalId: Int?, var familyId: Int?)
