package com.example.lanct_unicom_health.bean

/**
 * A city under a CommonCityData area; isRead marks the picked row.
 */
data class City(
    var name: String?,
    var id: String?,
    var pid: String?,
    var isRead: Boolean?
)
