/*
 * Builds and shows a centered login consent popup whose body text has tappable links to the user
 * agreement and the privacy policy, plus service terms in one-click mode. onCreate binds the
 * layout, then setupContentLinks passes buildAgreementSpannable closures that forward to the
 * dialog's nullable callback properties. buildAgreementSpannable finds each bracketed title in the
 * formatted text, and bindAgreementLink attaches the spans to it. The agree button dismisses the
 * popup and then fires onAgree; the other button only dismisses it.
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
import com.zalvavel.tangandiet.databinding.DialogLoginAgreementBinding

class LoginAgreementDialog(
    context: Context,
    private val oneClick: Boolean = false
) : CenterPopupView(context) {
    private lateinit var mBinding: DialogLoginAgreementBinding

    /**
     * These callbacks are read at click time through the lambdas passed in setupContentLinks, so
     * they can be assigned after the popup is shown. Any callback left unset turns its click into
     * a no-op.
     */
    var onAgree: (() -> Unit)? = null
    var onUserAgreementClick: (() -> Unit)? = null
    var onPrivacyPolicyClick: (() -> Unit)? = null
    var onVendorTermsClick: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_login_agreement

    override fun getMaxWidth(): Int {
        val horizontalMargin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        // The result is the screen width minus the margin on both sides, since shl 1 doubles the
        // margin. For example, a 1080 px screen with a 40 px margin allows 1000 px.
        return resources.displayMetrics.widthPixels - (horizontalMargin shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogLoginAgreementBinding.bind(popupImplView)
        setupContentLinks()

        mBinding.btnThinkAgain.setOnClickListener { dismiss() }
        mBinding.btnAgree.setOnClickListener { dismissWith { onAgree?.invoke() } }
    }

    private fun setupContentLinks() {
        mBinding.tvContent.text = buildAgreementSpannable(
            context = context,
            oneClick = oneClick,
            onUserAgreementClick = { onUserAgreementClick?.invoke() },
            onPrivacyPolicyClick = { onPrivacyPolicyClick?.invoke() },
            onVendorTermsClick = { onVendorTermsClick?.invoke() }
        )
        // Without LinkMovementMethod, the TextView never sends taps to the ClickableSpans.
        mBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvContent.highlightColor = 0
    }
}

fun buildAgreementSpannable(
    context: Context,
    oneClick: Boolean,
    onUserAgreementClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onVendorTermsClick: () -> Unit
): SpannableString {
    val userAgreement = context.getString(R.string.login_user_agreement)
    val privacyPolicy = context.getString(R.string.login_privacy_policy)
    // One-click mode uses a template with a third argument for the service terms. The title passed
    // here must equal the one bound below, or that link is skipped.
    val content = if (oneClick) {
        context.getString(
            R.string.login_one_click_agreement_dialog_content,
            userAgreement,
            privacyPolicy,
            context.getString(R.string.login_cmcc_service_terms)
        )
    } else {
        context.getString(
            R.string.login_agreement_dialog_content,
            userAgreement,
            privacyPolicy
        )
    }
    val spannable = SpannableString(content)
    val linkColor = context.getColor(R.color.login_agreement_link)

    fun bind(keyword: String, action: () -> Unit) {
        // Titles are matched wrapped in double angle brackets, so a keyword X becomes a link only
        // where the content contains 《X》.
        val bookedKeyword = "\u300A$keyword\u300B"
        bindAgreementLink(
            spannable = spannable,
            fullText = content,
            target = bookedKeyword,
            color = linkColor,
            action = action
        )
    }

    bind(userAgreement, onUserAgreementClick)
    bind(privacyPolicy, onPrivacyPolicyClick)
    if (oneClick) {
        bind(context.getString(R.string.login_cmcc_service_terms), onVendorTermsClick)
    }
    return spannable
}

private fun bindAgreementLink(
    spannable: SpannableString,
    fullText: String,
    target: String,
    color: Int,
    action: () -> Unit
) {
    // Only the first occurrence is linked. A missing target leaves the text unstyled instead of
    // failing.
    val start = fullText.indexOf(target)
    if (start < 0) return
    val end = start + target.length
    spannable.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                action()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        },
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannable.setSpan(
        ForegroundColorSpan(color),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
