/*
 * Full-screen viewer that loads the image whose URL is saved under BUSINESS_LICENSE_URL into a
 * zoomable view, with a toolbar back action that closes the screen.
 */
package com.example.lanct_unicom_health.ui.activity

import android.os.Bundle

import com.bumptech.glide.Glide
import com.example.lanct_unicom_health.R
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.SPUtils

import kotlinx.android.synthetic.main.image_big_activty.*

class ImageBigActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_big_activty)
        initToolBar(resources.getString(R.string.yingyezhizhao),resources.getDrawable(R.mipmap.icon_left_back),"",null,"",{
            finish()
        }, null)
        iv_img.canZoom()
        // The URL is read from SPUtils only at creation, so it must be stored before this screen
        // opens.
        Glide.with(baseContext).load( SPUtils.getString("BUSINESS_LICENSE_URL")).into(iv_img)
    }
}
