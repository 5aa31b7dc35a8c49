/*
 * Picks the first screen on cold start and after login from flags read through AppSessionManager.
 * The launch checks run in order, so login state is tested before questionnaire state. A logged-in
 * user who has not completed the basic questionnaire lands there, and one who has goes to the main
 * screen.
 */
package com.zalvavel.tangandiet.manager

import android.content.Context
import android.content.Intent
import com.zalvavel.tangandiet.ui.login.LoginGatewayActivity
import com.zalvavel.tangandiet.ui.main.MainActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireActivity
import com.zalvavel.tangandiet.ui.welcome.WelcomeActivity

/**
 * 根据本地会话状态决定从哪个页面进入 App：
 * - 未登录但没看过引导 -> WelcomeActivity
 * - 未登录且已看过引导 -> LoginGatewayActivity
 * - 已登录但未完成基础问卷 -> BasicQuestionnaireActivity
 * - 其余 -> MainActivity
 */
object AppLaunchRouter {

    fun getLaunchIntent(context: Context): Intent {
        return when {
            // The welcome screen is reachable only while logged out, so the is_first_in flag never
            // affects a logged-in user.
            !AppSessionManager.isLoggedIn() && AppSessionManager.shouldShowWelcome() ->
                Intent(context, WelcomeActivity::class.java)
            !AppSessionManager.isLoggedIn() ->
                LoginGatewayActivity.createIntent(context)
            !AppSessionManager.isBasicQuestionnaireCompleted() ->
                Intent(context, BasicQuestionnaireActivity::class.java)
            else ->
                Intent(context, MainActivity::class.java)
        }
    }

    fun getPostLoginIntent(context: Context, needsBasicQuestionnaire: Boolean): Intent {
        return if (needsBasicQuestionnaire) {
            Intent(context, BasicQuestionnaireActivity::class.java)
        } else {
            Intent(context, MainActivity::class.java)
        }
    }

    /**
     * Derives the flag from the locally stored completion marker instead of taking it from the
     * caller.
     */
    fun getPostLoginIntent(context: Context): Intent {
        return getPostLoginIntent(context, !AppSessionManager.isBasicQuestionnaireCompleted())
    }
}
