package com.example.lanct_unicom_health.bean

/**
 * The doctor filter and page a picker screen hands back to the screen that opened it.
 */
data class RequestData(
    var page: Int?,
    var size: Int?,
    var areaId: Int?,
    var departId: Int?,
    var hospitalId: Int?,
    var isSpecialist: Boolean?,
    var keyword: String?,
    var sex: Int?,
    var consultable: Boolean?
)
