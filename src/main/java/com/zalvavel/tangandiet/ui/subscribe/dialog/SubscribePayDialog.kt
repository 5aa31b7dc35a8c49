/*
 * A bottom dialog where the user picks Alipay or WeChat to pay the given amount text. selectMethod
 * stores the choice and redraws both radio icons and the pay button label. A pay tap sets
 * payClicked and hands onPay to dismissWith with the chosen method. doAfterDismiss checks
 * payClicked, so closing by any other route reports onDismissWithoutPay instead.
 */
package com.zalvavel.tangandiet.ui.subscribe.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogSubscribePayBinding
import com.zalvavel.tangandiet.ui.dialog.AppBottomPopupView

class SubscribePayDialog(context: Context, private val amount: String) :
    AppBottomPopupView(context) {

    private lateinit var mBinding: DialogSubscribePayBinding
    private var selectedMethod: PayMethod = PayMethod.ALIPAY
    /**
     * Read in doAfterDismiss to tell a pay tap apart from every other way the dialog closes.
     */
    private var payClicked = false

    var onPay: ((PayMethod) -> Unit)? = null
    var onDismissWithoutPay: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_subscribe_pay

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogSubscribePayBinding.bind(popupImplView)

        bindAmount(amount)
        selectMethod(PayMethod.ALIPAY)

        mBinding.ivClose.setOnClickListener { dismiss() }
        mBinding.layoutAlipay.setOnClickListener { selectMethod(PayMethod.ALIPAY) }
        mBinding.layoutWechat.setOnClickListener { selectMethod(PayMethod.WECHAT) }
        mBinding.btnPay.setOnClickListener {
            payClicked = true
            // Captured before dismissing, so onPay gets the method chosen at the moment of the
            // tap.
            val method = selectedMethod
            dismissWith {
                onPay?.invoke(method)
            }
        }
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        if (!payClicked) {
            onDismissWithoutPay?.invoke()
        }
    }

    private fun bindAmount(amountText: String) {
        val full = context.getString(R.string.subscribe_pay_amount_format, amountText)
        val span = SpannableString(full)
        // If the amount starts at index 2, characters 0–1 get 20 and the rest 32. A missing (-1)
        // or index-0 match falls back to 1, so exactly the first character gets the smaller size.
        val symbolEnd = full.indexOf(amountText).let { if (it > 0) it else 1 }
        span.setSpan(
            AbsoluteSizeSpan(20, true),
            0,
            symbolEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            AbsoluteSizeSpan(32, true),
            symbolEnd,
            full.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding.tvAmount.text = span
    }

    private fun selectMethod(method: PayMethod) {
        selectedMethod = method
        mBinding.ivAlipayRadio.setImageResource(
            if (method == PayMethod.ALIPAY) R.mipmap.icon_gou else R.mipmap.icon_pay_no
        )
        mBinding.ivWechatRadio.setImageResource(
            if (method == PayMethod.WECHAT) R.mipmap.icon_gou else R.mipmap.icon_pay_no
        )
        // Exhaustive over the enum, and both labels repeat the amount from the constructor.
        mBinding.btnPay.text = when (method) {
            PayMethod.ALIPAY -> context.getString(R.string.subscribe_pay_btn_alipay, amount)
            PayMethod.WECHAT -> context.getString(R.string.subscribe_pay_btn_wechat, amount)
        }
    }

    enum class PayMethod { ALIPAY, WECHAT }
}
