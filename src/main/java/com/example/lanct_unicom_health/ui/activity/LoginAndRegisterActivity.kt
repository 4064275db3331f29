/*
 * Builds the login screen. On creation it logs out the current session and posts "closed_main"
 * through rxManager, then builds a ViewPager with one page per title in msg_title_array and links
 * it to the tab layout. Position 0 holds FaceFragment and every other position holds SMSFragment.
 * Selecting page 1 posts "get_net_phone_work". Permission results are passed on to
 * SelectPhotoDialog.asking, and an EventBus string "from_login_finish" is posted again through
 * rxManager before the activity closes.
 */
package com.example.lanct_unicom_health.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.dialog.SelectPhotoDialog
import com.example.lanct_unicom_health.ui.fragment.FaceFragment
import com.example.lanct_unicom_health.ui.fragment.SMSFragment
import com.example.lanct_unicom_health.util.AESUtil2
import com.example.lanct_unicom_health.util.LogoutUtils
import com.example.lib_network.ui.BaseActivity

import kotlinx.android.synthetic.main.login_activity.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : 登陆注册页面
 */
class LoginAndRegisterActivity : BaseActivity() {


    /**
     * Page titles for the pager; it starts empty and is filled once in initView, so its size sets
     * the page count.
     */
    private var msgData = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        // Logout and the "closed_main" post both run before initView, so they happen before any
        // login page is created.
        LogoutUtils.logout()
        rxManager.post("closed_main", "closed_main")
        initView()
    }

    private fun initView() {
        Log.e("aaafinalResult", AESUtil2.encrypt("10000000000", "AES_KEY_PLACEHOLDER", "AES_KEY_PLACEHOLDER"))

        // The number of entries in msg_title_array decides how many tabs and pages appear.
        msgData.addAll(resources.getStringArray(R.array.msg_title_array))
        view_pager.adapter = VPAdapter(supportFragmentManager, msgData)
        view_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {

                // Page 1 is always an SMSFragment, because getItem returns FaceFragment only for
                // position 0.
                if (position == 1) {
                    //获取网优手机token
                    rxManager.post("get_net_phone_work", "get_net_phone_work")
                }
            }
        })
        tab_layout.setupWithViewPager(view_pager)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // When asking is null, the result goes only to the superclass handler.
        SelectPhotoDialog.asking?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * EventBus delivers this on the main thread; any string other than "from_login_finish" is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(msg: String) {
        if ("from_login_finish" == msg) {
            rxManager.post("from_login_finish", "from_login_finish")
            finish()
        }
    }

    private class VPAdapter(  getSuFragmentManager: FragmentManager,
                              val list: ArrayList<String>) : FragmentStatePagerAdapter(getSuFragmentManager) {
        override fun getItem(position: Int): Fragment {
            // Every position after 0 gets a new SMSFragment; with three titles, positions 1 and 2
            // would both be SMS pages.
            return if (position == 0) FaceFragment() else SMSFragment()
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return list[position]
        }
    }


}
