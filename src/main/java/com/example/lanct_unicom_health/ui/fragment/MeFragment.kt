/*
 * This fragment runs the personal-center screen: the profile header and background, a list of tool
 * entries, a membership card and a logout action. initView wires the clicks and the list adapter
 * and binds the fragment to MeCenterPresenter as its view. onResume, onHiddenChanged and the
 * EventBus handler refresh the data: presenter.getInfo() answers in getInfoMsg, and direct
 * VIP-info requests store their result in vipInfoBean. Buying membership goes from the purchase
 * popup to openVip, then presenter.createVipOrder, then createOrderSuccess, which opens the
 * checkout page; a progress dialog stays up across these asynchronous steps.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.MeToolsAdapter
import com.example.lanct_unicom_health.adapter.PicAdapter
import com.example.lanct_unicom_health.ui.activity.ReceiveBenefitsActivity
import com.example.lanct_unicom_health.ui.factory.ChannelIntentFactory
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lanct_unicom_health.widget.EntryPopwindow
import com.example.lanct_unicom_health.widget.PlusDescPopWindow
import com.example.lanct_unicom_health.widget.PlusVipPopWindow
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.Protocols
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.AppointmentEntryBean
import com.example.lib_network.bean.CreateVipSeq
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.MeInfoModule
import com.example.lib_network.bean.MeInfoResp
import com.example.lib_network.bean.VipInfoBean
import com.example.lib_network.dialog.ClearDialog
import com.example.lib_network.mvp.me.MeCenterContract
import com.example.lib_network.mvp.me.MeCenterPresenter
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.netease.nim.uikit.common.ToastHelper

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import razerdp.basepopup.BasePopupWindow

/**
 * Implements MeCenterContract.View, so the presenter reports its results back through the override
 * callbacks near the end of the class (getInfoMsg, createOrderSuccess/Failed,
 * getOperaPageInfoSuccess/Fail, onFailure).
 */
class MeFragment : BaseFragment(), MeCenterContract.View {

    /**
     * Created lazily on first access; initView passes this fragment to setVM so the presenter's
     * results come back to the callbacks below.
     */
    val mePresenter by lazy { MeCenterPresenter() }//个人中心
    /**
     * The same list instance backs meAdapter, and item clicks index into allList by position. The
     * list and the adapter data must therefore stay in step, which is why getInfoMsg rebuilds this
     * list in place and then calls setNewData.
     */
    val allList: ArrayList<MeInfoModule> = ArrayList()
    var meAdapter: MeToolsAdapter? = null
    /**
     * Null until the first VIP-info response with non-null data. getVipInfo and the "refreshVip"
     * event set it, and nothing in this class clears it, so a failed refresh keeps the previous
     * value.
     */
    var vipInfoBean: VipInfoBean? = null
    override fun getLayout(): Int {
        return R.layout.me_fragment
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initViewOnClick()
        mePresenter.setVM(this)
        // The user name comes from preferences stored under "sp_user_name", the same key openVip
        // sends when it creates an order.
        this.view!!.findViewById<TextView>(R.id.me_tv_name).text = SPUtils.getString("sp_user_name")
        meAdapter = MeToolsAdapter(allList, requireActivity())
        this.view!!.findViewById<RecyclerView>(R.id.me_rv).layoutManager =
            LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.me_rv).adapter = meAdapter
        // Routes each tapped entry through ChannelIntentFactory using that entry's targetPageCode
        // and linkUrl, passing an empty string as the last argument.
        meAdapter?.setOnItemClickListener { adapter, view, position ->
            ChannelIntentFactory.createIntent(
                context,
                allList[position].targetPageCode,
                allList[position].linkUrl,
                ""
            )
        }
        // Opens the benefits activity. A later "receiveBenefitsSuccess" event makes this fragment
        // fetch VIP info again.
        this.view!!.findViewById<ConstraintLayout>(R.id.llTips).setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    ReceiveBenefitsActivity::class.java
                )
            )
        }
        // Only sends the request here; the answer arrives in getOperaPageInfoSuccess, which opens
        // the description popup through showDesc.
        this.view!!.findViewById<ImageView>(R.id.imgYinSi).setOnClickListener {
            mePresenter.getOperaPageInfo()
        }
        // With cached VIP info the purchase popup opens at once. Without it, this tap only starts
        // getVipInfo and shows nothing, so the user has to tap again after the response has
        // arrived.
        this.view!!.findViewById<ImageView>(R.id.imgOpenVip).setOnClickListener {
            if (vipInfoBean != null) {
                val popWindow = PlusVipPopWindow(context)
                popWindow?.setPopupGravityMode(
                    BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                    BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
                )
                popWindow?.setPopupGravity(Gravity.BOTTOM)
                val contentView = popWindow?.contentView
                contentView!!.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                    popWindow.dismiss()
                }
                val tvWeb = contentView.findViewById<TextView>(R.id.tvProtocol)
                val tvPrice = contentView.findViewById<TextView>(R.id.tvPrice)
                val btnXy = contentView.findViewById<Button>(R.id.tvOpen)
                if (vipInfoBean != null) {
                    // The price is prefixed with the currency sign; for a price of 99 the label
                    // reads "¥99" and the pay button ends in "¥99".
                    tvPrice.text = "¥" + vipInfoBean?.vip_price_info?.price
                    btnXy.text = "确认协议并支付¥" + vipInfoBean?.vip_price_info?.price
                }
                // The `!!` on protocol_url throws if the cached info has no price info or no
                // protocol URL.
                tvWeb.setOnClickListener {
                    popWindow.dismiss()
                    OpenActivityUtils.startYZH5LocationtAc(
                        requireActivity(),
                        vipInfoBean?.vip_price_info?.protocol_url!!,
                        "PLUS会员服务协议"
                    )
                }
                // The progress dialog shown here is hidden in openVip's null-data and error
                // branches and in createOrderSuccess or createOrderFailed.
                btnXy.setOnClickListener {
                    popWindow.dismiss()
                    showProgressDialog("")
                    openVip()
                }
                popWindow.showPopupWindow()
            } else {
                getVipInfo()
            }
        }
        // Both panels start hidden; the VIP-info handlers below are the only code that changes
        // their visibility.
        this.view!!.findViewById<ConstraintLayout>(R.id.llTips).visibility = View.GONE
        this.view!!.findViewById<ConstraintLayout>(R.id.clVip).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume. Apart from this reset, nothing in this class reads or writes
        // hasShow.
        hasShow = false
        // Profile data and VIP status are both fetched again on every resume, so changes made on
        // other screens show up when the user returns.
        mePresenter.getInfo()
        getVipInfo()
    }

    private var entryPopwindow: EntryPopwindow? = null
    var hasShow: Boolean = false

    /**
     * Builds the membership description popup from the operation-page response. bean must be
     * non-null, because `bean!!` throws otherwise. Its open button leads to the same purchase
     * popup as imgOpenVip, but that popup opens even when vipInfoBean is still null, in which case
     * the price labels keep their layout defaults.
     */
    private fun showDesc(bean: AppointmentEntryBean?) {
        val popWindow = PlusDescPopWindow(activity)
        popWindow?.setPopupGravityMode(
            BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
        )
        popWindow?.setPopupGravity(Gravity.BOTTOM)
        val contentView = popWindow?.contentView
        var rvPic = contentView?.findViewById<RecyclerView>(R.id.rvPic)
        rvPic?.layoutManager = LinearLayoutManager(activity)
        var adapter = PicAdapter()
        rvPic?.adapter = adapter
        // Takes the first area with module_type 2 and area_code "home". For areas [(1,"home"),
        // (2,"home")] the one at index 1 fills the adapter. If no area matches, the picture list
        // stays empty.
        for (i in 0 until bean!!.area_list.size) {
            if (bean.area_list[i].module_type == 2 && bean.area_list[i].area_code == "home") {
                adapter.setNewData(bean.area_list[i].area_content_list)
                break
            }
        }
        contentView?.findViewById<ImageView>(R.id.imgClose)?.setOnClickListener {
            popWindow.dismiss()
        }
        contentView?.findViewById<Button>(R.id.tvOpen)?.setOnClickListener {
            popWindow.dismiss()
            // Replaces the description popup with a purchase popup configured the same way as the
            // one in initView.
            val popWindow1 = PlusVipPopWindow(context)
            popWindow1?.setPopupGravityMode(
                BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
                BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
            )
            popWindow1?.setPopupGravity(Gravity.BOTTOM)
            val contentView1 = popWindow1?.contentView
            contentView1!!.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                popWindow1.dismiss()
            }
            val tvWeb = contentView1.findViewById<TextView>(R.id.tvProtocol)
            val tvPrice = contentView1.findViewById<TextView>(R.id.tvPrice)
            val btnXy = contentView1.findViewById<Button>(R.id.tvOpen)
            if (vipInfoBean != null) {
                tvPrice.text = "¥" + vipInfoBean?.vip_price_info?.price
                btnXy.text = "确认协议并支付¥" + vipInfoBean?.vip_price_info?.price
            }
            tvWeb.setOnClickListener {
                popWindow1.dismiss()
                OpenActivityUtils.startYZH5LocationtAc(
                    requireActivity(),
                    vipInfoBean?.vip_price_info?.protocol_url!!,
                    "PLUS会员服务协议"
                )
            }
            btnXy.setOnClickListener {
                popWindow1.dismiss()
                showProgressDialog("")
                openVip()
            }
            popWindow1.showPopupWindow()
        }
        popWindow.showPopupWindow()
    }

    /**
     * When the fragment is shown again through a hide/show transaction it does not pass through
     * onResume, so VIP status is refreshed here too; profile data is not.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden){
            getVipInfo()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Chooses the header background in two ways. With user info and a non-empty mineBgImgUrl,
     * Glide decodes the image as a bitmap and sets it as the background once it is ready. If the
     * user info is null or the URL is empty, the bundled icon_me_bg resource is used instead.
     */
    override fun getInfoMsg(data: MeInfoResp) {
        if (null != data.userBaseInfoResponse) {
            if (!TextUtils.isEmpty(data.userBaseInfoResponse?.mineBgImgUrl)) {
                val requestBuilder = Glide.with(requireActivity()).asBitmap()
                requestBuilder.load(data.userBaseInfoResponse?.mineBgImgUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(

                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val bitmapDrawable = BitmapDrawable(resource)
                            view!!.findViewById<RelativeLayout>(R.id.me_fl_bg)
                                .background = bitmapDrawable
                        }
                    })
            } else {
                view!!.findViewById<RelativeLayout>(R.id.me_fl_bg).setBackgroundResource(R.mipmap.icon_me_bg)
            }
        } else {
            view!!.findViewById<RelativeLayout>(R.id.me_fl_bg).setBackgroundResource(R.mipmap.icon_me_bg)
        }
        // Rebuilds the list in place: the HEADER banners come first and the language entry is
        // always appended last. Three banners give four items, with the language entry at position
        // 3.
        allList?.clear()
        // A response without banners leaves only the language entry in the list.
        data.banners?.HEADER?.let { allList.addAll(it) }
        val languageHeader = MeInfoModule(
            "LANGUAGE",
            "",
            resources.getString(R.string.xuanzeyuyan),
            "www.xxxxxx"
        )
        allList.add(languageHeader)
        meAdapter?.setNewData(allList)
        // Copies the blood, stature and weight fields and the avatar into preferences. Null values
        // are passed through as they are.
        SPUtils.put("ME_BLOOD", data.userBaseInfoResponse?.blood)
        SPUtils.put("ME_HEIGHT", data.userBaseInfoResponse?.stature)
        SPUtils.put("ME_WEIGHT", data.userBaseInfoResponse?.weight)
        SPUtils.put("user_account_header", data.userBaseInfoResponse?.avatar)
        // The avatar is read back from the key written just above. An empty avatar skips the load,
        // so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(SPUtils.getString("user_account_header")))
            Glide.with(requireContext()).load(SPUtils.getString("user_account_header")).into(view!!.findViewById<CircleImageView>(R.id.iv_head_url))
    }

    /**
     * Logout waits for the user to confirm in a ClearDialog. Nothing happens until clickOk.
     */
    private fun initViewOnClick() {
        view!!.findViewById<TextView>(R.id.me_logout).setOnClickListener {
            var clearDialog = ClearDialog(requireActivity(), R.string.string_go_out)
            clearDialog.setOnClickListener(object : ClearDialog.OnClickListener {
                override fun clickOk() {
                    // After a successful logout it clears FAMILY_INFO, opens the login screen,
                    // finishes the host activity and posts "closed_main" through rxManager so
                    // other subscribers can close. A failed logout only shows the server message
                    // as a toast, and the user stays logged in.
                    Network.getInstance().logout().compose(RxSchedulersUtils.io_main())
                        .subscribe(object : HttpResultSubscriber<Any>() {
                            override fun success(t: HttpResult<Any>) {
                                Protocols.FAMILY_INFO = ""
                                OpenActivityUtils.startLoginAc(context!!)
                                activity?.finish()
                                rxManager.post("closed_main", "closed_main")
                            }

                            override fun onError(code: Int, msg: String) {
                                super.onError(code, msg)
                                ToastUtil.showCenterToast(msg)
                            }
                        })
                }
            })
            clearDialog.show()
        }
    }

    /**
     * Fetches the membership state for the stored "pay_id" and maps vip_status to the card. Status
     * 0 shows the open icon and tip. Status 1 shows the renew icon and the valid_end_time date.
     * Status 2 shows the renew icon and the expired text. Any other status leaves the icon and tip
     * unchanged. Errors are ignored, so the card and vipInfoBean keep their previous state.
     */
    private fun getVipInfo() {
        var header = HashMap<String, String>()
        header["userId"] = SPUtils.getString("pay_id")
        val observable = Network.getInstance()
            .getUserVipInfo("https://vip.service.example/api/vipUser/getUserVipInfo/" + SPUtils.getString("pay_id"))
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<VipInfoBean>() {
            override fun success(t: HttpResult<VipInfoBean>) {
                // Responses with null data change neither the cache nor the card.
                if (t?.data != null) {
                    vipInfoBean = t?.data
                    if (t?.data?.vip_status == 0) {
                        Glide.with(activity!!).load(R.mipmap.icon_vip_kaitong)
                            .into(view!!.findViewById<ImageView>(R.id.imgOpenVip))
                        view!!.findViewById<TextView>(R.id.tvTip).text = "开通会员，畅想更多优质服务"
                    } else if (t?.data?.vip_status == 1) {
                        Glide.with(activity!!).load(R.mipmap.icon_vip_xufei)
                            .into(view!!.findViewById<ImageView>(R.id.imgOpenVip))
                        view!!.findViewById<TextView>(R.id.tvTip).text =
                            "有效期至" + t?.data?.vip_user_info?.valid_end_time
                    } else if (t?.data?.vip_status == 2) {
                        Glide.with(activity!!).load(R.mipmap.icon_vip_xufei)
                            .into(view!!.findViewById<ImageView>(R.id.imgOpenVip))
                        view!!.findViewById<TextView>(R.id.tvTip).text = "您的PLUS会员已过期"
                    }
                    // has_award uses `!!`, so a response whose has_award is null throws here.
                    if (t?.data?.has_award!!) {
                        view!!.findViewById<ConstraintLayout>(R.id.llTips).visibility =
                            View.VISIBLE
                    } else {
                        view!!.findViewById<ConstraintLayout>(R.id.llTips).visibility =
                            View.GONE
                    }
                    view!!.findViewById<ConstraintLayout>(R.id.llTips).visibility = View.GONE
                    view!!.findViewById<ConstraintLayout>(R.id.clVip).visibility = View.GONE
                }
            }

            override fun onError(code: Int, msg: String) {

            }
        })
    }

    /**
     * Fetches VIP info again and uses the fresh vip_price_info.id for the order rather than the
     * cached vipInfoBean. The order itself is created by the presenter, and the result comes back
     * in createOrderSuccess or createOrderFailed.
     */
    private fun openVip() {
        var header = HashMap<String, String>()
        header["userId"] = SPUtils.getString("pay_id")
        val observable = Network.getInstance()
            .getUserVipInfo("https://vip.service.example/api/vipUser/getUserVipInfo/" + SPUtils.getString("pay_id"))
            .compose(RxSchedulersUtils.io_main())
        observable.subscribe(object : HttpResultSubscriber<VipInfoBean>() {
            override fun success(t: HttpResult<VipInfoBean>) {
                if (t?.data != null) {
                    // Sends the stored "id", name, phone and "pay_id" together with the price id.
                    // The presenter defines what the two literal 1 arguments mean.
                    mePresenter.createVipOrder(
                        SPUtils.getString("id"),
                        1,
                        SPUtils.getString("sp_user_name"),
                        SPUtils.getString("user_phone"),
                        1,
                        SPUtils.getString("pay_id"),
                        t.data!!.vip_price_info.id
                    )
                } else {
                    hideProgressDialog()
                }
            }

            override fun onError(code: Int, msg: String) {
                hideProgressDialog()
            }
        })
    }

    /**
     * Appends the order type and id as query parameters to the checkout URL; for example
     * "pay/checkout" with type 1 and id 42 becomes "pay/checkout?orderType=1&orderId=42". A null t
     * gives the text "null" in each place, because nullable String concatenation prints null.
     */
    override fun createOrderSuccess(t: CreateVipSeq?) {
        hideProgressDialog()
        OpenActivityUtils.startH5tAc(
            requireActivity(),
            t?.check_out_url + "?orderType=" + t?.order_type + "&orderId=" + t?.order_id
        )
    }

    /**
     * Runs on the main thread for string events. "refreshVip" repeats the status mapping of
     * getVipInfo, but unlike getVipInfo it does not hide llTips and clVip afterwards.
     * "receiveBenefitsSuccess" delegates to getVipInfo, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(name: String) {
        if (TextUtils.equals("refreshVip", name)) {
            var header = HashMap<String, String>()
            header["userId"] = SPUtils.getString("pay_id")
            val observable = Network.getInstance()
                .getUserVipInfo("https://vip.service.example/api/vipUser/getUserVipInfo/" + SPUtils.getString("pay_id"))
                .compose(RxSchedulersUtils.io_main())
            observable.subscribe(object : HttpResultSubscriber<VipInfoBean>() {
                override fun success(t: HttpResult<VipInfoBean>) {
                    if (t?.data != null) {
                        vipInfoBean = t?.data
                        if (t?.data?.vip_status == 0) {
                            Glide.with(activity!!).load(R.mipmap.icon_vip_kaitong)
                                .into(view!!.findViewById<ImageView>(R.id.imgOpenVip))
                            view!!.findViewById<TextView>(R.id.tvTip).text = "开通会员，畅想更多优质服务"
                        } else if (t?.data?.vip_status == 1) {
                            Glide.with(activity!!).load(R.mipmap.icon_vip_xufei)
                                .into(view!!.findViewById<ImageView>(R.id.imgOpenVip))
                            view!!.findViewById<TextView>(R.id.tvTip).text =
                                "有效期至" + t?.data?.vip_user_info?.valid_end_time
                        } else if (t?.data?.vip_status == 2) {
                            Glide.with(activity!!).load(R.mipmap.icon_vip_xufei)
                                .into(view!!.findViewById<ImageView>(R.id.imgOpenVip))
                            view!!.findViewById<TextView>(R.id.tvTip).text = "您的PLUS会员已过期"
                        }
                        if (t?.data?.has_award!!) {
                            view!!.findViewById<ConstraintLayout>(R.id.llTips).visibility =
                                View.VISIBLE
                        } else {
                            view!!.findViewById<ConstraintLayout>(R.id.llTips).visibility =
                                View.GONE
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {

                }
            })
        } else if (TextUtils.equals("receiveBenefitsSuccess", name)) {
            getVipInfo()
        }
    }

    override fun uploadSuccess(data: String?) {

    }

    /**
     * Closes the dialog started by the pay button, then shows the server message or, when it is
     * null or empty, the generic network-error string.
     */
    override fun createOrderFailed(t: String?) {
        hideProgressDialog()
        ToastUtil.showCenterToast(
            if (TextUtils.isEmpty(t)) {
                resources.getString(R.string.neterror)
            } else t
        )
    }

    override fun getSignatureSuccess(t: String?) {

    }

    /**
     * Passes the response on unchecked; showDesc throws if it is null.
     */
    override fun getOperaPageInfoSuccess(t: AppointmentEntryBean?) {
        showDesc(t)
    }

    /**
     * Uses the NIM toast helper with the retry message, unlike the other callbacks, which use
     * ToastUtil.
     */
    override fun getSignatureFail() {
        ToastHelper.showToast(
            activity,
            resources.getString(R.string.neterror_retry)
        )
    }

    override fun getOperaPageInfoFail() {
        ToastUtil.showCenterToast(resources.getString(R.string.neterror_retry))
    }

    /**
     * Shows the presenter's failure message as it is. This callback does not hide the progress
     * dialog.
     */
    override fun onFailure(msg: String?) {
        ToastUtil.showCenterToast(msg)
    }
}
