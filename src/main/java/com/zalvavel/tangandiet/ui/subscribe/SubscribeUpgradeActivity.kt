/*
 * Shows an upgrade checkout for one target edition. The edition and period keys come from the
 * launching intent, the membership page is loaded through the view model, and the screen fills in
 * the current plan, a row of period chips and a price breakdown for the selected period. The
 * binders share the periods list and selectedPeriodKey, and a chip click rewrites that key and
 * rebinds. Confirming opens a pay dialog; choosing Alipay creates a server order and then runs
 * PayTask off the main thread, finishing with RESULT_OK on success. isPayInFlight blocks a second
 * order while one is still running.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeUpgradeBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribeUpgradePeriodBinding
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import com.zalvavel.tangandiet.models.subscription.AlipayOrderData
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribePayDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import kotlin.math.ceil

/**
 * 档位升级支付页；升级权益与价格以本页 API 为准。
 */
class SubscribeUpgradeActivity : BaseActivity<ActivitySubscribeUpgradeBinding>(ActivitySubscribeUpgradeBinding::inflate) {

    private val viewModel: SubscribeViewModel by viewModels()

    /**
     * If the extra is missing, editionFromKey matches nothing and initData falls back to
     * SMALL_FAMILY.
     */
    private val editionKey: String by lazy { intent.getStringExtra(EXTRA_EDITION_KEY).orEmpty() }
    private val initialPeriodKey: String by lazy {
        // A missing or blank period extra defaults to quarter; initData still normalizes whatever
        // arrives.
        intent.getStringExtra(EXTRA_PERIOD_KEY).orEmpty().ifBlank { PERIOD_QUARTER }
    }

    /**
     * Both defaults are overwritten in initData before anything is bound.
     */
    private var targetEdition: SubscribeEdition = SubscribeEdition.SMALL_FAMILY
    private var selectedPeriodKey: String = PERIOD_QUARTER
    private var periods: List<MembershipPeriodItem> = emptyList()
    private var membershipPage: MembershipPageData? = null
    /**
     * Set just before an order request and cleared on order failure or once PayTask returns, so
     * every outcome allows another attempt.
     */
    private var isPayInFlight: Boolean = false

    companion object {
        const val EXTRA_EDITION_KEY = "extra_edition_key"
        const val EXTRA_PERIOD_KEY = "extra_period_key"

        private const val PERIOD_MONTH = "month"
        private const val PERIOD_QUARTER = "quarter"
        private const val PERIOD_HALF_YEAR = "halfyear"
        private const val PERIOD_YEAR = "year"

        /**
         * editionKey is matched by editionFromKey (family3, family6, personal, any case), and
         * periodKey may be any alias normalizePeriod accepts.
         */
        fun createIntent(context: Context, editionKey: String, periodKey: String): Intent =
            Intent(context, SubscribeUpgradeActivity::class.java)
                .putExtra(EXTRA_EDITION_KEY, editionKey)
                .putExtra(EXTRA_PERIOD_KEY, periodKey)
    }

    override fun initData() {
        mBinding.clTitle.tvBarTitle.setText(R.string.subscribe_upgrade_title)
        targetEdition = editionFromKey(editionKey) ?: SubscribeEdition.SMALL_FAMILY
        selectedPeriodKey = normalizePeriod(initialPeriodKey)
        // The accent runs before loading because chip styling and the title gradient later read
        // targetEdition.
        applyEditionAccent()
        setupAgreement()
        loadPage()
    }

    override fun initListener() {
        mBinding.clTitle.ivBack.setOnClickListener { finish() }
        mBinding.btnConfirm.doOnClick(1000) { onConfirmClick() }
    }

    private fun loadPage() {
        showLoading()
        viewModel.loadSubscribePage().observe(this) { result ->
            hideLoading()
            // page is null when the result, its membershipPage or its data is missing, or when the
            // response is not a success; the screen then closes.
            val page = result?.membershipPage?.takeIf { it.isSuccess }?.data
            if (page == null) {
                Toaster.showShort(getString(R.string.server_connection_abnormal))
                finish()
                return@observe
            }
            membershipPage = page
            val tierCard = page.tierByKey(targetEdition.getCatalogKey())
            periods = tierCard?.periods.orEmpty()
            // When the requested period is not offered for this tier, the first purchasable one is
            // used instead. Example: a request for year with periods [month (not purchasable),
            // quarter] selects quarter. If nothing is purchasable, the key stays and
            // findSelectedPeriod later returns null.
            if (periods.none { normalizePeriod(it.period.orEmpty()) == selectedPeriodKey }) {
                selectedPeriodKey = periods.firstOrNull { it.isPurchasable }?.period
                    ?.let { normalizePeriod(it) }
                    ?: selectedPeriodKey
            }
            // bindFromPlan needs membershipPage, and bindPeriods must mark the chip for the
            // already corrected selectedPeriodKey before bindSelectedPeriod fills the breakdown.
            bindFromPlan()
            bindPeriods()
            bindSelectedPeriod()
        }
    }

    private fun applyEditionAccent() {
        // Clipping to the background outline makes the card image follow the background's shape,
        // such as its rounded corners.
        mBinding.layoutUpgradeCard.clipToOutline = true
        mBinding.layoutUpgradeCard.outlineProvider = ViewOutlineProvider.BACKGROUND
        mBinding.ivCardBg.setImageResource(
            when (targetEdition) {
                SubscribeEdition.LARGE_FAMILY -> R.mipmap.bg_big_upgrade
                else -> R.mipmap.bg_small_upgrade
            }
        )
        mBinding.tvPayEq.setTextColor(targetEdition.accentColor)
        mBinding.tvPayFinal.setTextColor(targetEdition.accentColor)

        // 24dp converted to pixels for the button's corner radius.
        val radius = 24f * resources.displayMetrics.density
        // Only the two family editions get fixed middle colors; PERSONAL uses its accent color in
        // the middle of the gradient.
        val midColor = when (targetEdition) {
            SubscribeEdition.LARGE_FAMILY -> 0xFF4B2A70.toInt()
            SubscribeEdition.SMALL_FAMILY -> 0xFF235156.toInt()
            else -> targetEdition.accentColor
        }
        mBinding.btnConfirm.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(0xFF2D3130.toInt(), midColor, 0xFF2D3130.toInt()),
        ).apply { cornerRadius = radius }
    }

    /** 升级计划标题按档位设置竖向渐变字色。 */
    private fun applyToPlanTitleGradient() {
        val tv = mBinding.tvToPlan
        // Posting defers the work until after layout so the measured height is known; if it is
        // still 0, the font's ascent-to-descent height is used.
        tv.post {
            val h = tv.height.takeIf { it > 0 }?.toFloat()
                ?: (tv.paint.fontMetrics.let { it.descent - it.ascent })
            val (start, end) = when (targetEdition) {
                SubscribeEdition.LARGE_FAMILY -> 0xFF753DB4.toInt() to 0xFFA56DE0.toInt()
                else -> 0xFF3A767C.toInt() to 0xFF55B0B9.toInt()
            }
            // The gradient runs vertically from the top of the view to height h, and CLAMP repeats
            // the end colors outside that span.
            tv.paint.shader = LinearGradient(
                0f,
                0f,
                0f,
                h,
                start,
                end,
                Shader.TileMode.CLAMP,
            )
            // Setting a shader on the paint does not redraw by itself, so the view is invalidated.
            tv.invalidate()
        }
    }

    private fun bindFromPlan() {
        val current = membershipPage?.current
        // A tier key that editionFromKey does not know yields null, and editionLabel then shows
        // the personal label.
        val tierTitle = current?.tierLabel?.takeIf { it.isNotBlank() }
            ?: editionLabel(editionFromKey(current?.tier))
        // An empty or unknown period reaches the else branch of periodLabelFallback and shows the
        // month label.
        val periodTitle = current?.periodLabel?.takeIf { it.isNotBlank() }
            ?: periodLabelFallback(current?.period.orEmpty())
        mBinding.tvFromPlan.text = getString(R.string.subscribe_upgrade_plan_format, tierTitle, periodTitle)
    }

    private fun bindPeriods() {
        // The row is rebuilt from scratch on every call, including each chip click, so no old chip
        // or spacer remains.
        mBinding.layoutPeriods.removeAllViews()
        val gapPx = (6f * resources.displayMetrics.density).toInt()

        // A 6dp spacer goes before every chip except the first. Example: three periods give chip,
        // gap, chip, gap, chip.
        periods.forEachIndexed { index, item ->
            if (index > 0) {
                mBinding.layoutPeriods.addView(
                    View(this).apply {
                        layoutParams = LinearLayout.LayoutParams(gapPx, 1)
                    },
                )
            }
            // attachToRoot is false because the chip is added below with its own weighted layout
            // params.
            val itemBinding = ItemSubscribeUpgradePeriodBinding.inflate(
                LayoutInflater.from(this),
                mBinding.layoutPeriods,
                false,
            )
            val key = normalizePeriod(item.period.orEmpty())
            val enabled = item.isPurchasable

            itemBinding.tvPeriodName.text = item.title?.takeIf { it.isNotBlank() } ?: periodLabelFallback(key)
            itemBinding.tvPeriodPrice.text = getString(
                R.string.subscribe_upgrade_price_format,
                formatPriceNumber(item.price ?: 0.0),
            )
            // Selection compares normalized keys, so a server value such as "half_year" still
            // matches "halfyear".
            stylePeriodChip(itemBinding, enabled, selected = key == selectedPeriodKey)
            itemBinding.root.isEnabled = enabled
            itemBinding.root.alpha = 1f
            itemBinding.root.setOnClickListener {
                // enabled and key are captured per chip; a click on a disabled chip does nothing.
                if (!enabled) return@setOnClickListener
                selectedPeriodKey = key
                // Rebuilding restyles every chip, so the previously selected one loses its
                // highlight.
                bindPeriods()
                bindSelectedPeriod()
            }
            // A width of 0 with weight 1 splits the row equally among the chips; the height is
            // 60dp.
            mBinding.layoutPeriods.addView(
                itemBinding.root,
                LinearLayout.LayoutParams(
                    0,
                    (60f * resources.displayMetrics.density).toInt(),
                    1f,
                ),
            )
        }

        // With no periods the row is hidden; bindSelectedPeriod also returns early because nothing
        // can be found.
        mBinding.layoutPeriods.isVisible = periods.isNotEmpty()
    }

    private fun stylePeriodChip(
        binding: ItemSubscribeUpgradePeriodBinding,
        enabled: Boolean,
        selected: Boolean,
    ) {
        val density = resources.displayMetrics.density
        // The disabled check comes first and returns, so a disabled chip never shows the selected
        // style even when its key matches.
        if (!enabled) {
            binding.root.setBackgroundResource(R.drawable.bg_subscribe_upgrade_period_disabled)
            // This literal fits in Int, while 0x802D3130 below exceeds Int.MAX_VALUE, is a Long in
            // Kotlin and needs toInt().
            binding.tvPeriodName.setTextColor(0x262D3130)
            binding.tvPeriodPrice.setTextColor(0x262D3130)
            return
        }
        if (selected) {
            binding.root.background = GradientDrawable().apply {
                setColor(targetEdition.selectedBgStart)
                // On screens with density below 1 the stroke width would truncate to 0, so it is
                // kept at least 1px.
                setStroke((1f * density).toInt().coerceAtLeast(1), targetEdition.accentColor)
                cornerRadius = 10f * density
            }
            binding.tvPeriodName.setTextColor(targetEdition.accentColor)
            binding.tvPeriodPrice.setTextColor(targetEdition.accentColor)
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_subscribe_upgrade_period_normal)
            binding.tvPeriodName.setTextColor(0x802D3130.toInt())
            binding.tvPeriodPrice.setTextColor(0x802D3130.toInt())
        }
    }

    private fun bindSelectedPeriod() {
        // With no matching period, the to-plan title, breakdown and button text keep their
        // previous content.
        val item = findSelectedPeriod() ?: return
        val periodTitle = item.title?.takeIf { it.isNotBlank() } ?: periodLabelFallback(selectedPeriodKey)
        mBinding.tvToPlan.text = getString(
            R.string.subscribe_upgrade_plan_format,
            getString(targetEdition.tabLabelRes),
            periodTitle,
        )
        applyToPlanTitleGradient()

        val fullPrice = item.price ?: 0.0
        // A missing or non-positive credit counts as 0.
        val upgradeCredit = item.credit?.takeIf { it > 0 } ?: 0.0
        // A positive server payAmount wins; otherwise the amount is price minus credit, floored at
        // 0. Example: price 298, credit 120.5 and no payAmount give 177.5; price 100 and credit
        // 150 give 0.
        val payAmount = item.payAmount?.takeIf { it > 0 }
            ?: (fullPrice - upgradeCredit).coerceAtLeast(0.0)

        mBinding.tvNewTotal.text = getString(R.string.subscribe_upgrade_price_format, formatPriceNumber(fullPrice))
        mBinding.tvCredit.text = getString(R.string.subscribe_upgrade_price_format, formatPriceNumber(upgradeCredit))
        mBinding.tvPayFinal.text = getString(R.string.subscribe_upgrade_price_format, formatPriceNumber(payAmount))
        // A missing or blank expiry shows an em dash instead of formatted text.
        mBinding.tvNewExpires.text = item.newExpiresAt?.takeIf { it.isNotBlank() }?.let { formatExpiryDisplay(it) } ?: "—"

        // The button's amount uses the same payAmount as the breakdown, so the two always agree.
        mBinding.btnConfirm.text = buildCtaLabelWithAmountGap(
            getString(R.string.subscribe_cta_confirm_upgrade_prefix),
            "¥${formatPriceNumber(payAmount)}",
        )
    }

    private fun onConfirmClick() {
        val item = findSelectedPeriod()
        // A null period here means no period matched the selected key.
        if (item == null || !item.isPurchasable) {
            Toaster.showShort(getString(R.string.subscribe_purchase_disabled))
            return
        }
        // The dialog amount is a positive payAmount, otherwise the price, otherwise 0.
        val amount = (item.payAmount?.takeIf { it > 0 } ?: item.price ?: 0.0)
        SubscribePayDialog(this, formatPriceNumber(amount)).apply {
            onPay = { method ->
                when (method) {
                    // The chosen period is passed on so its productId is used for the order.
                    SubscribePayDialog.PayMethod.ALIPAY -> startAlipayPayment(item)
                    SubscribePayDialog.PayMethod.WECHAT -> Toaster.showShort(
                        getString(R.string.subscribe_pay_wechat_unavailable),
                    )
                }
            }
        }.let { dialog ->
            XPopup.Builder(this).asCustom(dialog).show()
        }
    }

    private fun startAlipayPayment(period: MembershipPeriodItem) {
        if (isPayInFlight) return
        // The product id must be non-blank and contain a dot; otherwise no order is created and
        // the flag stays clear.
        val productId = period.productId?.takeIf { it.isNotBlank() && it.contains('.') }
            ?: run {
                Toaster.showShort(getString(R.string.subscribe_pay_plan_missing))
                return
            }
        // The flag is set only after validation, so a missing product id never leaves the screen
        // locked.
        isPayInFlight = true
        showLoading()
        // The loading indicator and the flag are both released in the observer or in
        // handleAlipayOrderResult.
        viewModel.createAlipayOrder(productId).observe(this) { response ->
            hideLoading()
            handleAlipayOrderResult(response)
        }
    }

    private fun handleAlipayOrderResult(response: ApiResponse<AlipayOrderData>?) {
        // A null response or one that is not a success clears the flag and shows the server
        // message when it is non-blank, otherwise a generic message.
        if (response?.isSuccess != true) {
            isPayInFlight = false
            val message = response?.message?.takeIf { it.isNotBlank() }
                ?: getString(R.string.subscribe_pay_order_failed)
            Toaster.showShort(message)
            return
        }
        val orderInfo = response.data?.orderInfo?.takeIf { it.isNotBlank() }
        if (orderInfo.isNullOrBlank()) {
            isPayInFlight = false
            Toaster.showShort(getString(R.string.subscribe_pay_order_failed))
            return
        }
        // The order string goes to PayTask unchanged apart from this, so surrounding whitespace is
        // trimmed and any HTML-escaped "&amp;" is turned back into "&". For example, "a=1&amp;b=2"
        // becomes "a=1&b=2".
        val payOrderInfo = orderInfo.trim().replace("&amp;", "&")
        // Loading is shown again because the observer already hid it after the order request.
        showLoading()
        // lifecycleScope ties the payment coroutine to the activity, so it is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch {
            // payV2 blocks until the payment flow ends, so it runs on the IO dispatcher instead of
            // the main thread.
            val result = withContext(Dispatchers.IO) {
                PayTask(this@SubscribeUpgradeActivity).payV2(payOrderInfo, true)
            }
            hideLoading()
            isPayInFlight = false
            // A null result map gives a null status, which falls through to the failure toast.
            val status = result?.get("resultStatus")
            when {
                // Status "9000" is handled as success: the caller gets RESULT_OK and the screen
                // closes. "6001" shows the cancelled message, and any other value shows the
                // failure message.
                status == "9000" -> {
                    Toaster.showShort(R.string.subscribe_upgrade_pay_success)
                    setResult(RESULT_OK)
                    finish()
                }
                status == "6001" -> Toaster.showShort(getString(R.string.subscribe_pay_cancelled))
                else -> Toaster.showShort(getString(R.string.subscribe_pay_failed))
            }
        }
    }

    private fun setupAgreement() {
        val terms = getString(R.string.subscribe_pay_terms_link)
        val text = getString(R.string.subscribe_upgrade_terms)
        val ss = SpannableString(text)
        // The link text is first looked up from the resource, then as a literal; if neither is
        // found, the text is shown without a link.
        val start = text.indexOf(terms).takeIf { it >= 0 }
            ?: text.indexOf("《服务条款》")
        if (start >= 0) {
            // The span length always comes from the resource string, whichever lookup found the
            // start.
            val end = start + terms.length
            ss.setSpan(
                ForegroundColorSpan(getColor(R.color.login_agreement_link)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            // The click opens the service agreement, and updateDrawState keeps the link color
            // while removing the default underline.
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    SubscribeAgreementHelper.openServiceAgreement(this@SubscribeUpgradeActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getColor(R.color.login_agreement_link)
                    ds.isUnderlineText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mBinding.tvAgreement.text = ss
        // ClickableSpan receives taps only with LinkMovementMethod; the transparent highlight
        // hides the press background.
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreement.highlightColor = Color.TRANSPARENT
    }

    private fun buildCtaLabelWithAmountGap(label: String, amountText: String): CharSequence {
        // A zero-width space separates label and amount so the gap can get its own span. Example:
        // a 4-character label gives label 0 to 4, gap 4 to 5 and amount 5 to the end.
        val full = "$label\u200B$amountText"
        val density = resources.displayMetrics.density
        // The gap is 8dp, and at least 1px.
        val gapWidth = (8f * density).toInt().coerceAtLeast(1)
        val ss = SpannableString(full)
        val labelEnd = label.length
        val gapEnd = labelEnd + "\u200B".length
        val labelSize = 15f * density
        val amountSize = 20f * density
        // 前缀文字以小字号绘制，并与金额文字垂直居中
        ss.setSpan(
            object : ReplacementSpan() {
                // The paint is shared with the rest of the text, so its size is changed only for
                // measuring and then restored.
                override fun getSize(
                    paint: Paint,
                    text: CharSequence?,
                    start: Int,
                    end: Int,
                    fm: Paint.FontMetricsInt?,
                ): Int {
                    if (text == null) return 0
                    val oldSize = paint.textSize
                    paint.textSize = labelSize
                    val width = paint.measureText(text, start, end)
                    paint.textSize = oldSize
                    // Rounding up keeps the reported width from cutting off the label's last
                    // glyph.
                    return ceil(width).toInt()
                }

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
                ) {
                    if (text == null) return
                    val oldSize = paint.textSize
                    paint.textSize = amountSize
                    val amountMetrics = paint.fontMetrics
                    // ascent is negative, so centerY is the midpoint of the amount glyphs above
                    // the baseline. The label baseline then moves so the label's midpoint lands
                    // there. Example: amount ascent -18 and descent 5 give centerY = y - 6.5;
                    // label ascent -14 and descent 4 give baseline y - 6.5 + 5 = y - 1.5.
                    val centerY = y + (amountMetrics.ascent + amountMetrics.descent) / 2f
                    paint.textSize = labelSize
                    val labelMetrics = paint.fontMetrics
                    canvas.drawText(text, start, end, x, centerY - (labelMetrics.ascent + labelMetrics.descent) / 2f, paint)
                    paint.textSize = oldSize
                }
            },
            0,
            labelEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // 零宽字符处占出固定宽度的间距
        ss.setSpan(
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
        // With dip set to true this is 20dp, the same size as amountSize used for centering in the
        // label span.
        ss.setSpan(
            AbsoluteSizeSpan(20, true),
            gapEnd,
            full.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return ss
    }

    private fun findSelectedPeriod(): MembershipPeriodItem? =
        periods.firstOrNull { normalizePeriod(it.period.orEmpty()) == selectedPeriodKey }

    /**
     * Matching ignores case, so "FAMILY6" gives LARGE_FAMILY; a null or unknown key gives null.
     */
    private fun editionFromKey(key: String?): SubscribeEdition? = when (key?.lowercase(Locale.ROOT)) {
        "family3" -> SubscribeEdition.SMALL_FAMILY
        "family6" -> SubscribeEdition.LARGE_FAMILY
        "personal" -> SubscribeEdition.PERSONAL
        else -> null
    }

    private fun editionLabel(edition: SubscribeEdition?): String =
        edition?.let { getString(it.tabLabelRes) } ?: getString(R.string.subscribe_edition_personal)

    /**
     * Unknown keys such as "week" show the month label, the same as month itself.
     */
    private fun periodLabelFallback(period: String): String = when (normalizePeriod(period)) {
        PERIOD_QUARTER -> getString(R.string.subscribe_plan_quarter)
        PERIOD_HALF_YEAR -> getString(R.string.subscribe_plan_half_year)
        PERIOD_YEAR -> getString(R.string.subscribe_plan_year)
        PERIOD_MONTH -> getString(R.string.subscribe_plan_month)
        else -> getString(R.string.subscribe_plan_month)
    }

    /**
     * Known aliases collapse to one key, and any other value is only lowercased, so all
     * comparisons ignore case. Example: "Half-Year" becomes "halfyear", and "first" becomes month.
     * Passing a result through again leaves it unchanged.
     */
    private fun normalizePeriod(period: String): String = when (period.lowercase(Locale.ROOT)) {
        "quarter" -> PERIOD_QUARTER
        "halfyear", "half_year", "half-year", "6month", "6months", "six_month", "six_months" -> PERIOD_HALF_YEAR
        "year" -> PERIOD_YEAR
        "month", "first" -> PERIOD_MONTH
        else -> period.lowercase(Locale.ROOT)
    }

    private fun formatPriceNumber(price: Double): String {
        // Locale.US keeps a dot as the decimal separator. Whole values drop decimals (298 gives
        // "298"). Other values are rounded to two places and then trailing zeros and the dot are
        // trimmed: 19.90 gives "19.9", and 19.999 rounds to "20.00", which becomes "20".
        return if (price % 1.0 == 0.0) {
            String.format(Locale.US, "%.0f", price)
        } else {
            String.format(Locale.US, "%.2f", price).trimEnd('0').trimEnd('.')
        }
    }

    private fun formatExpiryDisplay(raw: String): String {
        // Only the first ten characters, the YYYY-MM-DD part, are kept, and the dashes become
        // dots; a shorter string is returned unchanged.
        val date = raw.take(10)
        if (date.length != 10) return raw
        return date.replace('-', '.')
    }
}
