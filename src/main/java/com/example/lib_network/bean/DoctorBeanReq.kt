package com.example.lib_network.bean

/**
 * Body of the doctor search request.
 */
data class DoctorBeanReq(
    var areaId: Int?,
    var departmentId: Int,
    var hospitalId: Int,
    var keyword: String?,
    var pageNum: Int,
    var pageSize: Int
)
