/*
 * Shows the subscription agreement as a centered popup whose body text links to the service
 * agreement and the privacy policy through SubscribeAgreementHelper. The caller sets onAgree
 * before the popup is shown. "Think again" only dismisses, while "agree" dismisses and runs
 * onAgree once the close has finished.
 */
package com.zalvavel.tangandiet.ui.subscribe.dialog

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogSubscribeAgreementBinding
import com.zalvavel.tangandiet.ui.subscribe.SubscribeAgreementHelper

/**
 * 订阅协议确认弹窗
 */
class SubscribeAgreementDialog(context: Context) : CenterPopupView(context) {

    private lateinit var mBinding: DialogSubscribeAgreementBinding

    var onAgree: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_subscribe_agreement

    /**
     * Caps the popup width at the screen width minus the horizontal margin on each side, since shl
     * 1 doubles the margin. For example, a 1080px screen with a 40px margin gives a maximum width
     * of 1000px.
     */
    override fun getMaxWidth(): Int {
        val h = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        return resources.displayMetrics.widthPixels - (h shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogSubscribeAgreementBinding.bind(popupImplView)
        SubscribeAgreementHelper.bindText(
            mBinding.tvContent,
            R.string.subscribe_agreement_dialog_content,
            onServiceClick = { SubscribeAgreementHelper.openServiceAgreement(context) },
            onPrivacyClick = { SubscribeAgreementHelper.openPrivacyPolicy(context) },
        )
        mBinding.btnThinkAgain.setOnClickListener { dismiss() }
        mBinding.btnAgree.setOnClickListener {
            // 弹窗关闭后再回调 onAgree
            dismissWith { onAgree?.invoke() }
        }
    }
}
