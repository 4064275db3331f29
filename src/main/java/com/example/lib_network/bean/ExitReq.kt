package com.example.lib_network.bean

/**
 * Body of login/getPatientMobile: the patient whose mobile is looked up.
 */
data class ExitReq(var name: String? = null, var cardNo: String? = null)
