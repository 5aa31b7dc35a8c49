/*
 * A confirmation popup that lets the user confirm only after ticking an agreement toggle.
 * agreementChecked is the single state: the icon image, the button's enabled flag and its alpha
 * are all rebuilt from it through setAgreementChecked. The agreement text carries a tappable link
 * span that calls onAgreementClick. Confirm closes the popup and then calls onConfirm, while
 * cancel only closes it.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.hjq.toast.Toaster
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogDeleteAccountBinding

class DeleteAccountConfirmDialog(context: Context) : CenterPopupView(context) {

    private lateinit var mBinding: DialogDeleteAccountBinding
    private var agreementChecked = false

    /**
     * Callers assign both callbacks before the popup is created; a null callback makes the action
     * do nothing.
     */
    var onConfirm: (() -> Unit)? = null
    var onAgreementClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_delete_account

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogDeleteAccountBinding.bind(popupImplView)
        setupAgreementText()
        // Syncs the icon and button with the unchecked start state before any tap.
        updateAgreementIcon()
        updateConfirmButtonState()
        mBinding.ivAgreement.setOnClickListener { setAgreementChecked(!agreementChecked) }
        mBinding.tvAgreement.setOnClickListener { setAgreementChecked(!agreementChecked) }
        mBinding.btnConfirm.setOnClickListener {
            // Acts as a guard next to the disabled button: if a click still arrives while
            // unchecked, a short toast is shown and nothing is confirmed.
            if (!agreementChecked) {
                Toaster.showShort(context.getString(R.string.delete_account_agreement_required))
                return@setOnClickListener
            }
            // dismissWith runs onConfirm only once the dismissal has finished.
            dismissWith { onConfirm?.invoke() }
        }
        mBinding.btnCancel.setOnClickListener { dismiss() }
    }

    private fun setAgreementChecked(checked: Boolean) {
        agreementChecked = checked
        updateAgreementIcon()
        updateConfirmButtonState()
    }

    private fun setupAgreementText() {
        val prefix = context.getString(R.string.delete_account_dialog_agreement)
        val link = context.getString(R.string.delete_account_agreement)
        val full = prefix + link
        val text = SpannableString(full)
        val blue = context.getColor(R.color.login_agreement_link)
        // full ends with link, so indexOf finds it. If the prefix also contains the link text, the
        // span lands on that earlier match. With a 10-character prefix and a 4-character link, the
        // span covers 10 to 14.
        val start = full.indexOf(link)
        if (start >= 0) {
            val end = start + link.length
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onAgreementClick?.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = blue
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Adds the same blue as a plain color span next to the clickable span's draw colour.
            text.setSpan(
                ForegroundColorSpan(blue), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        mBinding.tvAgreement.text = text
        // LinkMovementMethod is what routes taps to the ClickableSpan, and a highlight colour of 0
        // removes the press highlight behind the link.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreement.highlightColor = 0
    }

    private fun updateAgreementIcon() {
        mBinding.ivAgreement.setImageResource(
            if (agreementChecked) R.mipmap.icon_sel else R.mipmap.icon_false
        )
    }

    private fun updateConfirmButtonState() {
        mBinding.btnConfirm.isEnabled = agreementChecked
        // Dims the disabled button to 40% opacity while the agreement is unchecked.
        mBinding.btnConfirm.alpha = if (agreementChecked) 1f else 0.4f
    }
}
