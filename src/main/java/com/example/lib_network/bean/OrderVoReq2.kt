package com.example.lib_network.bean

/**
 * Body of the consult order list request; a null status lists every order.
 */
data class OrderVoReq2(var pageNum: Int, var pageSize: Int, var status: Int?, var familyUserId: Int)
