package com.example.lib_network.bean

/**
 * Tools grid row (type 1) of the home list.
 */
data class HomeToolsBean(
    override val type: Int,
    var homeToolsItemBean: MutableList<HomeToolsItemBean>
) : BaseMultiBean(type)
