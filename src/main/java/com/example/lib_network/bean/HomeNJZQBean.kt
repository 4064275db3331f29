package com.example.lib_network.bean

import java.io.Serializable

/**
 * 农健中青
 */

data class HomeNJZQBean(
    override val type: Int = 3,
    var homeToolsItemBean: MutableList<HomeNJZQItemBean>,
) : BaseMultiBean(type), Serializable
