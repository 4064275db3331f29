package com.example.lib_network.bean

/**
 * One system message and the page it opens.
 */
data class SystemMsgAcBean(
    var title: String?,
    var content: String?,
    var time: String?,
    var targetPageCode: String?,
    var checkUrl: String?
)
