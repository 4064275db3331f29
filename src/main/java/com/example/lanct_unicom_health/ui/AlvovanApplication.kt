/*
 * Sets up the app process at start-up. It always registers the WeChat API handle. The NIM client,
 * with saved credentials and SDK options, is started only when the stored "is_first" flag is true.
 * Inside that branch, UIKit, session helpers, the audio/video kit and iFlytek speech start only in
 * the main process. The SDK options send storage to getAppCacheDir plus "/nim" and route
 * notification taps to MainActivity. The WeChat handle lives in the companion object, so other
 * classes read it through weChat once onCreate has run.
 */
package com.example.lanct_unicom_health.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.text.TextUtils
import com.example.lanct_unicom_health.MainActivity
import com.example.lanct_unicom_health.R
import com.example.lanct_unicom_health.im.LogHelper
import com.example.lanct_unicom_health.im.NimSDKOptionConfig
import com.example.lanct_unicom_health.util.FileLog
import com.example.lib_network.ui.BaseApplication
import com.example.lib_network.util.DeviceUtil
import com.example.lib_network.util.SPUtils
import com.iflytek.cloud.SpeechUtility
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.config.AVChatOptions
import com.netease.nim.avchatkit.model.ITeamDataProvider
import com.netease.nim.avchatkit.model.IUserInfoProvider
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.UIKitOptions
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nim.uikit.common.util.log.sdk.wrapper.NimLog
import com.netease.nim.uikit.common.util.storage.StorageType
import com.netease.nim.uikit.common.util.storage.StorageUtil
import com.netease.nim.uikit.im.ImCache
import com.netease.nim.uikit.im.session.SessionHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.nimlib.sdk.util.NIMUtil
import com.takwolf.android.foreback.Foreback
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.IOException

class AlvovanApplication : BaseApplication() {
    var sum = 0

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        registerWeChat()
        // This flag from SPUtils gates all IM and speech set-up; when it is false only WeChat is
        // registered.
        val isLogin = SPUtils.getBoolean("is_first")

        if (isLogin!!) {
            // Null when no accid or token is stored; it is passed to NIMClient.init as it is.
            val loginInfo = this.loginInfo()
            NIMClient.init(this, loginInfo, options())
            ImCache.setContext(this)
            // Application.onCreate runs once in every process of the app, so the UI-level set-up
            // below is limited to the main process.
            val mainProcess = NIMUtil.isMainProcess(this)
            FileLog.writeLogFile(this)
            // 以下逻辑只在主进程执行
            if (mainProcess) {

                Foreback.init(this)

                // 初始化UIKit模块
                initUIKit()

                // 云信sdk相关业务初始化
                SessionHelper.init()

                registerWeChat()

                initAVChatKit()

                //讯飞注册语音识别
                SpeechUtility.createUtility(
                    this,
                    "appid=" + "YOUR_IFLYTEK_APP_ID"
                )
            }
        }

    }

    /**
     * 注册到微信中
     */
    private fun registerWeChat() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api?.registerApp("YOUR_WECHAT_APP_ID")
    }
    /**
     * Builds the SDKOptions handed to NIMClient.init. Notifications use the app icon and open
     * MainActivity, with a green LED that is on for 1000 ms and off for 1500 ms. The options also
     * turn on animated thumbnails and attachment thumbnail preloading.
     */
    private fun options(): SDKOptions {
        val options = SDKOptions()
        options.animatedImageThumbnailEnabled = true
        // 如果将新消息通知提醒托管给SDK完成，需要添加以下配置。
        val config = StatusBarNotificationConfig()
        config.notificationEntrance = MainActivity::class.java
        config.notificationSmallIconId = R.drawable.icon_logo
        config.ledARGB = Color.GREEN
        config.ledOnMs = 1000
        config.ledOffMs = 1500
        options.statusBarNotificationConfig = config
        // 配置保存图片，文件，log 等数据的目录
        options.sdkStorageRootPath = getAppCacheDir(this) + "/nim"
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true
        // Integer division halves the device width DeviceUtil reports, e.g. 1080 gives 540 and
        // 1081 also gives 540.
        options.thumbnailSize = DeviceUtil.deviceWidth(this) / 2
        // 用户信息提供者
        options.userInfoProvider = (object : UserInfoProvider {
            override fun getUserInfo(account: String): UserInfo? {
                return null
            }

            override fun getDisplayNameForMessageNotifier(
                account: String,
                sessionId: String,
                sessionType: SessionTypeEnum
            ): String? {
                return null
            }

            override fun getAvatarForMessageNotifier(
                sessionType: SessionTypeEnum,
                sessionId: String
            ): Bitmap? {
                return null
            }
        })
        return options
    }

    /**
     * Returns credentials only when both accid and acctoken are non-empty. An empty accid returns
     * null before the token is read. On success the account is also stored in ImCache as a side
     * effect.
     */
    private fun loginInfo(): LoginInfo? {
        if (TextUtils.isEmpty(SPUtils.getString("accid"))) {
            return null
        }
        val account = SPUtils.getString("accid")
        val token = SPUtils.getString("acctoken")
        return if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            ImCache.setAccount(account)
            LoginInfo(account, token)
        } else {
            null
        }
    }

    /**
     * Prefers the canonical path of the app's external cache directory. If that directory is null,
     * or canonicalPath throws IOException (printed and swallowed), it falls back to the external
     * storage root plus the package name of ImCache's context. The declared type is nullable, but
     * the fallback ensures a string is returned.
     */
    fun getAppCacheDir(context: Context): String? {
        var storageRootPath: String? = null
        try {
            // 优先使用应用扩展缓存目录
            if (context.externalCacheDir != null) {
                storageRootPath = context.externalCacheDir.canonicalPath
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (TextUtils.isEmpty(storageRootPath)) {
            // 否则使用外部存储下以包名命名的目录
            storageRootPath = Environment.getExternalStorageDirectory()
                .toString() + "/" + ImCache.getContext().packageName
        }
        return storageRootPath
    }
    /**
     * Starts UIKit with a cache dir built from NimSDKOptionConfig's helper, not getAppCacheDir
     * above, then points NimLog at UIKit's TYPE_LOG directory.
     */
    private fun initUIKit() {
        // 初始化UIKit
        NimUIKit.init(this, buildUIKitOptions())

        NimLog.initDateNLog(null, StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG), "demo", 0, 0, 0, true, null)
    }
    /**
     * Sets the audio/video kit to open MainActivity from its notifications with the app icon. User
     * info is delegated to UIKit's provider and team names to TeamHelper, so these lookups rely on
     * UIKit having been initialised, which onCreate does earlier.
     */
    private fun initAVChatKit() {
        // 音视频Options & config
        val options = object : AVChatOptions() {}
        options.entranceActivity = MainActivity::class.java
        options.notificationIconRes = R.drawable.icon_logo
        // 初始化为音视频模块
        AVChatKit.init(options)
        LogHelper.init()
        // 设置用户相关资料提供者接口
        AVChatKit.setUserInfoProvider(object : IUserInfoProvider() {
            override fun getUserInfo(account: String): UserInfo? {
                // Looked up through NimUIKit at call time, so it reflects whatever provider UIKit
                // holds then.
                return NimUIKit.getUserInfoProvider().getUserInfo(account)
            }
        })
        // 设置群组数据提供者
        AVChatKit.setTeamDataProvider(object : ITeamDataProvider() {
            override fun getDisplayNameWithoutMe(teamId: String, account: String): String? {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account)
            }

            override fun getTeamMemberDisplayName(teamId: String, account: String): String? {
                return TeamHelper.getTeamMemberDisplayName(teamId, account)
            }
        })
    }

    private fun buildUIKitOptions(): UIKitOptions {
        val options = UIKitOptions()
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app"
        return options
    }
    override fun onApplicationEnterForeground(activity: Activity?) {
    }

    override fun onApplicationEnterBackground(activity: Activity?) {
    }

    /**
     * Holds the IWXAPI created by registerWeChat. weChat stays null until onCreate has run and
     * gives other classes read-only access.
     */
    companion object {
        private var api: IWXAPI? = null

        val weChat: IWXAPI?
            get() = api
    }
}
