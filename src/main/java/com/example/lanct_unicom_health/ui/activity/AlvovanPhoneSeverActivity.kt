/*
 * Tall bottom panel where the user enters a new phone number, requests an SMS code and submits
 * both. The send button calls getSmsCode, and the presenter's successCode callback starts a
 * 60-second countdown on that button. Confirm builds a LoginReq from the typed number and code,
 * the name, card number and referee code saved in SPUtils, and the faceId extra. The success
 * result of getLogin arrives in successPhone, which stores the signature and returns the response
 * as JSON with result code 10000. The close button instead resets the token, posts an event and
 * leaves without a result.
 */
package com.example.lanct_unicom_health.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager

import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.widget.SubmitControl
import com.example.lib_network.bean.FaceIdResp
import com.example.lib_network.bean.LoginReq
import com.example.lib_network.mvp.Face.PhoneContact
import com.example.lib_network.mvp.Face.PhonePresenter
import com.example.lib_network.ui.BaseActivity
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.SPUtils
import com.example.lib_network.util.ToastUtil
import com.example.lib_network.util.UIUtil
import com.google.gson.Gson

import kotlinx.android.synthetic.main.alvovan_phone_sever_activity.*

/**
 *
 * 类描述：用户修改手机号码
 *
 */
class AlvovanPhoneSeverActivity : BaseActivity(), PhoneContact.View{
    val presenter: PhonePresenter by lazy { PhonePresenter() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alvovan_phone_sever_activity)
        windowColor()
        initView()
        presenter.setVM(this)
     }

    private fun initView() {
        tv_time.setOnClickListener {
            // Only the length is checked: any 11 characters start the request, and shorter or
            // longer input shows the correct-number toast.
            if (!TextUtils.isEmpty(tv_phone.text.toString()) && tv_phone.text.length == 11){
                presenter.getSmsCode(tv_phone.text.toString())
            }else{
                ToastUtil.showCenterToast( "${resources.getString(R.string.write_phone_zhengque)}")
            }
        }
        iv_phone_closed.setOnClickListener {
            //清空token
            SPUtils.put("token"," ")
            //通知登录页关闭
            rxManager.post("FROM_LOGIN_FINISH_CAREM","FROM_LOGIN_FINISH_CAREM")
            finish()
        }
        btn_confirm.setOnClickListener {
            // Same 11-character rule as the send button; the SMS code only has to be non-empty.
            if (!TextUtils.isEmpty(tv_phone.text.toString()) && tv_phone.text.length == 11){
                if (TextUtils.isEmpty(phone_et_sms.text.toString())){
                    ToastUtil.showCenterToast( resources.getString(R.string.app_login_input_sms))
                    return@setOnClickListener
                }
            }else{
                ToastUtil.showCenterToast( "${resources.getString(R.string.write_phone_zhengque)}")
                return@setOnClickListener
            }
            presenter.getLogin(LoginReq().apply {
                this.mobile = tv_phone.text.toString()
                this.name = SPUtils.getString("sp_user_name")
                this.cardNo = SPUtils.getString("id")
                this.refereeCode = SPUtils.getString("SP_USER_CODE_QE")
                // Defaults to 0 when the caller passed no faceId extra.
                this.faceId = intent.getIntExtra("faceId",0)
                 this.otp =  if (TextUtils.isEmpty(phone_et_sms.text.toString())) "123" else phone_et_sms.text.toString()
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume: the controller is reset and both inputs and the confirm button are
        // registered again, so returning to the screen rebuilds its state.
        SubmitControl.getInstance().initConroller()
        SubmitControl.getInstance().addView(phone_et_sms)
        SubmitControl.getInstance().addView(tv_phone)
        SubmitControl.getInstance().setSubmitButton(btn_confirm)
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
        // Height is the screen height minus 70dp, leaving a strip at the top uncovered.
        lp.height = UIUtil.getScreenHeight(this) - DeviceUtil.dp2px(this,70f)
        window.attributes = lp

        //点击窗口外部不关闭
        setFinishOnTouchOutside(false)

    }

    override fun successPhone(data: FaceIdResp?) {
        var intent = Intent()
        SPUtils.put("SP_SIGNATURE",data?.signature)
        intent.putExtra("USER_UPDATE_PHONE",Gson().toJson(data))
        // 10000 is the result code the caller receives along with the USER_UPDATE_PHONE extra.
        setResult(10000,intent)
        finish()
    }

    override fun successCode() {
        codeDownTime()
    }
    private fun codeDownTime(){
        val workTime =
            "${resources.getString(R.string.hou_send)}"
        // 60 000 ms in total with a 999 ms tick; workTime is the text passed for the running
        // state.
        tv_time.startCountDownTimer(activity, 60 * 1000, 999, workTime)
        tv_time.setStartCountDownStateColor("#00CECC")
        tv_time.setStopCountDownColor("#00CECC")
    }

}
