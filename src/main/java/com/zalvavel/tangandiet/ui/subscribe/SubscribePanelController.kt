/*
 * Runs a subscription checkout panel: it fills four plan cards and two benefit rows from string
 * resources, then rebinds them from a server page config and the user's subscription status. The
 * card the user picks drives the checkout price, the savings tag, the benefit prices and the
 * badges. setup() must be called first. It wires the clicks, selects month and starts the load,
 * whose result goes to handlePageConfigResult and then handleSubscriptionStatusResult. The shared
 * fields selectedPeriod, pageConfig, subscriptionStatus and isFirstSubscription decide the UI mode
 * and which pricing branch bindPlan takes, so each rebind ends with applySubscribeUi, selectPlan
 * and updatePlanBadges. Payment runs showPayDialog, then startAlipayPayment, a server order, a
 * check of the order string and PayTask on an IO thread, with two flags that guard re-entry and
 * record unfinished payments.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.content.Intent
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.BuildConfig
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ItemSubscribeBenefitBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribePlanBinding
import com.zalvavel.tangandiet.databinding.LayoutRecipePlanResultSubscribePanelBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.subscription.AlipayOrderData
import com.zalvavel.tangandiet.models.subscription.SubscriptionBenefit
import com.zalvavel.tangandiet.models.subscription.SubscriptionPageConfig
import com.zalvavel.tangandiet.models.subscription.SubscriptionPlan
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.ui.ble.ScaleDialogLauncher
import com.zalvavel.tangandiet.ui.exchange.ExchangeSuccessActivity
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribePayDialog
import com.zalvavel.tangandiet.ui.web.WebActivity
import com.zalvavel.tangandiet.utils.TaobaoUrlLauncher
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 订阅套餐面板
 */
class SubscribePanelController(
    private val activity: BaseActivity<*>,
    private val binding: LayoutRecipePlanResultSubscribePanelBinding,
    private val viewModel: SubscribeViewModel,
    private val entrySource: String = "recipe_plan_result",
    private val onPaySuccess: (() -> Unit)? = null
) {
    /**
     * Period keys are the keys of planBindings and are compared after normalizePeriod. Product ids
     * feed resolveAlipayPlanId and the fallback plans. The coupon constants apply only when no
     * benefits are configured. The result codes are matched against PayTask's resultStatus.
     */
    companion object {
        private const val PERIOD_MONTH = "month"
        private const val PERIOD_QUARTER = "quarter"
        private const val PERIOD_HALF_YEAR = "half_year"
        private const val PERIOD_YEAR = "year"
        private const val PRODUCT_ID_MONTH = "com.tangan.vip.non_renewal_first"
        private const val PRODUCT_ID_QUARTER = "com.tangan.vip.quarter1"
        private const val PRODUCT_ID_HALF_YEAR = "com.tangan.vip.halfyear"
        private const val PRODUCT_ID_YEAR = "com.tangan.vip.year"
        /**
         * Used by firstOrderCouponAmount only when the config has no benefits and the user is a
         * first subscriber: 160 for the year period, 80 for every other period.
         */
        private const val FIRST_ORDER_COUPON_DEFAULT = 80.0
        private const val FIRST_ORDER_COUPON_YEAR = 160.0
        private const val TAG_ALIPAY = "SubscribeAlipay"
        /**
         * Only these two resultStatus values get their own branch in handleAlipaySdkResult; any
         * other value, including a missing one, is handled as a failure.
         */
        private const val ALIPAY_RESULT_SUCCESS = "9000"
        private const val ALIPAY_RESULT_CANCEL = "6001"
        /**
         * Month and day print without leading zeros, so a month of "03" shows as 3.
         */
        private val PROMOTION_END_DISPLAY_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy年M月d日")
    }

    /**
     * Always holds one of the four planBindings keys. selectPlan, bindPageConfig's default choice
     * and the startup call only ever write those keys. findSelectedPlan, resolveBenefitPrice and
     * the coupon math read it.
     */
    private var selectedPeriod: String = PERIOD_MONTH
    /**
     * Set before an order is requested and cleared on every order failure path and after PayTask
     * returns. While it is set, startAlipayPayment returns at once, so a double tap cannot create
     * two orders.
     */
    private var isAlipayInFlight: Boolean = false
    /**
     * lastPayMethod and lastPayAmount are captured when a method is picked, so the asynchronous
     * SDK result can still report them in its analytics events.
     */
    private var lastPayMethod: String = "alipay"
    private var lastPayAmount: String? = null
    /**
     * True from the pay tap until the SDK returns or WeChat is rejected. Order-creation failures
     * leave it true, so onDestroy then reports an unfinished payment.
     */
    private var paySubmittedUnfinished: Boolean = false

    private var pageConfig: SubscriptionPageConfig? = null
    private var subscriptionStatus: SubscriptionStatus? = null
    /**
     * Defaults to true, so until a response arrives the panel shows first-purchase pricing and
     * badges. The status response overrides it, and otherwise the config does.
     */
    private var isFirstSubscription: Boolean = true

    private val usesRenewalPricing: Boolean
        get() = !isFirstSubscription

    /**
     * VIP status wins over the first-subscription flag. For example, isVIP true with
     * isFirstSubscription false gives ACTIVE, not EXPIRED. Only a non-VIP user who has subscribed
     * before gets EXPIRED.
     */
    private val subscribeUiMode: SubscribeUiMode
        get() = when {
            isVipUser -> SubscribeUiMode.ACTIVE
            !isFirstSubscription -> SubscribeUiMode.EXPIRED
            else -> SubscribeUiMode.FIRST_PURCHASE
        }

    private enum class SubscribeUiMode {
        FIRST_PURCHASE,
        ACTIVE,
        EXPIRED
    }

    /**
     * Converts dp to px on first use. At density 2.0 this gives 240 px here and 300 px for the
     * renewal height. applySubscribeUi picks one of the two by usesRenewalPricing.
     */
    private val planCardHeightUpgrade by lazy {
        (120 * activity.resources.displayMetrics.density).toInt()
    }
    private val planCardHeightRenewal by lazy {
        (150 * activity.resources.displayMetrics.density).toInt()
    }

    /**
     * Insertion order (month, quarter, half-year, year) fixes the iteration order of every loop
     * over the cards. Keys are the canonical period strings that config periods are normalised to.
     */
    private val planBindings: LinkedHashMap<String, ItemSubscribePlanBinding> by lazy {
        linkedMapOf(
            PERIOD_MONTH to binding.planMonth,
            PERIOD_QUARTER to binding.planQuarter,
            PERIOD_HALF_YEAR to binding.planHalfYear,
            PERIOD_YEAR to binding.planYear
        )
    }

    /**
     * Benefit rows are positional: index 0 is the oil row and index 1 the scale row. getOrNull
     * makes config benefits past the second one go unbound.
     */
    private val benefitBindings by lazy {
        listOf(binding.benefitOil, binding.benefitScale)
    }

    /**
     * True if either the status or the page config reports an active membership, so a config can
     * switch the panel to ACTIVE before the status arrives.
     */
    private val isVipUser: Boolean
        get() = subscriptionStatus?.isVIP == true ||
            pageConfig?.hasActiveSubscription == true

    /**
     * Order matters. setupPlans makes the cards visible before selectPlan, because selectPlan
     * skips hidden cards. The load is asynchronous, so this updatePlanBadges call still sees the
     * default first-subscription state.
     */
    fun setup() {
        setupPlans()
        setupBenefits()
        setupAgreementText()
        setupListeners()
        selectPlan(PERIOD_MONTH)
        loadSubscribePage()
        updatePlanBadges()
        UmengEventTracker.track("event_42", Pair("entry", entrySource))
    }

    /**
     * Must be called by the host when it is destroyed. The flag is reset before tracking, so the
     * unfinished-payment event fires at most once.
     */
    fun onDestroy() {
        if (paySubmittedUnfinished) {
            paySubmittedUnfinished = false
            UmengEventTracker.track(
                "event_60",
                Pair("entry", entrySource),
                Pair("stage", "submitted_unfinished")
            )
        }
    }

    private fun setupListeners() {
        planBindings.forEach { (period, planBinding) ->
            planBinding.root.setOnClickListener { selectPlan(period) }
        }

        // One listener is shared by five views, so a tap anywhere on the pay bar opens the dialog.
        // Purchase is blocked only once a config has loaded with purchaseEnabled false; before any
        // config arrives, the dialog opens with fallback prices.
        val onPayClick = View.OnClickListener {
            val config = pageConfig
            if (config != null && !config.purchaseEnabled) {
                Toaster.showShort(activity.getString(R.string.subscribe_purchase_disabled))
                return@OnClickListener
            }
            UmengEventTracker.track(
                "event_43",
                Pair("version", if (subscribeUiMode == SubscribeUiMode.ACTIVE) "standard" else "free")
            )
            showPayDialog()
        }
        binding.layoutPayContainer.setOnClickListener(onPayClick)
        binding.layoutPayBar.setOnClickListener(onPayClick)
        binding.tvCheckoutPrice.setOnClickListener(onPayClick)
        binding.btnUpgrade.setOnClickListener(onPayClick)
        binding.tvSavingsTag.setOnClickListener(onPayClick)
    }

    /**
     * Finds the terms phrase inside the formatted agreement sentence and makes just that range
     * clickable and coloured. If the phrase is not found (index -1), the sentence is shown without
     * a link.
     */
    private fun setupAgreementText() {
        val termsText = activity.getString(R.string.subscribe_agreement_terms)
        val agreementText = activity.getString(R.string.subscribe_agreement, termsText)
        val spannable = SpannableString(agreementText)
        val termsColor = activity.getColor(R.color.questionnaire_primary2)
        val startIndex = agreementText.indexOf(termsText)
        if (startIndex >= 0) {
            val endIndex = startIndex + termsText.length
            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        WebActivity.start(
                            activity,
                            activity.getString(R.string.subscribe_agreement_terms_title),
                            "https://api.company.example/membership-agreement"
                        )
                    }

                    // Calling super first keeps the default link paint; only the underline is
                    // removed, and the ForegroundColorSpan below sets the colour.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                },
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                ForegroundColorSpan(termsColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvAgreement.text = spannable
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. A highlight colour
        // of 0 suppresses the press highlight.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        binding.tvAgreement.highlightColor = 0
    }

    private fun loadSubscribePage() {
        activity.showLoading()
        // Observes with the activity's lifecycle, which relies on BaseActivity being a
        // LifecycleOwner. Each emission hides the loading indicator before it is handled.
        viewModel.loadSubscribePage().observe(activity as LifecycleOwner) { result ->
            activity.hideLoading()
            handleSubscribePageResult(result)
        }
    }

    /**
     * The config is handled before the status. On the first load, bindPageConfig therefore runs
     * while subscriptionStatus is still null and uses the config's first-subscription flag; the
     * status handler then overrides it and rebinds.
     */
    private fun handleSubscribePageResult(result: SubscribePageLoadResult?) {
        if (result == null) {
            return
        }
        handlePageConfigResult(result.pageConfig)
        handleSubscriptionStatusResult(result.subscriptionStatus)
    }

    private fun handlePageConfigResult(response: ApiResponse<SubscriptionPageConfig>?) {
        if (response == null) {
            return
        }
        // On failure, the server message is shown if it is not blank, otherwise a default string.
        // Any previous pageConfig is kept and nothing is rebound.
        if (!response.isSuccess) {
            val errMsg = response.message?.takeIf { it.isNotBlank() }
                ?: activity.getString(R.string.subscribe_page_config_load_failed)
            Toaster.showShort(errMsg)
            return
        }
        // A success with no data is ignored, which leaves the resource-based cards in place.
        val config = response.data ?: return
        pageConfig = config
        bindPageConfig(config)
    }

    private fun handleSubscriptionStatusResult(response: ApiResponse<SubscriptionStatus>?) {
        if (response == null) {
            return
        }
        if (!response.isSuccess) {
            val errMsg = response.message?.takeIf { it.isNotBlank() }
                ?: activity.getString(R.string.subscribe_status_load_failed)
            Toaster.showShort(errMsg)
            return
        }
        // Assigned even when data is null, but only non-null data triggers the rebind below.
        subscriptionStatus = response.data
        response.data?.let {
            isFirstSubscription = it.isFirstSubscription
            // Without a config, the cards still show resource prices. setupPlans is rerun because
            // its month row depends on usesRenewalPricing, which the line above may just have
            // changed.
            if (pageConfig == null) {
                setupPlans()
            }
            applySubscribeUi()
            selectPlan(selectedPeriod)
            updatePlanBadges()
        }
    }

    private fun bindPageConfig(config: SubscriptionPageConfig) {
        // The status flag takes precedence over the config flag whenever a status has loaded.
        isFirstSubscription = subscriptionStatus?.isFirstSubscription ?: config.isFirstSubscription
        binding.layoutPayContainer.isEnabled = true
        binding.layoutPayContainer.isClickable = true
        binding.layoutPayBar.isEnabled = true
        binding.layoutPayBar.isClickable = true
        binding.btnUpgrade.isEnabled = true
        binding.btnUpgrade.isClickable = true
        // Controls stay enabled even when purchase is disabled; only the pay container is dimmed.
        // This lets the pay listener still show the purchase-disabled toast.
        binding.layoutPayContainer.alpha = if (config.purchaseEnabled) 1f else 0.5f

        // Duplicate periods keep the last plan. Plans whose normalised period is not a card key
        // are ignored. Cards with no matching config plan keep their earlier visibility and
        // resource content.
        val planByPeriod = config.plans.associateBy { normalizePeriod(it.period) }
        planBindings.forEach { (period, planBinding) ->
            val plan = planByPeriod[period]
            if (plan != null) {
                planBinding.root.visibility = View.VISIBLE
                bindPlan(planBinding, plan)
            }
        }

        // Both rows are hidden first, so only configured benefits appear. For example, a config
        // with one benefit shows just the oil row.
        benefitBindings.forEach { it.root.visibility = View.GONE }
        config.benefits.forEachIndexed { index, benefit ->
            benefitBindings.getOrNull(index)?.let { benefitBinding ->
                benefitBinding.root.visibility = View.VISIBLE
                // Replaces the resource-based click handler from setupBenefits with one that
                // prefers the benefit's product URL.
                bindBenefit(benefitBinding, benefit) {
                    openBenefitProduct(benefit, index)
                }
            }
        }

        // isFirstSubscription is always the inverse of usesRenewalPricing, so month wins whenever
        // its card is visible. Otherwise a first subscriber gets year if that card is visible,
        // then the first config plan with a known period, then month. Example: a renewal user
        // whose month card is hidden falls through to the first config plan.
        val defaultPeriod = when {
            usesRenewalPricing && isPlanVisible(PERIOD_MONTH) ->
                PERIOD_MONTH
            isFirstSubscription && isPlanVisible(PERIOD_MONTH) ->
                PERIOD_MONTH
            !usesRenewalPricing && isPlanVisible(PERIOD_YEAR) ->
                PERIOD_YEAR
            else -> config.plans.firstOrNull { planBindings.containsKey(normalizePeriod(it.period)) }
                ?.let { normalizePeriod(it.period) }
                ?: PERIOD_MONTH
        }
        // An existing selection is kept while its card is still visible; the default applies only
        // when the selected card is not visible.
        if (!isPlanVisible(selectedPeriod)) {
            selectedPeriod = defaultPeriod
        }
        applySubscribeUi()
        selectPlan(selectedPeriod)
        updatePlanBadges()
    }

    private fun isPlanVisible(period: String): Boolean {
        return planBindings[period]?.root?.visibility == View.VISIBLE
    }

    /**
     * Switches between the upgrade header and the renewal header by mode. Card heights, however,
     * follow usesRenewalPricing, so ACTIVE and EXPIRED both get the taller cards.
     */
    private fun applySubscribeUi() {
        when (subscribeUiMode) {
            SubscribeUiMode.ACTIVE -> {
                binding.layoutUpgradeHeader.visibility = View.GONE
                binding.layoutRenewalHeader.visibility = View.VISIBLE
                binding.tvRenewalTitle.setText(R.string.subscribe_renewal_title)
                binding.tvRenewalSubtitle.setText(R.string.subscribe_renewal_subtitle)
                binding.btnUpgrade.setText(R.string.subscribe_renew_now)
                // The expiry line appears only when expiresAt is non-blank, showing its first ten
                // characters; otherwise the run block hides it.
                subscriptionStatus?.expiresAt?.takeIf { it.isNotBlank() }?.let { expiresAt ->
                    binding.tvSubscriptionExpiry.text = activity.getString(
                        R.string.subscribe_expires_at,
                        formatExpiryDate(expiresAt)
                    )
                    binding.tvSubscriptionExpiry.visibility = View.VISIBLE
                } ?: run {
                    binding.tvSubscriptionExpiry.visibility = View.GONE
                }
            }
            SubscribeUiMode.EXPIRED -> {
                binding.layoutUpgradeHeader.visibility = View.GONE
                binding.layoutRenewalHeader.visibility = View.VISIBLE
                binding.tvRenewalTitle.setText(R.string.subscribe_title)
                binding.tvRenewalSubtitle.setText(R.string.subscribe_title_subtitle)
                binding.btnUpgrade.setText(R.string.subscribe_renew_now)
                // In expired mode, the expiry text view is reused to show a social-proof string
                // instead of a date.
                binding.tvSubscriptionExpiry.setText(R.string.subscribe_social_proof)
                binding.tvSubscriptionExpiry.visibility = View.VISIBLE
            }
            SubscribeUiMode.FIRST_PURCHASE -> {
                binding.layoutUpgradeHeader.visibility = View.VISIBLE
                binding.layoutRenewalHeader.visibility = View.GONE
                binding.btnUpgrade.setText(R.string.subscribe_upgrade_now)
                binding.tvSubscriptionExpiry.visibility = View.GONE
            }
        }
        applyBenefitsSectionVisibility()
        val cardHeight = if (usesRenewalPricing) planCardHeightRenewal else planCardHeightUpgrade
        planBindings.values.forEach { planBinding ->
            planBinding.layoutPlanCard.layoutParams.height = cardHeight
        }
    }

    /**
     * The benefits section is shown only when a loaded config has at least one benefit. With no
     * config it is hidden, and the coupon title and deadline are refreshed only while it is shown.
     */
    private fun applyBenefitsSectionVisibility() {
        val benefits = pageConfig?.benefits
        val hasBenefits = !benefits.isNullOrEmpty()
        binding.layoutBenefitsSection.visibility = if (hasBenefits) View.VISIBLE else View.GONE
        if (hasBenefits) {
            updateFirstOrderCouponTitle()
            bindActivityDeadline(pageConfig?.promotionEnd)
        }
    }

    /**
     * The deadline row is hidden whenever the end value is missing or cannot be formatted.
     */
    private fun bindActivityDeadline(promotionEnd: String?) {
        val displayDate = formatPromotionEndDate(promotionEnd)
        if (displayDate.isNullOrBlank()) {
            binding.layoutActivityDeadline.visibility = View.GONE
            return
        }
        binding.tvActivityDeadline.text = activity.getString(
            R.string.subscribe_activity_deadline,
            displayDate
        )
        binding.layoutActivityDeadline.visibility = View.VISIBLE
    }

    private fun formatPromotionEndDate(promotionEnd: String?): String? {
        if (promotionEnd.isNullOrBlank()) {
            return null
        }
        // An ISO-8601 value with an offset is converted to the device time zone before formatting.
        // The shown day can therefore differ from the date written in the string: a late-evening
        // UTC time shows as the next day in a UTC+8 zone.
        return runCatching {
            OffsetDateTime.parse(promotionEnd)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(PROMOTION_END_DISPLAY_FORMATTER)
        }.getOrElse {
            // The fallback reads a leading yyyy-MM-dd. toInt removes zero padding, so "03" becomes
            // 3. Inputs shorter than ten characters, or without exactly three dash-separated
            // parts, give null.
            val datePart = promotionEnd.take(10)
            if (datePart.length == 10) {
                val parts = datePart.split("-")
                if (parts.size == 3) {
                    "${parts[0]}年${parts[1].toInt()}月${parts[2].toInt()}日"
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Takes the first ten characters, which is the date part of an ISO timestamp; shorter strings
     * are returned whole.
     */
    private fun formatExpiryDate(expiresAt: String): String {
        return expiresAt.take(10)
    }

    private fun showPayDialog() {
        val selectedPlan = findSelectedPlan()
        // findSelectedPlan builds a fallback plan for each of the four known periods, so these
        // resource amounts are reached only for an unknown period.
        val amount = selectedPlan?.let { formatPriceNumber(it.currentPrice) }
            ?: when (selectedPeriod) {
                PERIOD_QUARTER -> activity.getString(R.string.subscribe_pay_amount_quarter)
                PERIOD_HALF_YEAR -> activity.getString(R.string.subscribe_pay_amount_half_year)
                PERIOD_MONTH -> activity.getString(R.string.subscribe_pay_amount_month)
                PERIOD_YEAR -> activity.getString(R.string.subscribe_pay_amount_year)
                else -> activity.getString(R.string.subscribe_pay_amount_quarter)
            }
        val payDialog = SubscribePayDialog(activity, amount)
        // The plan and amount are captured when the dialog opens. The payment uses them even if
        // the card selection changes afterwards.
        payDialog.setOnPay { method ->
            val methodKey = if (method == SubscribePayDialog.PayMethod.ALIPAY) "alipay" else "wechat"
            lastPayMethod = methodKey
            lastPayAmount = amount
            // Marked as submitted before branching. The WeChat branch clears the mark at once
            // because that method is reported unavailable and no order is created.
            paySubmittedUnfinished = true
            UmengEventTracker.track(
                "event_45",
                Pair("method", methodKey),
                Pair("amount", amount)
            )
            when (method) {
                SubscribePayDialog.PayMethod.ALIPAY -> startAlipayPayment(selectedPlan)
                SubscribePayDialog.PayMethod.WECHAT -> {
                    paySubmittedUnfinished = false
                    UmengEventTracker.track(
                        "event_47",
                        Pair("method", methodKey),
                        Pair("amount", amount),
                        Pair("reason", "wechat_unavailable")
                    )
                    Toaster.showShort(activity.getString(R.string.subscribe_pay_wechat_unavailable))
                }
            }
        }
        // Counts closing the dialog without choosing a method as an abandonment at the dialog
        // stage.
        payDialog.setOnDismissWithoutPay {
            UmengEventTracker.track(
                "event_60",
                Pair("entry", entrySource),
                Pair("stage", "pay_dialog")
            )
        }
        // The exposure event always lists both methods because the dialog offers both, even though
        // only Alipay proceeds.
        UmengEventTracker.track("event_44", Pair("method", "alipay,wechat"))
        XPopup.Builder(activity).asCustom(payDialog).show()
    }

    /**
     * Ignores taps while a payment is in flight. A missing product id is reported before the flag
     * is set, so it blocks nothing.
     */
    private fun startAlipayPayment(plan: SubscriptionPlan?) {
        if (isAlipayInFlight) {
            return
        }
        val planId = resolveAlipayPlanId(plan)
        if (planId.isNullOrBlank()) {
            Toaster.showShort(activity.getString(R.string.subscribe_pay_plan_missing))
            return
        }
        isAlipayInFlight = true
        activity.showLoading()
        viewModel.createAlipayOrder(planId).observe(activity as LifecycleOwner) { response ->
            activity.hideLoading()
            handleAlipayOrderResult(response)
        }
    }

    /**
     * A plan id containing a dot is used as is. Otherwise the plan's period, or the selected
     * period when that is blank, maps to a product constant. Example: id "12" with period
     * "half-year" normalises to half_year and returns the half-year product id. An unknown period
     * returns the undotted id, or null for a blank one.
     */
    private fun resolveAlipayPlanId(plan: SubscriptionPlan?): String? {
        val idFromPlan = plan?.id?.takeIf { it.isNotBlank() }
        // 含点号的 id 视为完整商品 id，直接使用
        if (idFromPlan?.contains('.') == true) {
            return idFromPlan
        }
        val period = plan?.period?.takeIf { it.isNotBlank() } ?: selectedPeriod
        return when (normalizePeriod(period)) {
            PERIOD_MONTH -> PRODUCT_ID_MONTH
            PERIOD_QUARTER -> PRODUCT_ID_QUARTER
            PERIOD_HALF_YEAR -> PRODUCT_ID_HALF_YEAR
            PERIOD_YEAR -> PRODUCT_ID_YEAR
            else -> idFromPlan
        }
    }

    /**
     * Every early return clears isAlipayInFlight so the user can retry, but leaves
     * paySubmittedUnfinished set for onDestroy to report.
     */
    private fun handleAlipayOrderResult(response: ApiResponse<AlipayOrderData>?) {
        if (response == null) {
            isAlipayInFlight = false
            Toaster.showShort(activity.getString(R.string.subscribe_pay_order_failed))
            return
        }
        if (!response.isSuccess) {
            isAlipayInFlight = false
            Toaster.showShort(
                response.message?.takeIf { it.isNotBlank() }
                    ?: activity.getString(R.string.subscribe_pay_order_failed)
            )
            return
        }
        val rawOrderInfo = response.data?.orderInfo?.takeIf { it.isNotBlank() }
        if (rawOrderInfo.isNullOrBlank()) {
            isAlipayInFlight = false
            Toaster.showShort(activity.getString(R.string.subscribe_pay_order_failed))
            return
        }
        val orderInfo = normalizeAlipayOrderInfo(rawOrderInfo)
        // The order string is unescaped before validation, so a string whose separators were
        // HTML-escaped still passes the key check.
        if (!isValidAlipayOrderInfo(orderInfo)) {
            isAlipayInFlight = false
            // Debug builds log only the trade number and the parameter names, never the parameter
            // values.
            if (BuildConfig.DEBUG) {
                Log.e(TAG_ALIPAY, "invalid orderInfo outTradeNo=${response.data?.outTradeNo}")
            }
            Toaster.showShort(activity.getString(R.string.subscribe_pay_order_invalid))
            return
        }
        if (BuildConfig.DEBUG) {
            Log.d(TAG_ALIPAY, "pay outTradeNo=${response.data?.outTradeNo} keys=${orderInfoKeys(orderInfo)}")
        }
        invokeAlipaySdk(orderInfo)
    }

    /** 参数分隔符被写成 &amp; 时还原为 & */
    private fun normalizeAlipayOrderInfo(raw: String): String {
        var orderInfo = raw.trim()
        // Unescapes only when "&amp;" is present and no plain "&app_id=" or "&biz_content="
        // separator exists. An already well-formed string is returned unchanged. Example:
        // "app_id=1&amp;sign=x" becomes "app_id=1&sign=x".
        if (!orderInfo.contains("&amp;") ||
            orderInfo.contains("&app_id=") || orderInfo.contains("&biz_content=")
        ) {
            return orderInfo
        }
        orderInfo = orderInfo.replace("&amp;", "&")
        return orderInfo
    }

    /**
     * Requires app_id and sign, plus either biz_content or method. Only names are checked, not
     * values.
     */
    private fun isValidAlipayOrderInfo(orderInfo: String): Boolean {
        val keys = orderInfoKeys(orderInfo)
        return keys.contains("app_id") &&
            keys.contains("sign") &&
            (keys.contains("biz_content") || keys.contains("method"))
    }

    /**
     * A key is the text before the first '='. Parts without '=' give an empty key and are dropped.
     * Example: "a=1&b&c=2=3" yields {a, c}.
     */
    private fun orderInfoKeys(orderInfo: String): Set<String> {
        return orderInfo.split('&').mapNotNull { part ->
            part.substringBefore('=', "").takeIf { it.isNotBlank() }
        }.toSet()
    }

    private fun invokeAlipaySdk(orderInfo: String) {
        activity.showLoading()
        // payV2 blocks until the user finishes in the Alipay flow, so it runs on the IO
        // dispatcher. The code after withContext resumes on the lifecycle scope's main thread,
        // where the views and flags are touched.
        activity.lifecycleScope.launch {
            val payResult = withContext(Dispatchers.IO) {
                PayTask(activity).payV2(orderInfo, true)
            }
            activity.hideLoading()
            // Cleared before handling the result, so a failure or cancel lets the user pay again
            // immediately.
            isAlipayInFlight = false
            handleAlipaySdkResult(payResult)
        }
    }

    /**
     * Every branch clears paySubmittedUnfinished, because any SDK result means the payment attempt
     * has finished.
     */
    private fun handleAlipaySdkResult(payResult: Map<String, String>?) {
        val resultStatus = payResult?.get("resultStatus")
        val memo = payResult?.get("memo")?.takeIf { it.isNotBlank() }
        when (resultStatus) {
            ALIPAY_RESULT_SUCCESS -> {
                paySubmittedUnfinished = false
                UmengEventTracker.track(
                    "event_46",
                    Pair("method", lastPayMethod),
                    Pair("amount", lastPayAmount)
                )
                // A success opens ExchangeSuccessActivity with a flag marking the payment origin,
                // then calls the optional host callback.
                val intent = Intent(activity, ExchangeSuccessActivity::class.java).apply {
                    putExtras(bundleOf())
                    putExtra("extra_from_pay", true)
                }
                activity.startActivity(intent)
                onPaySuccess?.invoke()
            }
            ALIPAY_RESULT_CANCEL -> {
                paySubmittedUnfinished = false
                UmengEventTracker.track(
                    "event_48",
                    Pair("method", lastPayMethod),
                    Pair("stage", "submitted")
                )
                Toaster.showShort(activity.getString(R.string.subscribe_pay_cancelled))
            }
            else -> {
                paySubmittedUnfinished = false
                UmengEventTracker.track(
                    "event_47",
                    Pair("method", lastPayMethod),
                    Pair("amount", lastPayAmount),
                    Pair("reason", memo ?: resultStatus ?: "unknown")
                )
                val msg = memo ?: activity.getString(R.string.subscribe_pay_failed)
                Toaster.showShort(msg)
            }
        }
    }

    /**
     * Binds all four cards from string resources and makes them visible. This serves as the
     * display before any config loads, or when none loads. Only the month row varies: renewal
     * pricing drops the discount and uses the renewal price as its original too.
     */
    private fun setupPlans() {
        if (usesRenewalPricing) {
            bindPlan(
                binding.planMonth,
                R.string.subscribe_plan_month,
                null,
                R.string.subscribe_price_month_renewal,
                R.string.subscribe_price_month_renewal
            )
        } else {
            bindPlan(
                binding.planMonth,
                R.string.subscribe_plan_month,
                R.string.subscribe_discount_drop_40,
                R.string.subscribe_price_month,
                R.string.subscribe_price_month_original
            )
        }
        bindPlan(
            binding.planQuarter,
            R.string.subscribe_plan_quarter,
            R.string.subscribe_discount_86,
            R.string.subscribe_price_quarter,
            R.string.subscribe_price_quarter_original
        )
        bindPlan(
            binding.planHalfYear,
            R.string.subscribe_plan_half_year,
            R.string.subscribe_discount_77,
            R.string.subscribe_price_half_year,
            R.string.subscribe_price_half_year_original
        )
        bindPlan(
            binding.planYear,
            R.string.subscribe_plan_year,
            R.string.subscribe_discount_70,
            R.string.subscribe_price_year,
            R.string.subscribe_price_year_original
        )

        planBindings.values.forEach { it.root.visibility = View.VISIBLE }
    }

    /**
     * Only half-year aliases are mapped, matched case-insensitively. Every other value is returned
     * exactly as given, not lowercased, so it must already equal a card key to match.
     */
    private fun normalizePeriod(period: String): String {
        return when (period.lowercase(Locale.ROOT)) {
            "half-year", "halfyear", "six_month", "6month", "6months", "six_months" ->
                PERIOD_HALF_YEAR
            else -> period
        }
    }

    /**
     * Three layouts are possible. A renewal month shows only the price. Other renewal plans show
     * the tag as discount and a struck original above the price. First-purchase plans show a
     * struck original and the tag in the meta row beside the price.
     */
    private fun bindPlan(
        planBinding: ItemSubscribePlanBinding,
        plan: SubscriptionPlan
    ) {
        planBinding.tvPlanName.text = plan.title
        bindPriceDisplay(planBinding, plan.currentPrice)
        val normalizedPeriod = normalizePeriod(plan.period)
        // An originalPrice of zero or less means no original price is shown.
        val hasOriginal = plan.originalPrice > 0.0
        val tag = plan.tag
        val hasTag = !tag.isNullOrBlank()

        when {
            usesRenewalPricing && normalizedPeriod == PERIOD_MONTH -> {
                planBinding.tvOriginalPrice.visibility = View.GONE
                planBinding.tvDiscount.visibility = View.GONE
                planBinding.tvOriginalAbovePrice.visibility = View.GONE
            }
            usesRenewalPricing && normalizedPeriod == PERIOD_QUARTER -> {
                planBinding.tvOriginalPrice.visibility = View.GONE
                if (hasTag) {
                    planBinding.tvDiscount.text = plan.tag
                    planBinding.tvDiscount.visibility = View.VISIBLE
                } else {
                    planBinding.tvDiscount.visibility = View.GONE
                }
                if (hasOriginal) {
                    bindOriginalAbovePrice(planBinding, plan.originalPrice)
                } else {
                    planBinding.tvOriginalAbovePrice.visibility = View.GONE
                }
            }
            usesRenewalPricing -> {
                planBinding.tvOriginalPrice.visibility = View.GONE
                if (hasTag) {
                    planBinding.tvDiscount.text = plan.tag
                    planBinding.tvDiscount.visibility = View.VISIBLE
                } else {
                    planBinding.tvDiscount.visibility = View.GONE
                }
                if (hasOriginal) {
                    bindOriginalAbovePrice(planBinding, plan.originalPrice)
                } else {
                    planBinding.tvOriginalAbovePrice.visibility = View.GONE
                }
            }
            else -> {
                planBinding.tvOriginalAbovePrice.visibility = View.GONE
                if (hasOriginal) {
                    planBinding.tvOriginalPrice.text = activity.getString(
                        R.string.subscribe_original_price_format,
                        formatPriceNumber(plan.originalPrice)
                    )
                    planBinding.tvOriginalPrice.paintFlags =
                        planBinding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    planBinding.tvOriginalPrice.visibility = View.VISIBLE
                } else {
                    planBinding.tvOriginalPrice.visibility = View.GONE
                }
                if (hasTag) {
                    planBinding.tvDiscount.text = plan.tag
                    planBinding.tvDiscount.visibility = View.VISIBLE
                } else {
                    planBinding.tvDiscount.visibility = View.GONE
                }
            }
        }
        // Recomputed last because the branches above decide which meta views are visible.
        updatePriceMetaVisibility(planBinding)
    }

    private fun bindOriginalAbovePrice(planBinding: ItemSubscribePlanBinding, originalPrice: Double) {
        planBinding.tvOriginalAbovePrice.text = activity.getString(
            R.string.subscribe_original_price_label_format,
            formatPriceNumber(originalPrice)
        )
        planBinding.tvOriginalAbovePrice.paintFlags =
            planBinding.tvOriginalAbovePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        planBinding.tvOriginalAbovePrice.visibility = View.VISIBLE
    }

    /**
     * Users who have subscribed before lose every badge; the promo badge is made INVISIBLE, not
     * GONE, so it keeps its space. First subscribers get the new-user and first badges on month
     * and the year and promo badges on year. Hidden cards are skipped.
     */
    private fun updatePlanBadges() {
        if (!isFirstSubscription) {
            planBindings.values.forEach { planBinding ->
                planBinding.ivNewUserTag.visibility = View.GONE
                planBinding.ivFirstTag.visibility = View.GONE
                planBinding.ivYearTag.visibility = View.GONE
                planBinding.ivPromoTag.visibility = View.INVISIBLE
                applyPromoTagPadding(planBinding)
            }
            return
        }
        planBindings.forEach { (period, planBinding) ->
            if (planBinding.root.visibility != View.VISIBLE) {
                return@forEach
            }
            val isMonth = period == PERIOD_MONTH
            val isYear = period == PERIOD_YEAR
            planBinding.ivNewUserTag.visibility = if (isMonth) View.VISIBLE else View.GONE
            planBinding.ivFirstTag.visibility = if (isMonth) View.VISIBLE else View.GONE
            planBinding.ivYearTag.visibility = if (isYear) View.VISIBLE else View.GONE
            planBinding.ivPromoTag.visibility = if (isYear) View.VISIBLE else View.GONE
            applyPromoTagPadding(planBinding)
        }
    }

    /** 角标可见时右内边距 4dp，否则 12dp */
    private fun applyPromoTagPadding(planBinding: ItemSubscribePlanBinding) {
        val endPadding = if (planBinding.ivPromoTag.visibility == View.VISIBLE) {
            (4 * activity.resources.displayMetrics.density).toInt()
        } else {
            (12 * activity.resources.displayMetrics.density).toInt()
        }
        val root = planBinding.root
        // Skips setPadding when the padding is unchanged, avoiding a needless layout pass. At
        // density 3, the values are 12 px with the badge and 36 px without it.
        if (root.paddingEnd == endPadding) {
            return
        }
        root.setPadding(root.paddingStart, root.paddingTop, endPadding, root.paddingBottom)
    }

    /** 首单福利券金额：各权益 basePrice 减对应档位价之和，无权益时走默认值 */
    private fun firstOrderCouponAmount(period: String = selectedPeriod): Double {
        val config = pageConfig
        val benefits = config?.benefits ?: emptyList()
        if (benefits.isNotEmpty()) {
            // Example: a benefit with basePrice 99, yearlyPrice 0 and nonYearlyPrice 19 adds 99
            // for year and 80 otherwise. A tier price above the base is clamped to 0 rather than
            // subtracting.
            return benefits.sumOf { benefit ->
                val tierPrice = if (period == PERIOD_YEAR) {
                    benefit.yearlyPrice
                } else {
                    benefit.nonYearlyPrice
                }
                (benefit.basePrice - tierPrice).coerceAtLeast(0.0)
            }
        }
        // With no configured benefits, a user who has subscribed before gets no coupon; first
        // subscribers get the fixed defaults.
        if (!isFirstSubscription) {
            return 0.0
        }
        return if (period == PERIOD_YEAR) {
            FIRST_ORDER_COUPON_YEAR
        } else {
            FIRST_ORDER_COUPON_DEFAULT
        }
    }

    private fun updateFirstOrderCouponTitle() {
        // Leaves the old text in place when there are no benefits and the user is not a first
        // subscriber, the case where the amount would be 0.
        if (pageConfig?.benefits.isNullOrEmpty() && !isFirstSubscription) {
            return
        }
        binding.tvBenefitCouponAmount.text = formatPriceNumber(
            firstOrderCouponAmount(selectedPeriod)
        )
    }

    /**
     * Resource variant: both prices are parsed from display strings by parsePriceFromResource, and
     * the discount badge is optional.
     */
    private fun bindPlan(
        planBinding: ItemSubscribePlanBinding,
        @StringRes nameRes: Int,
        @StringRes discountRes: Int?,
        @StringRes priceRes: Int,
        @StringRes originalRes: Int
    ) {
        planBinding.tvPlanName.setText(nameRes)
        val currentPrice = parsePriceFromResource(priceRes)
        val originalPrice = parsePriceFromResource(originalRes)
        bindPriceDisplay(planBinding, currentPrice)
        val shouldShowOriginal = true
        bindOriginalAndDiscount(planBinding, originalPrice, discountRes, shouldShowOriginal)
    }

    private fun bindPriceDisplay(
        planBinding: ItemSubscribePlanBinding,
        price: Double
    ) {
        planBinding.tvPriceValue.text = formatPriceNumber(price)
    }

    /**
     * Always hides the above-price original, so the resource layout only uses the struck original
     * beside the price.
     */
    private fun bindOriginalAndDiscount(
        planBinding: ItemSubscribePlanBinding,
        originalPrice: Double,
        @StringRes discountRes: Int?,
        shouldShowOriginal: Boolean
    ) {
        planBinding.tvOriginalAbovePrice.visibility = View.GONE
        if (shouldShowOriginal && originalPrice > 0) {
            planBinding.tvOriginalPrice.text = activity.getString(
                R.string.subscribe_original_price_format,
                formatPriceNumber(originalPrice)
            )
            planBinding.tvOriginalPrice.paintFlags =
                planBinding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            planBinding.tvOriginalPrice.visibility = View.VISIBLE
        } else {
            planBinding.tvOriginalPrice.visibility = View.GONE
        }

        if (discountRes != null) {
            planBinding.tvDiscount.setText(discountRes)
            planBinding.tvDiscount.visibility = View.VISIBLE
        } else {
            planBinding.tvDiscount.visibility = View.GONE
        }

        updatePriceMetaVisibility(planBinding)
    }

    /**
     * The meta row shows if either the original or the discount is visible. The 4 dp gap before
     * the discount is applied only when both are visible, so a lone discount sits flush.
     */
    private fun updatePriceMetaVisibility(planBinding: ItemSubscribePlanBinding) {
        val showOriginal = planBinding.tvOriginalPrice.visibility == View.VISIBLE
        val showDiscount = planBinding.tvDiscount.visibility == View.VISIBLE
        planBinding.layoutPriceMeta.visibility = if (showOriginal || showDiscount) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val discountLp = planBinding.tvDiscount.layoutParams
        if (discountLp is LinearLayout.LayoutParams) {
            discountLp.marginStart = if (showOriginal && showDiscount) {
                (4 * activity.resources.displayMetrics.density).toInt()
            } else {
                0
            }
            planBinding.tvDiscount.layoutParams = discountLp
        }
    }

    /**
     * Renewal pricing never shows savings. Otherwise the total is the coupon plus any positive
     * plan discount. Example: a first subscriber on year with no benefits, original 398 and
     * current 198, sees 160 + 200 = 360.
     */
    private fun updateCheckoutSavingsTag() {
        if (usesRenewalPricing) {
            binding.tvSavingsTag.visibility = View.GONE
            return
        }
        val selectedPlan = findSelectedPlan()
        val planDiscount = if (selectedPlan != null && selectedPlan.originalPrice > selectedPlan.currentPrice) {
            selectedPlan.originalPrice - selectedPlan.currentPrice
        } else {
            0.0
        }
        val totalSavings = firstOrderCouponAmount(selectedPeriod) + planDiscount
        if (totalSavings > 0) {
            binding.tvSavingsTag.text = activity.getString(
                R.string.subscribe_savings_format,
                formatPriceNumber(totalSavings)
            )
            binding.tvSavingsTag.visibility = View.VISIBLE
        } else {
            binding.tvSavingsTag.visibility = View.GONE
        }
    }

    /**
     * Keeps only digits and dots, so "¥19.9/月" gives 19.9 and "1,299" gives 1299. Two numbers in
     * one string merge, for example "12.53.0", which fails to parse and yields 0.0.
     */
    private fun parsePriceFromResource(@StringRes resId: Int): Double {
        val text = activity.getString(resId)
        val digits = text.filter { it.isDigit() || it == '.' }
        return digits.toDoubleOrNull() ?: 0.0
    }

    /**
     * Rounds to whole cents, then trims trailing zeros: 20.0 gives "20", 19.90 gives "19.9",
     * 19.987 gives "19.99". The default locale may print a comma as the decimal mark.
     */
    private fun formatPriceNumber(price: Double): String {
        val cents = kotlin.math.round(price * 100).toLong()
        return when {
            cents % 100 == 0L -> (cents / 100).toString()
            cents % 10 == 0L -> String.format(Locale.getDefault(), "%.1f", cents / 100.0)
            else -> String.format(Locale.getDefault(), "%.2f", cents / 100.0)
        }
    }

    /**
     * Resource-based benefit rows whose clicks track the item and open the in-app product dialogs.
     * bindPageConfig replaces them once a config with benefits loads.
     */
    private fun setupBenefits() {
        bindBenefit(
            benefitBinding = binding.benefitOil,
            nameRes = R.string.subscribe_benefit_oil_name,
            specRes = R.string.subscribe_benefit_oil_spec,
            priceRes = R.string.subscribe_benefit_oil_price,
            originalRes = R.string.subscribe_benefit_oil_original,
            onClick = {
                UmengEventTracker.track(
                    "event_50",
                    Pair("item", "flaxseed_oil")
                )
                RecipeDialogLauncher.showSeasoningDialog(activity)
            }
        )
        bindBenefit(
            benefitBinding = binding.benefitScale,
            nameRes = R.string.subscribe_benefit_scale_name,
            specRes = R.string.subscribe_benefit_scale_spec,
            priceRes = R.string.subscribe_benefit_scale_price,
            originalRes = R.string.subscribe_benefit_scale_original,
            onClick = {
                UmengEventTracker.track(
                    "event_50",
                    Pair("item", "scale")
                )
                ScaleDialogLauncher.showProductDialog(activity)
            }
        )
    }

    /**
     * The spec is shown as "/spec" or hidden when blank. The price follows the selected period's
     * tier, and the struck original row appears only for a positive basePrice. The new click
     * listener replaces any earlier one.
     */
    private fun bindBenefit(
        benefitBinding: ItemSubscribeBenefitBinding,
        benefit: SubscriptionBenefit,
        onClick: () -> Unit
    ) {
        benefitBinding.tvBenefitName.text = benefit.title
        val specText = benefit.spec?.takeIf { it.isNotBlank() }?.let { "/$it" } ?: ""
        benefitBinding.tvBenefitSpec.text = specText
        benefitBinding.tvBenefitSpec.visibility =
            if (specText.isNotEmpty()) View.VISIBLE else View.GONE
        val displayPrice = resolveBenefitPrice(benefit)
        benefitBinding.tvBenefitPrice.text = formatPriceNumber(displayPrice)
        if (benefit.basePrice > 0) {
            benefitBinding.tvBenefitOriginal.text = activity.getString(
                R.string.subscribe_benefit_original_format,
                formatPriceNumber(benefit.basePrice)
            )
            applyBenefitOriginalStrike(benefitBinding)
            benefitBinding.layoutBenefitOriginalRow.visibility = View.VISIBLE
        } else {
            benefitBinding.layoutBenefitOriginalRow.visibility = View.GONE
        }
        benefitBinding.root.setOnClickListener { onClick() }
    }

    /**
     * Resource variant: every field is set from strings and the original row is always visible.
     */
    private fun bindBenefit(
        benefitBinding: ItemSubscribeBenefitBinding,
        @StringRes nameRes: Int,
        @StringRes specRes: Int,
        @StringRes priceRes: Int,
        @StringRes originalRes: Int,
        onClick: () -> Unit
    ) {
        benefitBinding.tvBenefitName.setText(nameRes)
        benefitBinding.tvBenefitSpec.setText(specRes)
        benefitBinding.tvBenefitSpec.visibility = View.VISIBLE
        benefitBinding.tvBenefitPrice.setText(priceRes)
        benefitBinding.tvBenefitOriginal.setText(originalRes)
        applyBenefitOriginalStrike(benefitBinding)
        benefitBinding.layoutBenefitOriginalRow.visibility = View.VISIBLE
        benefitBinding.root.setOnClickListener { onClick() }
    }

    /**
     * The flag value is computed from the original-price view and also written to the spec view,
     * so the spec is drawn struck through as well.
     */
    private fun applyBenefitOriginalStrike(benefitBinding: ItemSubscribeBenefitBinding) {
        val flags = benefitBinding.tvBenefitOriginal.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        benefitBinding.tvBenefitOriginal.paintFlags = flags
        benefitBinding.tvBenefitSpec.paintFlags = flags
    }

    /**
     * The tracked item name comes only from the row index. A non-blank productUrl is opened
     * through TaobaoUrlLauncher, with a toast when it returns false. Without a URL, index 0 opens
     * the seasoning dialog and any other index opens the scale dialog.
     */
    private fun openBenefitProduct(benefit: SubscriptionBenefit, index: Int) {
        UmengEventTracker.track(
            "event_50",
            Pair("item", if (index == 0) "flaxseed_oil" else "scale")
        )
        val productUrl = benefit.productUrl?.takeIf { it.isNotBlank() }
        when {
            productUrl != null -> {
                if (!TaobaoUrlLauncher.open(activity, productUrl)) {
                    Toaster.showShort(R.string.coupon_center_open_failed)
                }
            }
            index == 0 -> RecipeDialogLauncher.showSeasoningDialog(activity)
            else -> ScaleDialogLauncher.showProductDialog(activity)
        }
    }

    /**
     * Year uses yearlyPrice and every other period uses nonYearlyPrice; the coupon math splits the
     * tiers the same way.
     */
    private fun resolveBenefitPrice(benefit: SubscriptionBenefit): Double {
        return if (selectedPeriod == PERIOD_YEAR) {
            benefit.yearlyPrice
        } else {
            benefit.nonYearlyPrice
        }
    }

    /**
     * Central refresh after any selection change. It restyles visible cards, rewrites the checkout
     * text, coupon and savings, and reprices benefits, so calling it after a rebind brings
     * everything in line with selectedPeriod.
     */
    private fun selectPlan(period: String) {
        selectedPeriod = period
        val selectedColor = ContextCompat.getColor(activity, R.color.questionnaire_primary)
        val defaultColor = ContextCompat.getColor(activity, R.color.mine_text_primary)
        val originalSelectedColor = ContextCompat.getColor(
            activity,
            R.color.subscribe_plan_original_selected
        )
        val originalNormalColor = ContextCompat.getColor(activity, R.color.subscribe_plan_original_normal)

        // Hidden cards are skipped and keep whatever styling they had before.
        planBindings.forEach { (key, planBinding) ->
            if (planBinding.root.visibility != View.VISIBLE) {
                return@forEach
            }
            val isSelected = key == period
            planBinding.layoutPlanCard.setBackgroundResource(
                if (isSelected) R.drawable.bg_subscribe_plan_selected else R.drawable.bg_subscribe_plan_normal
            )
            planBinding.tvPlanName.setTextColor(if (isSelected) selectedColor else defaultColor)
            planBinding.tvPriceSymbol.setTextColor(if (isSelected) selectedColor else defaultColor)
            planBinding.tvPriceValue.setTextColor(if (isSelected) selectedColor else defaultColor)
            planBinding.tvOriginalPrice.setTextColor(
                if (isSelected) originalSelectedColor else originalNormalColor
            )
            planBinding.tvOriginalAbovePrice.setTextColor(
                if (isSelected) originalSelectedColor else originalNormalColor
            )
        }

        val selectedPlan = findSelectedPlan()
        // findSelectedPlan returns null only for an unknown period, so the per-period checkout
        // strings are a last resort.
        binding.tvCheckoutPrice.text = if (selectedPlan != null) {
            formatCheckoutPrice(selectedPlan)
        } else {
            activity.getString(
                when (period) {
                    PERIOD_QUARTER -> R.string.subscribe_checkout_price_quarter
                    PERIOD_HALF_YEAR -> R.string.subscribe_checkout_price_half_year
                    PERIOD_MONTH -> if (usesRenewalPricing) {
                        R.string.subscribe_checkout_price_month_renewal
                    } else {
                        R.string.subscribe_checkout_price_month
                    }
                    PERIOD_YEAR -> R.string.subscribe_checkout_price_year
                    else -> R.string.subscribe_checkout_price_quarter
                }
            )
        }
        updateFirstOrderCouponTitle()
        updateCheckoutSavingsTag()
        // Benefit prices are refreshed because switching to or from year changes each benefit's
        // tier price.
        pageConfig?.benefits?.forEachIndexed { index, benefit ->
            benefitBindings.getOrNull(index)?.tvBenefitPrice?.text =
                formatPriceNumber(resolveBenefitPrice(benefit))
        }
        updatePlanBadges()
    }

    private fun formatCheckoutPrice(plan: SubscriptionPlan): String {
        return activity.getString(
            R.string.subscribe_checkout_plan_price_format,
            plan.title,
            formatPriceNumber(plan.currentPrice)
        )
    }

    /**
     * Prefers the config plan whose normalised period matches the selection, then a plan built
     * from resources. The result is non-null for all four known periods.
     */
    private fun findSelectedPlan(): SubscriptionPlan? {
        val plans = pageConfig?.plans
        if (plans != null) {
            val plan = plans.find { normalizePeriod(it.period) == selectedPeriod }
            if (plan != null) {
                return plan
            }
        }
        val fallback = buildFallbackPlan(selectedPeriod)
        return fallback
    }

    /**
     * Mirrors setupPlans' resource values with the matching product ids. For renewal pricing the
     * month plan's original equals its current price and it has no tag, so no discount or savings
     * come from it.
     */
    private fun buildFallbackPlan(period: String): SubscriptionPlan? {
        return when (period) {
            PERIOD_QUARTER -> SubscriptionPlan(
                id = PRODUCT_ID_QUARTER,
                title = activity.getString(R.string.subscribe_plan_quarter),
                currentPrice = parsePriceFromResource(R.string.subscribe_price_quarter),
                originalPrice = parsePriceFromResource(R.string.subscribe_price_quarter_original),
                tag = activity.getString(R.string.subscribe_discount_86),
                expire = null,
                period = PERIOD_QUARTER
            )
            PERIOD_HALF_YEAR -> SubscriptionPlan(
                id = PRODUCT_ID_HALF_YEAR,
                title = activity.getString(R.string.subscribe_plan_half_year),
                currentPrice = parsePriceFromResource(R.string.subscribe_price_half_year),
                originalPrice = parsePriceFromResource(R.string.subscribe_price_half_year_original),
                tag = activity.getString(R.string.subscribe_discount_77),
                expire = null,
                period = PERIOD_HALF_YEAR
            )
            PERIOD_MONTH -> SubscriptionPlan(
                id = PRODUCT_ID_MONTH,
                title = activity.getString(R.string.subscribe_plan_month),
                currentPrice = parsePriceFromResource(
                    if (usesRenewalPricing) R.string.subscribe_price_month_renewal
                    else R.string.subscribe_price_month
                ),
                originalPrice = parsePriceFromResource(
                    if (usesRenewalPricing) R.string.subscribe_price_month_renewal
                    else R.string.subscribe_price_month_original
                ),
                tag = if (usesRenewalPricing) null else activity.getString(R.string.subscribe_discount_drop_40),
                expire = null,
                period = PERIOD_MONTH
            )
            PERIOD_YEAR -> SubscriptionPlan(
                id = PRODUCT_ID_YEAR,
                title = activity.getString(R.string.subscribe_plan_year),
                currentPrice = parsePriceFromResource(R.string.subscribe_price_year),
                originalPrice = parsePriceFromResource(R.string.subscribe_price_year_original),
                tag = activity.getString(R.string.subscribe_discount_70),
                expire = null,
                period = PERIOD_YEAR
            )
            else -> null
        }
    }
}
