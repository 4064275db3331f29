package com.example.lib_network.bean

/**
 * Banner row (type 0) of the home list.
 */
data class HomeBannerBean(
    override val type: Int,
    var homeToolsItemBean: List<HomeBannerItemBean>
) : BaseMultiBean(type)
