/*
 * A screen where the user enters a redeem code and submits it to the server. A text watcher keeps
 * the confirm button enabled only while the trimmed input is non-empty. On confirm, the screen
 * checks connectivity and shows a loading state. It then observes the result the view model
 * returns for the code, hides the loading state and handles the response. A redeem counts as
 * successful only when the request succeeded and data.ok is true. Success opens the success screen
 * with the granted days and closes this one. Any other outcome logs a failure event with a reason
 * and shows a toast.
 */
package com.zalvavel.tangandiet.ui.exchange

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivityExchangeBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.subscription.RedeemCodeData
import com.zalvavel.tangandiet.utils.NetworkUtils

/**
 * 兑换码页
 * 负责处理用户输入的兑换码，并与服务器校验。
 */
class ExchangeActivity : BaseActivity<ActivityExchangeBinding>(ActivityExchangeBinding::inflate) {

    private val mViewModel: ExchangeViewModel by viewModels()

    override fun initData() {
        mBinding.clTitle.tvTitle.text = getString(R.string.exchange_title)
        // Sets the button's initial state from the field's current text, before any text change
        // fires the watcher.
        updateConfirmButtonState()
        // 进入界面就弹出键盘
        showKeyboardOnEnter()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener {
            finish()
        }

        mBinding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                updateConfirmButtonState()
            }
        })

        mBinding.btnConfirm.setOnClickListener {
            // The click is ignored while the trimmed code is empty.
            if (!mBinding.btnConfirm.isEnabled) return@setOnClickListener
            redeemCode()
        }
    }

    private fun showKeyboardOnEnter() {
        mBinding.etCode.requestFocus()
        // Posting defers showing the keyboard until the view's queued work runs, after focus has
        // been requested.
        mBinding.etCode.post {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(mBinding.etCode, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun redeemCode() {
        // Trimming makes whitespace-only input such as "  " count as empty, the same rule
        // updateConfirmButtonState uses.
        val code = mBinding.etCode.text?.toString()?.trim().orEmpty()
        if (code.isEmpty()) return

        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        showLoading()
        // The loading state is hidden on every emission, including a null one, before the result
        // is handled.
        mViewModel.redeemCode(code).observe(this) { response ->
            hideLoading()
            handleRedeemResult(response)
        }
    }

    private fun handleRedeemResult(response: ApiResponse<RedeemCodeData>?) {
        // A null response only clears the loading state and shows no message.
        if (response == null) return

        // 请求成功且 ok=true 才算兑换成功，否则按失败处理
        if (response.isSuccess && response.data?.ok == true) {
            UmengEventTracker.track(
                "event_50",
                "entrance" to "兑换码页",
                "result" to "success"
            )
            val days = response.data.days
            startActivity(
                Intent(this, ExchangeSuccessActivity::class.java).apply {
                    // The days value is passed to ExchangeSuccessActivity under the key
                    // "extra_days".
                    putExtra("extra_days", days)
                }
            )
            finish()
            return
        }

        // The reason falls back in order: data.msg, then message, then "unknown". For example,
        // blank data.msg with message "expired" gives "expired".
        val failReason = response.data?.msg?.takeIf { it.isNotBlank() }
            ?: response.message?.takeIf { it.isNotBlank() }
            ?: "unknown"
        UmengEventTracker.track(
            "event_50",
            "entrance" to "兑换码页",
            "result" to "fail",
            "reason" to failReason
        )

        // 失败提示优先用 data.msg，其次 message，都没有则用默认文案
        val msg = response.data?.msg?.takeIf { it.isNotBlank() }
            ?: response.message?.takeIf { it.isNotBlank() }
        // msg is null only when both data.msg and message are null or blank, so the default
        // failure text is shown.
        if (msg != null) {
            Toaster.showShort(msg)
        } else {
            Toaster.showShort(getString(R.string.exchange_redeem_failed))
        }
    }

    private fun updateConfirmButtonState() {
        val code = mBinding.etCode.text?.toString()?.trim().orEmpty()
        mBinding.btnConfirm.isEnabled = code.isNotEmpty()
    }
}
