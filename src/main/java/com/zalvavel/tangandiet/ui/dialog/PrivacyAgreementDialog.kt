/*
 * Shows a centered privacy consent popup with two buttons, and each button dismisses it and hands
 * onAgree or onDisagree to dismissWith. setupContentLinks builds the body text once in onCreate.
 * It links the first occurrence of each plain keyword to a callback and shows it underlined in the
 * link color.
 */
package com.zalvavel.tangandiet.ui.dialog

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogPrivacyAgreementBinding

/**
 * 隐私协议弹窗
 *
 * 协议链接点击时调用 [onUserAgreementClick] / [onPrivacyPolicyClick]。
 * 同意时调用 [onAgree]，不同意时调用 [onDisagree]。
 */
class PrivacyAgreementDialog(
    context: Context
) : CenterPopupView(context) {
    /**
     * This is assigned in onCreate, and any access before then throws.
     */
    private lateinit var mBinding: DialogPrivacyAgreementBinding

    var onAgree: (() -> Unit)? = null
    var onDisagree: (() -> Unit)? = null
    var onUserAgreementClick: (() -> Unit)? = null
    var onPrivacyPolicyClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_privacy_agreement

    override fun getMaxWidth(): Int {
        val margin = resources.getDimensionPixelSize(R.dimen.privacy_agreement_dialog_margin_h)
        // Usable width is the screen width less twice the horizontal margin. For example, 720 px
        // minus 2 × 24 px gives 672 px.
        return resources.displayMetrics.widthPixels - (margin shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogPrivacyAgreementBinding.bind(popupImplView)
        setupContentLinks()
        mBinding.btnAgree.setOnClickListener { dismissWith { onAgree?.invoke() } }
        // Disagree also goes through dismissWith, so onDisagree is passed as the dismissal
        // callback instead of being called directly.
        mBinding.btnDisagree.setOnClickListener { dismissWith { onDisagree?.invoke() } }
    }

    private fun setupContentLinks() {
        val userAgreement = context.getString(R.string.privacy_agreement_user_protocol)
        val privacyPolicy = context.getString(R.string.privacy_agreement_privacy_protocol)
        val content = context.getString(R.string.privacy_agreement_content)
        val spannable = SpannableString(content)
        val linkColor = context.getColor(R.color.privacy_link)

        fun bindLink(keyword: String, action: () -> Unit) {
            // Unlike the login dialog, keywords are searched as-is without brackets. Only the
            // first match gets spans, and a keyword that is absent is skipped silently.
            val start = content.indexOf(keyword)
            if (start < 0) return
            val end = start + keyword.length
            // The clickable span and the color span share the same start and end, so the tappable
            // range and the tinted range match.
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) { action() }
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                },
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(linkColor),
                start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The callback properties are read when a link is tapped, so a handler that is null at
        // that moment makes the tap do nothing.
        bindLink(userAgreement) { onUserAgreementClick?.invoke() }
        bindLink(privacyPolicy) { onPrivacyPolicyClick?.invoke() }

        mBinding.tvContent.text = spannable
        mBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvContent.highlightColor = 0 // 透明，不显示点击高亮
    }
}
