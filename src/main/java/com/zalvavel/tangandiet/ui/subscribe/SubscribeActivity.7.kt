package com.zalvavel.tangandiet.ui.subscribe

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.pay.WeChatPayHelper
import com.zalvavel.tangandiet.ui.exchange.ExchangeSuccessActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>() {

    private lateinit var selectedEdition: SubscribeEdition
    private var selectedPeriod: String? = null

    private var membershipPage: MembershipPageData? = null
    private var isPayInFlight: Boolean = false
    private var lastPayMethod: String? = null
    private var lastPayAmount: String? = null
    /** 已发起支付，但尚未收到支付 SDK 明确的成功 / 取消结果。 */
    private var paySubmittedUnfinished: Boolean = false
    /** 是否已支付成功并跳转结果页；本页销毁时未成功则上报事件 56。 */
    private var subscribePaySucceeded: Boolean = false
    /** 是否为首次购买；传给支付成功页。 */
    private var isFirstSubscription: Boolean = false

    private fun invokeAlipaySdk(orderInfo: String) {
        showLoading()
        lifecycleScope.launch {
            val resultMap = withContext(Dispatchers.IO) {
                // payV2 blocks until the Alipay sheet returns, so it runs on IO; the rest of the
                // coroutine resumes on the main thread, and lifecycleScope drops it if the page is
                // destroyed first.
                PayTask(this@SubscribeActivity).payV2(orderInfo, true)
            }
            hideLoading()
            // The in-flight flag is cleared before the result is handled, so a failed or cancelled
            // payment can be retried right away.
            isPayInFlight = false
            handleAlipaySdkResult(resultMap)
        }
    }

    private fun handleAlipaySdkResult(resultMap: Map<String, String>?) {
        val rs = resultMap?.get("resultStatus")
        if (rs == "9000") {
            onPaySdkSuccess()
            return
        }
        if (rs == "6001") {
            // Clearing this flag first means onDestroy will not report a second abandonment for
            // the same attempt.
            paySubmittedUnfinished = false
            UmengEventTracker.track("event_48", "pay_method" to lastPayMethod, "cancel_stage" to "pay_sheet")
            trackPayAbandon("after_confirm")
            Toaster.showShort(getString(R.string.subscribe_pay_cancelled))
            return
        }
        paySubmittedUnfinished = false
        val memo = resultMap?.get("memo")?.takeIf { it.isNotBlank() }
        // A non-blank memo wins, then the raw status, then "unknown". A null map gives "unknown".
        val reason = memo ?: rs ?: "unknown"
        UmengEventTracker.track(
            "event_47",
            "pay_method" to lastPayMethod,
            "amount" to lastPayAmount,
            "reason" to reason
        )
        trackPayAbandon("after_confirm")
        Toaster.showShort(memo ?: getString(R.string.subscribe_pay_failed))
    }

    /**
     * Only 0 counts as success and only -2 as a cancel. Any other code is a failure, and its
     * reason is recorded as "wechat_<code>".
     */
    private fun handleWechatSdkResult(errCode: Int) {
        when (errCode) {
            0 -> onPaySdkSuccess()
            -2 -> {
                paySubmittedUnfinished = false
                UmengEventTracker.track("event_48", "pay_method" to lastPayMethod, "cancel_stage" to "pay_sheet")
                trackPayAbandon("after_confirm")
                Toaster.showShort(getString(R.string.subscribe_pay_cancelled))
            }
            else -> {
                paySubmittedUnfinished = false
                UmengEventTracker.track(
                    "event_47",
                    "pay_method" to lastPayMethod,
                    "amount" to lastPayAmount,
                    "reason" to "wechat_$errCode"
                )
                trackPayAbandon("after_confirm")
                Toaster.showShort(getString(R.string.subscribe_pay_failed))
            }
        }
    }

    private fun onPaySdkSuccess() {
        // Both flags are set before navigating, because navigatePaySuccess finishes the page and
        // onDestroy reads them. Success therefore reports neither event 56 nor an abandonment.
        paySubmittedUnfinished = false
        subscribePaySucceeded = true
        UmengEventTracker.track("event_46", "pay_method" to lastPayMethod, "amount" to lastPayAmount)
        navigatePaySuccess()
    }

    private fun navigatePaySuccess() {
        val args: Bundle = bundleOf()
        val intent = Intent(this, ExchangeSuccessActivity::class.java)
            .putExtras(args)
            .putExtra("extra_from_pay", true)
            .putExtra("extra_first_purchase", isFirstSubscription)
            .putExtra("extra_edition", selectedEdition.name)
        startActivity(intent)
        finish()
    }

    /** 下单失败：本页不 finish，只上报事件。 */
    private fun trackOrderCreateFail(reason: String) {
        // An order that fails to create also ends the attempt, so onDestroy must not report it
        // again.
        paySubmittedUnfinished = false
        UmengEventTracker.track(
            "event_47",
            "pay_method" to lastPayMethod,
            "amount" to lastPayAmount,
            "reason" to reason
        )
        trackPayAbandon("after_confirm")
    }

    /** 事件 60：支付中途放弃。 */
    private fun trackPayAbandon(stage: String) {
        UmengEventTracker.track(
            "event_60",
            "entrance" to "升级标准版",
            "pay_method" to lastPayMethod,
            "amount" to lastPayAmount,
            "stage" to stage
        )
    }

    private fun handleBackOrClose() = finish()

    override fun onDestroy() {
        // Detaches the WeChat result listener so a late callback does not reach this finished
        // page.
        WeChatPayHelper.setResultListener(null)
        if (!subscribePaySucceeded) {
            UmengEventTracker.track("event_56", "entrance" to "升级标准版")
        }
        // A payment that was submitted but never got a success, cancel or failure result is
        // reported as abandoned once here.
        if (paySubmittedUnfinished) {
            paySubmittedUnfinished = false
            trackPayAbandon("after_confirm")
        }
        super.onDestroy()
    }

    private fun setupUserHeader() {
        ProfileData.hydrateBasicIdentityFromCache()
        val nick = ProfileData.nickname.takeIf { it.isNotBlank() }
            ?: AppSessionManager.getCachedProfileNickname()
        // The placeholder is used only when both the profile nickname and the cached nickname are
        // blank.
        val display = nick.takeIf { it.isNotBlank() } ?: getString(R.string.subscribe_nickname_placeholder)
        mBinding.tvUserNickname.text = display

        Glide.with(this)
            .load(ProfileData.avatarLoadModel())
            .placeholder(R.drawable.bg_profile_avatar_placeholder)
            .error(R.drawable.bg_profile_avatar_placeholder)
            .circleCrop()
            .into(mBinding.ivUserAvatar)

        mBinding.tvRestorePurchase.visibility = View.GONE
        mBinding.tvManageSubscription.visibility = View.GONE
        mBinding.tvRestoreManageDivider.visibility = View.GONE
    }

    private fun setupEditionTabs() {
        mBinding.includeEditionTabs.tvEditionPersonal.setOnClickListener {
            applyEdition(SubscribeEdition.PERSONAL)
        }
        mBinding.includeEditionTabs.tvEditionSmallFamily.setOnClickListener {
            applyEdition(SubscribeEdition.SMALL_FAMILY)
            evaluateMemberLargeToSmallGate(true)
        }
        mBinding.includeEditionTabs.tvEditionLargeFamily.setOnClickListener {
            applyEdition(SubscribeEdition.LARGE_FAMILY)
        }
    }

    private fun applyEdition(
        edition: SubscribeEdition,
        resetSelection: Boolean = true
    ) {
        selectedEdition = edition

        val compare = mBinding.includeCompareSection
        mBinding.ivEditionHeaderBg.setImageResource(edition.headerBgRes)
        (currentTierCard(edition)?.benefitTitle?.takeIf { it.isNotBlank() })?.let {
            compare.tvCompareTitle.text = it
        } ?: compare.tvCompareTitle.setText(edition.compareTitleRes)
        compare.tvCompareTitle.setTextColor(edition.accentColor)
        compare.tvCompareTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
            edition.compareTitleLeafStartRes, 0,
            edition.compareTitleLeafEndRes, 0
        )
        bindEditionTabs(edition)

        SubscribeCompareTable.bind(
            context = this,
            fixedContainer = compare.layoutCompareFixedCol,
            scrollContainer = compare.layoutCompareScrollCols,
            highlightIndex = edition.highlightColumnIndex,
            accentColor = edition.accentColor,
            selectedBgStart = edition.selectedBgStart,
            selectedBgEnd = edition.selectedBgEnd,
            apiBenefits = membershipPage?.benefits,
            membershipColumnIndex = resolveCurrentCompareColumnIndex(),
            rightLockMaskContainer = compare.layoutCompareTable,
            horizontalScrollView = compare.hsvCompareCols
        )
        SubscribeCompareTable.syncScrollIndicator(
            compare.hsvCompareCols,
            compare.viewCompareScrollThumb,
            compare.layoutCompareScrollTrack,
            compare.layoutCompareTable
        )
        SubscribeCompareTable.scrollHighlightIntoView(
            compare.hsvCompareCols,
            compare.layoutCompareScrollCols,
            edition.highlightColumnIndex
        )

        // Plans are rebound before the period is reselected and the badges refreshed. The
        // selection and badges refer to the new plan views.
        bindPlansForEdition(edition, resetSelection)
        selectPlan(selectedPeriod)
        updatePlanBadges()
        if (resetSelection) {
            // The plan list returns to the start only when the selection is reset; a plain refresh
            // keeps the scroll position.
            scrollToFirstPlan()
        }
    }

    private fun scrollToFirstPlan() {
        mBinding.hsvPlans.scrollTo(0, 0)
        // The scroll is repeated after the next layout pass. Rebinding the plans can change the
        // content width, and that can move the position again.
        mBinding.hsvPlans.post { mBinding.hsvPlans.scrollTo(0, 0) }
    }

    private fun bindEditionTabs(edition: SubscribeEdition) {
        styleEditionTab(
            mBinding.includeEditionTabs.tvEditionPersonal,
            selected = edition == SubscribeEdition.PERSONAL,
            edition = edition,
        )
        styleEditionTab(
            mBinding.includeEditionTabs.tvEditionSmallFamily,
            selected = edition == SubscribeEdition.SMALL_FAMILY,
            edition = edition,
        )
        styleEditionTab(
            mBinding.includeEditionTabs.tvEditionLargeFamily,
            selected = edition == SubscribeEdition.LARGE_FAMILY,
            edition = edition,
        )
    }

    private fun styleEditionTab(
        tab: TextView,
        selected: Boolean,
        edition: SubscribeEdition,
    ) {
        tab.setTextAppearance(
            if (selected) {
                R.style.b_18_2D3130
            } else {
                R.style.n_18_802D3130
            }
        )
        // The colour is set after setTextAppearance, so this colour replaces the one that the
        // style applies.
        tab.setTextColor(
            if (selected) {
                edition.accentColor
            } else {
                ContextCompat.getColor(this, R.color.constitution_date_text)
            }
        )
    }

}
