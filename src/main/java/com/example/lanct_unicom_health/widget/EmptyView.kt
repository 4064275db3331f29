/*
 * Shows a placeholder for loading, network-error and various empty-data cases, chosen by an Int
 * state constant. Inflating view_empty adds the image, hint text and button children. Every
 * setState call first hides all children, then the matching branch turns on only the pieces that
 * state needs and reinstalls the button handler that forwards taps to ClickListener and
 * OnEmptyClick. The companion functions create an instance and attach it to an activity's content
 * area or a given ViewGroup. mkeyWord, set through the two-argument setState, feeds the
 * search-style hint texts.
 */
package com.example.lanct_unicom_health.widget

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.example.lanct_unicom_health.R
import kotlinx.android.synthetic.main.view_empty.view.*
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private var gifDrawable: GifDrawable? = null

    interface ClickListener {

        fun click()
    }

    /**
     * Notified only from tv_go_add's handlers, not from taps on the EmptyView itself;
     * setOnClickListener below overloads View's method with a different parameter type, so it
     * registers no View.OnClickListener.
     */
    private var listener : ClickListener?=null
    fun setOnClickListener(listener: ClickListener){
        this.listener = listener
    }

    /**
     * Runs before the property initializers declared further down (mkeyWord, state, onEmptyClick),
     * so nothing done during construction may depend on them; setState(DEF) reaches only the else
     * branch, which reads none of them.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true)
        // DEF (-1) has no branch of its own, so the else branch leaves the view GONE until a
        // caller picks a real state.
        setState(DEF)
        onClickView()
    }

    /**
     * The handler installed here notifies only ClickListener, not OnEmptyClick, and lasts only
     * until the next setState call replaces it; since initView calls setState first, this is the
     * handler in effect right after construction.
     */
    private fun onClickView() {
        tv_go_add.setOnClickListener(View.OnClickListener{

            listener?.click()
        })
    }

    /**
     * The IntDef list is checked only by lint; at runtime setState accepts any Int, and SETGONE,
     * DEF and LOAD_CONTANT_DOACTOR, though absent here, are still handled by the when.
     */
    @IntDef(
        LOAD, NO_NET, NO_LOGIN, NO_COLL, NO_ORDER, NO_SLEUTH, NO_ADDRESS, NO_HEALTH_DATA_FIRST, NO_HEALTH_DATA
        , NO_MY_CASE, NO_HOSTORY, NO_MY_SEARCH_CASE, LOAD_CONTANT_ARTICLE, LOAD_NO_AREA, LOAD_NO_DEP, LOAD_NO_HOSP, LOAD_SEARCH_NO_AREA, LOAD_NO_AREA_HOSP, NO_MSG_CONTENT, NO_DOCTOR_DATA, NO_SYSTEM_CONTENT
    )
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DataState


    /**
     * The keyword is not cleared by later one-argument calls, so it stays in effect for
     * LOAD_CONTANT_ARTICLE, LOAD_NO_AREA and LOAD_SEARCH_NO_AREA until replaced; passing null
     * restores their default hints.
     */
    fun setState(@DataState state: Int, keyWord: String?) {
        mkeyWord = keyWord
        setState(state)
    }

    /**
     * Calling this directly does not update the state property. The reset below does not touch
     * iv_hint's image or tv_go_add's text, so those keep whatever an earlier state set unless the
     * new branch sets them.
     */
    fun setState(@DataState state: Int) {
        visibility = View.VISIBLE
        fail_reload!!.visibility = View.INVISIBLE
        immediately_money!!.visibility = View.INVISIBLE
        iv_load!!.visibility = View.GONE
        tv_go_add!!.visibility = View.GONE
        iv_load!!.setImageDrawable(null)
        iv_hint!!.visibility = View.INVISIBLE
        tv_hint!!.visibility = View.INVISIBLE
        // Every setState call replaces the button's click handler, and each handler notifies both
        // the ClickListener set through setOnClickListener and OnEmptyClick.
        // The default position sent is 0.
        tv_go_add.setOnClickListener {
            listener?.click()
            onEmptyClick?.onClickToPosition(0)
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_F5F5F5));
        when (state) {
            // Hides the view and recycles gifDrawable only when it exists and is not running.
            SETGONE -> {
                iv_load!!.setImageDrawable(null)
                if (gifDrawable != null && !gifDrawable!!.isRunning) gifDrawable!!.recycle()
                visibility = View.GONE
            }
//加载中
            LOAD -> {
                setBackgroundColor(ContextCompat.getColor(context, R.color.color_F5F5F5));
                iv_load!!.visibility = View.VISIBLE
            }
//            网络异常
            NO_NET -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_go_add.visibility = View.VISIBLE
                tv_go_add.text = "重新加载"
            }
            //暂无收藏
            NO_COLL -> {
                // tv_hint gets text but stays INVISIBLE, so only the image and immediately_money
                // show, while the hidden text still keeps its space in the layout.
                iv_hint!!.visibility = View.VISIBLE
                immediately_money!!.visibility = View.VISIBLE
                immediately_money!!.text = "去首页看看"

                tv_hint!!.visibility = View.INVISIBLE
                tv_hint!!.text = "没有如何收藏"
            }
            //            暂无订单
            NO_ORDER -> {
                // Only iv_hint ends up visible; both texts are assigned while hidden.
                iv_hint!!.visibility = View.VISIBLE
                immediately_money!!.visibility = View.INVISIBLE
                immediately_money!!.text = "刷新一下"
                tv_hint!!.visibility = View.INVISIBLE
                tv_hint!!.text = "暂无消息"
            }
            //无检索
            NO_SLEUTH -> {
                iv_hint!!.visibility = View.VISIBLE
                immediately_money!!.visibility = View.VISIBLE
                immediately_money!!.text = "去首页看看"

                tv_hint!!.visibility = View.INVISIBLE
                tv_hint!!.text = "没有任何浏览"

            }
            //暂无地址信息
            NO_ADDRESS -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = ""
            }
            //            暂无档案信息，请添加
            NO_HEALTH_DATA_FIRST -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                // tv_go_add is shown without setting its text, so it displays the layout's text or
                // whatever an earlier state such as NO_NET assigned; NO_HEALTH_DATA, NO_MY_CASE
                // and NO_MY_SEARCH_CASE behave the same.
                tv_go_add!!.visibility = View.VISIBLE
                tv_hint!!.text = "暂无档案信息,快来添加吧"
            }
            NO_HEALTH_DATA -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_go_add!!.visibility = View.VISIBLE
                tv_hint!!.text = "未找到您要的内容"
            }
            //            添加的病历暂无记录
            NO_MY_CASE -> {
                visibility = View.VISIBLE
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_go_add!!.visibility = View.VISIBLE
                tv_hint!!.text = "暂无档案信息，快来添加吧"
            }
            //无新消息
            NO_MSG_CONTENT -> {
                iv_hint!!.visibility = View.VISIBLE
                // This image change persists: later states that do not call setImageResource, such
                // as NO_NET, keep showing it.
                iv_hint!!.setImageResource(R.mipmap.icon_no_content)
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = "这里空空如也，没有消息"
            }
            LOAD_CONTANT_DOACTOR -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = "未找到你要的内容"
            }
            NO_HOSTORY -> {
                iv_hint!!.visibility = View.VISIBLE
                iv_hint!!.setImageResource(R.mipmap.icon_no_content)
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = "暂无订单记录"
            }
            //无检索病历
            NO_MY_SEARCH_CASE -> {
                visibility = View.VISIBLE
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_go_add!!.visibility = View.VISIBLE
                tv_hint!!.text = "暂无档案信息，快来添加吧"
            }
            LOAD_CONTANT_ARTICLE -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                // Example: the keyword a<b is escaped to a&lt;b, so fromHtml shows it literally
                // between curly quotes instead of reading it as a tag.
                if (TextUtils.isEmpty(mkeyWord))
                    tv_hint!!.text = "未找到相关文章"
                else tv_hint!!.text = Html.fromHtml("未找到&ldquo;${TextUtils.htmlEncode(mkeyWord)}&rdquo;的相关文章")
            }
            LOAD_NO_AREA -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                // Here the keyword replaces the whole hint and is shown as plain text, without
                // escaping or HTML parsing.
                if (TextUtils.isEmpty(mkeyWord))
                    tv_hint!!.text = context.resources.getString(R.string.tips51)
                else tv_hint!!.text = mkeyWord
                tv_go_add.visibility = View.VISIBLE
                tv_go_add.text = "去切换"
            }
            LOAD_NO_AREA_HOSP -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = context.resources.getString(R.string.tips10)
                tv_go_add.visibility = View.VISIBLE
                tv_go_add.text = context.resources.getString(R.string.tips50)
            }
            LOAD_NO_DEP -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = "该科室暂无数据，请切换科室"
                tv_go_add.visibility = View.VISIBLE
                tv_go_add.text = "去切换"
                // Replaces the position-0 handler installed before the when with one reporting
                // position 2; LOAD_NO_HOSP does the same with 1.
                tv_go_add.setOnClickListener {
                    listener?.click()
                    onEmptyClick?.onClickToPosition(2)
                }
            }
            LOAD_NO_HOSP -> {
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = "该医院暂无数据，请切换医院"
                tv_go_add.visibility = View.VISIBLE
                tv_go_add.text = "去切换"
                tv_go_add.setOnClickListener {
                    listener?.click()
                    onEmptyClick?.onClickToPosition(1)
                }
            }
            LOAD_SEARCH_NO_AREA -> {
                //搜索
                iv_hint!!.visibility = View.VISIBLE
                tv_hint!!.visibility = View.VISIBLE

                // Both branches set the same image; they differ only in whether the escaped
                // keyword is embedded, as in LOAD_CONTANT_ARTICLE.
                if (TextUtils.isEmpty(mkeyWord)) {
                    iv_hint!!.setImageResource(R.mipmap.icon_no_content)
                    tv_hint!!.text = "未找到相关结果"
                }
                else{
                    iv_hint!!.setImageResource(R.mipmap.icon_no_content)
                    tv_hint!!.text = Html.fromHtml("未找到&ldquo;${TextUtils.htmlEncode(mkeyWord)}&rdquo;的相关结果")
                }
            }
            NO_DOCTOR_DATA -> {
                iv_hint!!.visibility = View.VISIBLE
                iv_hint!!.setImageResource(R.mipmap.icon_search_no_data)
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = context.resources.getString(R.string.tips49)
            }
            NO_SYSTEM_CONTENT -> {
                iv_hint!!.visibility = View.VISIBLE
                iv_hint!!.setImageResource(R.mipmap.icon_no_content)
                tv_hint!!.visibility = View.VISIBLE
                tv_hint!!.text = "暂无系统消息"
            }
            else -> {
                visibility = View.GONE
                iv_load!!.setImageDrawable(null)
                if (gifDrawable != null && !gifDrawable!!.isRunning) gifDrawable!!.recycle()
            }
        }
    }
    companion object {
        /**
         * A null content view throws the explicit NullPointerException, and a view that is not a
         * FrameLayout fails the cast. Appended to a FrameLayout, the EmptyView draws above the
         * existing content.
         */
        fun injectAc(activity: Activity): EmptyView {
            val view = activity.window.decorView.findViewById(android.R.id.content) as FrameLayout? ?: throw NullPointerException("null cannot be cast to non-null type android.widget.FrameLayout")
            return inJectViewGroup(activity, view)
        }

        /**
         * A LinearLayout gets the view at index 0, before its existing children; any other group
         * gets it appended last. The new view starts GONE, so callers must call setState to show
         * it.
         */
        fun inJectViewGroup(activity: Activity, viewGroup: ViewGroup): EmptyView {
            val v = EmptyView(activity)
            if (viewGroup is LinearLayout) {
                viewGroup.addView(v, 0)
            } else
                viewGroup.addView(v)
            return v
        }

        /**
         * The constants are distinct and fill 240 to 261 plus 0 and -1; since when takes the first
         * matching branch, a duplicated value would make a later branch unreachable.
         */
        const val DEF = -1
        //加载中
        const val LOAD = 243
//        网络异常
        const val NO_NET = 244
        //            未登录
        const val NO_LOGIN = 242
        //暂无收藏
        const val NO_COLL = 241
        //            暂无订单
        const val NO_ORDER = 240
        //无检索
        const val NO_SLEUTH = 247
        //暂无地址信息
        const val NO_ADDRESS = 246
        //            暂无档案信息，请添加
        const val NO_HEALTH_DATA_FIRST = 245
        const val NO_HEALTH_DATA = 250
        //            添加的病历暂无记录
        const val NO_MY_CASE = 248
        //无新消息
        const val NO_MSG_CONTENT = 249
        //            无检索病历
        const val NO_MY_SEARCH_CASE = 253
        const val NO_HOSTORY = 252
        //        暂无医生数据
        const val NO_DOCTOR_DATA = 261
        const val LOAD_CONTANT_ARTICLE = 254
        const val LOAD_CONTANT_DOACTOR = 251
        const val LOAD_NO_AREA = 255
        const val LOAD_NO_AREA_HOSP = 259
        const val LOAD_NO_DEP = 257
        const val LOAD_NO_HOSP = 256

        const val LOAD_SEARCH_NO_AREA = 258

        // 系统内容为空
        const val NO_SYSTEM_CONTENT = 260

        // 隐藏
        const val SETGONE = 0
    }
    /**
     * Written only by the two-argument setState and read by the keyword-aware states.
     */
    private var mkeyWord: String? = null
    /** Property form of setState(state). */
    var state = DEF
        @JvmName("putState") set(value) { field = value; setState(value) }
    /**
     * 存在暂无数据的点击事件
     */
    interface OnEmptyClick {
        /**
         * Receives 2 from LOAD_NO_DEP, 1 from LOAD_NO_HOSP and 0 from every other state set
         * through setState.
         */
        fun onClickToPosition(position: Int)
    }

    /**
     * Called only by the handlers installed in setState, right after ClickListener, so one tap
     * reaches both when both are set.
     */
    private var onEmptyClick: OnEmptyClick? = null

    fun setOnClick(onClick: OnEmptyClick) {
        this.onEmptyClick = onClick
    }
}
