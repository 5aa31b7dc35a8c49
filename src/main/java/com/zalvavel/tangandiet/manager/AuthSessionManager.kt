/*
 * Handles an expired login by clearing login-bound caches and relaunching the login screen as a
 * fresh task. A volatile flag blocks repeated calls while one is being handled. The main thread
 * resets that flag 2 seconds later, so a burst of expiry calls triggers a single redirect.
 */
package com.zalvavel.tangandiet.manager

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignSession
import com.zalvavel.tangandiet.ui.login.LoginGatewayActivity
import com.zalvavel.tangandiet.ui.login.VerifyCodeLoginActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileData
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroPrefs
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore

/**
 * 统一处理全局登录失效：
 * 1. 清理登录态与本地会话缓存
 * 2. 清掉档案/计划等依赖登录上下文的内存缓存
 * 3. 回到登录页重新开始
 *
 * 已在登录页时只清缓存，不再跳转。
 */
object AuthSessionManager {

    private const val RESET_DELAY_MS = 2_000L
    @Volatile
    private var isHandlingUnauthorized = false

    fun handleSessionExpired() {
        if (isHandlingUnauthorized) return
        // On the login or code-verification screen, only the caches are cleared; the flag is not
        // set and no navigation happens.
        if (isOnLoginPage()) {
            clearSessionCaches()
            return
        }
        isHandlingUnauthorized = true

        clearSessionCaches()

        val context = TangAnDietApplication.context
        val intent = LoginGatewayActivity.createIntent(context).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
        ActivityManager.getInstance().finishAllActivity()

        Handler(Looper.getMainLooper()).postDelayed({
            isHandlingUnauthorized = false
        }, RESET_DELAY_MS)
    }

    /**
     * Compared with AppResetManager.clearAllAppData, this leaves the disk caches and several
     * feature stores untouched and clears session data rather than the whole store.
     */
    private fun clearSessionCaches() {
        DataStoreManager.clearUserSessionData()
        ProfileData.reset()
        RecipeEditionStore.clear()
        LaunchCampaignSession.clear()
        IntermittentFastingStore.clear()
        FastingPendingStartStore.clear()
        FastingIntroPrefs.clear()
    }

    /**
     * Any exception while looking up the current activity counts as not being on the login page,
     * so the redirect still goes ahead.
     */
    private fun isOnLoginPage(): Boolean {
        return try {
            val activity = ActivityManager.getInstance().currentActivity()
            activity is LoginGatewayActivity || activity is VerifyCodeLoginActivity
        } catch (_: Exception) {
            false
        }
    }
}
