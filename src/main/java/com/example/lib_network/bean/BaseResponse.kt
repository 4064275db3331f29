package com.example.lib_network.bean

/**
 * Open base of the reply models handed to BaseView.onSuccess.
 */
open class BaseResponse
