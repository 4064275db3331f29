/*
 * isRead sits in the body, so equality and copy ignore it. departmentid is non-null, unlike the
 * other constructor values.
 */
package com.example.lanct_unicom_health.bean

/**
 * A hospital department with its sub-departments; isRead marks the picked row.
 */
data class DepartData(
    var name: String?,
    var departmentid: String,
    var pid: String?,
    var childList: ArrayList<DepartList>?,
    var hospitalid: String?
) {
    var isRead: Boolean? = null
}
