package com.example.lib_network.bean

import java.io.Serializable

/**
 *@Des : 获取内部小程序的数据结构
 */
data class InnerMinProgram(var data: MinProgram): Serializable
