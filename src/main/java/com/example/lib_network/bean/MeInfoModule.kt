package com.example.lib_network.bean

/**
 * One Me tab entry: its icon, label and where a tap leads.
 */
data class MeInfoModule(
    var targetPageCode: String?,
    var bannerUrl: String?,
    var bannerName: String?,
    var linkUrl: String?
)
