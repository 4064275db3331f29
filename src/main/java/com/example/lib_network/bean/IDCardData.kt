package com.example.lib_network.bean

/**
 * Name and ID number read from an ID card photo.
 */
data class IDCardData(var name: String?, var idNum: String?)
