/*
 * Shows a centered popup saying fasting is in cooldown, with one description string filled with
 * the cooldown length and the next available date. onCreate binds the inflated layout and fills
 * the text through formatNextAvailableLabel, which uses parseLocalDate to try each pattern in
 * DATE_PARSERS in turn. The label adds a tomorrow or day-after tag when the date is near. The OK
 * button only dismisses the popup.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.DialogFastingCooldownBinding
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * 轻断食冷却提示弹窗
 */
class FastingCooldownDialog(
    context: Context,
    private val daysLeft: Int,
    private val nextDate: String,
    private val coolDownDays: Int = 3,
) : CenterPopupView(context) {

    private lateinit var mBinding: DialogFastingCooldownBinding

    override fun getImplLayoutId(): Int = R.layout.dialog_fasting_cooldown

    override fun getMaxWidth(): Int {
        val margin = resources.getDimensionPixelSize(R.dimen.login_agreement_dialog_margin_h)
        // Subtracts the margin on both sides, since shl 1 doubles it; for example, a 1080px screen
        // with a 48px margin gives 984px.
        return resources.displayMetrics.widthPixels - (margin shl 1)
    }

    override fun onCreate() {
        super.onCreate()
        // popupImplView is the view inflated from getImplLayoutId.
        mBinding = DialogFastingCooldownBinding.bind(popupImplView)
        // coolDownDays is clamped to at least 1, so a zero or negative value still reads as one
        // day.
        mBinding.tvDesc.text = context.getString(
            R.string.fasting_cool_desc,
            coolDownDays.coerceAtLeast(1),
            formatNextAvailableLabel(nextDate, daysLeft),
        )
        mBinding.btnOk.setOnClickListener { dismiss() }
    }

    /**
     * 显式日期后拼接「相对今天」标签（明天 / 后天）；日期无法解析时按 daysLeft 决定。
     */
    private fun formatNextAvailableLabel(raw: String, daysLeft: Int): String {
        val ld = parseLocalDate(raw)
        // A parsed date is shown as yyyy-MM-dd; an unparsable one is shown trimmed as given, and a
        // blank one becomes "--".
        val explicit = ld?.format(DATE_FMT) ?: raw.trim().ifBlank { "--" }
        // A parsed date is compared with the device's current date, and daysLeft is consulted only
        // when parsing failed; e.g. raw "abc" with daysLeft 2 gives "abc" plus the day-after text.
        val relative = when {
            ld == LocalDate.now().plusDays(1) -> context.getString(R.string.fasting_cool_relative_tomorrow)
            ld == LocalDate.now().plusDays(2) -> context.getString(R.string.fasting_cool_relative_day_after)
            ld == null -> when (daysLeft) {
                1 -> context.getString(R.string.fasting_cool_relative_tomorrow)
                2 -> context.getString(R.string.fasting_cool_relative_day_after)
                else -> ""
            }
            else -> ""
        }
        return explicit + relative
    }

    private fun parseLocalDate(raw: String): LocalDate? {
        val s = raw.trim()
        if (s.isEmpty()) return null
        for (fmt in DATE_PARSERS) {
            try {
                // take(10) keeps only the date part, so a trailing time such as "T08:00:00" is
                // ignored; the first formatter that parses wins.
                return LocalDate.parse(s.take(10), fmt)
            } catch (_: DateTimeParseException) {
            }
        }
        return null
    }

    companion object {
        private val DATE_FMT = DateTimeFormatter.ISO_LOCAL_DATE

        /**
         * Tried in order, accepting dash, slash or dot separators.
         */
        private val DATE_PARSERS: List<DateTimeFormatter> = listOf(
            DateTimeFormatter.ISO_LOCAL_DATE,
            DateTimeFormatter.ofPattern("yyyy/MM/dd"),
            DateTimeFormatter.ofPattern("yyyy.MM.dd"),
        )
    }
}
