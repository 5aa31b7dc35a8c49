package com.zalvavel.tangandiet.ui.subscribe

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribePlanBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher
import java.util.Locale

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {

    private var selectedPeriod: String = "month"
    private var membershipPage: MembershipPageData? = null
    private var isFirstSubscription: Boolean = false

    private fun setupPlans() {
        // Under renewal pricing the month card uses the same resource for price and original, so
        // no strike-through appears, and it gets no discount label.
        if (usesRenewalPricing) {
            bindPlan(
                mBinding.planMonth,
                R.string.subscribe_plan_month,
                null,
                R.string.subscribe_price_month_renewal,
                R.string.subscribe_price_month_renewal
            )
        } else {
            bindPlan(
                mBinding.planMonth,
                R.string.subscribe_plan_month,
                R.string.subscribe_discount_drop_40,
                R.string.subscribe_price_month,
                R.string.subscribe_price_month_original
            )
        }
        bindPlan(
            mBinding.planQuarter,
            R.string.subscribe_plan_quarter,
            R.string.subscribe_discount_86,
            R.string.subscribe_price_quarter,
            R.string.subscribe_price_quarter_original
        )
        bindPlan(
            mBinding.planHalfYear,
            R.string.subscribe_plan_half_year,
            R.string.subscribe_discount_77,
            R.string.subscribe_price_half_year,
            R.string.subscribe_price_half_year_original
        )
        bindPlan(
            mBinding.planYear,
            R.string.subscribe_plan_year,
            R.string.subscribe_discount_70,
            R.string.subscribe_price_year,
            R.string.subscribe_price_year_original
        )
        // updatePlanBadges reads this visibility to decide which cards get tags.
        planBindings.values.forEach { it.root.visibility = View.VISIBLE }
    }

    /** 把接口返回的 period 字符串归一为本页固定 key */
    private fun normalizePeriod(period: String): String {
        // "first" counts as month. Unrecognised values pass through lowercased and then match no
        // card key.
        return when (period.lowercase(Locale.ROOT)) {
            "month", "first" -> "month"
            "quarter" -> "quarter"
            "half-year", "half_year", "halfyear", "6month", "six_month", "six_months", "6months" -> "half_year"
            "year" -> "year"
            else -> period.lowercase(Locale.ROOT)
        }
    }

    /** 用接口数据填充一张套餐卡片 */
    private fun bindPeriodItem(binding: ItemSubscribePlanBinding, item: MembershipPeriodItem) {
        binding.tvPlanName.text = item.title ?: ""

        val current = item.price ?: 0.0
        bindPriceDisplay(binding, current)

        binding.tvOriginalAbovePrice.visibility = View.GONE
        binding.tvDiscount.visibility = View.GONE
        binding.layoutPriceMeta.visibility = View.GONE

        val strike = item.strikePrice
        // The strike price shows only when it is positive and above the current price. A null
        // price counts as 0.
        if (strike != null && strike > current && strike > 0) {
            binding.tvOriginalPrice.text = getString(
                R.string.subscribe_original_price_format,
                formatPriceNumber(strike)
            )
            // The flag is OR-ed in, so binding the same view again keeps the strike-through and
            // its other paint flags.
            binding.tvOriginalPrice.paintFlags =
                binding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOriginalPrice.visibility = View.VISIBLE
        } else {
            binding.tvOriginalPrice.visibility = View.GONE
        }

        val footer = resolvePlanFooter(item)
        applyPlanFooter(binding, footer)
    }

    private fun resolvePlanFooter(item: MembershipPeriodItem): String? {
        // The shorter-period hint replaces any server-provided price text.
        if (shouldShowShorterFooter(item)) {
            return getString(R.string.subscribe_plan_footer_shorter)
        }
        val priceText = item.priceText
        return if (priceText.isNullOrBlank()) null else priceText
    }

    /**
     * Check order matters: an explicit "downgrade" action wins over "shorter", and a purchasable
     * plan never gets the shorter footer. Otherwise the footer appears only when some option
     * offers an upgrade or a shorter switch and this plan's days are fewer than the current
     * membership's. For example, a quarter plan (90) shown to a year member (365) gets the footer.
     */
    private fun shouldShowShorterFooter(item: MembershipPeriodItem): Boolean {
        if (item.action.equals("downgrade", true)) return false
        if (item.action.equals("shorter", true)) return true
        if (item.isPurchasable) return false
        val hasSwitchOption = currentPeriodItems().any { option ->
            option.action.equals("upgrade", true) || option.action.equals("shorter", true)
        }
        if (!hasSwitchOption) return false
        val current = membershipPage?.current ?: return false
        // 套餐周期比当前会员周期更短时提示
        val itemDays = item.days?.takeIf { it > 0 } ?: periodDays(normalizePeriod(item.period ?: ""))
        val currentDays = current.periodDays?.takeIf { it > 0 } ?: periodDays(normalizePeriod(current.period ?: ""))
        return itemDays > 0 && currentDays > 0 && itemDays < currentDays
    }

    private fun applyPlanFooter(binding: ItemSubscribePlanBinding, footer: String?) {
        val density = resources.displayMetrics.density
        val bodyParams = binding.layoutPlanBody.layoutParams
        val hasFooter = !footer.isNullOrBlank()
        if (hasFooter) {
            binding.tvPlanFooter.text = footer
            binding.tvPlanFooter.visibility = View.VISIBLE
            // With a footer the body is fixed at 136dp. For example, at density 3.0 that is 408px.
            // Without a footer it fills the card.
            bodyParams.height = (136f * density).toInt()
        } else {
            binding.tvPlanFooter.text = ""
            binding.tvPlanFooter.visibility = View.GONE
            bodyParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // The params object must be assigned back for the new height to apply, and the card is
        // then re-laid out.
        binding.layoutPlanBody.layoutParams = bodyParams
        binding.layoutPlanCard.requestLayout()
    }

    /** 根据接口数据同步各卡片的角标 */
    private fun updatePlanBadges() {
        val items = currentPeriodItems()
        planBindings.forEach { (period, binding) ->
            if (binding.root.visibility != View.VISIBLE) {
                binding.layoutRecommendTag.visibility = View.GONE
                binding.ivNewUserTag.visibility = View.GONE
                binding.ivFirstTag.visibility = View.GONE
                binding.ivYearTag.visibility = View.GONE
                return@forEach
            }
            val item = items.firstOrNull { normalizePeriod(it.period ?: "") == period }
            binding.ivNewUserTag.visibility = View.GONE
            binding.ivFirstTag.visibility = View.GONE
            // 接口返回“推荐”标签；无数据时月度默认按推荐展示
            val recommended = item?.recommended == true || (items.isEmpty() && period == "month")
            binding.layoutRecommendTag.visibility = if (recommended) View.VISIBLE else View.GONE
            binding.tvRecommendTag.text = getString(R.string.subscribe_recommend)
            binding.ivYearTag.visibility = View.GONE
        }
    }

    /** 当前选中套餐享受的首购抵扣券金额（非首购返回 0） */
    private fun firstOrderCouponAmount(period: String = selectedPeriod): Double {
        // Non-first subscribers get no coupon. First subscribers get 160 on year and 80 on every
        // other period.
        if (!isFirstSubscription) return 0.0
        return if (period == "year") 160.0 else 80.0
    }

    private fun updateFirstOrderCouponTitle() {
        // The coupon title is left untouched for non-first subscribers.
        if (!isFirstSubscription) return
        mBinding.tvBenefitCouponAmount.text = formatPriceNumber(firstOrderCouponAmount(selectedPeriod))
    }

    private fun bindPlan(
        binding: ItemSubscribePlanBinding,
        @StringRes nameRes: Int,
        @StringRes discountRes: Int?,
        @StringRes priceRes: Int,
        @StringRes originalRes: Int
    ) {
        binding.tvPlanName.setText(nameRes)

        val currentPrice = parsePriceFromResource(priceRes)
        val originalPrice = parsePriceFromResource(originalRes)
        bindPriceDisplay(binding, currentPrice)

        binding.tvOriginalAbovePrice.visibility = View.GONE
        binding.tvDiscount.visibility = View.GONE
        binding.layoutPriceMeta.visibility = View.GONE

        // Identity comparison against the known cards; any other binding is treated as year.
        val period = when (binding) {
            mBinding.planMonth -> "month"
            mBinding.planQuarter -> "quarter"
            mBinding.planHalfYear -> "half_year"
            else -> "year"
        }

        if (originalPrice > currentPrice) {
            binding.tvOriginalPrice.text = getString(
                R.string.subscribe_original_price_format,
                formatPriceNumber(originalPrice)
            )
            binding.tvOriginalPrice.paintFlags =
                binding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvOriginalPrice.visibility = View.VISIBLE
        } else {
            binding.tvOriginalPrice.visibility = View.GONE
        }

        bindPlanFooter(binding, period, currentPrice, originalPrice, null, discountRes)
    }

    private fun bindPriceDisplay(binding: ItemSubscribePlanBinding, price: Double) {
        binding.tvPriceValue.text = formatPriceNumber(price)
    }

    private fun bindPlanFooter(
        binding: ItemSubscribePlanBinding,
        period: String,
        currentPrice: Double,
        originalPrice: Double,
        priceText: String?,
        discountRes: Int?
    ) {
        // Precedence is explicit price text, then the monthly daily price, then the discount
        // resource, then a computed fold. A month plan therefore never shows its discount
        // resource.
        val footer = when {
            !priceText.isNullOrBlank() -> priceText
            period == "month" -> {
                val days = periodDays(period)
                // periodDays never returns 0, so this division is always defined. For example, a
                // month price of 30 gives "1" per day.
                getString(R.string.subscribe_daily_price_format, formatPriceNumber(currentPrice / days))
            }

            discountRes != null -> {
                if (originalPrice > currentPrice) {
                    getString(
                        R.string.subscribe_footer_discount_save,
                        getString(discountRes),
                        formatPriceNumber(originalPrice - currentPrice)
                    )
                } else {
                    getString(discountRes)
                }
            }

            originalPrice > currentPrice -> {
                val fold = formatDiscountFold(currentPrice, originalPrice)
                getString(
                    R.string.subscribe_footer_discount_save,
                    fold,
                    formatPriceNumber(originalPrice - currentPrice)
                )
            }

            else -> null
        }
        applyPlanFooter(binding, footer)
    }

    private fun periodDays(period: String): Int {
        return when (period) {
            "month" -> 30
            "quarter" -> 90
            "half_year" -> 180
            "year" -> 365
            else -> 30
        }
    }

    /**
     * An unrecognised period falls back to the month label.
     */
    private fun periodLabelFallback(period: String): String {
        return when (normalizePeriod(period)) {
            "month" -> getString(R.string.subscribe_plan_month)
            "quarter" -> getString(R.string.subscribe_plan_quarter)
            "half_year" -> getString(R.string.subscribe_plan_half_year)
            "year" -> getString(R.string.subscribe_plan_year)
            else -> getString(R.string.subscribe_plan_month)
        }
    }

    /**
     * Expresses the price ratio in tenths. For example, 70 of 100 gives "7" and 86 of 100 gives
     * "8.6". A non-positive original returns "" so there is no division by zero.
     */
    private fun formatDiscountFold(currentPrice: Double, originalPrice: Double): String {
        if (originalPrice <= 0.0) return ""
        val fold = (currentPrice / originalPrice) * 10.0
        val rounded = fold.toInt()
        val foldText = if (kotlin.math.abs(fold - rounded) < 0.05) {
            rounded.toString()
        } else {
            String.format(java.util.Locale.US, "%.1f", fold)
        }
        return getString(R.string.subscribe_discount_fold_format, foldText)
    }

    private fun updateCheckoutSavingsTag() {
        // The tag is hidden up front so that the renewal-pricing early return leaves it hidden.
        mBinding.tvSavingsTag.visibility = View.GONE
        if (usesRenewalPricing) return
        val item = findSelectedPeriodItem()
        val price = item?.price ?: 0.0
        val strike = item?.strikePrice ?: 0.0
        val planSavings = if (strike > price) strike - price else 0.0
        // 首购抵扣券也计入「为您节省」节省额
        val savings = planSavings + firstOrderCouponAmount(selectedPeriod)
        if (savings > 0.0) {
            mBinding.tvSavingsTag.text = getString(
                R.string.subscribe_savings_format,
                formatPriceNumber(savings)
            )
            mBinding.tvSavingsTag.visibility = View.VISIBLE
        } else {
            mBinding.tvSavingsTag.visibility = View.GONE
        }
    }

    private fun parsePriceFromResource(@StringRes resId: Int): Double {
        // Keeps only digits and dots, so "¥19.9" becomes 19.9. A string with no digits, or more
        // than one dot, parses as 0.0.
        val raw = getString(resId).filter { it.isDigit() || it == '.' }
        return raw.toDoubleOrNull() ?: 0.0
    }

    /**
     * Rounds to whole cents with rint (half-even), then drops trailing zeros. For example, 12.50
     * gives "12.5", 9.999 gives "10" and 0.333 gives "0.33". The separator in the decimal cases
     * follows the device locale.
     */
    private fun formatPriceNumber(price: Double): String {
        val rounded = Math.rint(price * 100.0).toLong()
        return when {
            rounded % 100L == 0L -> (rounded / 100L).toString()
            rounded % 10L == 0L -> String.format(Locale.getDefault(), "%.1f", rounded / 100.0)
            else -> String.format(Locale.getDefault(), "%.2f", rounded / 100.0)
        }
    }

    private fun setupBenefits() {
        bindBenefit(
            mBinding.benefitOil,
            R.string.subscribe_benefit_oil_name,
            R.string.subscribe_benefit_oil_spec,
            R.string.subscribe_benefit_oil_price,
            R.string.subscribe_benefit_oil_original
        ) {
            UmengEventTracker.track(
                "event_49",
                "product" to "oil",
                "entrance" to SUBSCRIBE_BENEFITS_ENTRANCE
            )
            RecipeDialogLauncher.openOilDetail(this)
        }
        bindBenefit(
            mBinding.benefitScale,
            R.string.subscribe_benefit_scale_name,
            R.string.subscribe_benefit_scale_spec,
            R.string.subscribe_benefit_scale_price,
            R.string.subscribe_benefit_scale_original
        ) {
            UmengEventTracker.track(
                "event_49",
                "product" to "scale",
                "entrance" to SUBSCRIBE_BENEFITS_ENTRANCE
            )
            RecipeDialogLauncher.openScaleDetail(this)
        }
    }

    private companion object {
        const val SUBSCRIBE_BENEFITS_ENTRANCE = "升级标准版-首购福利"
    }
}
