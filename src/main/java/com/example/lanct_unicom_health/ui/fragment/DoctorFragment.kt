/*
 * Shows the doctor list for the selected family member and starts a consultation or order from a
 * tapped doctor. initView wires the presenter, the adapter, pull-to-refresh, the scan button and a
 * scroll listener that collapses the header. onResume works out the active family member, stores
 * its id under "family_id" and reloads the list. The presenter answers through the DocContact.View
 * callbacks: list data replaces allList, family data fills the header and url, and order results
 * open a web page. The scroll offset scrollY is shared by the scroll listener and the
 * member-change click, which resets it.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.lanct_unicom_health.MainActivity
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.CommonDocAdapter
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lib_network.base.Protocols
import com.example.lib_network.bean.ApplyOrderResult
import com.example.lib_network.bean.DocBean2
import com.example.lib_network.bean.FamilyBean
import com.example.lib_network.bean.FamilyBeanItem
import com.example.lib_network.bean.PayDataResp
import com.example.lib_network.mvp.doc.DocContact
import com.example.lib_network.mvp.doc.DocPresenter
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.LocalManageUtil
import com.example.lib_network.util.NoFastClickUtils
import com.example.lib_network.util.PermissionUtils
import com.example.lib_network.util.PhoneUtil
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.doctor_fragment.*
import kotlinx.android.synthetic.main.doctor_fragment.view.*
import com.example.lanct_unicom_health.widget.EmptyView

class DoctorFragment : BaseFragment(), DocContact.View {
    lateinit var docAdapter: CommonDocAdapter
    /**
     * Backing list handed to the adapter; successData clears and refills this same instance rather
     * than replacing it.
     */
    private var allList = arrayListOf<DocBean2>()
    private val docPresenter by lazy {
        DocPresenter()
    }
    /**
     * Link taken from the last family response; ll_change appends the user id to it.
     */
    var url: String? = null

    override fun getLayout(): Int {
        return R.layout.doctor_fragment
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The presenter must have this view before getFamily or any other request, since its
        // results arrive through the callbacks below.
        docPresenter.setVM(this)
        recycle_view.isNestedScrollingEnabled = false
        recycle_view.setHasFixedSize(false)
        docAdapter = CommonDocAdapter(allList, requireActivity(), R.layout.doc_item_layout)
        recycle_view.layoutManager = LinearLayoutManager(context)
        recycle_view.adapter = docAdapter
        docPresenter.getFamily()
        docAdapter.setonDocOnClick(object : CommonDocAdapter.DocOnClick {
            override fun onClick(position: Int) {

                if (NoFastClickUtils.isFastOneClick()) {
                    return
                }
                // Assumes every item carries an inquiry value; only 4, 3 and 0 are handled, and
                // any other value makes the tap do nothing.
                val intValue = allList[position].inquiry!!
                Log.e("aaaaaaaaaaaaa","-----"+intValue)
                when (intValue) {
                    4 -> {
                        // Only this branch shows a progress dialog; hideProgressDialog in the
                        // order and error callbacks closes it.
                        showProgressDialog(resources.getString(R.string.wait_for_load))
                        val id = allList[position].doctorId.toString()
                        // Orders for the tapped doctor using the member id stored by onResume and
                        // the main id under "SP_main_ID".
                        docPresenter.getOrderId2(
                            1,
                            id,
                            "",
                            0,
                            SPUtils.getInt("family_id"),
                            SPUtils.getInt("SP_main_ID")
                        )
                    }
                    3 -> {
                        val id = allList[position].doctorId.toString()
                        docPresenter.getOrderId22(
                            1,
                            id,
                            "",
                            0,
                            SPUtils.getInt("family_id"),
                            SPUtils.getInt("SP_main_ID")
                        )
                    }
                    0 ->{
                        // A blank checkoutUrl gives a retry toast instead of opening an empty
                        // page.
                        if (TextUtils.isEmpty(allList[position].checkoutUrl)) {
                            ToastUtil.showCenterToast("请重新尝试")
                        } else {
                            OpenActivityUtils.startH5tAc(
                                context!!,
                                allList[position].checkoutUrl!!
                            )
                        }

                    }
                }
            }

        })
        rel_refresh.setOnRefreshListener {
            // Pull-to-refresh reloads only the list; successData or onFailure ends the refresh
            // animation.
            docPresenter.getDocListData()
        }

        tv_scan.setOnClickListener {
            // The scanner opens only when the permission check returns true; the request uses code
            // 100.
            if (PermissionUtils.checkAndApplyfPermissionActivity(activity, arrayOf(Manifest.permission.CAMERA), 100)){
                (context as MainActivity).startScanAc()

            }
        }
        //Toolbar title显示效果
        var scrollY: Int = 0
        // Header collapse distance in pixels, e.g. 108 px when 1 dp is 3 px.
        val scrollHeight = DeviceUtil.dp2px(activity, 36f)
        val topRoot = requireView().top_root.layoutParams
        // Edited in place by the scroll and click code and never set back on its view; only
        // topRoot is reassigned.
        val changeRoot = requireView().rl_doc_change.layoutParams as RelativeLayout.LayoutParams

        requireView().recycle_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Running total of vertical scroll, kept because RecyclerView reports only deltas.
                scrollY += dy
                requireView().rl_img_bg.alpha = 0f
                requireView().toolbar_title.visibility = View.GONE
                // With scrollHeight 108, scrollY 54 gives alpha (108-54)/108 = 0.5, and scrollY
                // 108 or more gives 0. Below the threshold the margin and height return to 12 dp
                // and 208 dp.
                if (((scrollHeight.toFloat() - scrollY) / scrollHeight) <= 0) {
                    requireView().rl_img_bg.alpha = 0f
                } else {
                    requireView().rl_img_bg.alpha =
                        (scrollHeight.toFloat() - scrollY) / scrollHeight
                    changeRoot.topMargin = DeviceUtil.dp2px(context, 12f)
                    topRoot.height = DeviceUtil.dp2px(context, 208f)
                }
                // Between one and two scrollHeights the header shrinks pixel for pixel. At 3 px
                // per dp and scrollY 150, the margin is 36-42 = -6 and the height is 624-42 = 582.
                if (scrollY > scrollHeight && scrollY < scrollHeight * 2) {
                    changeRoot.topMargin =
                        DeviceUtil.dp2px(context, 12f) - scrollY + scrollHeight
                    topRoot.height =
                        DeviceUtil.dp2px(context, 208f) - scrollY + scrollHeight
                } else if (scrollY >= scrollHeight * 2) {
                    changeRoot.topMargin =
                        DeviceUtil.dp2px(context, 12f) - scrollHeight
                    topRoot.height =
                        DeviceUtil.dp2px(context, 208f) - scrollHeight
                    requireView().toolbar_title.visibility = View.VISIBLE
                }
                // Assigning layoutParams again makes the view apply the changed height.
                requireView().top_root.layoutParams = topRoot
            }
        })

        requireView().ll_change.setOnClickListener {
            // With family_id 12 the link is url?userId=12. The header is then reset as if
            // unscrolled, because scrollY restarts at 0.
            ChannelIntentFactory.createIntent(context, "FAMILY_MEMBER", url+"?userId="+SPUtils.getInt("family_id"), "")
            //上次滑动距离
            scrollY = 0
            requireView().toolbar_title.visibility = View.GONE
            requireView().rl_img_bg.alpha = 1f
            changeRoot.topMargin = DeviceUtil.dp2px(context, 12f)
            topRoot.height = DeviceUtil.dp2px(context, 208f)
            requireView().top_root.layoutParams = topRoot

        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    override fun onResume() {
        super.onResume()
        // Language code 2 selects the alternate title image; every other value uses the default
        // one.
        if (LocalManageUtil.getRealdisplayLanguageStr(requireContext())==2){
            Glide.with(requireActivity()).load(R.mipmap.icon_title_doctor_zangyu).into(requireView().title_img)

        }else{
            Glide.with(requireActivity()).load(R.mipmap.icon_title_doctor).into(requireView().title_img)

        }

        // With no cached member JSON, the id stored under "pay_id" becomes family_id and the
        // member is fetched from the server. Otherwise the cached member fills the header
        // directly.
        if (TextUtils.isEmpty(Protocols.FAMILY_INFO)) {
            val payId = SPUtils.getString("pay_id")
            SPUtils.put("family_id",payId.toInt())
            docPresenter.getFamily()
        } else {
            val familyInfo: FamilyBeanItem =
                Gson().fromJson(Protocols.FAMILY_INFO, FamilyBeanItem::class.java)
            SPUtils.put("family_id",familyInfo.userId)
            requireView().tv_doc_name.text = familyInfo.name
            requireView().tv_doc_phone.text = PhoneUtil.changePhone(familyInfo.mobile)
            // The relation 本人 is shown as the localized string tips54; any other relation name is
            // shown as it is.
            if (TextUtils.equals(familyInfo.relationName,"本人")){
                requireView().tv_relation.text = resources.getString(R.string.tips54)
            }else{
                requireView().tv_relation.text = familyInfo.relationName
            }
        }
        // Runs on every resume, after family_id is set, so the list matches the current member.
        docPresenter.getDocListData()
    }

    /**
     * Stops both refresh and load-more animations before the list is replaced.
     */
    override fun successData(data: List<DocBean2>?) {
        if (requireView().rel_refresh != null) {
            requireView().rel_refresh.finishRefresh()
            requireView().rel_refresh.finishLoadmore(true)
        }
        // A null or empty result clears the list and shows the empty state, so old doctors are not
        // left on screen.
        if (data != null && data.isNotEmpty()) {
            allList.clear()
            allList.addAll(data)
            requireView().ev_empty.setState(EmptyView.SETGONE)
            docAdapter.setNewData(allList)
        } else {

            requireView().ev_empty.setState(EmptyView.NO_MSG_CONTENT)
            allList.clear()
            docAdapter.setNewData(allList)
        }

    }

    override fun successFamilyData(data: FamilyBean?) {
        // Set before the null check, so a null response also clears url to null.
        url=data?.linkUrl
        if (data == null) {
            return
        }
        data.user?.let {
            requireView().tv_doc_name.text = it.name
            requireView().tv_doc_phone.text = PhoneUtil.changePhone(it.mobile)
            // Only the main account sees the member-change button and relation label.
            if (it.isMain()) {
                requireView().ll_change.visibility = View.VISIBLE
                requireView().tv_relation.visibility = View.VISIBLE
            } else {
                requireView().ll_change.visibility = View.GONE
                requireView().tv_relation.visibility = View.GONE
            }
            if (TextUtils.equals(it.relationName,"本人")){
                requireView().tv_relation.text = resources.getString(R.string.tips54)
            }else{
                requireView().tv_relation.text = it.relationName
            }

        }
    }

    /**
     * Opens the returned checkoutUrl in a web page; a null result shows the order-failed toast.
     */
    override fun successOrder(data: PayDataResp?) {
        hideProgressDialog()
        if (data != null) {
            ChannelIntentFactory.createIntent(context, "START_WEB",data.checkoutUrl, "")
        } else {
            ToastUtil.showCenterToast("下单失败")
        }
    }

    /**
     * Same handling as successOrder: closes the dialog, then opens the page or shows the failure
     * toast.
     */
    override fun successOrder2(data: PayDataResp?) {
        hideProgressDialog()
        if (data != null) {
            ChannelIntentFactory.createIntent(context, "START_WEB",data.checkoutUrl, "")
        } else {
            ToastUtil.showCenterToast("下单失败")
        }
    }

    override fun applyOrderSuccess(data: ApplyOrderResult) {
        TODO("Not yet implemented")
    }

    override fun applyOrderFailed(msg: String) {
        TODO("Not yet implemented")
    }

    override fun errorData(data: String) {
        // Closes any dialog opened by the order branch before showing the server message.
        hideProgressDialog()
        ToastUtil.showCenterToast(data)

    }

    override fun onFailure(msg: String?) {
        // Shows the empty state and stops the refresh animation, but leaves allList and load-more
        // untouched.
        requireView().ev_empty.setState(EmptyView.NO_MSG_CONTENT)
        if (requireView().rel_refresh != null) {
            requireView().rel_refresh.finishRefresh()
        }
    }
}
