/*
 * Base for the app's fragments. onCreateView inflates the layout id from getLayout, and
 * onViewCreated then calls initView followed by initEvent, so subclasses set up their views there.
 * onCreate creates an RxManager and registers with EventBus, and onDestroy clears and unregisters
 * them as a pair. It also provides handler posting that skips detached fragments, and one reusable
 * progress dialog.
 */
package com.example.lanct_unicom_health.ui.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.example.lanct_unicom_health.R
import com.example.lib_network.rx.RxManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : Fragment() {
    lateinit var rxManager: RxManager

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    protected val handler: Handler = Handler()
    var vW: View? = null
    var progressDialog: ProgressDialog? = null

    @Subscribe
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rxManager = RxManager()
        // EventBus registration needs at least one @Subscribe method on the object, and event()
        // below supplies it.
        EventBus.getDefault().register(this)
    }

    protected fun postRunnable(runnable: Runnable) {
        // A zero delay still defers the runnable to a later turn of the handler's looper.
        postDelayed(runnable, 0)
    }

    private fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed({
            if (!isAdded) {//增加是否已经添加到Activity中的判断，防止崩溃
                return@postDelayed
            }
            runnable.run()
        }, delayMillis)
    }

    /**
     * 布局文件
     * @return
     */
    abstract fun getLayout(): Int

    /**
     * 逻辑处理
     * @param view
     * @param savedInstanceState
     */
    abstract fun initView(view: View, savedInstanceState: Bundle?)

    /**
     * 初始化事件
     */
    protected fun initEvent() {
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun event() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        vW = inflater.inflate(getLayout(), container, false)
        return vW
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
        initEvent()
    }

    /**
     * 加载圆形进度条
     */
    fun showProgressDialog(message: String) {
        // The dialog is created on first use and then reused, so repeated calls show the same
        // dialog again.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity, 0)
        }
        (progressDialog ?: return).apply {
            // An empty message falls back to the wait_for_load string.
            setMessage(
                if (TextUtils.isEmpty(message)) resources.getString(R.string.wait_for_load)
                else message
            )
            show()
            setCanceledOnTouchOutside(false)
        }
    }

    /**
     * 取消加载进度条
     */
    fun hideProgressDialog() {
        //隐藏加载条
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        rxManager.clear()
        EventBus.getDefault().unregister(this)
    }
}
