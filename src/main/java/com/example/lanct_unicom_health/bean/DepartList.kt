package com.example.lanct_unicom_health.bean

/**
 * A sub-department of a DepartData; isRead marks the picked row.
 */
data class DepartList(
    var name: String?,
    var departmentid: String,
    var pid: String?,
    var isRead: Boolean?
)
