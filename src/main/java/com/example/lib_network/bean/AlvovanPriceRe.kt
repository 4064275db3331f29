package com.example.lib_network.bean

/**
 * The packages a web page offers for sale; type "0" selects the first bottom tip.
 */
data class AlvovanPriceRe(var data: MutableList<AlvovanPriceResp>, var type: String?)
