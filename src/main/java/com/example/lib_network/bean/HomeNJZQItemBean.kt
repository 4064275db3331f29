package com.example.lib_network.bean

import java.io.Serializable

/**
 * bannerName : 科普知识
 * bgColor : #21CC8D
 * bannerUrl :
 * bannerZYName :
 * linkUrl : com.cloudy.application.activity.science.ScienceKnowActivity
 * titleColor : #10C285
 * subTitle : 乡村卫生科普小课堂
 * type : ******
 * targetPageCode : MPATM002
 */

data class HomeNJZQItemBean(
   
    var targetPageCode: String?,
    var bannerUrl: String?,
    var bannerName: String?,
    var bannerZYName: String?,
    var linkUrl: String?,
    var titleColor: String?,
    var subTitle: String?,
    var bgColor: String?,
    var type: String?,

    ) : Serializable {
}
