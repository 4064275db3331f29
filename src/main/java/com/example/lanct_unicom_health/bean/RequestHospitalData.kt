package com.example.lanct_unicom_health.bean

/**
 * Body of the hospital list request.
 */
data class RequestHospitalData(var areaId: String, var keyword: String?, var scene: Int)
