package com.example.lib_network.bean

/**
 * A cloud pharmacy order. No field of it is read yet.
 */
class OrderDrugBean
