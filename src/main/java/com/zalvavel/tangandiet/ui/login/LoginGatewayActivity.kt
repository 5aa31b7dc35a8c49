/*
 * Runs the one-click carrier login screen: it starts the SDK flow when the SDK is ready and
 * otherwise hands over to verification-code login at once. A received token is exchanged for a
 * session through LoginViewModel. On success the session is saved and the user is routed to the
 * questionnaire or home in a cleared task; each failure is tracked and falls back to code login.
 * Every route to code login goes through openVerifyCodeLogin, which debounces repeated calls, and
 * transitions are disabled on open and finish.
 */
package com.zalvavel.tangandiet.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.auth.AliyunOneClickLoginManager
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityLoginGatewayBinding
import com.zalvavel.tangandiet.manager.AppLaunchRouter
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.PhoneLoginData

/**
 * 一键登录独立页。
 * 成功后统一按 onboarding 状态分发到基础问卷或首页。
 */
class LoginGatewayActivity : BaseActivity<ActivityLoginGatewayBinding>(ActivityLoginGatewayBinding::inflate) {

    private val mViewModel: LoginViewModel by viewModels()
    /**
     * Uptime of the last code-login launch, read by the debounce in openVerifyCodeLogin.
     */
    private var lastOpenVerifyCodeAtMs = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No enter animation, matched by the same call in finish.
        overridePendingTransition(0, 0)
    }

    override fun initData() {
        UmengEventTracker.track("event_38", "entrance" to "一键登录页")
        // The SDK is initialised and its page preloaded before readiness is checked; if it is not
        // ready, code login opens and this page closes.
        AliyunOneClickLoginManager.init(this)
        AliyunOneClickLoginManager.accelerateLoginPage(this)
        if (AliyunOneClickLoginManager.isReady()) {
            startOneClickLogin()
        } else {
            openVerifyCodeLogin(isFallback = false)
        }
    }

    override fun initListener() = Unit

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun startOneClickLogin() {
        AliyunOneClickLoginManager.startOneClickLogin(
            activity = this,
            callback = object : AliyunOneClickLoginManager.OneClickLoginCallback {
                override fun onTokenReceived(token: String) {
                    showLoading()
                    // The observer is bound to this activity, so a result arriving after it is
                    // destroyed is not delivered.
                    mViewModel.loginWithOneClick(token).observe(this@LoginGatewayActivity) { result ->
                        hideLoading()
                        handleLoginResult(result)
                    }
                }

                override fun onUnavailable(message: String) {
                    // A blank message is tracked as "unavailable" and shows no toast.
                    trackOneClickLoginFail(message.ifBlank { "unavailable" })
                    if (message.isNotBlank()) Toaster.showShort(message)
                    openVerifyCodeLogin(isFallback = false)
                }

                override fun onFailed(message: String) {
                    trackOneClickLoginFail(message)
                    // A toast appears only when the message resolves to text; blank errors open
                    // code login silently.
                    LoginErrorMessages.resolveOptionalDisplayMessage(this@LoginGatewayActivity, message)?.let { msg ->
                        Toaster.showShort(msg)
                    }
                    openVerifyCodeLogin(isFallback = false)
                }

                override fun onSwitchOtherLogin() {
                    // The fallback launch keeps this page open beneath code login.
                    openVerifyCodeLogin(isFallback = true)
                }

                override fun onUserCancel() {
                    finish()
                }
            }
        )
    }

    private fun handleLoginResult(response: ApiResponse<PhoneLoginData>?) {
        // A null response is treated as a network error.
        if (response == null) {
            trackOneClickLoginFail("network_error")
            Toaster.showShort(getString(R.string.login_failed))
            openVerifyCodeLogin(isFallback = false)
            return
        }
        // Success needs both isSuccess and a non-blank token; a success response without a token
        // counts as a failure.
        val loginData = response
            .takeIf { it.isSuccess }
            ?.data
            ?.takeIf { !it.token.isNullOrBlank() }
        if (loginData == null) {
            trackOneClickLoginFail(response.message?.takeIf { it.isNotBlank() } ?: "unknown")
            Toaster.showShort(LoginErrorMessages.resolveDisplayMessage(this, response.message))
            openVerifyCodeLogin(isFallback = false)
            return
        }
        UmengEventTracker.track(
            "event_39",
            "entrance" to "一键登录页",
            "type" to "carrier",
            "login_method" to "一键登录",
            "result" to "success"
        )
        // The token, user id and login flag are persisted before routing away.
        LoginSessionHelper.save(response)
        Toaster.showShort(getString(R.string.login_success))
        navigateAfterLogin()
    }

    private fun trackOneClickLoginFail(rawMessage: String) {
        // A blank reason is recorded as "unknown", and the same reason goes to both events.
        val reason = rawMessage.ifBlank { "unknown" }
        UmengEventTracker.track(
            "event_39",
            "entrance" to "一键登录页",
            "type" to "carrier",
            "login_method" to "一键登录",
            "result" to "fail",
            "reason" to reason
        )
        UmengEventTracker.track(
            "event_51",
            "entrance" to "一键登录页",
            "reason" to reason
        )
    }

    private fun navigateAfterLogin() {
        showLoading()
        mViewModel.needsBasicQuestionnaire().observe(this) { must ->
            hideLoading()
            // Only an explicit false skips the questionnaire; null is treated as needing it.
            val intent = AppLaunchRouter.getPostLoginIntent(this, must != false)
            // NEW_TASK with CLEAR_TASK drops this activity and every earlier one in the task, so
            // back does not return to login.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        }
    }

    private fun openVerifyCodeLogin(isFallback: Boolean) {
        // Calls are ignored once the page is closing.
        if (isFinishing) return
        val now = SystemClock.uptimeMillis()
        // Calls within 600 ms of the last launch are dropped: launches at 1000 and 1400 ms open
        // one screen, and a call at 1700 ms opens a second.
        if (now - lastOpenVerifyCodeAtMs < OPEN_VERIFY_DEBOUNCE_MS) return
        lastOpenVerifyCodeAtMs = now
        startActivity(Intent(this, VerifyCodeLoginActivity::class.java).putExtras(bundleOf()))
        if (!isFallback) {
            // 非备用登录时直接关闭一键登录页。
            overridePendingTransition(0, 0)
            finish()
        }
    }

    companion object {
        private const val OPEN_VERIFY_DEBOUNCE_MS = 600L

        fun createIntent(context: Context): Intent {
            return Intent(context, LoginGatewayActivity::class.java)
        }
    }
}
