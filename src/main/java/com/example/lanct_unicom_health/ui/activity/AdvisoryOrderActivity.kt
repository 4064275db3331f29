/*
 * Shows advisory orders in tabs, one AdvisoryOrderFragment per entry of the ad_list_type string
 * array, paged by a ViewPager whose page titles become the XTabLayout tabs. initView fills the
 * titles list and the fragment list in step, so VPAdapter's count, items and titles line up by
 * index.
 */
package com.example.lanct_unicom_health.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.ui.fragment.AdvisoryOrderFragment
import com.example.lib_network.ui.BaseActivity

class AdvisoryOrderActivity : BaseActivity() {
    private val list = ArrayList<String>()
    private  val listFragment = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.advisory_order_activity)

        initToolBar(
            resources.getString(R.string.app_home_order),
            resources.getDrawable(R.mipmap.icon_left_back), "",
            null, "", {
                finish()
            }, null)

        initView()
    }

    private fun initView(){
        val stringArray = resources.getStringArray(R.array.ad_list_type)// 根据资源ID获取字符串数组
        list.addAll(stringArray)
        for(i in 0 until list.size){
            // The fragment gets its index as a string, not its title; e.g. the third tab gets "2".
            listFragment.add(AdvisoryOrderFragment.newInstance(i.toString()))
        }


        findViewById<ViewPager>(R.id.view_pager).adapter = VPAdapter(this.supportFragmentManager,list,listFragment)
        //关联xTabLayout到viewPager
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * Keeps the activity's lists by reference. Count comes from the titles list, so the fragment
     * list must be at least as long or getItem goes out of bounds.
     */
    class VPAdapter(val getSuFragmentManager: FragmentManager,list:ArrayList<String>,listFragment:ArrayList<Fragment>) : FragmentStatePagerAdapter(getSuFragmentManager) {
        private var mlist: ArrayList<String>
        private var mlistFragment: ArrayList<Fragment>
        init {
            this.mlist = list
            this.mlistFragment = listFragment
        }

        override  fun getItem(position: Int): Fragment {
            return mlistFragment.get(position)
        }

        override  fun getCount(): Int {
            return mlist.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mlist.get(position)
        }


        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
         * rebuild it.
         */
        override fun getItemPosition(obj: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
    }
}
