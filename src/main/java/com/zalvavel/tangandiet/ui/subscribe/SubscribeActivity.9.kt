package com.zalvavel.tangandiet.ui.subscribe

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribeBenefitBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import com.zalvavel.tangandiet.models.subscription.SubscriptionBenefit
import com.zalvavel.tangandiet.models.subscription.SubscriptionPlan
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.TaobaoUrlLauncher

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {

    companion object {
        const val EXTRA_PREFERRED_EDITION = "extra_preferred_edition"
        const val EXTRA_EDITION_PERSONAL = "personal"
        const val EXTRA_EDITION_SMALL_FAMILY = "small_family"
        const val EXTRA_EDITION_LARGE_FAMILY = "large_family"
    }

    private var selectedEdition: SubscribeEdition = SubscribeEdition.PERSONAL

    private var membershipPage: MembershipPageData? = null

    /** 当前勾选的升级方案周期：month/quarter/half_year/year */
    private var selectedPeriod: String? = null

    private fun bindBenefit(
        benefitBinding: ItemSubscribeBenefitBinding,
        benefit: SubscriptionBenefit,
        onClick: () -> Unit,
    ) {
        benefitBinding.tvBenefitName.text = benefit.title
        // A blank spec counts as no spec, so the spec view is hidden instead of showing a bare
        // "/".
        val specText = benefit.spec.takeIf { it.isNotBlank() }
        benefitBinding.tvBenefitSpec.text = specText?.let { "/$it" }.orEmpty()
        benefitBinding.tvBenefitSpec.visibility = if (benefitBinding.tvBenefitSpec.text.isNotEmpty()) View.VISIBLE else View.GONE

        val displayPrice = resolveBenefitPrice(benefit)
        benefitBinding.tvBenefitPrice.text = formatPriceNumber(displayPrice)

        // A base price of zero or less hides the whole original-price row.
        if (benefit.basePrice > 0.0) {
            benefitBinding.tvBenefitOriginal.text =
                getString(R.string.subscribe_benefit_original_format, formatPriceNumber(benefit.basePrice))
            applyBenefitOriginalStrike(benefitBinding)
            benefitBinding.layoutBenefitOriginalRow.visibility = View.VISIBLE
        } else {
            benefitBinding.layoutBenefitOriginalRow.visibility = View.GONE
        }
        benefitBinding.root.setOnClickListener { onClick() }
    }

    private fun bindBenefit(
        benefitBinding: ItemSubscribeBenefitBinding,
        @StringRes titleRes: Int,
        @StringRes specRes: Int,
        @StringRes currentPriceRes: Int,
        @StringRes originalPriceRes: Int,
        onClick: () -> Unit,
    ) {
        benefitBinding.tvBenefitName.setText(titleRes)
        benefitBinding.tvBenefitSpec.setText(specRes)
        benefitBinding.tvBenefitSpec.visibility = View.VISIBLE
        benefitBinding.tvBenefitPrice.setText(currentPriceRes)
        benefitBinding.tvBenefitOriginal.setText(originalPriceRes)
        applyBenefitOriginalStrike(benefitBinding)
        benefitBinding.layoutBenefitOriginalRow.visibility = View.VISIBLE
        benefitBinding.root.setOnClickListener { onClick() }
    }

    private fun applyBenefitOriginalStrike(benefitBinding: ItemSubscribeBenefitBinding) {
        // 规格与原价共用原价文本的删除线画笔标志
        val strikeFlags = benefitBinding.tvBenefitOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        benefitBinding.tvBenefitOriginal.paintFlags = strikeFlags
        benefitBinding.tvBenefitSpec.paintFlags = strikeFlags
    }

    private fun openBenefitProduct(benefit: SubscriptionBenefit, index: Int) {
        val activity = this
        // With no connection nothing is tracked and nothing is opened.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Index 0 is treated as the oil product and any other index as the scale; the fallback
        // below uses the same split.
        UmengEventTracker.track(
            "event_49",
            "product" to if (index == 0) "oil" else "scale",
            "entrance" to "升级标准版-首购福利",
        )
        // A non-blank product URL takes precedence. If it fails to open, only a toast is shown and
        // the built-in detail dialog is not used.
        val url = benefit.productUrl?.takeIf { it.isNotBlank() }
        if (url != null) {
            val opened = TaobaoUrlLauncher.open(activity, url)
            if (!opened) {
                Toaster.showShort(R.string.coupon_center_open_failed)
            }
            return
        }
        if (index == 0) {
            RecipeDialogLauncher.openOilDetail(activity)
        } else {
            RecipeDialogLauncher.openScaleDetail(activity)
        }
    }

    private fun resolveBenefitPrice(benefit: SubscriptionBenefit): Double {
        // Only "year" uses the yearly price; any other period, including null, uses
        // nonYearlyPrice.
        return if (selectedPeriod == "year") benefit.yearlyPrice else benefit.nonYearlyPrice
    }

    private class VerticalCenterSizeSpan(
        private val sizePx: Float,
        private val alignToSizePx: Float,
    ) : MetricAffectingSpan() {
        /**
         * Drawing and measuring get the same size and shift, so layout height matches what is
         * drawn.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            apply(textPaint)
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            apply(textPaint)
        }

        private fun apply(textPaint: TextPaint) {
            textPaint.textSize = sizePx
            // Shifts the baseline by half the size gap so the smaller run sits vertically centred
            // against the larger one; e.g. 24px aligned to 36px shifts by (36 - 24) / 2 = 6px. The
            // result is truncated to an int.
            textPaint.baselineShift -= (((alignToSizePx - sizePx) / 2f)).toInt()
        }
    }

    private fun selectPlan(period: String) {
        // Must be set before the helpers at the end, which read selectedPeriod rather than the
        // argument.
        selectedPeriod = period
        val accent = selectedEdition.accentColor
        val titleDefaultColor = accent
        val titleNormalColor = ContextCompat.getColor(this, R.color.mine_text_primary)
        val priceSelectedColor = accent
        val priceNormalColor = ContextCompat.getColor(this, R.color.mine_text_primary)
        // Keeps the accent's RGB and forces alpha to 0x80 (about 50%). The literal is a Long above
        // Int.MAX_VALUE, so toInt() is needed to get the ARGB bit pattern.
        val originalSelectedColor = (accent and 0x00FFFFFF) or 0x80000000.toInt()
        val originalNormalColor = ContextCompat.getColor(this, R.color.subscribe_plan_original_normal)
        val density = resources.displayMetrics.density
        val cardCornerRadius = 16f * density

        val periodItems = currentPeriodItems()
        planBindings.forEach { (plan, binding) ->
            if (binding.root.visibility != View.VISIBLE) return@forEach

            val item = periodItems.firstOrNull { normalizePeriod(it.period.orEmpty()) == plan }
            // A dimmed card is never drawn as selected, even when its period matches, although
            // selectedPeriod still holds that period.
            val dimThisCard = shouldDimPeriodCard(item) || isFamilyTierPurchaseBlocked(item)
            val isSelected = plan == period && !dimThisCard
            binding.root.alpha = if (dimThisCard) 0.3f else 1f
            // The footer is only refreshed when a period item exists, so hasFooter reads the
            // footer's resulting visibility.
            item?.let { applyPlanFooter(binding, resolvePlanFooter(it)) }
            val hasFooter = binding.tvPlanFooter.visibility == View.VISIBLE
            if (isSelected) {
                binding.layoutPlanCard.background = null
                binding.layoutPlanBody.background = planBodySelectedBackground(
                    cardCornerRadius,
                    roundBottom = !hasFooter,
                )
            } else {
                binding.layoutPlanCard.background = planCardNormalBackground(
                    cardCornerRadius,
                    density,
                )
                binding.layoutPlanBody.setBackgroundResource(R.drawable.bg_subscribe_plan_body_normal)
            }

            // 角标背景/文字颜色随版本主题切换
            binding.tvPlanFooter.background = planFooterBackground(cardCornerRadius)
            binding.tvPlanFooter.setTextColor(selectedEdition.accentColor)

            binding.tvPlanName.setTextColor(if (isSelected) titleDefaultColor else titleNormalColor)
            binding.tvPriceSymbol.setTextColor(if (isSelected) priceSelectedColor else priceNormalColor)
            binding.tvPriceValue.setTextColor(if (isSelected) priceSelectedColor else priceNormalColor)
            binding.tvOriginalPrice.setTextColor(if (isSelected) originalSelectedColor else originalNormalColor)

            // 推荐标签与版本主题色同步
            binding.layoutRecommendTag.background = recommendTagBackground(density)
        }
        // Read after the loop; it matches against the new selectedPeriod.
        val selectedItem = findSelectedPeriodItem()
        updateFirstOrderCouponTitle()
        updateCheckoutSavingsTag()
        updateAutoRenewTip(period, selectedItem)
        updatePlanBadges()
        updateCheckoutCta()
    }

    /** 选中态周期卡片主体：版本主题色渐变 */
    private fun planBodySelectedBackground(cornerRadius: Float, roundBottom: Boolean = false): GradientDrawable {
        return GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(selectedEdition.planBodyTop, selectedEdition.planBodyBottom),
        ).apply {
            // Radii are (x, y) pairs for top-left, top-right, bottom-right and bottom-left. With a
            // footer below, the bottom corners stay square so the body joins the footer, whose own
            // background rounds only the bottom.
            cornerRadii = if (roundBottom) {
                floatArrayOf(
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                )
            } else {
                floatArrayOf(
                    cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius,
                    0f, 0f,
                    0f, 0f,
                )
            }
        }
    }

    /** 周期卡片角标：版本主题色背景 */
    private fun planFooterBackground(cornerRadius: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(selectedEdition.planFooterBg)
            cornerRadii = floatArrayOf(
                0f, 0f,
                0f, 0f,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
            )
        }
    }

    /** 未选中态周期卡片：白底 + 版本主题色描边 */
    private fun planCardNormalBackground(cornerRadius: Float, density: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ContextCompat.getColor(this@SubscribeActivity, R.color.white))
            this.cornerRadius = cornerRadius
            // Same RGB as the accent with alpha 0x26, which is 38/255, about 15% opacity.
            val strokeColor = (selectedEdition.accentColor and 0x00FFFFFF) or 0x26000000
            // Stroke is 2dp truncated to whole pixels and never thinner than 1px; e.g. density
            // 0.75 gives 1.5, which becomes 1.
            setStroke((density * 2f).toInt().coerceAtLeast(1), strokeColor)
        }
    }

    /** 推荐标签：版本主题色背景 */
    private fun recommendTagBackground(density: Float): GradientDrawable {
        val r = density * 6f
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(selectedEdition.accentColor)
            // Every corner except bottom-left is rounded.
            cornerRadii = floatArrayOf(
                r, r,
                r, r,
                r, r,
                0f, 0f,
            )
        }
    }

    private fun updateAutoRenewTip(period: String, item: MembershipPeriodItem?) {
        // Tips are checked in a fixed priority: cross-channel, status text in the sponsor checkout
        // context, the period's own text, then the family-joined text. If none applies, the tip is
        // hidden.
        if (isCrossChannel()) {
            mBinding.tvAutoRenewTip.text = crossChannelTipText()
            mBinding.tvAutoRenewTip.visibility = View.VISIBLE
            return
        }
        val statusTip = membershipPage?.statusSubText?.takeIf { it.isNotBlank() }
        if (statusTip != null && isSponsorCheckoutContext()) {
            mBinding.tvAutoRenewTip.text = statusTip
            mBinding.tvAutoRenewTip.visibility = View.VISIBLE
            return
        }
        val remoteTip = item?.autoRenewText?.takeIf { it.isNotBlank() }
        if (remoteTip != null) {
            mBinding.tvAutoRenewTip.text = remoteTip
            mBinding.tvAutoRenewTip.visibility = View.VISIBLE
            return
        }
        if (shouldBlockFamilyCheckout()) {
            mBinding.tvAutoRenewTip.text = familyJoinedTipText()
            mBinding.tvAutoRenewTip.visibility = View.VISIBLE
            return
        }
        mBinding.tvAutoRenewTip.visibility = View.GONE
    }

    /** 已加入家庭版的提示 */
    private fun familyJoinedTipText(): String {
        // Non-blank status text replaces the composed owner and tier message.
        membershipPage?.statusSubText?.takeIf { it.isNotBlank() }?.let { return it }

        val member = membershipPage?.member
        val ownerName = member?.ownerName?.takeIf { it.isNotBlank() }
            ?: getString(R.string.subscribe_family_owner_fallback)
        val tierLabel = member?.familyTierLabel?.takeIf { it.isNotBlank() }
            ?: when (member?.familyTier) {
                // Only tier 6 maps to the large-family label; any other value, including null,
                // uses the small-family label.
                6 -> getString(R.string.subscribe_edition_large_family)
                else -> getString(R.string.subscribe_edition_small_family)
            }
        return getString(R.string.subscribe_family_joined_tip, ownerName, tierLabel)
    }

    /** 方案名 + 价格的结算文案 */
    private fun formatCheckoutPrice(item: SubscriptionPlan): String {
        return getString(
            R.string.subscribe_checkout_plan_price_format,
            item.title,
            formatPriceNumber(item.currentPrice),
        )
    }

    @StringRes
    private fun fallbackCheckoutPriceRes(period: String): Int {
        // Unknown periods fall back to the quarterly string. Only month has a separate
        // renewal-pricing variant.
        return when (period) {
            "month" -> if (usesRenewalPricing) {
                R.string.subscribe_checkout_price_month_renewal
            } else {
                R.string.subscribe_checkout_price_month
            }
            "quarter" -> R.string.subscribe_checkout_price_quarter
            "half_year" -> R.string.subscribe_checkout_price_half_year
            "year" -> R.string.subscribe_checkout_price_year
            else -> R.string.subscribe_checkout_price_quarter
        }
    }

    private fun findSelectedPeriodItem(): MembershipPeriodItem? {
        return currentPeriodItems().firstOrNull { normalizePeriod(it.period.orEmpty()) == selectedPeriod }
    }

    private fun editionFromTierKey(tierKey: String?): SubscribeEdition? {
        // Matching ignores case. A null or unrecognised key gives null.
        return when (tierKey?.lowercase()) {
            "personal" -> SubscribeEdition.PERSONAL
            "family3" -> SubscribeEdition.SMALL_FAMILY
            "family6" -> SubscribeEdition.LARGE_FAMILY
            else -> null
        }
    }

    /**
     * 返回后端“当前版本”对应的对比列索引
     */
    private fun resolveCurrentCompareColumnIndex(): Int? {
        // current.tier is tried first, then the first tier flagged current. Null means neither
        // maps to an edition.
        val page = membershipPage
        val currentTier = page?.current?.tier
        val editionFromCurrentTier = editionFromTierKey(currentTier)
        if (editionFromCurrentTier != null) return editionFromCurrentTier.highlightColumnIndex

        val currentTierKey = page?.tiers?.firstOrNull { it.current == true }?.key
        val editionFromTiers = editionFromTierKey(currentTierKey)
        if (editionFromTiers != null) return editionFromTiers.highlightColumnIndex

        return null
    }

    /**
     * Unknown or missing extras default to PERSONAL; resolvePreferredEditionOrNull uses the same
     * mapping but returns null instead.
     */
    private fun resolvePreferredEdition(): SubscribeEdition {
        val preferred = intent.getStringExtra(EXTRA_PREFERRED_EDITION)
        return when (preferred) {
            EXTRA_EDITION_PERSONAL -> SubscribeEdition.PERSONAL
            EXTRA_EDITION_SMALL_FAMILY -> SubscribeEdition.SMALL_FAMILY
            EXTRA_EDITION_LARGE_FAMILY -> SubscribeEdition.LARGE_FAMILY
            else -> SubscribeEdition.PERSONAL
        }
    }

    private fun resolvePreferredEditionOrNull(): SubscribeEdition? {
        val preferred = intent.getStringExtra(EXTRA_PREFERRED_EDITION)
        return when (preferred) {
            EXTRA_EDITION_PERSONAL -> SubscribeEdition.PERSONAL
            EXTRA_EDITION_SMALL_FAMILY -> SubscribeEdition.SMALL_FAMILY
            EXTRA_EDITION_LARGE_FAMILY -> SubscribeEdition.LARGE_FAMILY
            else -> null
        }
    }

    private enum class SubscribeUiMode {
        FIRST_PURCHASE,
        ACTIVE,
        EXPIRED,
    }

}
