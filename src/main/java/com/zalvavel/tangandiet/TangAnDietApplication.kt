/*
 * Sets up process-wide services when the app process starts. It first stores itself in a companion
 * field so other code can reach the Application and its context. It then initializes the toast
 * library, the scale Bluetooth and body-calculation SDKs, the one-click login manager and the
 * analytics SDK. Analytics starts in one of two modes chosen by a stored privacy-consent flag:
 * pre-initialization only until consent, or full init otherwise. initUmeng is public so it can run
 * later, once consent is given, and both modes use the same brand-derived channel.
 */
package com.zalvavel.tangandiet

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.RomUtils
import com.hjq.toast.Toaster
import com.dornenex.ppcalculate.PPCalculateKit
import com.norveto.ppscale.PPBluetoothKit
import com.zalvavel.tangandiet.auth.AliyunOneClickLoginManager
import com.zalvavel.tangandiet.manager.DataStoreManager
import com.zalvavel.tangandiet.ui.ble.ScaleBodyStatusLocalizer
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class TangAnDietApplication : Application() {

    companion object {
        private const val LEFU_APP_KEY = "YOUR_LEFU_APP_KEY"
        private const val LEFU_APP_SECRET = "YOUR_LEFU_APP_SECRET"
        private var mContext: TangAnDietApplication? = null

        /**
         * Throws until onCreate has assigned the instance, so calling it from code that runs
         * earlier fails rather than returning null.
         */
        fun getInstance(): TangAnDietApplication {
            return mContext ?: throw IllegalStateException(
                "Application instance is not initialized yet. " +
                "Make sure Application.onCreate() has been called."
            )
        }

        /**
         * Returns the application context rather than the Application object, and throws under the
         * same condition as getInstance.
         */
        val context: Context
            get() = (mContext ?: throw IllegalStateException(
                "Application context is not initialized yet. " +
                "Make sure Application.onCreate() has been called."
            )).applicationContext

        /**
         * Lets callers check readiness without risking the exceptions thrown by getInstance and
         * context.
         */
        fun isInitialized(): Boolean = mContext != null
    }

    override fun onCreate() {
        super.onCreate()

        // 初始化全局 Context
        mContext = this

        Toaster.init(this)

        // 初始化乐福称体脂 SDK
        initLefuScaleSdk()

        // 初始化阿里云一键登录
        AliyunOneClickLoginManager.init(this)

        // Defaults to false when nothing is stored, so a fresh install takes the preInit branch.
        val hasAgreed = DataStoreManager.getData("has_agree_privacy", false)
        if (!hasAgreed) {
            // 未同意隐私，仅执行 preInit 预初始化
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", umengChannel())
        } else {
            // 已同意隐私，直接完整初始化
            initUmeng()
        }
        // These two calls run after either branch, whether or not consent was given.
        UMConfigure.setEncryptEnabled(false)
        UMConfigure.setLogEnabled(true)

    }

    /**
     * 完整初始化友盟（已同意隐私协议时调用；开屏页在用户同意后也会调用）
     */
    fun initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", umengChannel(), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * Checks run in order and the first matching brand wins; OnePlus shares the oppo channel, and
     * any other device gets camcap.
     */
    private fun umengChannel(): String {
        // 【友盟 SDK】按设备品牌选择渠道，未同意隐私时仅预初始化
        return if (RomUtils.isHuawei()) {
            "huawei"
        } else if (RomUtils.isOppo() || RomUtils.isOneplus()) {
            "oppo"
        } else if (RomUtils.isVivo()) {
            "vivo"
        } else if (RomUtils.isSamsung()) {
            "sanxing"
        } else if (RomUtils.isXiaomi()) {
            "xiaomi"
        } else {
            "camcap"
        }
    }

    /**
     * 初始化乐福体脂称 SDK
     * 负责：初始化 PPBluetoothKit（蓝牙 SDK）、初始化 PPCalculateKit（体脂推算 SDK）
     */
    private fun initLefuScaleSdk() {
        // 开启调试日志
        PPBluetoothKit.setDebug(true)

        // 初始化乐福蓝牙 SDK
        PPBluetoothKit.initSdk(
            this,
            LEFU_APP_KEY,
            LEFU_APP_SECRET,
            "lefu.config"
        )

        // 初始化体脂推算工具类
        PPCalculateKit.initSdk(this)

        // 初始化体脂状态本地化工具
        ScaleBodyStatusLocalizer.init(this)
    }
}
