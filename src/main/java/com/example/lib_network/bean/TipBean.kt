package com.example.lib_network.bean

/**
 * Tip row (type 2) of the home list; it carries no data.
 */
data class TipBean(override val type: Int) : BaseMultiBean(type)
