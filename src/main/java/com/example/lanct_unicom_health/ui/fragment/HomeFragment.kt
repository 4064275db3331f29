/*
 * Runs the home screen: it loads the home feed into a multi-type list and refreshes it on
 * pull-to-refresh, after a location result, or when an EventBus event asks for it. getSuccess
 * rebuilds the shared allList from the feed sections, and getArticleData can append an article
 * section to it afterwards. The location listener and the permission path both post to MyHandler
 * on the main thread, which stores a city and then reloads the city list and the home data. The
 * string events in event() start the member purchase, family doctor and consultation flows; these
 * flows use familyBean (loaded in onResume) and values kept through SPUtils.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.example.lanct_unicom_health.MainActivity
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.HomeMultiAdapter
import com.example.lanct_unicom_health.adapter.PicAdapter
import com.example.lanct_unicom_health.ui.activity.CityActivity
import com.example.lanct_unicom_health.ui.activity.FamilyDoctorActivity
import com.example.lanct_unicom_health.ui.dialog.OperateDialog
import com.example.lanct_unicom_health.util.DisplayUtils
import com.example.lanct_unicom_health.util.OpenActivityUtils
import com.example.lanct_unicom_health.widget.EmptyView
import com.example.lanct_unicom_health.widget.PlusDescPopWindow
import com.example.lanct_unicom_health.widget.PlusVipPopWindow
import com.example.lib_network.base.HttpResultSubscriber
import com.example.lib_network.base.Network
import com.example.lib_network.base.Protocols
import com.example.lib_network.base.RxSchedulersUtils
import com.example.lib_network.bean.AppointmentEntryBean
import com.example.lib_network.bean.ArticleData
import com.example.lib_network.bean.BaseMultiBean
import com.example.lib_network.bean.BaseResponse
import com.example.lib_network.bean.CityBean
import com.example.lib_network.bean.CreateVipSeq
import com.example.lib_network.bean.FamilyBean
import com.example.lib_network.bean.FamilyBeanItem
import com.example.lib_network.bean.HomeArticleBean
import com.example.lib_network.bean.HomeBannerBean
import com.example.lib_network.bean.HomeBannerItemBean
import com.example.lib_network.bean.HomeDataBean
import com.example.lib_network.bean.HomeNJZQBean
import com.example.lib_network.bean.HomeNJZQItemBean
import com.example.lib_network.bean.HomeToolsBean
import com.example.lib_network.bean.HomeToolsItemBean
import com.example.lib_network.bean.HttpResult
import com.example.lib_network.bean.ScanBean
import com.example.lib_network.bean.SignatureBean
import com.example.lib_network.bean.TipBean
import com.example.lib_network.bean.VipInfoBean
import com.example.lib_network.bean.WenZhenSeq
import com.example.lib_network.mvp.doc.AppointmentEntryContract
import com.example.lib_network.mvp.doc.AppointmentEntryPresenter
import com.example.lib_network.mvp.home.HomeFragmentContact
import com.example.lib_network.mvp.home.HomeFragmentPresenter
import com.example.lib_network.util.PermissionUtils
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions
import razerdp.basepopup.BasePopupWindow
import rx.Subscriber
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Acts as the view for two presenters, as the adapter's click target and as an EventBus subscriber
 * whose handler is event().
 */
class HomeFragment : BaseFragment(), HomeFragmentContact.View, HomeMultiAdapter.OnClick, AppointmentEntryContract.View {
    /**
     * Created in initView, so any method that touches it before initView has run would fail.
     */
    private lateinit var adapter: HomeMultiAdapter
    /**
     * The one list the adapter was built with; getSuccess and getArticleData fill it and hand it
     * back through setNewData.
     */
    private val allList = ArrayList<BaseMultiBean>()
    private val bannerBean = ArrayList<HomeBannerItemBean>()
    private val toolsBean = ArrayList<HomeToolsItemBean>()
    private val njzqBean = ArrayList<HomeNJZQItemBean>()
    private val tipBean = ArrayList<HomeToolsItemBean>()
    /**
     * Created only when both location permissions are granted. The listener stops it after any
     * result that is not a server error.
     */
    private var mLocationClient: LocationClient? = null
    private val entryPresenter = AppointmentEntryPresenter()
    /**
     * Built on the first call to createEndDialog and reused after that, so its text and its click
     * targets come from that first call.
     */
    private var tipsDialog: Dialog? = null

    /**
     * Filled in onResume, either from Protocols.FAMILY_INFO or from the family request. Until then
     * it is null, and the FAMILY_DOCTOR and getVipInfo events pass null or null fields.
     */
    private var familyBean: FamilyBeanItem? = null
    /**
     * Created on first use. initView sets its vm so that its replies come back to this fragment.
     */
    val presenter: HomeFragmentPresenter by lazy {
        HomeFragmentPresenter()
    }

    override fun getLayout(): Int = R.layout.home_fragment

    /**
     * Both presenters must get their vm before any request goes out. The adapter must exist before
     * requestBasicPermission or MyHandler use it.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        presenter.vm = this
        entryPresenter.vm = this
        adapter = HomeMultiAdapter(allList)
        requireView().findViewById<RecyclerView>(R.id.home_recycle_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.home_recycle_view).adapter = adapter
        // Pulling to refresh only asks for the home data again; getSuccess or onFailure ends the
        // refresh animation.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh).setOnRefreshListener { presenter.getHomeData() }
        adapter.setOnClick(this)
        // Resets the network layer before the first load, as MyHandler and the resetNetWork event
        // also do before they reload.
        Network.resetNetWork()
        presenter.getHomeData()
    }

    /**
     * Runs on every resume, so familyBean is reloaded or parsed again each time the fragment comes
     * back.
     */
    override fun onResume() {
        super.onResume()
        // With no cached family JSON, the stored pay_id is copied to family_id as an int and the
        // family record is fetched. A pay_id of "42" is stored as 42.
        if (TextUtils.isEmpty(Protocols.FAMILY_INFO)) {
            val string = SPUtils.getString("pay_id")
            SPUtils.put("family_id", Integer.parseInt(string))
            Network.getInstance().family
                .compose(RxSchedulersUtils.io_main())
                .subscribe(object : HttpResultSubscriber<FamilyBean>() {
                    override fun success(t: HttpResult<FamilyBean>) {
                        familyBean = t.data?.user
                    }
                })
        } else {
            // A cached JSON string is parsed straight into the bean, and no request is made.
            familyBean = Gson().fromJson<FamilyBeanItem>(
                Protocols.FAMILY_INFO,
                FamilyBeanItem::class.java
            )
        }

    }

    /**
     * Uses the same "android" tag as getDataSuccess when it shows the entry dialog.
     */
    fun showDialog() {
        EntryDialogFragment().show(childFragmentManager, "android")
    }

    /**
     * Waits 100 ms on the main looper before checking. Location starts only when both coarse and
     * fine location are granted. Otherwise a 1002 message goes to MyHandler, which still reloads
     * the city list and the home data.
     */
    @SuppressLint("MissingPermission")
    fun requestBasicPermission() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    "android.permission.ACCESS_COARSE_LOCATION"
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    requireActivity(),
                    "android.permission.ACCESS_FINE_LOCATION"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // A new client and listener are made on each granted call. The listener gets the
                // client so that it can stop it after a result.
                mLocationClient = LocationClient(context)
                //注册监听
                val myLocationListener = MyLocationListener(adapter,mLocationClient!!)
                mLocationClient!!.registerLocationListener(myLocationListener)
                //配置定位 SDK 参数
                val option = LocationClientOption()
                //需要地址信息
                option.setIsNeedAddress(true)
                //需要最新版本的地址信息
                option.setNeedNewVersionRgc(true)

                // Address details must be requested, or BDLocation.city would carry no city for
                // MyHandler to match.
                mLocationClient!!.setLocOption(option)
                mLocationClient!!.start()
            } else {
                val handler = MyHandler()
                val message = Message.obtain()
                message.obj = "失败了"
                message.what = 1002
                handler.sendMessage(message)
            }
        }, 100)


    }

    inner class MyLocationListener(val adapter: HomeMultiAdapter,val client: LocationClient):
        BDAbstractLocationListener() {
        /**
         * 定位请求回调函数
         * @param location 定位结果
         */
        override fun onReceiveLocation(location: BDLocation) {
            if (location.locType != BDLocation.TypeServerError) {
                // A result that is not a server error always posts a message: 1001 with the city
                // text, or 1002 when city is null. After that the client is stopped, so only one
                // such result is handled.
                val handler = MyHandler()
                val message = Message.obtain()
                if (location.city == null) {
                    message.obj = "失败了"
                    message.what = 1002
                } else {
                    message.obj = location.city
                    message.what = 1001
                }
                handler.sendMessage(message)
                client.stop()
            } else {
                // On a server error 1002 is posted, but the client is not stopped, so a later
                // callback can still arrive and be handled.
                val handler = MyHandler()
                val message = Message.obtain()
                message.obj = "失败了"
                message.what = 1002
                handler.sendMessage(message)
            }
        }
    }

    /**
     * Bound to the main looper so that the adapter and the views are touched on the UI thread,
     * whichever thread posts the message.
     */
    private inner class MyHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            //1001：定位成功，obj 为城市名；其余情况只刷新数据
            if (msg.what == 1001) {
                // City text containing the first checked name, or no match at all, maps to
                // R.string.yangzhou. Only text containing the second name maps to
                // R.string.qiannan. The chosen name is both shown and kept as sp_user_city for
                // getCity.
                if (msg.obj.toString().contains("扬州")) {
                    adapter.funSetCity(context!!.resources.getString(R.string.yangzhou))
                    SPUtils.put("sp_user_city", context!!.resources.getString(R.string.yangzhou))
                } else if (msg.obj.toString().contains("黔南")) {
                    adapter.funSetCity(context!!.resources.getString(R.string.qiannan))
                    SPUtils.put("sp_user_city", context!!.resources.getString(R.string.qiannan))
                } else {
                    adapter.funSetCity(context!!.resources.getString(R.string.yangzhou))
                    SPUtils.put("sp_user_city", context!!.resources.getString(R.string.yangzhou))
                }
            }
            // Runs for every message, success or failure. getCity may then replace the stored name
            // with the server's simpleName and area code, and the home data is fetched again.
            getCity()
            Network.resetNetWork()
            presenter.getHomeData()
        }
    }

    /**
     * Empties the shared list and the section lists before a new feed is laid out, so a refresh
     * does not repeat rows.
     */
    private fun cleanList() {
        allList.clear()
        bannerBean.clear()
        toolsBean.clear()
        tipBean.clear()
        njzqBean.clear()
    }

    /**
     * The refresh animation ends on both paths. A null feed only switches the empty view and
     * leaves the current list as it is.
     */
    override fun getSuccess(msg: HomeDataBean?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh)?.finishRefresh()
        if (msg == null) {
            requireView().findViewById<EmptyView>(R.id.ev_empty).state = EmptyView.LOAD_CONTANT_DOACTOR
            return
        }
        cleanList()
        msg.banners?.HEADER?.let { bannerBean.addAll(it) }
        msg.banners?.TOOLS?.let { toolsBean.addAll(it) }
        msg.banners?.NJZQ?.let { njzqBean.addAll(it) }
        // Sections are added in the order banner (type 0), tools (1), the optional NJZQ section
        // (3), then tip (2), so list order does not follow the type numbers.
        allList.add(HomeBannerBean(0, bannerBean))
        allList.add(HomeToolsBean(1, toolsBean))
        // The NJZQ section is left out when the feed had no NJZQ items, so the tip follows the
        // tools directly.
        if (njzqBean.size != 0) allList.add(HomeNJZQBean(3, njzqBean))
        allList.add(TipBean(2))
        // Asks for the archive before the adapter is updated. Articles that arrive later are
        // appended by getArticleData.
        presenter.getArchive()
        adapter.setNewData(allList)
        //存储云服务地址
        if (msg.banners?.TOOLS?.isEmpty() != true &&
            (msg.banners?.TOOLS?.size ?: 0) > 0 ) {
            // Stores the link of the first tool whose targetPageCode is CLOUD_DRUG. With TOOLS
            // null the size check yields 0, so nothing is stored; if no tool matches, the earlier
            // value is kept.
            msg.banners?.TOOLS?.firstOrNull {
                "CLOUD_DRUG" == it.targetPageCode
            }?.let {
                SPUtils.put("SP_CLOUD_DRUG", it.linkUrl)
            }
        }
    }

    /**
     * The VipInfoBean argument is not read; the call only asks the entry presenter for the
     * operations page info.
     */
    override fun getVipInfo(t: VipInfoBean?) {
        //会员信息
        entryPresenter.getOperaPageInfo()
    }

    /**
     * Shows the member description popup at the bottom. t must be non-null. Its pictures come from
     * the first area with module_type 2 and area_code "home"; if no area matches, the list stays
     * empty.
     */
    internal fun showDesc2(t: AppointmentEntryBean?) {
        val bottomPopupView = PlusDescPopWindow(activity)
        bottomPopupView.setPopupGravityMode(
            BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
        )
        bottomPopupView.popupGravity = Gravity.BOTTOM
        val contentView = bottomPopupView.contentView
        val rvList = contentView.findViewById<RecyclerView>(R.id.rvPic)
        rvList.layoutManager = LinearLayoutManager(activity)


        val picAdapter = PicAdapter()
        rvList.adapter = picAdapter
        for (areaListBean in t!!.area_list) {
            if (areaListBean.module_type == 2) {
                if (areaListBean.area_code == "home") {
                    picAdapter.setNewData(areaListBean.area_content_list)
                    break
                }
            }
        }
        val imgClose = contentView.findViewById<ImageView>(R.id.imgClose)
        imgClose.setOnClickListener { bottomPopupView.dismiss() }
        val tvOpen = contentView.findViewById<Button>(R.id.tvOpen)
        // The open button closes this popup and fetches the member info for the stored pay_id. It
        // goes on to the price popup only when data is present.
        tvOpen.setOnClickListener {
            bottomPopupView.dismiss()
            showProgressDialog("")
            val map = HashMap<String, String>()
            map["userId"] = SPUtils.getString("id")
            Network.getInstance().getUserVipInfo("https://vip.health.example/api/vipUser/getUserVipInfo/"
                        +SPUtils.getString("pay_id"))
                .compose(RxSchedulersUtils.io_main())
                .subscribe(object : HttpResultSubscriber<VipInfoBean>() {
                    override fun success(t: HttpResult<VipInfoBean>) {
                        // The progress dialog shown before the request is hidden on success and on
                        // error, so it never stays open after a reply.
                        hideProgressDialog()
                        if (t.data != null) {
                            showplusWindow(t.data)
                        }
                    }

                    override fun onError(code: Int, msg: String) {
                        super.onError(code, msg)
                        hideProgressDialog()
                    }
                })

        }
        bottomPopupView.showPopupWindow()
    }

    /**
     * Fills the price text only when vipInfoBean is present. The protocol link uses
     * vipInfoBean.vip_price_info.protocol_url with !!, so it needs both to be non-null. A price of
     * 199 shows as "¥199" and on the button.
     */
    internal fun showplusWindow(vipInfoBean: VipInfoBean?) {
        val bottomPopupView2 = PlusVipPopWindow(context)
        bottomPopupView2.setPopupGravityMode(
            BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
        )
        bottomPopupView2.popupGravity = Gravity.BOTTOM
        val contentView2 = bottomPopupView2.contentView
        val imgClose2 = contentView2.findViewById<ImageView>(R.id.imgClose)
        imgClose2.setOnClickListener { bottomPopupView2.dismiss() }
        val tvProtocol = contentView2.findViewById<TextView>(R.id.tvProtocol)
        val tvPrice = contentView2.findViewById<TextView>(R.id.tvPrice)
        val tvOpen = contentView2.findViewById<Button>(R.id.tvOpen)
        if(vipInfoBean!=null){
            tvPrice.text = "¥${vipInfoBean.vip_price_info?.price}"
            tvOpen.text = "确认协议并支付¥${vipInfoBean.vip_price_info?.price}"
        }

        tvProtocol.setOnClickListener {
            bottomPopupView2.dismiss()
            OpenActivityUtils.startYZH5LocationtAc(
                requireActivity(), vipInfoBean!!.vip_price_info?.protocol_url!!,
                "PLUS会员服务协议"
            )
        }
        // Confirming closes the popup and starts openVip with a progress dialog. That dialog is
        // hidden later by openVip or createVipOrder.
        tvOpen.setOnClickListener {
            bottomPopupView2.dismiss()
            showProgressDialog("")
            openVip()
        }
        bottomPopupView2.showPopupWindow()
    }


    /**
     * Builds the same popup as showDesc2, but its open button goes straight to openVip and skips
     * the price popup.
     */
    private fun showDesc(t: AppointmentEntryBean?) {
        val bottomPopupView = PlusDescPopWindow(activity)
        bottomPopupView.setPopupGravityMode(
            BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE,
            BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR
        )
        bottomPopupView.popupGravity = Gravity.BOTTOM
        val contentView = bottomPopupView.contentView
        val rvList = contentView.findViewById<RecyclerView>(R.id.rvPic)
        rvList.layoutManager = LinearLayoutManager(activity)
        val picAdapter = PicAdapter()
        rvList.adapter = picAdapter
        for (areaListBean in t!!.area_list) {
            if (areaListBean.module_type == 2) {
                if (areaListBean.area_code == "home") {
                    picAdapter.setNewData(areaListBean.area_content_list)
                    break
                }
            }
        }
        val imgClose = contentView.findViewById<ImageView>(R.id.imgClose)
        imgClose.setOnClickListener { bottomPopupView.dismiss() }
        val tvOpen = contentView.findViewById<Button>(R.id.tvOpen)
        tvOpen.setOnClickListener {
            bottomPopupView.dismiss()
            showProgressDialog("")
            openVip()
        }
        bottomPopupView.showPopupWindow()
    }

    /**
     * Fetches the member info again to get vip_price_info.id, then creates the order with the
     * stored id, name, phone and pay_id. Card type and source are both sent as 1.
     */
    private fun openVip() {
        val map = HashMap<String, String>()
        map["userId"] = SPUtils.getString("pay_id")
        Network.getInstance()
            .getUserVipInfo("https://vip.health.example/api/vipUser/getUserVipInfo/"
                    +SPUtils.getString("pay_id"))
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<VipInfoBean>() {
                // When data is present, the progress dialog stays open and createVipOrder closes
                // it. Every other outcome closes it here.
                override fun success(t: HttpResult<VipInfoBean>) {
                    if (t.data != null) {
                        createVipOrder(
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
     * Sends the fields as a JSON body to the order endpoint. On success it opens the checkout
     * page; on error it shows the server message.
     */
    fun createVipOrder(
        card_no: String?,
        card_type: Int?,
        name: String?, phone: String?, source: Int?,
        user_id: String?, vip_price_id: Int?
    ) {
        val map = HashMap<String, Any?>()
        map["card_no"] = card_no
        map["card_type"] = card_type
        map["name"] = name
        map["phone"] = phone
        map["source"] = source
        map["user_id"] = user_id
        map["vip_price_id"] = vip_price_id
        val jsonObject = JSONObject(map)
        val body = RequestBody.create(
            MediaType.parse("application/json"),
            jsonObject.toString()
        )
        Network.getInstance().createVipOrder("https://vip.health.example/api/vipUser/createVipOrder", body)
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<CreateVipSeq>() {
                override fun success(t: HttpResult<CreateVipSeq>) {
                    hideProgressDialog()
                    // The checkout address adds the order type and id as a query. For
                    // check_out_url "X", order_type 1 and order_id 9 it becomes
                    // "X?orderType=1&orderId=9".
                    OpenActivityUtils.startH5tAc(
                        activity!!,
                        t.data?.check_out_url.toString() + "?orderType=" + t.data?.order_type + "&orderId=" + t.data?.order_id
                    )
                }

                override fun onError(code: Int, msg: String) {
                    hideProgressDialog()
                    ToastUtil.showToast(msg)
                }
            })
    }

    /**
     * Appends the article section (type 4) after the fixed sections only when there is at least
     * one article. Because getSuccess clears allList, articles from an earlier load do not remain.
     */
    override fun getArticleData(data: ArrayList<ArticleData>?) {
        if(data!=null&&data.size>0){
            allList.add(HomeArticleBean(4,data))
            adapter.setNewData(allList)
        }
    }

    /**
     * A missing bean or signature stores null under SP_SIGNATURE; the failure path below stores an
     * empty string.
     */
    override fun getSignatureSuccess(data: SignatureBean?) {
        SPUtils.put("SP_SIGNATURE",data?.signature)
    }

    override fun getSignatureFail(data: String?) {
        SPUtils.put("SP_SIGNATURE","")
    }

    override fun onSuccess(msg: BaseResponse) {

    }

    /**
     * Ends the refresh animation so that a failed pull does not keep spinning, and leaves the list
     * as it is.
     */
    override fun onFailure(msg: String?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_refresh)?.finishRefresh()
        ToastUtil.showCenterToast(msg)
    }

    /**
     * Shows the entry dialog under the same "android" tag that showDialog uses.
     */
    override fun getDataSuccess(bean: AppointmentEntryBean?) {
        EntryDialogFragment.newInstance(bean).show(
            childFragmentManager,
            "android"
        )
    }

    override fun getDataFail() {
        ToastUtil.showCenterToast(getString(R.string.neterror))
    }

    /**
     * The adapter reports clicks as strings. "0" opens the scanner or the permission explanation,
     * "1" opens city selection, and any other value does nothing.
     */
    override fun onClick(position: String) {
        if (position == "0") {
            // The scan path runs only while the fragment is attached. It casts the context to
            // MainActivity, so the host must be that activity.
            if (context != null) {
                if (EasyPermissions.hasPermissions(
                        requireContext(),
                        Manifest.permission.CAMERA
                    )
                ) {
                    (context as MainActivity).startScanAc()
                } else {
                    createEndDialog(
                        requireActivity(), Manifest.permission.CAMERA,
                        "获取摄像头权限，用于扫码拍照"
                    )
                }
            }
        } else if (position == "1") {
            val intent = Intent()
            intent.setClass(context!!, CityActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Receives string events on the main thread. Names without a branch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun event(name: String) {
        when (name) {
            "resetNetWork" -> {
                // Shows the city kept in preferences and reloads the home data with a reset
                // network layer.
                val string = SPUtils.getString("sp_user_city")
                adapter.funSetCity(string)
                Network.resetNetWork()
                presenter.getHomeData()
            }
            "jumpToBugVip" -> {
                // After the user confirms, the progress dialog is shown, the operations page is
                // fetched, and the description popup opens when the reply has areas. Otherwise the
                // server message is shown.
                OperateDialog.build(
                    activity,
                    resources!!.getString(R.string.app_sms_dialog_tip),
                    "Plus会员才能享受专家直通车服务，您还不是Plus会员，请先购买Plus会员",
                    "确认"
                ) { dialog ->
                    showProgressDialog("加载中")
                    //会员信息
                    Network.getInstance().getOperaPageInfo("https://vip.health.example/api/operaPage/getOperaPageInfo/vip_desc")
                        .compose(RxSchedulersUtils.io_main())
                        .subscribe(object : HttpResultSubscriber<AppointmentEntryBean>() {
                            override fun onError(code: Int, msg: String) {
                                hideProgressDialog()
                                ToastUtil.showToast(msg)
                            }

                            override fun success(t: HttpResult<AppointmentEntryBean>) {
                                hideProgressDialog()
                                // A reply with zero areas shows the server message instead of an
                                // empty popup.
                                if (t.data != null && t.data?.area_list?.size != 0) {
                                    showDesc2(t.data)
                                } else {
                                    ToastUtil.showToast(t.msg)
                                }
                            }

                        })
                }
            }
            "FAMILY_DOCTOR" -> {
                // Passes familyBean as it is at this moment, which is null if onResume has not
                // loaded it yet.
                val intent = Intent(activity, FamilyDoctorActivity::class.java)
                intent.putExtra("familyBean", familyBean)
                startActivity(intent)
            }
            "getVipInfo" -> {

                // Sends the family member's card number, name and mobile with card type 1 and the
                // stored pay_id.
                entryPresenter.syncUserInfo(
                    familyBean?.cardNo,
                    1,
                    familyBean?.name,
                    familyBean?.mobile,
                    SPUtils.getString("pay_id")
                )

            }
            "NOVEL_CONSULTATION" -> {
                // Looks up a doctor, then starts a quick order with it; the chat opens once the
                // order reply has stored its number and doctor data.
                Network.getInstance().getNovelDoctor("https://consult.health.example/api/doctor/getNovelDoctor")
                    .compose(RxSchedulersUtils.io_main())
                    .subscribe(object : HttpResultSubscriber<ScanBean>() {
                        override fun success(t: HttpResult<ScanBean>) {
                            if (t.data != null) {
                                // The order body names the looked-up doctor, scene and drugstore,
                                // and uses the stored pay_id as both user and family user, with
                                // relation 0.
                                val map = HashMap<String, Any?>()
                                map["businessType"] = 1
                                map["comment"] = ""
                                map["scene"] = t.data?.scene
                                map["doctorId"] = t.data?.doctorid
                                map["drugstoreId"] = t.data?.drugstoreId
                                map["familyPhone"] = SPUtils.getString("user_phone")
                                map["familyRelations"] = 0
                                map["familyUserId"] = SPUtils.getString("pay_id")
                                map["pastHistory"] = ""
                                map["picUrl"] = ""
                                map["userId"] = SPUtils.getString("pay_id")
                                val jsonObject = JSONObject(map)
                                val body = RequestBody.create(
                                    MediaType.parse("application/json"),
                                    jsonObject.toString()
                                )
                                // The reply is delivered on the main thread after this handler
                                // returns, so the two puts below run first and onNext then
                                // overwrites SP_HEADER_IMG_LEFT with the order's doctor image.
                                Network.getInstance().quickCreate("https://consult.health.example/api/order/quickCreate", body)
                                    .compose(RxSchedulersUtils.io_main())
                                    .subscribe(object :
                                        Subscriber<HttpResult<WenZhenSeq?>>() {
                                        override fun onCompleted() {}
                                        override fun onError(e: Throwable) {}
                                        override fun onNext(wenZhenSeqHttpResult: HttpResult<WenZhenSeq?>) {
                                            // A reply without data ends here, so no chat opens.
                                            // Otherwise the order number and doctor image are
                                            // stored before the session starts.
                                            val data = wenZhenSeqHttpResult.data ?: return
                                            SPUtils.put("orderNo", data!!.orderNo)
                                            SPUtils.put(
                                                "SP_HEADER_IMG_LEFT",
                                                data!!.doctorHeadUrl
                                            )
                                            // Keys an entry by the doctor's chat account, holding
                                            // hospitalId and doctorId joined by "_". Hospital 12
                                            // and doctor 34 give "12_34".
                                            SPUtils.put(
                                                data.doctorAccid,
                                                data.hospitalId
                                                    .toString() + "_" + data.doctorId
                                            )
                                            val doctor_accid = data.doctorAccid
                                            NimUIKit.startP2PSession(
                                                activity,
                                                doctor_accid,
                                                null
                                            )
                                        }

                                    })
                                SPUtils.put(
                                    "SP_HEADER_IMG_LEFT",
                                    t.data?.headImg
                                )
                                // Stores the same "hospitalId_doctorid" pair under the looked-up
                                // accId straight away, before the order reply arrives.
                                SPUtils.put(
                                    t.data?.accId,
                                    t.data?.hospitalId.toString() + "_" + t.data?.doctorid
                                )
                            }
                        }

                        override fun onError(code: Int, msg: String) {}
                    })
            }
        }
    }


    /**
     * Removes this fragment from the default EventBus so that event() no longer receives posts
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fetches the city list and settles sp_user_city and sp_user_city_code, then shows the stored
     * city. Errors are ignored and leave both values unchanged.
     */
    fun getCity() {
        Network.getInstance().cityList
            .compose(RxSchedulersUtils.io_main())
            .subscribe(object : HttpResultSubscriber<List<CityBean>>() {
                override fun success(t: HttpResult<List<CityBean>>) {
                    if (t.data != null) {
                        for (data in t.data!!) {
                            if (data.areaName.contains(
                                    SPUtils.getString("sp_user_city")
                                ) ||
                                SPUtils.getString(
                                    "sp_user_city"
                                ).contains(data.areaName)
                            ) {
                                break
                            }
                        }

                        // Only the first matching city is used, because each branch breaks after
                        // storing.
                        for (data in t.data!!) {
                            // With no stored city, the first entry whose getIsDefault() is 1
                            // supplies both name and code; if none has it, nothing is stored.
                            if (TextUtils.isEmpty(SPUtils.getString("sp_user_city"))) {
                                if (data.getIsDefault() == 1) {
                                    SPUtils.put("sp_user_city", data.simpleName)
                                    SPUtils.put("sp_user_city_code", data.areaCode)
                                    break
                                }
                            } else {
                                // A stored name that contains a city's simpleName is replaced by
                                // that simpleName. For example, "Northfield City" becomes
                                // "Northfield" and gets that entry's areaCode.
                                if (SPUtils.getString("sp_user_city")
                                        .contains(data.simpleName)
                                ) {
                                    SPUtils.put("sp_user_city_code", data.areaCode)
                                    SPUtils.put("sp_user_city", data.simpleName);
                                    break;
                                }
                            }
                        }
                        // Runs even when no entry matched, so the adapter shows whatever name is
                        // now stored, which may be empty.
                        adapter.funSetCity(SPUtils.getString("sp_user_city"))
                    }
                }

                override fun onError(code: Int, msg: String) {}
            })
    }

    /**
     * Explains why camera access is needed. Confirming requests the camera permission with request
     * code 100, and cancelling only closes the dialog.
     */
    private fun createEndDialog(activity: Activity, permission: String, tips: String) {
        // The activity and tips are captured only when the dialog is first built, so later calls
        // show the first text again.
        if (tipsDialog == null) {
            tipsDialog = Dialog(context, R.style.dialogpermission)
            val listener =
                View.OnClickListener { view ->
                    when (view.id) {
                        com.yzq.zxinglibrary.R.id.tv_cancel -> tipsDialog!!.dismiss()
                        R.id.tv_queding -> {
                            tipsDialog!!.dismiss()
                            PermissionUtils.checkAndApplyfPermissionActivity(
                                activity,
                                arrayOf(Manifest.permission.CAMERA), 100
                            )
                        }
                    }
                }
            tipsDialog!!.setContentView(R.layout.dialog_permission)
            tipsDialog!!.setCanceledOnTouchOutside(false)
            val window = tipsDialog!!.window
            val layoutParams = window!!.attributes
            // The dialog is 86.13% of the usable screen width; 1080 px gives 930 px after
            // truncation.
            layoutParams.width =
                (DisplayUtils.getAvailableScreenWidth(activity) * 0.8613).toInt()
            val viewById: TextView = tipsDialog!!.findViewById(R.id.tv_zixun_tip_content)
            viewById.setText(tips)
            tipsDialog!!.findViewById<TextView>(com.yzq.zxinglibrary.R.id.tv_cancel)
                .setOnClickListener(listener)
            tipsDialog!!.findViewById<TextView>(R.id.tv_queding)
                .setOnClickListener(listener)
        }
        // Avoids calling show on a dialog that is already visible when the scan item is tapped
        // again.
        if (!tipsDialog!!.isShowing) tipsDialog!!.show()
    }
}
