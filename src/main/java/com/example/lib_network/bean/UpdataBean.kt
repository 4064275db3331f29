package com.example.lib_network.bean

import java.io.Serializable

/**
 *@Des : 版本升级bean
 */
data class UpdataBean(
        val versionCode: String,
        val versionName: String,
        val changeLogs: List<String>,
        val isForced: String,
        val downLink: String,
        val appSize: String,
        val isUpdate: Int
): Serializable
