/*
 * Runs the profile settings screen. initData fills the title, the version label and the cache-size
 * text. initListener wires each row to a throttled click that opens another screen, opens an
 * in-app web page, clears the cache or starts logout. Cache size is measured on the IO dispatcher,
 * written back in the lifecycle scope, and measured again after each clear. Logout runs as a
 * chain: confirm dialog, connectivity check, tracked event, loading indicator, then the view
 * model's result goes to handleLogoutResult, which ends the session on success or shows the best
 * failure message it can find.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Intent
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityMineSettingsBinding
import com.zalvavel.tangandiet.manager.AuthSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.LogoutData
import com.zalvavel.tangandiet.ui.dialog.LogoutConfirmDialog
import com.zalvavel.tangandiet.ui.web.WebActivity
import com.zalvavel.tangandiet.utils.AppCacheHelper
import com.zalvavel.tangandiet.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 个人设置页
 */
class MineSettingsActivity : BaseActivity<ActivityMineSettingsBinding>(
    ActivityMineSettingsBinding::inflate
) {

    companion object {
        /**
         * Passed as the throttle interval to every row's doOnClick, so all rows share the same
         * one-second spacing.
         */
        private const val CLICK_THROTTLE_MS = 1000
    }

    /**
     * Scoped to this activity through viewModels() and used only for the logout request.
     */
    private val mViewModel: ProfileViewModel by viewModels()

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.mine_settings)
        mBinding.tvAboutUsVersion.text = getString(R.string.mine_about_us_version, "1.1.4")
        // Starts an asynchronous lookup, so the cache label keeps its layout text until the
        // coroutine finishes.
        refreshCacheSize()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }

        mBinding.itemProfile.doOnClick(CLICK_THROTTLE_MS) {
            startActivity(Intent(this, ProfileActivity::class.java).putExtras(bundleOf()))
        }
        mBinding.itemCouponCenter.doOnClick(CLICK_THROTTLE_MS) {
            UmengEventTracker.track(
                "event_34",
                "entrance" to "设置-优惠券中心",
            )
            startActivity(Intent(this, CouponCenterActivity::class.java).putExtras(bundleOf()))
        }
        mBinding.itemSubscriptionRecord.doOnClick(CLICK_THROTTLE_MS) {
            startActivity(Intent(this, SubscriptionRecordActivity::class.java).putExtras(bundleOf()))
        }
        mBinding.itemHelpCenter.doOnClick(CLICK_THROTTLE_MS) {
            UmengEventTracker.track(
                "event_36",
                "entrance" to "我的",
            )
            startActivity(Intent(this, HelpCenterActivity::class.java).putExtras(bundleOf()))
        }
        mBinding.itemPrivacyPolicy.doOnClick(CLICK_THROTTLE_MS) {
            WebActivity.start(
                this,
                getString(R.string.mine_privacy_policy),
                "https://api.app.example/privacy-policy"
            )
        }
        mBinding.itemUserAgreement.doOnClick(CLICK_THROTTLE_MS) {
            WebActivity.start(
                this,
                getString(R.string.mine_user_agreement),
                "https://api.app.example/user-agreement"
            )
        }
        mBinding.itemThird.doOnClick(CLICK_THROTTLE_MS) {
            WebActivity.start(
                this,
                getString(R.string.mine_third_agreement),
                "https://api.app.example/third-party-sdk-android"
            )
        }
        mBinding.itemHealthDisclaimer.doOnClick(CLICK_THROTTLE_MS) {
            WebActivity.start(
                this,
                getString(R.string.mine_health_disclaimer),
                "https://api.app.example/health-disclaimer"
            )
        }
        mBinding.itemFeedback.doOnClick(CLICK_THROTTLE_MS) {
            startActivity(MineFeedbackActivity.createIntent(this))
        }
        mBinding.itemClearCache.doOnClick(CLICK_THROTTLE_MS) {
            clearCache()
        }
        mBinding.itemAboutUs.doOnClick(CLICK_THROTTLE_MS) {
            startActivity(Intent(this, AboutUsActivity::class.java).putExtras(bundleOf()))
        }
        mBinding.itemLogout.doOnClick(CLICK_THROTTLE_MS) {
            showLogoutDialog()
        }
    }

    private fun refreshCacheSize() {
        lifecycleScope.launch {
            // Measuring and formatting happen off the main thread. The text is set after
            // withContext returns, back on the lifecycle scope's main dispatcher. The launch is
            // cancelled if the activity is destroyed first.
            val title = withContext(Dispatchers.IO) {
                AppCacheHelper.formatCacheSize(AppCacheHelper.calculateCacheBytes(this@MineSettingsActivity))
            }
            mBinding.tvCacheSize.text = title
        }
    }

    private fun clearCache() {
        // The loading indicator stays until the helper invokes the callback, which hides it, shows
        // a toast and measures again so the label reflects the emptied cache.
        showLoading()
        AppCacheHelper.clearCache(this) {
            hideLoading()
            Toaster.showShort(R.string.mine_clear_cache_success)
            refreshCacheSize()
        }
    }

    private fun showLogoutDialog() {
        val dialog = LogoutConfirmDialog(this)
        // Logout runs only when the dialog invokes onConfirm, so closing it any other way leaves
        // the session untouched.
        dialog.onConfirm = { logout() }
        XPopup.Builder(this).asCustom(dialog).show()
    }

    private fun logout() {
        // The connectivity check comes before tracking and loading, so when offline no event is
        // recorded and no loading indicator appears.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        UmengEventTracker.track(
            "event_41",
            "entrance" to "我的",
        )
        showLoading()
        // Each emission hides the loading indicator before handling, so a null response still
        // clears it and is then ignored.
        mViewModel.logout().observe(this) { response ->
            hideLoading()
            handleLogoutResult(response)
        }
    }

    private fun handleLogoutResult(response: ApiResponse<LogoutData>?) {
        if (response == null) {
            return
        }
        // Success needs both the response flag and data.ok. For example, isSuccess true with ok
        // false or null falls through to the failure message.
        if (response.isSuccess && response.data?.ok == true) {
            val tip = response.data?.msg?.takeIf { it.isNotBlank() }
            if (tip != null) {
                Toaster.showShort(tip)
            }
            // A blank or missing server message skips the toast, but the session is ended either
            // way.
            AuthSessionManager.handleSessionExpired()
            return
        }
        // Failure text falls back in order: non-blank data.msg, then non-blank response.message,
        // then the local logout_failed string. For example, msg "" and message "timeout" shows
        // "timeout".
        val failMsg = response.data?.msg?.takeIf { it.isNotBlank() }
            ?: response.message?.takeIf { it.isNotBlank() }
            ?: getString(R.string.logout_failed)
        Toaster.showShort(failMsg)
    }
}
