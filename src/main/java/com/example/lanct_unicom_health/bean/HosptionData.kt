/*
 * chinese() returns name, not hospitalName, so the pinyin index always follows name. hospitalName
 * plays no part in the ordering.
 */
package com.example.lanct_unicom_health.bean

import com.example.lib_network.cn.CN

/**
 * A hospital of the hospital picker, indexed by the pinyin of its name; isRead marks the picked
 * row.
 */
data class HosptionData(
    var isRead: Boolean?,
    var hospitalid: Int,
    var name: String,
    var areaId: Int,
    var hospitalName: String?
) : CN {
    override fun chinese() = name
}
