package com.example.lib_network.bean

/**
 * One home banner picture.
 */
data class HomeBannerItemBean(var bannerUrl: String?)
