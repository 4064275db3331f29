package com.example.lib_network.bean

/**
 * Body of order/create: the package to buy.
 */
data class PayDataCreate(var goodsCode: String?)
