package com.example.lib_network.bean

/**
 * Code and message read from an HTTP error body.
 */
data class ErrorData(val code: Int, val msg: String)
