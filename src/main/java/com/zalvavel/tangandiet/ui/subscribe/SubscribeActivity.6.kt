package com.zalvavel.tangandiet.ui.subscribe

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import com.zalvavel.tangandiet.models.subscription.AlipayOrderData
import com.zalvavel.tangandiet.models.subscription.WechatOrderData
import com.zalvavel.tangandiet.pay.WeChatPayHelper
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribePayDialog
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {
    private var payPopup: BasePopupView? = null
    private var isPayInFlight: Boolean = false
    private var paySubmittedUnfinished: Boolean = false
    private var lastPayMethod: String? = null
    private var lastPayAmount: String? = null
    private var selectedPeriod: String = "quarter"
    private var selectedEdition: SubscribeEdition = SubscribeEdition.PERSONAL

    companion object {
        private val PROMOTION_END_DISPLAY_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy年M月d日", Locale.CHINESE)
    }

    private fun bindCheckoutCtaStyle(enabled: Boolean) {
        if (!enabled) {
            mBinding.btnUpgrade.setBackgroundResource(R.drawable.bg_subscribe_cta_disabled)
            mBinding.btnUpgrade.setTextColor(0xFF2D3130.toInt())
            return
        }

        val edgeColor = when (selectedEdition) {
            SubscribeEdition.PERSONAL -> 0xFF41604F.toInt()
            SubscribeEdition.SMALL_FAMILY -> 0xFF3A767C.toInt()
            SubscribeEdition.LARGE_FAMILY -> 0xFF442E58.toInt()
        }
        // The corner radius is 24dp in pixels, so a density of 3.0 gives 72px.
        val cornerPx = 24f * resources.displayMetrics.density
        // The edition colour sits in the middle of a dark-edged left-to-right gradient.
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(0xFF2D3130.toInt(), edgeColor, 0xFF2D3130.toInt())
        ).apply {
            cornerRadius = cornerPx
        }
        mBinding.btnUpgrade.background = gradient
        mBinding.btnUpgrade.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun applySocialProofTopMargin() {
        val params = mBinding.tvSocialProof.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // The layout params are only reassigned when the margin differs, which avoids an extra
        // layout pass. Views without margin params are left as they are.
        if (params.topMargin != getSocialProofMarginTopDefault()) {
            params.topMargin = getSocialProofMarginTopDefault()
            mBinding.tvSocialProof.layoutParams = params
        }
    }

    private fun applyBenefitsSectionVisibility() {
        mBinding.layoutBenefitsSection.visibility = View.GONE
    }

    private fun bindActivityDeadline(promotionEnd: String?) {
        val deadlineText = formatPromotionEndDate(promotionEnd)
        // The deadline row is hidden whenever the end value is missing or cannot be formatted.
        if (!deadlineText.isNullOrBlank()) {
            mBinding.tvActivityDeadline.text = getString(
                R.string.subscribe_activity_deadline,
                deadlineText
            )
            mBinding.layoutActivityDeadline.visibility = View.VISIBLE
        } else {
            mBinding.layoutActivityDeadline.visibility = View.GONE
        }
    }

    private fun formatPromotionEndDate(promotionEnd: String?): String? {
        val raw = promotionEnd?.takeIf { it.isNotBlank() } ?: return null

        // The return inside the lambda leaves the function on a successful parse; a parse
        // exception falls through to the date-only path.
        runCatching {
            return OffsetDateTime.parse(raw)
                .atZoneSameInstant(ZoneId.systemDefault())
                .format(PROMOTION_END_DISPLAY_FORMATTER)
        }

        // Fall back to the leading "yyyy-MM-dd" part when the value is not a full offset date-time
        val dateOnly = raw.take(10).takeIf { it.length == 10 } ?: return null
        val parts = dateOnly.split("-")
        if (parts.size != 3) {
            return null
        }
        // toInt drops leading zeros from month and day, so "03" shows as 3.
        return "${parts[0]}年${parts[1].toInt()}月${parts[2].toInt()}日"
    }

    private fun formatExpiryDate(expiresAt: String): String {
        // Only the first ten characters are kept, with '-' turned into '.'; shorter input is
        // returned unchanged.
        return expiresAt.take(10).takeIf { it.length == 10 }?.replace('-', '.') ?: expiresAt
    }

    private fun showPayDialog() {
        // An existing popup that is no longer showing is dropped so a new one can be built; a
        // visible one blocks reopening.
        val existing = payPopup
        if (existing != null) {
            if (existing.isShow) {
                return
            }
            payPopup = null
        }
        val selectedItem = findSelectedPeriodItem()
        // A positive payAmount is preferred, then price, then a fixed string for the selected
        // period.
        val payAmount = selectedItem?.payAmount?.takeIf { it > 0.0 }?.let(::formatPriceNumber)
            ?: selectedItem?.price?.let(::formatPriceNumber)
            ?: when (selectedPeriod) {
            "half_year" -> getString(R.string.subscribe_pay_amount_half_year)
            "year" -> getString(R.string.subscribe_pay_amount_year)
            "month" -> getString(R.string.subscribe_pay_amount_month)
            else -> getString(R.string.subscribe_pay_amount_quarter)
        }
        val dialog = SubscribePayDialog(this, payAmount).apply {
            setOnPay { method ->
                lastPayMethod =
                    if (method == SubscribePayDialog.PayMethod.ALIPAY) "alipay" else "wechat"
                lastPayAmount = payAmount
                // Marks that a payment was started but not yet finished; it is cleared when WeChat
                // is not installed.
                paySubmittedUnfinished = true
                UmengEventTracker.track(
                    "event_45",
                    "pay_method" to lastPayMethod,
                    "amount" to payAmount
                )
                when (method) {
                    SubscribePayDialog.PayMethod.ALIPAY -> startAlipayPayment(selectedItem)
                    SubscribePayDialog.PayMethod.WECHAT -> startWechatPayment(selectedItem)
                }
            }
            setOnDismissWithoutPay {
                trackPayAbandon("pay_dialog")
            }
        }
        // lastPayMethod is only set when a method is chosen, so this reports the previous
        // attempt's method, or null on the first open.
        UmengEventTracker.track(
            "event_57",
            "pay_method" to lastPayMethod
        )
        payPopup = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    // The identity check keeps the dismissal of an older popup from clearing a
                    // newer one.
                    if (payPopup === popupView) {
                        payPopup = null
                    }
                }
            })
            .asCustom(dialog)
            .show()
    }

    /**
     * The in-flight flag is set before the order request and cleared on every failure path below,
     * so repeated taps cannot create a second order while one is pending.
     */
    private fun startAlipayPayment(selectedItem: MembershipPeriodItem?) {
        if (isPayInFlight) {
            return
        }
        val payPlanId = resolvePayPlanId(selectedItem)
        if (payPlanId.isNullOrBlank()) {
            Toaster.showShort(getString(R.string.subscribe_pay_plan_missing))
            return
        }
        isPayInFlight = true
        showLoading()
        // Loading is hidden before the result is handled, so any toast from a failure path shows
        // over the content.
        mViewModel.createAlipayOrder(payPlanId).observe(this) { response ->
            hideLoading()
            handleAlipayOrderResult(response)
        }
    }

    private fun startWechatPayment(selectedItem: MembershipPeriodItem?) {
        if (isPayInFlight) {
            return
        }
        // The install check runs before the plan id is resolved, so no order is created for a
        // payment that cannot launch. The pay attempt is closed here and reported as abandoned
        // after confirmation.
        if (!WeChatPayHelper.isWeChatInstalled(this)) {
            paySubmittedUnfinished = false
            UmengEventTracker.track(
                "event_47",
                "pay_method" to lastPayMethod,
                "amount" to lastPayAmount,
                "reason" to "wechat_not_installed"
            )
            trackPayAbandon("after_confirm")
            Toaster.showShort(getString(R.string.subscribe_pay_wechat_not_installed))
            return
        }
        val payPlanId = resolvePayPlanId(selectedItem)
        if (payPlanId.isNullOrBlank()) {
            Toaster.showShort(getString(R.string.subscribe_pay_plan_missing))
            return
        }
        isPayInFlight = true
        showLoading()
        mViewModel.createWechatOrder(payPlanId).observe(this) { response ->
            hideLoading()
            handleWechatOrderResult(response)
        }
    }

    // A product id containing '.' is used as is; otherwise the plan id is mapped from the period
    private fun resolvePayPlanId(selectedItem: MembershipPeriodItem?): String? {
        // A blank product id becomes null here, so the else branch below returns null when the id
        // is missing and the period is unknown.
        val directProductId = selectedItem?.productId?.takeIf { it.isNotBlank() }
        if (!directProductId.isNullOrBlank() && '.' in directProductId) {
            return directProductId
        }
        // The item's own period wins; the screen's selectedPeriod is used only when the item has
        // none.
        return when (normalizePeriod(selectedItem?.period?.takeIf { it.isNotBlank() } ?: selectedPeriod)) {
            "quarter" -> "com.tangan.vip.quarter1"
            "half_year" -> "com.tangan.vip.halfyear"
            "year" -> "com.tangan.vip.year"
            "month" -> "com.tangan.vip.non_renewal_first"
            else -> directProductId
        }
    }

    private fun handleAlipayOrderResult(response: ApiResponse<AlipayOrderData>?) {
        if (response == null) {
            isPayInFlight = false
            trackOrderCreateFail(
                reason = "order_null"
            )
            Toaster.showShort(getString(R.string.subscribe_pay_order_failed))
            return
        }
        if (!response.isSuccess) {
            isPayInFlight = false
            trackOrderCreateFail(
                reason = response.message?.takeIf { it.isNotBlank() } ?: "order_fail"
            )
            Toaster.showShort(response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.subscribe_pay_order_failed))
            return
        }
        val orderInfo = response.data?.orderInfo?.takeIf { it.isNotBlank() }
        if (orderInfo == null) {
            isPayInFlight = false
            trackOrderCreateFail(reason = "order_info_empty")
            Toaster.showShort(getString(R.string.subscribe_pay_order_failed))
            return
        }
        val normalizedOrderInfo = normalizeAlipayOrderInfo(orderInfo)
        if (!isValidAlipayOrderInfo(normalizedOrderInfo)) {
            isPayInFlight = false
            trackOrderCreateFail(reason = "order_invalid")
            Toaster.showShort(getString(R.string.subscribe_pay_order_invalid))
            return
        }
        invokeAlipaySdk(normalizedOrderInfo)
    }

    private fun handleWechatOrderResult(response: ApiResponse<WechatOrderData>?) {
        if (response == null) {
            isPayInFlight = false
            trackOrderCreateFail(reason = "order_null")
            Toaster.showShort(getString(R.string.subscribe_pay_order_failed))
            return
        }
        if (!response.isSuccess) {
            isPayInFlight = false
            trackOrderCreateFail(
                reason = response.message?.takeIf { it.isNotBlank() } ?: "order_fail"
            )
            Toaster.showShort(response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.subscribe_pay_order_failed))
            return
        }
        val orderData = response.data
        if (orderData == null) {
            isPayInFlight = false
            trackOrderCreateFail(reason = "order_info_empty")
            Toaster.showShort(getString(R.string.subscribe_pay_order_failed))
            return
        }
        // The listener is registered before launching so an immediate SDK callback is not missed.
        // It clears the in-flight flag once the SDK reports back.
        WeChatPayHelper.setResultListener { errCode ->
            isPayInFlight = false
            handleWechatSdkResult(errCode)
        }
        val launched = WeChatPayHelper.pay(this, orderData)
        if (!launched) {
            // When launch fails the listener is removed so it cannot fire for a later attempt.
            WeChatPayHelper.setResultListener(null)
            isPayInFlight = false
            trackOrderCreateFail(reason = "wechat_launch_failed")
            Toaster.showShort(getString(R.string.subscribe_pay_order_invalid))
        }
    }

    // Unescapes HTML-encoded ampersands only when no real '&' separators are present
    private fun normalizeAlipayOrderInfo(raw: String): String {
        val trimmed = raw.trim()
        // A real "&app_id=" or "&biz_content=" separator means the string is already decoded, and
        // any "&amp;" is then part of a value and left alone. Example: "app_id=1&amp;sign=x"
        // becomes "app_id=1&sign=x".
        if (trimmed.contains("&amp;") && !trimmed.contains("&app_id=") && !trimmed.contains("&biz_content=")) {
            return trimmed.replace("&amp;", "&")
        }
        return trimmed
    }

    private fun isValidAlipayOrderInfo(orderInfo: String): Boolean {
        val keys = orderInfoKeys(orderInfo)
        // Both app_id and sign are required, plus at least one of biz_content or method.
        if (!keys.contains("app_id") || !keys.contains("sign")) {
            return false
        }
        return keys.contains("biz_content") || keys.contains("method")
    }

    private fun orderInfoKeys(orderInfo: String): Set<String> {
        // substringBefore with an empty default drops segments without '=', and repeated keys
        // collapse in the set. Example: "a=1&b&c=2&a=3" gives {a, c}.
        return orderInfo.split('&')
            .mapNotNull { part ->
                part.substringBefore('=', "").takeIf { it.isNotBlank() }
            }
            .toSet()
    }

}
