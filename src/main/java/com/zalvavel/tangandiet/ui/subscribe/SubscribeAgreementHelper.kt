/*
 * Turns a format string into agreement text with two clickable, recoloured, non-underlined names,
 * swaps a checkbox icon by checked state, and opens the two agreement pages in WebActivity.
 * bindText resolves both names first, fills them into the format, and then looks for each name
 * wrapped in 《》 to attach its spans. The two open functions fit the callback shape that bindText
 * takes, so callers can pass them, with a context, as the click handlers.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.web.WebActivity

object SubscribeAgreementHelper {

    fun bindText(
        textView: TextView,
        fullRes: Int,
        onServiceClick: () -> Unit,
        onPrivacyClick: () -> Unit
    ) {
        val context = textView.context
        val serviceName = context.getString(R.string.subscribe_agreement_service)
        val privacyName = context.getString(R.string.mine_privacy_policy)
        // fullRes must be a format with two arguments, filled in the order service name then
        // privacy name.
        val fullText = context.getString(fullRes, serviceName, privacyName)
        val spannable = SpannableString(fullText)
        val linkColor = context.getColor(R.color.login_agreement_link)

        fun bindLink(target: String, click: () -> Unit) {
            // indexOf matches only the first occurrence, so a name that appears twice gets one
            // link; if the format does not wrap a name in 《》, no span is attached and that name
            // stays plain text.
            val start = fullText.indexOf(target)
            if (start < 0) return
            val end = start + target.length
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) = click()
                    // Keeps the default link paint but drops the underline; the link colour comes
                    // from the separate ForegroundColorSpan below.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(linkColor),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The search text includes the 《》 brackets, so the brackets are clickable and coloured
        // along with the name.
        bindLink("《$serviceName》", onServiceClick)
        bindLink("《$privacyName》", onPrivacyClick)
        textView.text = spannable
        // Without LinkMovementMethod the ClickableSpan onClick never fires; the transparent
        // highlight hides the pressed-state background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = android.graphics.Color.TRANSPARENT
    }

    fun updateCheckIcon(imageView: ImageView, checked: Boolean) {
        imageView.setImageResource(
            if (checked) R.drawable.pnvs_checkbox_checked
            else R.drawable.pnvs_checkbox_unchecked
        )
    }

    fun openServiceAgreement(context: Context) {
        WebActivity.start(
            context,
            context.getString(R.string.subscribe_agreement_terms_title),
            "https://api.subscribe.example/membership-agreement"
        )
    }

    fun openPrivacyPolicy(context: Context) {
        WebActivity.start(
            context,
            context.getString(R.string.mine_privacy_policy),
            "https://api.subscribe.example/privacy-policy"
        )
    }
}
