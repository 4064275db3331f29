/*
 * Describes one attached picture; Serializable so ApplyOrderBean's file_list can be serialized.
 */
package com.example.lib_network.bean

import java.io.Serializable

data class ApplyOrderPic(
    var file_name: String,//图片名称
    var file_type: Int,//图片类型
    var file_url: String//图片路径
):Serializable
