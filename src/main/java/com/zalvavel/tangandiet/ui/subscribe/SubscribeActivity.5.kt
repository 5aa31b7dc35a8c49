package com.zalvavel.tangandiet.ui.subscribe

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.MetricAffectingSpan
import android.text.style.ReplacementSpan
import android.view.View
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.math.abs

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {

    companion object

    private var membershipPage: MembershipPageData? = null
    private lateinit var selectedPeriod: String
    private lateinit var selectedEdition: SubscribeEdition
    private var currentPeriodAction: String = "open"

    private enum class SubscribeUiMode {
        FIRST_PURCHASE,
        ACTIVE,
        EXPIRED,
    }

    private fun bindMemberStatusLine() {
        val page = membershipPage
        val statusText = page?.statusText?.takeIf { it.isNotBlank() }
        val mode = getSubscribeUiMode()
        val expiredInWords = mode == SubscribeUiMode.EXPIRED
        val displayableActive = hasDisplayableActiveSubscription()
        // Counts as expired when there is no displayable active plan but a sponsor is present or
        // the status text holds that fixed phrase.
        val legacyExpired = !displayableActive && (page?.sponsor != null ||
            statusText?.contains("家庭已到期") == true)

        mBinding.tvMemberStatus.text = when {
            // Expired takes precedence over active, so server text or the expired fallback wins
            // even if an active plan also shows.
            expiredInWords || legacyExpired -> statusText ?: buildExpiredStatusFallback()
            displayableActive -> {
                val activeFallback = buildActiveStatusFallback()
                if (isFamilyMemberAccount() && activeFallback != null) {
                    activeFallback
                } else {
                    activeFallback
                        ?: statusText
                        ?: getString(R.string.subscribe_renewal_title)
                }
            }
            else -> statusText ?: getString(R.string.subscribe_member_inactive)
        }
        // Colour follows the same precedence as the text above.
        mBinding.tvMemberStatus.setTextAppearance(
            when {
                expiredInWords || legacyExpired -> R.style.n_13_D13F40
                displayableActive -> R.style.n_13_2D3130
                else -> R.style.n_13_592D3130
            }
        )
    }

    private fun buildActiveStatusFallback(): String? {
        val page = membershipPage ?: return null
        val current = page.current ?: return null
        val expiresAt = current.expiresAt?.takeIf { it.isNotBlank() } ?: return null
        // Family member accounts are always labelled as the personal edition.
        val tierLabel = if (isFamilyMemberAccount()) {
            getString(R.string.subscribe_edition_personal)
        } else {
            resolveCurrentTierLabel()
        }
        return getString(
            R.string.subscribe_member_active_expires,
            tierLabel,
            formatExpiryDate(expiresAt),
        )
    }

    private fun buildExpiredStatusFallback(): String {
        val page = membershipPage
        val daysLeft = page?.current?.daysLeft
        val expiresAt = page?.current?.expiresAt
        return getString(
            R.string.subscribe_member_expired_days,
            resolveCurrentTierLabel(),
            resolveExpiredDays(daysLeft, expiresAt),
        )
    }

    private fun resolveCurrentTierLabel(): String {
        val page = membershipPage
        val current = page?.current
        // A non-blank server label wins. Tier codes match case-insensitively, and unknown or
        // missing tiers read as personal.
        current?.tierLabel?.takeIf { it.isNotBlank() }?.let { return it }
        return when (current?.tier?.lowercase()) {
            "personal" -> getString(R.string.subscribe_edition_personal)
            "family3" -> getString(R.string.subscribe_edition_small_family)
            "family6" -> getString(R.string.subscribe_edition_large_family)
            else -> getString(R.string.subscribe_edition_personal)
        }
    }

    private fun resolveExpiredDays(daysLeft: Int?, expiresAt: String?): Int {
        // Only a negative daysLeft means days past expiry. Zero or positive values fall through to
        // the date calculation.
        if (daysLeft != null && daysLeft < 0) {
            return abs(daysLeft)
        }
        return expiredDaysFromExpiresAt(expiresAt) ?: 0
    }

    private fun expiredDaysFromExpiresAt(expiresAt: String?): Int? {
        if (expiresAt.isNullOrBlank()) return null
        // A string without an ISO offset fails to parse and yields null, which the caller turns
        // into 0.
        return runCatching {
            // Day counts follow the Asia/Shanghai calendar day, not the device zone. An expiry at
            // 20:00 UTC falls on the next day there.
            val zone = ZoneId.of("Asia/Shanghai")
            val endDate = OffsetDateTime.parse(expiresAt).atZoneSameInstant(zone).toLocalDate()
            val today = LocalDate.now(zone)
            // An expiry still in the future gives 0, not a negative count.
            ChronoUnit.DAYS.between(endDate, today).toInt().coerceAtLeast(0)
        }.getOrNull()
    }

    /**
     * The checks are ordered. Cross-channel disables everything first. The blocked renewal and
     * family cases look disabled but stay clickable, so taps still reach the handler with
     * currentPeriodAction set. The savings tag is hidden on every path.
     */
    private fun updateCheckoutCta() {
        if (isCrossChannel()) {
            currentPeriodAction = "cross"
            mBinding.btnUpgrade.text = crossChannelCtaText()
            bindCheckoutCtaStyle(enabled = false)
            mBinding.btnUpgrade.isEnabled = false
            mBinding.btnUpgrade.isClickable = false
            mBinding.tvSavingsTag.visibility = View.GONE
            return
        }
        val selected = findSelectedPeriodItem()
        if (isLargeToSmallMemberRenewBlocked()) {
            currentPeriodAction = selected?.action?.lowercase() ?: "renew"
            bindCheckoutCtaLabel(selected)
            bindCheckoutCtaStyle(enabled = false)
            mBinding.btnUpgrade.isEnabled = true
            mBinding.btnUpgrade.isClickable = true
            mBinding.tvSavingsTag.visibility = View.GONE
            return
        }
        if (shouldBlockFamilyCheckout()) {
            currentPeriodAction = "family"
            mBinding.btnUpgrade.text = selected?.buttonText?.takeIf { it.isNotBlank() }
                ?: getString(R.string.subscribe_cta_family_contact_owner)
            bindCheckoutCtaStyle(enabled = false)
            mBinding.btnUpgrade.isEnabled = true
            mBinding.btnUpgrade.isClickable = true
            mBinding.tvSavingsTag.visibility = View.GONE
            return
        }
        val action = selected?.action?.lowercase() ?: "open"
        currentPeriodAction = action
        // A resume action counts as purchasable whenever it is enabled, even if isPurchasable is
        // false.
        val purchasable = selected?.isPurchasable == true ||
            (selected?.enabled == true && selected.action.equals("resume", ignoreCase = true))
        bindCheckoutCtaLabel(selected)
        bindCheckoutCtaStyle(enabled = purchasable)
        mBinding.btnUpgrade.isEnabled = purchasable
        mBinding.btnUpgrade.isClickable = purchasable
        mBinding.tvSavingsTag.visibility = View.GONE
    }

    private fun crossChannelCtaText(): String {
        val channel = membershipPage?.current?.channel?.lowercase()
        return if (channel == "android") {
            getString(R.string.subscribe_cta_cross_android)
        } else {
            getString(R.string.subscribe_cta_cross_apple)
        }
    }

    private fun crossChannelTipText(): String {
        val channel = membershipPage?.current?.channel?.lowercase()
        return if (channel == "android") {
            getString(R.string.subscribe_cross_channel_tip_android)
        } else {
            getString(R.string.subscribe_cross_channel_tip_apple)
        }
    }

    private fun bindCheckoutCtaLabel(period: MembershipPeriodItem?) {
        // Non-blank server button text overrides every built label.
        period?.buttonText?.takeIf { it.isNotBlank() }?.let {
            mBinding.btnUpgrade.text = it
            return
        }

        val action = period?.action?.lowercase() ?: ""
        // payAmount is used only when positive. Otherwise price is used, then 0, so a payAmount of
        // 0.0 shows the list price.
        val amount = (period?.payAmount?.takeIf { it > 0.0 } ?: period?.price ?: 0.0)
        val amountText = "\u00a5${formatPriceNumber(amount)}"
        if (action == "upgrade") {
            // Drops that trailing character so the tier name reads naturally inside the upgrade
            // sentence.
            val tier = getString(selectedEdition.tabLabelRes).removeSuffix("\u7248")
            val periodLabel = period?.title?.takeIf { it.isNotBlank() } ?: periodLabelFallback(selectedPeriod)
            mBinding.btnUpgrade.text = getString(R.string.subscribe_cta_upgrade_to, tier, periodLabel)
            return
        }
        val actionText: Pair<String, String>? = when (action) {
            "open", "sponsor" -> getString(R.string.subscribe_cta_pay_agree_prefix) to amountText
            "renew" -> getString(R.string.subscribe_cta_renew_prefix) to amountText
            else -> null
        }
        if (actionText != null) {
            mBinding.btnUpgrade.text = buildCtaLabelWithAmountGap(actionText.first, actionText.second)
            return
        }

        mBinding.btnUpgrade.text = when (action) {
            "shorter" -> getString(R.string.subscribe_cta_no_downgrade)
            "downgrade" -> getString(R.string.subscribe_cta_no_downgrade)
            "change" -> getString(R.string.subscribe_cta_change)
            "current" -> getString(R.string.subscribe_cta_current)
            "resume" -> getString(R.string.subscribe_cta_restore_auto_renew)
            "family" -> getString(R.string.subscribe_cta_family_contact_owner)
            "gate" -> getString(R.string.subscribe_cta_gate)
            "pending" -> getString(R.string.subscribe_cta_pending)
            "funded" -> getString(R.string.subscribe_cta_funded_fallback)
            "legacy" -> getString(R.string.subscribe_cta_legacy)
            "cross" -> crossChannelCtaText()
            else -> buildCtaLabelWithAmountGap(getString(R.string.subscribe_cta_pay_agree_prefix), amountText)
        }
    }

    private fun buildCtaLabelWithAmountGap(label: String, amountText: String): CharSequence {
        // The zero-width space is a one-character slot for the gap span to replace. On its own it
        // adds no width.
        val fullText = "$label\u200B$amountText"
        // 8dp, never under 1 px. At density 2.75 this is 22 px.
        val gapWidth = (8f * resources.displayMetrics.density).toInt().coerceAtLeast(1)
        return SpannableString(fullText).apply {
            val labelEnd = label.length
            val gapEnd = labelEnd + "\u200B".length
            setSpan(
                VerticalCenterSizeSpan(15f * resources.displayMetrics.density, 20f * resources.displayMetrics.density),
                0,
                labelEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // Fixed-width empty gap between the label and the amount
            setSpan(
                object : ReplacementSpan() {
                    override fun getSize(
                        paint: Paint,
                        text: CharSequence?,
                        start: Int,
                        end: Int,
                        fm: Paint.FontMetricsInt?,
                    ): Int = gapWidth

                    override fun draw(
                        canvas: Canvas,
                        text: CharSequence?,
                        start: Int,
                        end: Int,
                        x: Float,
                        top: Int,
                        y: Int,
                        bottom: Int,
                        paint: Paint,
                    ) = Unit
                },
                labelEnd,
                gapEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // The amount is 20dp, the same size the label span is centred against, so those two
            // numbers must change together.
            setSpan(
                AbsoluteSizeSpan(20, true),
                gapEnd,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private class VerticalCenterSizeSpan(
        private val sizePx: Float,
        private val alignToSizePx: Float,
    ) : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            apply(tp)
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            apply(textPaint)
        }

        /**
         * Runs for both measuring and drawing, so the label's line height and its painted position
         * agree.
         */
        private fun apply(tp: TextPaint) {
            tp.textSize = sizePx
            // Lifts the smaller label by half the size gap so it sits centred beside the larger
            // amount. At density 3, 45 px beside 60 px shifts it up 7 px. Uses -= so any shift
            // from other spans still applies.
            tp.baselineShift -= ((alignToSizePx - sizePx) / 2f).toInt()
        }
    }

}
