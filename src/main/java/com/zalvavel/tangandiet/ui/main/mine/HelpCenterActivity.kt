/*
 * Shows a help screen where the user can copy a support email to the clipboard and ask to delete
 * their account. Deletion runs through a confirmation popup. The popup's link opens an agreement
 * page in a web screen, and its confirm action starts the request. The request checks
 * connectivity, logs an event, shows loading, then observes the view model's delete result. The
 * result handler picks a toast message. Only on confirmed success does it schedule an app reset.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityHelpCenterBinding
import com.zalvavel.tangandiet.manager.AppResetManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.LogoutData
import com.zalvavel.tangandiet.ui.dialog.DeleteAccountConfirmDialog
import com.zalvavel.tangandiet.ui.login.LoginViewModel
import com.zalvavel.tangandiet.ui.web.WebActivity
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 帮助中心
 */
class HelpCenterActivity : BaseActivity<ActivityHelpCenterBinding>(ActivityHelpCenterBinding::inflate) {

    companion object {
        /** 删除账户成功后延迟清空应用内容并启动应用的毫秒数 */
        private const val RESTART_DELAY_MS = 500L
    }

    /**
     * Created lazily by viewModels() and retained across configuration changes of this activity.
     */
    private val mViewModel: LoginViewModel by viewModels()

    override fun initData() {
        mBinding.clTitle.tvBarTitle.text = getString(R.string.mine_help_center)
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.ivCopyEmail.setOnClickListener { copyEmail() }
        mBinding.llDelete.setOnClickListener { showDeleteAccountDialog() }
    }

    private fun copyEmail() {
        val email = getString(R.string.help_center_email)
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("email", email))
        Toaster.showShort(R.string.help_center_copy_success)
    }

    private fun showDeleteAccountDialog() {
        val dialog = DeleteAccountConfirmDialog(this)
        dialog.onAgreementClick = {
            WebActivity.start(
                this,
                getString(R.string.delete_account_agreement_title),
                "https://api.health.example/account-deletion-agreement"
            )
        }
        dialog.onConfirm = { deleteAccount() }
        XPopup.Builder(this).asCustom(dialog).show()
    }

    private fun deleteAccount() {
        // Returning before showLoading means no loading indicator is left open when offline.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        UmengEventTracker.track("event_42")
        showLoading()
        // Loading is hidden before the result is checked, so even a null response clears it.
        mViewModel.deleteAccount().observe(this) { response ->
            hideLoading()
            handleDeleteAccountResult(response)
        }
    }

    private fun handleDeleteAccountResult(response: ApiResponse<LogoutData>?) {
        // A null response shows no toast and triggers no reset.
        if (response == null) return
        // Success needs both isSuccess and data.ok. If data.msg is blank, the default success text
        // is used. On failure, data.msg "" and message "x" yield "x".
        val msg = if (response.isSuccess && response.data?.ok == true) {
            response.data?.msg?.takeIf { it.isNotBlank() } ?: getString(R.string.delete_account_success)
        } else {
            response.data?.msg?.takeIf { it.isNotBlank() }
                ?: response.message?.takeIf { it.isNotBlank() }
                ?: getString(R.string.delete_account_failed)
        }
        Toaster.showShort(msg)
        if (response.isSuccess && response.data?.ok == true) {
            // Waits RESTART_DELAY_MS (500 ms) so the toast can appear before the reset runs.
            window.decorView.postDelayed({
                AppResetManager.clearAllAndRestartApp()
            }, RESTART_DELAY_MS)
        }
    }
}
