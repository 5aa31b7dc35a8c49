/*
 * Centered confirmation popup that shows a given message. Confirm closes the popup and then runs
 * onConfirm; cancel only closes it.
 */
package com.zalvavel.tangandiet.ui.main.mine.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogApiEnvConfirmBinding

class ApiEnvSwitchConfirmDialog(
    context: Context,
    private val message: CharSequence
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogApiEnvConfirmBinding

    var onConfirm: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_api_env_confirm

    override fun getMaxWidth(): Int {
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        // The width is the screen width minus the margin on both sides (shl 1 doubles it), so a
        // 1080 px screen with a 48 px margin gives 984 px.
        return resources.displayMetrics.widthPixels - (margin shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogApiEnvConfirmBinding.bind(popupImplView)
        mBinding.tvMessage.text = message
        mBinding.tvConfirm.setOnClickListener {
            // The callback runs only after dismissal finishes; a null onConfirm just closes the
            // popup.
            dismissWith { onConfirm?.invoke() }
        }
        mBinding.tvCancel.setOnClickListener { dismiss() }
    }
}
