/*
 * isRead is declared in the body rather than the constructor, so data-class equals, hashCode, copy
 * and toString ignore it.
 */
package com.example.lanct_unicom_health.bean

/**
 * An area of the area picker with its cities; isRead marks the picked row.
 */
data class CommonCityData(
    var name: String?,
    var id: String?,
    var pid: String?,
    var child: ArrayList<City>?
) {
    var isRead: Boolean? = null
}
