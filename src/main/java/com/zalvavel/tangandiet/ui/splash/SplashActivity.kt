/*
 * Starts the splash animation, then runs either the privacy consent dialog or the version check;
 * every path that continues ends in openNext. Agreeing records consent and initialises analytics
 * before the version check, while disagreeing finishes the activity. A forced update stays on its
 * own dialog. An optional update shows a dialog whose dismissal continues. A failed check, or one
 * with no data, goes straight on.
 */
package com.zalvavel.tangandiet.ui.splash

import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySplashBinding
import com.zalvavel.tangandiet.manager.AppLaunchRouter
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.app.AppVersionCheckData
import com.zalvavel.tangandiet.ui.dialog.PrivacyAgreementDialog
import com.zalvavel.tangandiet.ui.web.WebActivity
import kotlinx.coroutines.launch

/**
 * 开屏页（启动入口）：
 * 1. 播放缓存的开屏动画（无缓存时播放 assets 默认动画），并预取下次启动的动画；
 * 2. 首次启动弹出隐私协议，同意后完整初始化统计 SDK，不同意则退出；
 * 3. 版本检查：强制更新停留在更新弹窗，可选更新关闭弹窗后继续；
 * 4. 按 [AppLaunchRouter.getLaunchIntent] 进入下一页。
 */
class SplashActivity : BaseActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate) {

    override fun initData() {
        playSplashAnimation()
        if (AppSessionManager.hasAgreedPrivacy()) {
            checkVersion()
        } else {
            showPrivacyAgreement()
        }
    }

    override fun initListener() = Unit

    private fun playSplashAnimation() {
        val playable = SplashAnimationCache.resolvePlayable()
        val file = playable.file
        if (file != null) {
            // A cached file is played from its JSON text, keyed by cacheKey. Otherwise the asset
            // named by the playable is played.
            mBinding.avRecord.setAnimationFromJson(file.readText(), playable.cacheKey)
        } else {
            mBinding.avRecord.setAnimation(playable.assetFileName)
        }
        mBinding.avRecord.playAnimation()
        // The prefetch runs in the lifecycle scope, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch { SplashAnimationRepository().prefetchForNextLaunch() }
    }

    private fun showPrivacyAgreement() {
        val dialog = PrivacyAgreementDialog(this)
        dialog.onAgree = {
            AppSessionManager.markPrivacyAgreed()
            (application as TangAnDietApplication).initUmeng()
            checkVersion()
        }
        dialog.onDisagree = { finish() }
        dialog.onUserAgreementClick = {
            WebActivity.start(this, getString(R.string.mine_user_agreement), WebActivity.USER_AGREEMENT_URL)
        }
        dialog.onPrivacyPolicyClick = {
            WebActivity.start(this, getString(R.string.mine_privacy_policy), WebActivity.PRIVACY_POLICY_URL)
        }
        // Back press and outside touches are disabled, so the dialog closes only through agree or
        // disagree.
        XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun checkVersion() {
        lifecycleScope.launch {
            // Exceptions and other failed responses give null data, which opens the next page.
            val data = runCatching { AppVersionRepository().checkAppVersion() }.getOrNull()
                ?.takeIf { it.isSuccess || it.code == 42601 }?.data // 42601: the forced update's data
            when {
                data == null -> openNext()
                // openNext is not called here, so a forced update keeps the user on this screen.
                data.forceUpdate -> AppForceUpdateHelper.showOnActivity(this@SplashActivity, data)
                data.optionalUpdate -> showOptionalUpdate(data)
                else -> openNext()
            }
        }
    }

    private fun showOptionalUpdate(data: AppVersionCheckData) {
        val dialog = AppUpdateDialog(this, data)
        dialog.onDismissed = { openNext() }
        XPopup.Builder(this).asCustom(dialog).show()
    }

    private fun openNext() {
        // Skips navigation once the activity is finishing, so a late callback does not start a
        // second screen.
        if (isFinishing) return
        startActivity(AppLaunchRouter.getLaunchIntent(this))
        finish()
    }
}
