/*
 * getItemType returns type, which HomeBannerBean and HomeToolsBean override from their own
 * constructor arguments.
 */
package com.example.lib_network.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A home list row; its type picks the row layout.
 */
open class BaseMultiBean(open val type: Int) : MultiItemEntity {
    override fun getItemType() = type
}
