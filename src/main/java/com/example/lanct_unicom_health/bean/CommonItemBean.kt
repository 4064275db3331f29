package com.example.lanct_unicom_health.bean

/**
 * One consult type offered on the doctor filter screens.
 */
data class CommonItemBean(var name: String?)
