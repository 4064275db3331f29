package com.example.lib_network.bean

/**
 * Body of the system message list request.
 */
data class SystemReq(var pageNum: Int, var pageSize: Int)
