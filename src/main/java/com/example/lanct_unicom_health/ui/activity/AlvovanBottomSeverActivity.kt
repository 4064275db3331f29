/*
 * Bottom-sheet screen that lists price packages passed in as JSON, lets the user pick one, and
 * places an order for it. initView parses the intent extra, preselects the second package, and
 * wires the adapter click so the shared resp field and the button label track the current choice.
 * Pressing confirm sends the chosen goodsCode through the presenter. The presenter's addOrder
 * callback saves the order number, opens the checkout URL in a web view and closes this sheet.
 * windowColor turns the window into a full-width panel pinned to the bottom of the screen.
 */
package com.example.lanct_unicom_health.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.adapter.AlvovanSeverAdapter
import com.example.lanct_unicom_health.ui.web.CommonWebViewActivity
import com.example.lib_network.bean.AlvovanPriceRe
import com.example.lib_network.bean.AlvovanPriceResp
import com.example.lib_network.bean.PayDataCreate
import com.example.lib_network.bean.PayDataResp
import com.example.lib_network.mvp.pay.AlvovanSeverContact
import com.example.lib_network.mvp.pay.AlvovanSeverPresenter
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.NoFastClickUtils
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.google.gson.Gson

import kotlinx.android.synthetic.main.alvovan_sever_activity.*

class AlvovanBottomSeverActivity : BaseActivity() ,AlvovanSeverContact.View{
    // The package that confirm will order; initView sets it before any click can read it, and each
    // item tap replaces it.
    lateinit var resp: AlvovanPriceResp
    var adapter: AlvovanSeverAdapter? = null
    val presenter: AlvovanSeverPresenter by lazy { AlvovanSeverPresenter()  }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alvovan_sever_activity)
        windowColor()
        initView()
    }

    private fun initView() {
        setBgColor()
      // "pay_data_list" must hold AlvovanPriceRe JSON. If the extra is missing or malformed,
      // parsing fails and the screen crashes.
      val gson = Gson().fromJson(intent.getStringExtra("pay_data_list"),
                AlvovanPriceRe::class.java)
        val data = gson.data
        val type = gson.type
              // A type of exactly "0" picks the first tip text; null, empty or any other value
              // falls back to the general tip.
              if (!TextUtils.isEmpty(type) && type.equals("0")){
                  tv_tip.setText(R.string.string_bottom_tip_one)
              }else{
                  tv_tip.setText(R.string.string_bottom_tip)
              }
       //设置布局管理器
        price_recycler_view.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // 不用滚动
        price_recycler_view.setNestedScrollingEnabled(false)
        price_recycler_view.setHasFixedSize(false)
        // The second entry (index 1) is the default choice, so the list needs at least two
        // packages or this line throws.
        data[1].isRead = true
        resp = data[1]
        // 设置适配器
        adapter = AlvovanSeverAdapter(data, BaseActivity.activity!!)
        price_recycler_view.adapter = adapter
        adapter?.setOnClickItem(object :AlvovanSeverAdapter.OnClick{
            override fun onClick(position: Int) {
                // Clearing every flag before setting one keeps exactly one package marked, and
                // notifyDataSetChanged redraws all rows to match.
                for (item in data){
                    item.isRead = false
                }
                data[position].isRead = true
                // For a goodsPrice of 99 the label reads ¥99, then two spaces, then the confirm
                // text.
                btn_confirm.text = "¥" + data[position].goodsPrice + "  " + "${resources.getString(R.string.querenzhifu)}"
                resp = data[position]
                adapter?.notifyDataSetChanged()
            }
        })
        btn_confirm.text = "¥" + data[1].goodsPrice + "  " +
                "${resources.getString(R.string.querenzhifu)}"
        // Registers this activity as the view so the presenter can deliver the addOrder result
        // handled below.
        presenter?.setVM(this)
        btn_confirm.setOnClickListener {
            if (!NoFastClickUtils.isFastClick()){
                // Blocks ordering while the button holds only the bare confirm text, with no price
                // in front of it.
                if ("${resources.getString(R.string.querenzhifu)}" == btn_confirm.text) {
                    ToastUtil.showCenterToast("${resources.getString(R.string.xuanzetaocan)}")
                    return@setOnClickListener
                }
                presenter.addOrder(PayDataCreate(resp.goodsCode))
            }
        }
        iv_closed.setOnClickListener { finish() }
    }

    /**
     * 重新设置窗口
     */
    private fun windowColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        //点击窗口外部关闭
        setFinishOnTouchOutside(true)

    }

    //添加订单，后跳转
    override fun addOrder(data: PayDataResp?) {
        // A null response still opens the web view, with null stored as the order number and
        // passed as the url; finish then removes this sheet from the back stack.
        val intent = Intent(activity, CommonWebViewActivity::class.java)
        SPUtils.put("sp_order_no",data?.orderNo)
        intent.putExtra("url", data?.checkoutUrl)
        startActivity(intent)
        finish()


    }
}
