/*
 * Centered popup that explains the family star rules. Views are bound in onCreate, and the
 * description is filled with styled text built from five string resources. Both the confirm button
 * and the close icon only dismiss the popup.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFamilyStarRulesBinding

class FamilyStarRulesDialog(context: Context) : CenterPopupView(context) {

    private lateinit var mBinding: DialogFamilyStarRulesBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_family_star_rules

    /**
     * The width cap is 321/375 of the screen width. On a 1080 px wide screen this is 1080 × 321 /
     * 375 = 924.48, truncated to 924 px.
     */
    override fun getMaxWidth(): Int =
        (resources.displayMetrics.widthPixels * 321f / 375f).toInt()

    override fun onCreate() {
        super.onCreate()
        mBinding = DialogFamilyStarRulesBinding.bind(popupImplView)
        mBinding.tvDesc.text = buildRulesDesc()
        mBinding.btnConfirm.setOnClickListener { dismiss() }
        mBinding.ivClose.setOnClickListener { dismiss() }
    }

    private fun buildRulesDesc(): CharSequence {
        val intro = context.getString(R.string.archive_family_star_rules_intro)
        val improvedLabel = context.getString(R.string.archive_family_star_rules_improved_label)
        val improvedBody = context.getString(R.string.archive_family_star_rules_improved_body)
        val healthLabel = context.getString(R.string.archive_family_star_rules_health_label)
        val healthBody = context.getString(R.string.archive_family_star_rules_health_body)
        // Joins the intro and the two label and body pairs into three lines. Each label sits
        // directly before its body, so the spans added below cover only the label part.
        val text = "$intro\n$improvedLabel$improvedBody\n$healthLabel$healthBody"
        val spannable = SpannableString(text)
        val labelColor = ContextCompat.getColor(context, R.color.mine_text_primary)

        fun bold(label: String) {
            // indexOf finds the first occurrence, so a label whose text also appears earlier, for
            // instance in the intro, gets its styling at that earlier spot. A label that is not
            // found adds no span.
            val start = text.indexOf(label)
            if (start >= 0) {
                val end = start + label.length
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(
                    ForegroundColorSpan(labelColor),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        bold(improvedLabel)
        bold(healthLabel)
        return spannable
    }
}
