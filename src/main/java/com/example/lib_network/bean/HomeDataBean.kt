package com.example.lib_network.bean

/**
 * Reply of app/homePage: the home sections under banners.
 */
data class HomeDataBean(var banners: HomeItemBean?)
