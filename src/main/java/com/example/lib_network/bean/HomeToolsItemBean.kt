package com.example.lib_network.bean

/**
 * One home tool: its icon, label and where a tap leads.
 */
data class HomeToolsItemBean(
    var targetPageCode: String?,
    var linkUrl: String?,
    var bannerUrl: String?,
    var bannerName: String?
)
