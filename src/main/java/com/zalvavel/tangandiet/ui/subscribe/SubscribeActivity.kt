/*
 * Runs the membership purchase screen. It loads a membership page model through
 * SubscribeViewModel, lets the user pick an edition (personal, small family or large family) and a
 * billing period, and renders plan cards, a comparison table, a status header and a checkout
 * button from that model. It then creates an order and hands it to the Alipay SDK or to
 * WeChatPayHelper. Most rendering reads the shared fields membershipPage, selectedEdition and
 * selectedPeriod, so applyEdition and selectPlan have to run again after any of them changes.
 * Buying the small-family edition first passes a gate that fetches family and countdown data; it
 * either blocks members or shows owners a lock sheet where they can delete members. The payment
 * flags isPayInFlight and paySubmittedUnfinished are cleared by the SDK result handlers and by
 * onDestroy, which also send analytics events.
 */
package com.zalvavel.tangandiet.ui.subscribe

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.MetricAffectingSpan
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribeBenefitBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribePlanBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyListData
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import com.zalvavel.tangandiet.models.membership.MembershipTierCard
import com.zalvavel.tangandiet.models.subscription.AlipayOrderData
import com.zalvavel.tangandiet.models.subscription.SubscriptionBenefit
import com.zalvavel.tangandiet.models.subscription.SubscriptionPlan
import com.zalvavel.tangandiet.models.subscription.WechatOrderData
import com.zalvavel.tangandiet.pay.WeChatPayHelper
import com.zalvavel.tangandiet.ui.exchange.ExchangeActivity
import com.zalvavel.tangandiet.ui.exchange.ExchangeSuccessActivity
import com.zalvavel.tangandiet.ui.main.mine.ProfileData
import com.zalvavel.tangandiet.ui.main.mine.ProfileRepository
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRepository
import com.zalvavel.tangandiet.ui.subscribe.dialog.LargeToSmallMemberUi
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribeLargeToSmallDeleteConfirmDialog
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribeLargeToSmallLockSheet
import com.zalvavel.tangandiet.ui.subscribe.dialog.SubscribePayDialog
import com.zalvavel.tangandiet.utils.NetworkUtils
import com.zalvavel.tangandiet.utils.TaobaoUrlLauncher
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs

/**
 * Screen content comes from the ActivitySubscribeBinding inflated for the BaseActivity parent.
 * initData and initListener override that parent's setup hooks, and every view access goes through
 * mBinding.
 */
class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>(ActivitySubscribeBinding::inflate) {

    companion object {
        private const val ALIPAY_RESULT_CANCEL = "6001"
        private const val ALIPAY_RESULT_SUCCESS = "9000"
        private const val BANNER_LOOP_TIME = 5000L
        const val EDITION_LARGE_FAMILY = "large_family"
        const val EDITION_PERSONAL = "personal"
        const val EDITION_SMALL_FAMILY = "small_family"
        const val EXTRA_ENTRY_SOURCE = "extra_entry_source"
        /**
         * Callers put one of the EXTRA_EDITION_* values under EXTRA_PREFERRED_EDITION. Any other
         * value, or no extra, yields PERSONAL in initData and no preference in bindMembershipPage.
         * EXTRA_ENTRY_SOURCE holds the analytics entrance, which may be a legacy value that gets
         * remapped.
         */
        const val EXTRA_PREFERRED_EDITION = "extra_preferred_edition"
        private const val FIRST_ORDER_COUPON_DEFAULT = 80.0
        private const val FIRST_ORDER_COUPON_YEAR = 160.0
        private const val PERIOD_HALF_YEAR = "half_year"
        private const val PERIOD_MONTH = "month"
        private const val PERIOD_QUARTER = "quarter"
        private const val PERIOD_YEAR = "year"
        private const val PRODUCT_ID_HALF_YEAR = "com.tangan.vip.halfyear"
        private const val PRODUCT_ID_MONTH = "com.tangan.vip.non_renewal_first"
        private const val PRODUCT_ID_QUARTER = "com.tangan.vip.quarter1"
        private const val PRODUCT_ID_YEAR = "com.tangan.vip.year"
        private const val STAGE_AFTER_CONFIRM = "after_confirm"
        private const val STAGE_PAY_DIALOG = "pay_dialog"
        private const val TAG_ALIPAY = "SubscribeAlipay"
        private const val TAG_WECHAT = "SubscribeWechat"
        private const val WECHAT_PAY_ENABLED = true
        private val PROMOTION_END_DISPLAY_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy年M月d日")
        /**
         * Sent as the entrance field of the benefit-click analytics event from setupBenefits.
         */
        const val SUBSCRIBE_BENEFITS_ENTRANCE = "升级标准版-首购福利"
        const val EXTRA_EDITION_PERSONAL = "personal"
        const val EXTRA_EDITION_SMALL_FAMILY = "small_family"
        const val EXTRA_EDITION_LARGE_FAMILY = "large_family"
    }

    /**
     * Set just before an order request is sent. It is cleared on every order-failure path and when
     * an SDK result arrives, so a second pay tap is ignored while an order or an SDK call is still
     * outstanding.
     */
    private var isPayInFlight = false
    private val mViewModel: SubscribeViewModel by viewModels()
    /**
     * Holds the amount string shown in the pay dialog when a method was chosen. Later failure,
     * cancel, success and abandon events reuse it as their amount field. It stays null until the
     * first choice.
     */
    private var lastPayAmount: String? = null
    /**
     * Handle of the pay dialog that is showing. showPayDialog refuses to stack a second dialog.
     * The dismiss callback clears this handle only while it still points at the popup being
     * dismissed.
     */
    private var payPopup: BasePopupView? = null
    /**
     * Guards against opening a second lock sheet. It is reset to null after a successful member
     * deletion dismisses the sheet.
     */
    private var largeToSmallLockPopup: BasePopupView? = null
    /**
     * Caches the plan and roster from the last successful gate fetch.
     * evaluateMemberLargeToSmallGate reuses them once the gate is resolved.
     * promptOwnerLargeToSmallIfNeeded and a successful deletion clear them, so the next check
     * refetches.
     */
    private var largeToSmallPlan: FamilyPlanView? = null
    /**
     * True while one family-and-countdown fetch is running. Any further caller only queues its
     * callback, and all queued callbacks share that single request's result.
     */
    private var largeToSmallRosterLoading = false
    private var largeToSmallRoster: List<LargeToSmallMemberUi> = emptyList()
    /**
     * Callbacks waiting for the running gate fetch, drained as one snapshot when it finishes. When
     * the family response fails they are dropped without being called, so any continuation passed
     * through them never runs.
     */
    private val largeToSmallGatePending = mutableListOf<(
        FamilyPlanView?,
        List<LargeToSmallMemberUi>,
        CountdownTimesData?,
    ) -> Unit>()
    /**
     * Server flag taken from the page-load result. When it is non-null it overrides the role and
     * state checks in isFamilyPurchaseDisabled; when it is null those checks decide.
     */
    private var familyPurchaseEnabled: Boolean? = null
    /**
     * Result of the member small-family gate, and whether that result has been computed for the
     * current page. bindMembershipPage resets both. While the gate is unresolved, onUpgradeClick
     * fetches the data before continuing.
     */
    private var memberLargeToSmallBlocked = false
    private var memberLargeToSmallGateResolved = false
    /**
     * Last successfully loaded page model. It is null until a load succeeds, and until then the
     * getters below fall back to personal edition, first-purchase mode, no sponsor and no
     * cross-channel subscription.
     */
    private var membershipPage: MembershipPageData? = null
    /**
     * Set when a pay method is tapped and cleared on success, cancel, SDK failure or order
     * failure. If it is still set when the activity is destroyed, onDestroy records an abandon
     * event at the after_confirm stage.
     */
    private var paySubmittedUnfinished = false
    /**
     * Set by SDK success or by an OK result from the upgrade screen. When it is still false at
     * destroy, onDestroy sends event_56.
     */
    private var subscribePaySucceeded = false
    /**
     * Starts true before any page loads and is then replaced by page.neverSubscribed. It selects
     * renewal versus first-purchase card prices, turns the first-order coupon amount on or off,
     * and is passed as extra_first_purchase to the success screen.
     */
    private var isFirstSubscription = true
    /**
     * Normalized period key matched against normalizePeriod of each server item. It is normally
     * one of the four planBindings keys.
     */
    private var selectedPeriod = PERIOD_MONTH
    private var selectedEdition = SubscribeEdition.PERSONAL
    private var lastPayMethod = "alipay"
    private var subscribeEntrance = "未知入口"
    private var currentPeriodAction = "open"

    /**
     * Three display modes derived by subscribeUiMode. They are read only to pick the expired
     * wording in the status line and to fill the current_version analytics field.
     */
    private enum class SubscribeUiMode {
        FIRST_PURCHASE,
        ACTIVE,
        EXPIRED,
    }
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires. An
     * OK result from the upgrade screen counts as a successful purchase and closes this page; any
     * other result leaves it open.
     */
    private val upgradeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                subscribePaySucceeded = true
                finish()
            }
        }

    /**
     * Renewal pricing is the opposite of first subscription. Before a page loads,
     * isFirstSubscription is true, so first-purchase prices are used.
     */
    private val usesRenewalPricing: Boolean
        get() = !isFirstSubscription

    /**
     * True only when a page has loaded and reports an active paid membership; false when
     * membershipPage is null.
     */
    private val isVipUser: Boolean
        get() = membershipPage?.isActivePaid() == true

    // 跨平台订阅不可在本 App 内升级
    private val isCrossChannel: Boolean
        get() = membershipPage?.crossChannel == true

    /**
     * Checks run in order. The server flag wins when present; with no page yet, family purchase
     * counts as allowed; otherwise a member role, state S4 or any member record disables it. Role
     * and state are compared ignoring case, so a flag of null with role "Member" means disabled.
     */
    private val isFamilyPurchaseDisabled: Boolean
        get() {
            familyPurchaseEnabled?.let { return !it }
            membershipPage ?: return false
            val page = membershipPage!!
            if (page.role.equals("member", true)) return true
            if (page.state.equals("S4", true)) return true
            if (page.member != null) return true
            return false
        }

    /**
     * Evaluated fresh on every access against the item for the current edition and selectedPeriod,
     * so it follows tab and card changes without being stored.
     */
    private val shouldBlockFamilyCheckout: Boolean
        get() = isFamilyTierPurchaseBlocked(findSelectedPeriodItem())

    /**
     * Blocks only when all four conditions hold: a family edition is selected, the page is not a
     * sponsor checkout, family purchase is disabled, and the item is not explicitly enabled (a
     * null item counts as not enabled). Example: small family, no sponsor, role member,
     * enabled=false → blocked; the same with enabled=true → allowed.
     */
    private fun isFamilyTierPurchaseBlocked(selectedItem: MembershipPeriodItem?): Boolean {
        if (selectedEdition == SubscribeEdition.PERSONAL) return false
        if (isSponsorCheckoutContext) return false
        if (!isFamilyPurchaseDisabled) return false
        return selectedItem?.enabled != true
    }

    /**
     * 会员页带有 sponsor 信息，或任一周期项为 funded/sponsor/upgrade 动作、带按钮文案时，视为代付结账场景。
     */
    private val isSponsorCheckoutContext: Boolean
        get() {
            if (membershipPage?.sponsor != null) return true
            // any is inline, so the returns inside it leave the whole getter. An upgrade item with
            // neither member role nor button text falls through to the button-text check and
            // yields false for that item. Example: a single item with action "open" and blank
            // button text → false; the same item with text "Renew" → true.
            return currentPeriodItems().any { item ->
                val action = item.action?.lowercase(Locale.ROOT)
                if (action != null) {
                    when (action) {
                        "funded" -> return true
                        "sponsor" -> return true
                        "upgrade" -> {
                            if (membershipPage?.role.equals("member", true)) return true
                            if (!item.buttonText.isNullOrBlank()) return true
                        }
                    }
                }
                !item.buttonText.isNullOrBlank()
            }
        }

    private val subscribeUiMode: SubscribeUiMode
        get() {
            // A recognized state code decides the mode directly, ignoring case. For a missing or
            // unknown state the paid flag decides, then prior subscription. Example: state null,
            // not active, neverSubscribed=false → EXPIRED.
            when (membershipPage?.state?.uppercase(Locale.ROOT)) {
                "S0" -> return SubscribeUiMode.FIRST_PURCHASE
                "S1", "S2", "S4" -> return SubscribeUiMode.ACTIVE
                "S3" -> return SubscribeUiMode.EXPIRED
                else -> Unit
            }
            return when {
                isVipUser -> SubscribeUiMode.ACTIVE
                !isFirstSubscription -> SubscribeUiMode.EXPIRED
                else -> SubscribeUiMode.FIRST_PURCHASE
            }
        }

    /**
     * The insertion order month, quarter, half year, year matters, because
     * resolveFirstVisiblePeriod walks it to choose a default and the leftmost visible selectable
     * card wins. The map is lazy so mBinding is read on first use, not during construction.
     */
    private val planBindings: LinkedHashMap<String, ItemSubscribePlanBinding> by lazy {
        linkedMapOf(
            PERIOD_MONTH to mBinding.planMonth,
            PERIOD_QUARTER to mBinding.planQuarter,
            PERIOD_HALF_YEAR to mBinding.planHalfYear,
            PERIOD_YEAR to mBinding.planYear,
        )
    }

    /**
     * Both rows are bound from resources in setupBenefits and hidden again whenever a membership
     * page is bound.
     */
    private val benefitBindings: List<ItemSubscribeBenefitBinding> by lazy {
        listOf(
            mBinding.benefitOil,
            mBinding.benefitScale
        )
    }

    private val socialProofMarginTopDefault: Int by lazy {
        (45f * resources.displayMetrics.density).toInt()
    }

    /**
     * Static cards and benefits are bound from string resources before any network call, so the
     * screen is complete even offline. bindMembershipPage later replaces the plans with server
     * data.
     */
    override fun initData() {
        setupUserHeader()
        setupEditionTabs()
        setupPlans()
        setupBenefits()
        setupAgreementText()
        applyEdition(resolvePreferredEdition())
        // Forces the month card as the initial selection, overriding whatever period applyEdition
        // chose. Before a page loads, every card has a null item and is selectable.
        selectPlan(PERIOD_MONTH)
        updatePlanBadges()
        mBinding.banner.visibility = View.GONE
        mBinding.bannerIndicator.visibility = View.GONE
        // takeSubscribeEntrance receives the legacy-mapped source when mapLegacyEntry returns a
        // value, otherwise the raw extra, which may be null.
        subscribeEntrance = UmengAnalyticsContext.takeSubscribeEntrance(
            intent.getStringExtra(EXTRA_ENTRY_SOURCE)?.let { UmengAnalyticsContext.mapLegacyEntry(it) }
                ?: intent.getStringExtra(EXTRA_ENTRY_SOURCE)
        )
        UmengEventTracker.track("event_43", "entrance" to subscribeEntrance)
        mBinding.btnExchange.visibility = View.GONE

        // When offline, no request is made. The resource-based cards stay bound behind the offline
        // layout until a later loadSubscribePage call succeeds.
        if (!NetworkUtils.isConnected()) {
            showOfflineState()
            return
        }
        loadSubscribePage()
    }

    override fun initListener() {
        // System back and the close icon both just finish the activity; no confirmation is shown
        // and no state is saved.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackOrClose()
            }
        })
        mBinding.ivClose.setOnClickListener {
            handleBackOrClose()
        }
        mBinding.btnExchange.setOnClickListener {
            startActivity(Intent(this, ExchangeActivity::class.java).putExtras(bundleOf()))
        }
        // Each card finds its server item by normalized period. A family-blocked card is still
        // selected after the toast, so selectPlan dims it and the button shows the contact-owner
        // state. Otherwise only selectable items change the selection, and a tap on any other card
        // does nothing.
        planBindings.forEach { (planPeriod, planBinding) ->
            planBinding.root.setOnClickListener {
                val item = currentPeriodItems().firstOrNull { normalizePeriod(it.period.orEmpty()) == planPeriod }
                if (isFamilyTierPurchaseBlocked(item)) {
                    Toaster.showShort(R.string.subscribe_family_joined_toast)
                    selectPlan(planPeriod)
                    return@setOnClickListener
                }
                if (canSelectPeriod(item)) {
                    selectPlan(planPeriod)
                }
            }
        }
        mBinding.btnUpgrade.setOnClickListener {
            onUpgradeClick()
        }
        // Restore purchase only re-fetches the page; the toast appears before the request starts.
        mBinding.tvRestorePurchase.setOnClickListener {
            Toaster.showShort(getString(R.string.subscribe_restore_refreshing))
            loadSubscribePage()
        }
        mBinding.tvManageSubscription.setOnClickListener {
            Toaster.showShort(getString(R.string.subscribe_manage_coming_soon))
        }
    }

    /**
     * Checks run in order: a cross-channel subscription does nothing, a blocked family checkout
     * only shows a toast, then the small-family member gate, then the owner lock check, and last
     * the period action. An unresolved gate is fetched here, and the purchase continues only when
     * the asynchronous result says not blocked.
     */
    private fun onUpgradeClick() {
        if (isCrossChannel) return
        if (shouldBlockFamilyCheckout) {
            Toaster.showShort(R.string.subscribe_family_joined_toast)
            return
        }
        if (
            selectedEdition == SubscribeEdition.SMALL_FAMILY &&
            (!memberLargeToSmallGateResolved || isLargeToSmallMemberRenewBlocked())
        ) {
            // The gate is already known to block, so the toast appears at once without a fetch.
            // This is the only way the greyed but clickable blocked button gives feedback.
            if (isLargeToSmallMemberRenewBlocked()) {
                Toaster.showShort(R.string.subscribe_large_to_small_member_toast)
                return
            }
            evaluateMemberLargeToSmallGate(showToastOnBlock = true) { blocked ->
                if (!blocked) continueUpgradeAfterMemberGate()
            }
            return
        }
        continueUpgradeAfterMemberGate()
    }

    /**
     * For a non-member account on small family, gate data is always reloaded with a visible loader
     * before paying, because promptOwnerLargeToSmallIfNeeded clears the cache. Every other case
     * goes straight on.
     */
    private fun continueUpgradeAfterMemberGate() {
        if (shouldPromptOwnerLargeToSmallOnPay()) {
            promptOwnerLargeToSmallIfNeeded(
                blockPay = true,
                onAllowed = { continueUpgradeAfterRosterCheck() },
            )
            return
        }
        continueUpgradeAfterRosterCheck()
    }

    private fun continueUpgradeAfterRosterCheck() {
        // Returns silently when the selected period has no item, the item is funded, or it is not
        // explicitly enabled.
        val item = findSelectedPeriodItem() ?: return
        val action = item.action?.lowercase(Locale.ROOT) ?: ""
        if (action == "funded" || item.enabled != true) return
        // The listed actions are display-only states and never open payment. Resume only shows a
        // toast. Upgrade opens SubscribeUpgradeActivity, whose OK result closes this page. Any
        // other action, including none, reaches the pay dialog if the item is purchasable.
        when (action) {
            "family", "legacy", "pending", "gate", "cross", "current", "downgrade", "shorter" -> return
            "resume" -> {
                Toaster.showShort(getString(R.string.subscribe_manage_coming_soon))
                return
            }
            "upgrade" -> {
                if (!item.isPurchasable) {
                    Toaster.showShort(getString(R.string.subscribe_purchase_disabled))
                    return
                }
                upgradeLauncher.launch(
                    SubscribeUpgradeActivity.createIntent(this, selectedEdition.getCatalogKey(), selectedPeriod)
                )
                return
            }
        }
        if (!item.isPurchasable) {
            Toaster.showShort(getString(R.string.subscribe_purchase_disabled))
            return
        }
        // current_version is "standard" only in ACTIVE mode; first purchase and expired both
        // report "free".
        UmengEventTracker.track(
            "event_44",
            "entrance" to "升级标准版",
            "current_version" to if (subscribeUiMode == SubscribeUiMode.ACTIVE) "standard" else "free"
        )
        showPayDialog()
    }

    private fun setupAgreementText(remoteText: String? = null) {
        // Looks for the resource link text inside the terms sentence, then for a fixed bracketed
        // title when a remote sentence words the link differently. If neither is found, the text
        // is shown without a link.
        val targetText = getString(R.string.subscribe_pay_terms_link)
        val fullText = remoteText?.takeIf { it.isNotBlank() }
            ?: getString(R.string.subscribe_pay_terms_tip, targetText)
        val spannable = SpannableString(fullText)
        var start = fullText.indexOf(targetText)
        if (start < 0) {
            start = fullText.indexOf("《服务条款》")
        }
        if (start >= 0) {
            // The end offset comes from whichever substring matched, so the span covers exactly
            // that text. Example: link text of length 6 found at index 4 → span from 4 to 10.
            val endFixed = if (fullText.startsWith(targetText, start)) {
                start + targetText.length
            } else {
                start + "《服务条款》".length
            }
            val linkColor = getColor(R.color.login_agreement_link)
            // A ClickableSpan opens the service agreement. updateDrawState removes the default
            // underline and applies the link color.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    SubscribeAgreementHelper.openServiceAgreement(this@SubscribeActivity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = linkColor
                }
            }, start, endFixed, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The text gets LinkMovementMethod so taps reach the ClickableSpan, and a transparent
        // highlight so no colored block flashes on tap.
        mBinding.tvAgreement.text = spannable
        mBinding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        mBinding.tvAgreement.highlightColor = Color.TRANSPARENT
    }

    /**
     * The connectivity check is repeated because this is also reached from the restore button and
     * after member deletion. Every emitted value of the returned LiveData first hides the loader,
     * then is handled.
     */
    private fun loadSubscribePage() {
        if (!NetworkUtils.isConnected()) {
            showOfflineState()
            return
        }
        showLoading()
        mViewModel.loadSubscribePage().observe(this) { result ->
            hideLoading()
            handleSubscribePageResult(result)
        }
    }

    /**
     * A null result matters only when offline; online it is ignored and the current content stays.
     * Any non-null result clears the offline state, even when the membership page inside it
     * failed.
     */
    private fun handleSubscribePageResult(result: SubscribePageLoadResult?) {
        if (result == null) {
            if (!NetworkUtils.isConnected()) showOfflineState()
            return
        }
        hideOfflineState()
        // Stored before the page is bound, so isFamilyPurchaseDisabled reads the new flag while
        // cards, badges and the checkout button are computed.
        familyPurchaseEnabled = result.familyPurchaseEnabled
        handleMembershipPageResult(result.membershipPage)
    }

    /**
     * A failed or empty response keeps the previous membershipPage and its rendering. The toast
     * uses the server message when it is non-blank, otherwise a generic load-failed string.
     */
    private fun handleMembershipPageResult(response: ApiResponse<MembershipPageData>?) {
        response ?: return
        if (!response.isSuccess) {
            if (!NetworkUtils.isConnected()) {
                showOfflineState()
            } else {
                Toaster.showShort(response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.subscribe_page_config_load_failed))
            }
            return
        }
        val data = response.data ?: return
        membershipPage = data
        bindMembershipPage(data)
    }

    /**
     * The loader is hidden first because going offline can be detected in the middle of a load.
     * The offline block sits inside the scroll content, which is kept visible and scrolled to the
     * top, while the purchase sections are hidden.
     */
    private fun showOfflineState() {
        hideLoading()
        mBinding.layoutOffline.visibility = View.VISIBLE
        mBinding.scrollContent.visibility = View.VISIBLE
        mBinding.layoutBanner.visibility = View.VISIBLE
        mBinding.layoutStickyPlans.visibility = View.GONE
        mBinding.includeCompareSection.root.visibility = View.GONE
        mBinding.layoutBenefitsSection.visibility = View.GONE
        mBinding.layoutCheckout.visibility = View.GONE
        mBinding.btnExchange.visibility = View.GONE
        mBinding.bannerIndicator.visibility = View.GONE
        mBinding.banner.visibility = View.GONE
        mBinding.scrollContent.scrollTo(0, 0)
    }

    private fun hideOfflineState() {
        // Does nothing unless the offline layout is visible, so repeated successful loads do not
        // re-show sections. The benefits section and the banner stay hidden on this path too.
        if (mBinding.layoutOffline.visibility != View.VISIBLE) return
        mBinding.layoutOffline.visibility = View.GONE
        mBinding.scrollContent.visibility = View.VISIBLE
        mBinding.layoutBanner.visibility = View.VISIBLE
        mBinding.layoutStickyPlans.visibility = View.VISIBLE
        mBinding.includeCompareSection.root.visibility = View.VISIBLE
        mBinding.layoutCheckout.visibility = View.VISIBLE
        mBinding.bannerIndicator.visibility = View.GONE
        mBinding.banner.visibility = View.GONE
    }

    /**
     * Edition precedence: intent extra, then the page's current tier key, then the sponsor's tier
     * (number 6 or 3 first, then characters in its label), then personal. Example: no extra,
     * current.tier "family3" → SMALL_FAMILY; no extra, no current, sponsor.tier 6 → LARGE_FAMILY.
     */
    private fun bindMembershipPage(page: MembershipPageData) {
        isFirstSubscription = page.neverSubscribed
        bindProfileHeader(page)
        setupAgreementText()
        applyRestoreManageVisibility(page)
        benefitBindings.forEach { it.root.visibility = View.GONE }
        mBinding.layoutBenefitsSection.visibility = View.GONE

        val preferred = resolvePreferredEditionOrNull()
        val fromCurrent = editionFromTierKey(page.current?.tier)
        val fromSponsor = when {
            page.sponsor?.tier == 6 -> SubscribeEdition.LARGE_FAMILY
            page.sponsor?.tier == 3 -> SubscribeEdition.SMALL_FAMILY
            page.sponsor?.tierLabel?.contains("大") == true -> SubscribeEdition.LARGE_FAMILY
            page.sponsor?.tierLabel?.contains("小") == true ||
                page.sponsor?.tierLabel?.contains("家庭") == true -> SubscribeEdition.SMALL_FAMILY
            else -> null
        }
        val initialEdition = preferred ?: fromCurrent ?: fromSponsor ?: SubscribeEdition.PERSONAL

        // Gate state and cached roster are cleared before applyEdition, so the checkout button is
        // never computed from a previous page's family data.
        memberLargeToSmallBlocked = false
        memberLargeToSmallGateResolved = false
        largeToSmallPlan = null
        largeToSmallRoster = emptyList()
        applyEdition(initialEdition, resetSelection = true)
        applySubscribeUi()
        updatePlanBadges()
        updateCheckoutCta()
        // A small-family start runs the member gate silently (no toast), so the button state is
        // already correct when the user first taps it.
        if (initialEdition == SubscribeEdition.SMALL_FAMILY) {
            evaluateMemberLargeToSmallGate(false)
        }
    }

    private fun bindProfileHeader(page: MembershipPageData) {
        // Nickname precedence: the page profile, then ProfileData, then the session cache, then a
        // placeholder. Each source is skipped when blank.
        val nick = page.profile?.nickname?.takeIf { it.isNotBlank() }
            ?: ProfileData.nickname.takeIf { it.isNotBlank() }
            ?: AppSessionManager.getCachedProfileNickname().takeIf { it.isNotBlank() }
            ?: getString(R.string.subscribe_nickname_placeholder)
        mBinding.tvUserNickname.text = nick
        // The avatar falls back to ProfileData's load model when the page has no URL, and Glide
        // shows the placeholder drawable on failure.
        val avatarModel = page.profile?.avatarUrl?.takeIf { it.isNotBlank() }
            ?: ProfileData.avatarLoadModel()
        Glide.with(this)
            .load(avatarModel)
            .placeholder(R.drawable.bg_profile_avatar_placeholder)
            .error(R.drawable.bg_profile_avatar_placeholder)
            .circleCrop()
            .into(mBinding.ivUserAvatar)
        bindEditionBadgeAndAvatarRing()
    }

    /**
     * 头像环与版本标签：依据接口 `current.tier`。
     * 家庭版成员：隐藏头像环，显示成员标签。
     */
    private fun bindEditionBadgeAndAvatarRing() {
        val isMember = isFamilyMemberAccount()
        val tier = membershipPage?.current?.tier?.lowercase()
        val hasActiveSubscription = hasDisplayableActiveSubscription()
        // An unknown tier with a displayable subscription uses the personal badge. The badge is
        // hidden whenever there is no displayable subscription, even for a known tier.
        val badgeRes = when (tier) {
            "personal" -> R.mipmap.icon_gerenban
            "family6" -> R.mipmap.icon_dajiatingban
            "family3" -> R.mipmap.icon_xiaojiatingban
            else -> if (hasActiveSubscription) R.mipmap.icon_gerenban else null
        }
        when {
            !hasActiveSubscription || badgeRes == null -> {
                mBinding.ivEditionBadge.visibility = View.GONE
            }
            else -> {
                mBinding.ivEditionBadge.setImageResource(badgeRes)
                mBinding.ivEditionBadge.visibility = View.VISIBLE
            }
        }

        mBinding.tvMemberRoleBadge.visibility =
            if (isMember) View.VISIBLE else View.GONE

        // Member accounts return before the ring color is chosen, so their ring stays hidden
        // whatever the tier is.
        if (isMember) {
            mBinding.viewAvatarRing.visibility = View.GONE
            return
        }

        mBinding.viewAvatarRing.visibility = View.VISIBLE
        val ringRes = when (tier) {
            "family6" -> R.drawable.bg_subscribe_avatar_ring_purple
            "family3" -> R.drawable.bg_subscribe_avatar_ring_teal
            else -> R.drawable.bg_subscribe_avatar_ring
        }
        mBinding.viewAvatarRing.setBackgroundResource(ringRes)
    }

    /**
     * Counts as active when the page reports active paid, or when the current record has any
     * non-blank expiry string. The expiry is not compared with today, so a past expiry still
     * counts here.
     */
    private fun hasDisplayableActiveSubscription(): Boolean {
        val page = membershipPage ?: return false
        if (page.isActivePaid()) return true
        val cur = page.current ?: return false
        return !cur.expiresAt.isNullOrBlank()
    }

    /**
     * Broader than isFamilyPurchaseDisabled: it is also true when the page carries sponsor info,
     * and it ignores the familyPurchaseEnabled flag.
     */
    private fun isFamilyMemberAccount(): Boolean {
        val page = membershipPage ?: return false
        return page.role.equals("member", ignoreCase = true) ||
                page.state.equals("S4", ignoreCase = true) ||
                page.member != null ||
                page.sponsor != null
    }

    /**
     * Applies only while small family is selected, so switching tabs releases the button without
     * recomputing the gate.
     */
    private fun isLargeToSmallMemberRenewBlocked(): Boolean =
        memberLargeToSmallBlocked && selectedEdition == SubscribeEdition.SMALL_FAMILY

    /**
     * 成员大升小闸门：大群、人数>3 且家庭订阅已过期或不存在时不可购买。
     */
    private fun evaluateMemberLargeToSmallGate(
        showToastOnBlock: Boolean,
        onResolved: ((Boolean) -> Unit)? = null,
    ) {
        // Three paths. Any edition other than small family resolves at once as unblocked. A
        // resolved gate with a cached plan or roster reuses the cache with the cached countdown.
        // Otherwise data is fetched without a loader. If the fetch fails or the device is offline,
        // onResolved is never called and the gate stays unresolved.
        if (selectedEdition != SubscribeEdition.SMALL_FAMILY) {
            memberLargeToSmallBlocked = false
            memberLargeToSmallGateResolved = true
            updateCheckoutCta()
            onResolved?.invoke(false)
            return
        }
        // A resolved gate whose fetch produced no plan and an empty roster does not count as
        // cached, so it is fetched again.
        if (memberLargeToSmallGateResolved && (largeToSmallPlan != null || largeToSmallRoster.isNotEmpty())) {
            applyMemberLargeToSmallGateResult(
                largeToSmallPlan,
                largeToSmallRoster,
                CountdownTimesCacheManager.load(),
                showToastOnBlock,
                onResolved,
            )
            return
        }
        loadLargeToSmallGateData(showLoadingUi = false) { plan, roster, countdown ->
            applyMemberLargeToSmallGateResult(plan, roster, countdown, showToastOnBlock, onResolved)
        }
    }

    private fun applyMemberLargeToSmallGateResult(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        countdown: CountdownTimesData?,
        showToastOnBlock: Boolean,
        onResolved: ((Boolean) -> Unit)?,
    ) {
        // The flags are stored before the toast and callback, so updateCheckoutCta and any
        // continuation read the new result.
        val blocked = shouldBlockMemberLargeToSmallByFamilyPlan(plan, roster, countdown)
        memberLargeToSmallBlocked = blocked
        memberLargeToSmallGateResolved = true
        if (blocked && showToastOnBlock) {
            Toaster.showShort(R.string.subscribe_large_to_small_member_toast)
        }
        updateCheckoutCta()
        onResolved?.invoke(blocked)
    }

    /** 仅选择小家庭版且非群成员账号时，在点击购买前提示 */
    private fun shouldPromptOwnerLargeToSmallOnPay(): Boolean {
        // Every non-member account on small family is checked, whichever edition it currently
        // holds; the lock decision itself happens after the fetch.
        if (selectedEdition != SubscribeEdition.SMALL_FAMILY) return false
        return !isFamilyMemberAccount()
    }

    /** 已过期、大群且人数>3 */
    private fun matchesLargeToSmallOverLimitGate(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        expired: Boolean,
    ): Boolean {
        // Example: expired, plan tier 6, four mapped members → true; three members → false,
        // because the limit is strictly more than three. The roster holds only members with a
        // userId.
        if (!expired) return false
        val family = plan ?: return false
        if (!isLargeFamilyPlan(family)) return false
        return roster.size > 3
    }

    /** 方案或会员信息中 tier 为 6 / family6 即视为大群 */
    private fun isLargeFamilyPlan(plan: FamilyPlanView): Boolean {
        // The plan's own tier is checked first. Page fields are consulted even when this plan is
        // not tier 6, so a tier-3 plan still counts as large when the sponsor, member or current
        // record says tier 6.
        if (plan.tier == 6) return true
        val page = membershipPage ?: return false
        if (page.sponsor?.tier == 6) return true
        if (page.member?.familyTier == 6) return true
        if (page.current?.tier.equals("family6", ignoreCase = true)) return true
        return false
    }

    /** 群长/管理员（或角色为空）：大群超员且为过期成员时展示锁屏 */
    private fun shouldShowLargeToSmallLockByFamilyPlan(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        countdown: CountdownTimesData?,
    ): Boolean {
        val family = plan ?: return false
        // A missing or blank role is treated like owner. Any other non-empty role, such as member,
        // returns false here.
        val role = family.role?.trim().orEmpty()
        if (!role.equals("owner", ignoreCase = true) &&
            !role.equals("admin", ignoreCase = true) &&
            role.isNotEmpty()
        ) {
            return false
        }
        // Expiry for owners is countdown.isExpiredFormerMember; a missing countdown counts as not
        // expired, so no lock is shown.
        return matchesLargeToSmallOverLimitGate(
            family,
            roster,
            countdown?.isExpiredFormerMember == true,
        )
    }

    /** 是否按群成员处理；群长/管理员除外 */
    private fun isLargeToSmallMemberRole(plan: FamilyPlanView?): Boolean {
        // Example: role "Owner" → false; role "member" → true; empty role → falls back to the
        // account-level member check.
        val role = plan?.role?.trim().orEmpty()
        if (role.equals("owner", ignoreCase = true) || role.equals("admin", ignoreCase = true)) {
            return false
        }
        if (role.equals("member", ignoreCase = true)) return true
        return isFamilyMemberAccount()
    }

    /** 非群长/管理员是否在成员大升小时拦截购买 */
    private fun shouldBlockMemberLargeToSmallByFamilyPlan(
        plan: FamilyPlanView?,
        roster: List<LargeToSmallMemberUi>,
        countdown: CountdownTimesData?,
    ): Boolean {
        if (plan == null || !isLargeToSmallMemberRole(plan)) return false
        // A missing countdown never blocks. Members use isFamilySubscriptionExpiredOrAbsent, not
        // the former-member flag used for owners.
        val cd = countdown ?: return false
        return matchesLargeToSmallOverLimitGate(
            plan,
            roster,
            cd.isFamilySubscriptionExpiredOrAbsent(),
        )
    }

    /** 需展示锁屏时展示大升小锁屏；否则直接 [onAllowed] */
    private fun promptOwnerLargeToSmallIfNeeded(
        blockPay: Boolean,
        onAllowed: (() -> Unit)? = null,
    ) {
        // The cache is cleared so this check always uses freshly fetched data with the loader
        // visible. When no lock is needed, onAllowed continues the purchase. Otherwise the
        // purchase stops and the lock sheet opens, with a toast only when blockPay is set. A
        // failed fetch calls neither.
        largeToSmallRoster = emptyList()
        largeToSmallPlan = null
        loadLargeToSmallGateData(showLoadingUi = true) { plan, roster, countdown ->
            if (!shouldShowLargeToSmallLockByFamilyPlan(plan, roster, countdown)) {
                onAllowed?.invoke()
                return@loadLargeToSmallGateData
            }
            if (blockPay) {
                Toaster.showShort(R.string.subscribe_large_to_small_owner_toast)
            }
            showLargeToSmallLockSheet(roster)
        }
    }

    private fun loadLargeToSmallGateData(
        showLoadingUi: Boolean = true,
        onReady: (FamilyPlanView?, List<LargeToSmallMemberUi>, CountdownTimesData?) -> Unit,
    ) {
        // When offline, the callback is not queued and never called, so callers waiting on it
        // simply stop.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Requests are coalesced: every callback is queued, but only the first caller starts a
        // coroutine. Later callers' showLoadingUi has no effect, since the first one already
        // decided whether the loader shows.
        largeToSmallGatePending.add(onReady)
        if (largeToSmallRosterLoading) return
        largeToSmallRosterLoading = true
        if (showLoadingUi) showLoading()
        // The coroutine is launched in lifecycleScope, so it is cancelled with the activity and no
        // callback then runs.
        lifecycleScope.launch {
            val (familyResp, mdResp) = withContext(Dispatchers.IO) {
                loadLargeToSmallGateResponses()
            }
            largeToSmallRosterLoading = false
            if (showLoadingUi) hideLoading()
            // The queue is snapshotted and cleared before any callback runs. A callback that
            // starts a new load therefore queues into a fresh list and is neither lost nor run
            // twice.
            val pending = largeToSmallGatePending.toList()
            largeToSmallGatePending.clear()
            // Only a family failure drops the queued callbacks. A failed countdown request still
            // proceeds, using the cached countdown.
            if (familyResp == null || !familyResp.isSuccess) {
                val msg = familyResp?.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.server_connection_failed)
                Toaster.showShort(msg)
                return@launch
            }
            val countdown = resolveCountdownForLargeToSmall(mdResp?.takeIf { it.isSuccess }?.data)
            // Cached plan and roster are written before the callbacks run, so
            // evaluateMemberLargeToSmallGate can reuse them later.
            val plan = pickLargeToSmallPlan(familyResp.data)
            largeToSmallPlan = plan
            largeToSmallRoster = mapLargeToSmallMembers(plan)
            pending.forEach { it(plan, largeToSmallRoster, countdown) }
        }
    }

    /** 大转小校验所需的家庭表与会员倒计时；请求失败时对应项为 null */
    private suspend fun loadLargeToSmallGateResponses(): Pair<ApiResponse<FamilyListData>?, ApiResponse<CountdownTimesData>?> =
        runCatching { FamilyRepository().getFamily() }.getOrNull() to
            runCatching { ProfileRepository().getCountdownTimes() }.getOrNull()

    /** 网络数据可用时写入缓存，否则读取缓存 */
    private fun resolveCountdownForLargeToSmall(
        networkData: CountdownTimesData?,
    ): CountdownTimesData? {
        if (networkData != null) {
            CountdownTimesCacheManager.save(networkData)
            return networkData
        }
        return CountdownTimesCacheManager.load()
    }

    /**
     * Preference: the first tier-6 plan, else the first plan with members, else the first plan.
     * Returns null when the list is missing or empty.
     */
    private fun pickLargeToSmallPlan(data: FamilyListData?): FamilyPlanView? {
        val plans = data?.plans ?: emptyList()
        return plans.firstOrNull { it.tier == 6 }
            ?: plans.firstOrNull { it.members.orEmpty().isNotEmpty() }
            ?: plans.firstOrNull()
    }

    private fun mapLargeToSmallMembers(plan: FamilyPlanView?): List<LargeToSmallMemberUi> {
        if (plan == null) return emptyList()
        // The cached user id and the trimmed owner id are compared in mapLargeToSmallMember to
        // decide which row gets the self label.
        val me = AppSessionManager.getCachedUserId()?.takeIf { it.isNotBlank() }
        val owner = plan.ownerUserId?.trim()?.takeIf { it.isNotBlank() }
        val selfLabel = getString(R.string.record_member_self)

        // The plan's own member list is used when it maps to at least one entry; members without a
        // userId are dropped.
        plan.members.orEmpty()
            .mapNotNull { mapLargeToSmallMember(it, me, owner, selfLabel) }
            .takeIf { it.isNotEmpty() }
            ?.let { return it }

        // 方案成员为空时，从各分组成员中按 userId 去重收集
        val seen = mutableSetOf<String>()
        return plan.groups.orEmpty().flatMap { group ->
            group.members.orEmpty().mapNotNull { member ->
                val uid = member.userId?.trim().takeIf { !it.isNullOrBlank() } ?: return@mapNotNull null
                if (!seen.add(uid)) return@mapNotNull null
                mapLargeToSmallMember(member, me, owner, selfLabel)
            }
        }
    }

/**
 * 会员订阅页。
 */
    private fun mapLargeToSmallMember(
        member: FamilyMemberView,
        selfId: String?,
        ownerId: String?,
        selfLabel: String
    ): LargeToSmallMemberUi? {
        // Members without a non-blank userId are skipped. A member counts as self when it matches
        // the cached user id, the plan owner id, a self relationship or the self label, so the
        // owner also gets the self label and isAdmin.
        val userId = member.userId?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val isSelf = (selfId != null && userId == selfId) ||
                (ownerId != null && userId == ownerId) ||
                member.relationship.equals("self", ignoreCase = true) ||
                member.relationshipLabel?.trim() == selfLabel
        // Name precedence: the self label for self rows, then the trimmed relationship label, then
        // the nickname, and the self label again when both are blank.
        val primaryLabel = when {
            isSelf -> selfLabel
            !member.relationshipLabel?.trim().isNullOrBlank() -> member.relationshipLabel!!.trim()
            !member.nickname?.trim().isNullOrBlank() -> member.nickname!!.trim()
            else -> selfLabel
        }
        // A member is treated as local when flagged virtual or when it has no phone; local rows
        // show the local-member text in place of a phone.
        val isVirtual = member.virtual == true || member.phone.isNullOrBlank()
        val age = member.age?.takeIf { it > 0 }?.let { getString(R.string.subscribe_large_to_small_age, it) }
        val phoneMasked = member.phone?.trim()?.takeIf { it.isNotBlank() }?.let { maskPhone(it) }
        val ageOrVirtual = if (isVirtual) {
            getString(R.string.subscribe_large_to_small_local_member)
        } else {
            phoneMasked?.let { getString(R.string.subscribe_large_to_small_phone_format, it) }
        }
        // Self rows prefer their profile text. Every other row joins the age text and the
        // phone-or-local text with a full-width bar. Example: age 0 and no phone → only the local
        // text; both present → "age｜phone".
        val descriptionParts = if (isSelf) {
            member.profileText?.trim()?.takeIf { it.isNotBlank() }
                ?: listOfNotNull(age, ageOrVirtual).joinToString("｜")
        } else {
            listOfNotNull(age, ageOrVirtual).joinToString("｜")
        }
        // The delete dialog uses its own subtitle: local-member text, the full-format masked
        // phone, or empty when neither applies.
        val dialogMeta = when {
            isVirtual -> getString(R.string.subscribe_large_to_small_local_member)
            phoneMasked != null -> getString(R.string.subscribe_large_to_small_phone_format_full, phoneMasked)
            else -> ""
        }
        return LargeToSmallMemberUi(
            userId = userId,
            name = primaryLabel,
            listSubtitle = descriptionParts,
            deleteSubtitle = dialogMeta,
            avatarRes = FamilyMemberRole.avatarRes(
                relationship = member.relationship,
                relationshipLabel = member.relationshipLabel,
                gender = member.gender,
                nickname = member.nickname
            ),
            isAdmin = isSelf,
            isLocal = isVirtual
        )
    }

    private fun maskPhone(phone: String): String {
        // Only digits are kept. Example: "123-4567-8901" → "123****8901". Fewer than seven digits
        // returns the input unchanged, separators included.
        val digits = phone.filter { it.isDigit() }
        if (digits.length < 7) return phone
        return digits.take(3) + "****" + digits.takeLast(4)
    }

    private fun showLargeToSmallLockSheet(members: List<LargeToSmallMemberUi>) {
        // A showing sheet blocks a second one. Drag is disabled, and confirming a selection opens
        // the delete confirmation instead of deleting at once.
        if (largeToSmallLockPopup?.isShow == true) return
        val view = SubscribeLargeToSmallLockSheet(this, members)
        view.onConfirmDelete = object : Function1<List<LargeToSmallMemberUi>, Unit> {
            override fun invoke(selected: List<LargeToSmallMemberUi>) {
                showLargeToSmallDeleteConfirm(view, selected)
            }
        }
        val popup = XPopup.Builder(this)
            .enableDrag(false)
            .asCustom(view)
        popup.show()
        largeToSmallLockPopup = popup
    }

    private fun showLargeToSmallDeleteConfirm(
        sheet: SubscribeLargeToSmallLockSheet,
        selected: List<LargeToSmallMemberUi>
    ) {
        // An empty selection opens nothing. Touching outside does not dismiss the confirmation, so
        // only its buttons close it.
        if (selected.isEmpty()) return
        val dialog = SubscribeLargeToSmallDeleteConfirmDialog(this, selected)
        // Only after every deletion succeeds are the sheet dismissed and the roster cache cleared;
        // a failure leaves the sheet open for another attempt.
        dialog.onConfirm = {
            deleteLargeToSmallMembers(selected) {
                sheet.dismiss()
                largeToSmallLockPopup = null
                largeToSmallRoster = emptyList()
                largeToSmallPlan = null
                Toaster.showShort(R.string.subscribe_large_to_small_delete_success)
            }
        }
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun deleteLargeToSmallMembers(
        selected: List<LargeToSmallMemberUi>,
        onSuccess: () -> Unit
    ) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        showLoading()
        lifecycleScope.launch {
            try {
                // Deletions run one at a time and stop at the first failure. Members deleted
                // before it stay deleted, and the toast names the failing member with the server
                // message or an unknown placeholder.
                for (item in selected) {
                    val resp = FamilyRepository().deleteFamilyMember(item.userId)
                    if (resp?.isSuccess != true) {
                            Toaster.showShort(
                                getString(
                                    R.string.subscribe_large_to_small_delete_failed_one,
                                    item.name,
                                    resp?.message ?: getString(R.string.unknown)
                                )
                            )
                            hideLoading()
                            return@launch
                        }
                }
                hideLoading()
                onSuccess()
                // These run after onSuccess and clear the cached plan and roster before the page
                // reloads.
                largeToSmallPlan = null
                largeToSmallRoster = emptyList()
                // Reloading rebinds the page, which resets the gate flags, so the next purchase
                // attempt re-evaluates with the smaller family.
                loadSubscribePage()
            } catch (ex: Throwable) {
                // Cancellation is rethrown, so leaving the screen in the middle of a deletion is
                // not reported as a failed deletion.
                if (ex is CancellationException) throw ex
                hideLoading()
                Toaster.showShort(
                    getString(
                        R.string.subscribe_large_to_small_delete_failed_generic,
                        ex.message ?: getString(R.string.unknown)
                    )
                )
            }
        }
    }

    private fun applyRestoreManageVisibility(page: MembershipPageData) {
        // Each link shows only for an explicit true; the divider needs both links visible.
        val showRestore = page.showRestorePurchase == true
        val showManage = page.showManageSubscription == true
        mBinding.tvRestorePurchase.visibility = if (showRestore) View.VISIBLE else View.GONE
        mBinding.tvManageSubscription.visibility = if (showManage) View.VISIBLE else View.GONE
        mBinding.tvRestoreManageDivider.visibility =
            if (showRestore && showManage) View.VISIBLE else View.GONE
    }

    private fun bindPlansForEdition(edition: SubscribeEdition, resetSelection: Boolean) {
        // Server periods are keyed by normalized period, and cards with no matching item are
        // hidden. When two items normalize to the same key, associateBy keeps the last one.
        val periods = currentTierCard(edition)?.periods.orEmpty()
        val periodMap = periods.associateBy { normalizePeriod(it.period.orEmpty()) }

        planBindings.forEach { (period, planBinding) ->
            val item = periodMap[period]
            if (item != null) {
                planBinding.root.visibility = View.VISIBLE
                bindPeriodItem(planBinding, item)
            } else {
                planBinding.root.visibility = View.GONE
            }
        }

        // With no server periods at all, the resource-based cards are rebound and all four shown,
        // so the screen never ends up with no cards.
        if (periods.isEmpty()) {
            setupPlans()
            planBindings.values.forEach { it.root.visibility = View.VISIBLE }
        }
        
        // The selection is kept only when its card is visible and selectable. Otherwise, or when
        // resetSelection is set, it moves to the first visible selectable card.
        val selectedItem = periodMap[selectedPeriod]
        val selectedVisible = planBindings[selectedPeriod]?.root?.visibility == View.VISIBLE &&
            (periods.isEmpty() || canSelectPeriod(selectedItem))
        if (resetSelection || !selectedVisible) {
            selectedPeriod = resolveFirstVisiblePeriod(periods)
        }
    }

    private fun resolveFirstVisiblePeriod(periods: List<MembershipPeriodItem>): String {
        val periodMap = periods.associateBy { normalizePeriod(it.period.orEmpty()) }
        // Example: month card hidden; quarter not purchasable with action "open" → skipped; half
        // year purchasable → "half_year". If no card qualifies, the first server period is used,
        // then "month".
        return planBindings.entries
            .firstOrNull { (period, planBinding) ->
                if (planBinding.root.visibility != View.VISIBLE) return@firstOrNull false
                val item = periodMap[period]
                periods.isEmpty() || canSelectPeriod(item)
            }
            ?.key
            ?: periods.firstOrNull()?.let { normalizePeriod(it.period.orEmpty()) }
            ?: "month"
    }

    private fun canSelectPeriod(item: MembershipPeriodItem?): Boolean {
        // Null (no server data) is selectable. An unpurchasable item is still selectable when its
        // action is one of the listed states, which lets the checkout show that action's label.
        // Other unpurchasable items, such as an unpurchasable upgrade or one with no action,
        // cannot be selected.
        if (item == null) return true
        if (item.isPurchasable == true) return true
        return when (item.action?.lowercase(Locale.ROOT)) {
            "family", "funded", "legacy", "pending", "gate", "cross", "current", "downgrade" -> true
            else -> false
        }
    }

    private fun shouldDimPeriodCard(item: MembershipPeriodItem?): Boolean {
        // For every non-null item this is the exact opposite of canSelectPeriod; a null item is
        // never dimmed.
        if (item == null || item.isPurchasable == true) return false
        return when (item.action?.lowercase(Locale.ROOT)) {
            "family", "funded", "legacy", "pending", "gate", "cross", "current", "downgrade" -> false
            else -> true
        }
    }

    private fun currentTierCard(edition: SubscribeEdition = selectedEdition!!): MembershipTierCard? {
        // Null before the page loads or when the server has no card for the edition's catalog key,
        // which leaves the period list empty.
        return membershipPage?.tierByKey(edition.getCatalogKey())
    }

    private fun currentPeriodItems(): List<MembershipPeriodItem> = currentTierCard()?.periods.orEmpty()

    private fun applySubscribeUi() {
      // Upgrade and renewal headers, expiry line and social proof are always hidden here; the
      // status line, badge and checkout button are then rebuilt from the page.
      mBinding.layoutUpgradeHeader.visibility = View.GONE
      mBinding.layoutRenewalHeader.visibility = View.GONE
      mBinding.tvSubscriptionExpiry.visibility = View.GONE
      mBinding.tvSocialProof.visibility = View.GONE
        bindMemberStatusLine()
        bindEditionBadgeAndAvatarRing()
        mBinding.layoutBenefitsSection.visibility = View.GONE
        updateCheckoutCta()
    }

    private fun bindMemberStatusLine() {
        val page = membershipPage
        val statusText = page?.statusText?.takeIf { it.isNotBlank() }
        val mode = subscribeUiMode
        val expiredInWords = mode == SubscribeUiMode.EXPIRED
        val displayableActive = hasDisplayableActiveSubscription()
        // Expired wording also applies when there is no displayable subscription but a sponsor
        // exists, or the status text contains a fixed phrase.
        val legacyExpired = !displayableActive && (page?.sponsor != null ||
            statusText?.contains("家庭已到期") == true)

        // Precedence: expired status text or a built days-expired line; otherwise, when active,
        // the tier-and-expiry line before any server text; otherwise server text or an inactive
        // string. Example: state S3 with blank status text → built days-expired line.
        mBinding.tvMemberStatus.text = when {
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
        // The text style is chosen from the same three cases as the wording, so color always
        // matches the state shown.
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
        // Returns null without a non-blank expiry. Family member accounts always show the personal
        // label instead of the family tier.
        val expiresAt = current.expiresAt?.takeIf { it.isNotBlank() } ?: return null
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
        current?.tierLabel?.takeIf { it.isNotBlank() }?.let { return it }
        return when (current?.tier?.lowercase()) {
            "personal" -> getString(R.string.subscribe_edition_personal)
            "family3" -> getString(R.string.subscribe_edition_small_family)
            "family6" -> getString(R.string.subscribe_edition_large_family)
            else -> getString(R.string.subscribe_edition_personal)
        }
    }

    private fun resolveExpiredDays(daysLeft: Int?, expiresAt: String?): Int {
        // A negative daysLeft counts days since expiry, so -5 → 5. Zero or positive values are
        // ignored and the count is computed from expiresAt; a missing or unparsable expiry gives
        // 0.
        if (daysLeft != null && daysLeft < 0) {
            return abs(daysLeft)
        }
        return expiredDaysFromExpiresAt(expiresAt) ?: 0
    }

    private fun expiredDaysFromExpiresAt(expiresAt: String?): Int? {
        if (expiresAt.isNullOrBlank()) return null
        // Needs an offset timestamp. It is converted to a calendar date in the Asia/Shanghai zone
        // and counted in whole days up to today, with a future expiry clamped to 0. Any parse
        // failure returns null.
        return runCatching {
            val zone = ZoneId.of("Asia/Shanghai")
            val endDate = OffsetDateTime.parse(expiresAt).atZoneSameInstant(zone).toLocalDate()
            val today = LocalDate.now(zone)
            ChronoUnit.DAYS.between(endDate, today).toInt().coerceAtLeast(0)
        }.getOrNull()
    }

    private fun updateCheckoutCta() {
        // A cross-channel subscription disables the button completely (not clickable) with a
        // channel-specific label.
        if (isCrossChannel) {
            currentPeriodAction = "cross"
            mBinding.btnUpgrade.text = crossChannelCtaText()
            bindCheckoutCtaStyle(enabled = false)
            mBinding.btnUpgrade.isEnabled = false
            mBinding.btnUpgrade.isClickable = false
            mBinding.tvSavingsTag.visibility = View.GONE
            return
        }
        val selected = findSelectedPeriodItem()
        // Member-gate and family-blocked states look greyed but stay clickable, so onUpgradeClick
        // can explain why with its toast.
        if (isLargeToSmallMemberRenewBlocked()) {
            currentPeriodAction = selected?.action?.lowercase() ?: "renew"
            bindCheckoutCtaLabel(selected)
            bindCheckoutCtaStyle(enabled = false)
            mBinding.btnUpgrade.isEnabled = true
            mBinding.btnUpgrade.isClickable = true
            mBinding.tvSavingsTag.visibility = View.GONE
            return
        }
        if (shouldBlockFamilyCheckout) {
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
        // Normal state: enabled when the item is purchasable, or when it is an enabled resume
        // item, even though resume only shows a toast in continueUpgradeAfterRosterCheck.
        val purchasable = selected?.isPurchasable == true ||
            (selected?.enabled == true && selected.action.equals("resume", ignoreCase = true))
        bindCheckoutCtaLabel(selected)
        bindCheckoutCtaStyle(enabled = purchasable)
        mBinding.btnUpgrade.isEnabled = purchasable
        mBinding.btnUpgrade.isClickable = purchasable
        mBinding.tvSavingsTag.visibility = View.GONE
    }

    private fun crossChannelCtaText(): String {
        // Only "android" gets the Android text; every other channel, including none, gets the
        // other text.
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
        // A non-blank server buttonText always wins over any built label.
        period?.buttonText?.takeIf { it.isNotBlank() }?.let {
            mBinding.btnUpgrade.text = it
            return
        }

        val action = period?.action?.lowercase() ?: ""
        // The amount is payAmount when it is positive, else price, else 0. Example: payAmount 0,
        // price 19.9 → amount text "19.9" behind the currency prefix.
        val amount = (period?.payAmount?.takeIf { it > 0.0 } ?: period?.price ?: 0.0)
        val amountText = "\u00a5${formatPriceNumber(amount)}"
        if (action == "upgrade") {
            // One escaped suffix character is removed from the tab label before it goes into the
            // upgrade wording.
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

        // Informational actions map to fixed strings. Any unknown action falls back to the
        // pay-and-agree label with the amount.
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
        // Layout is label, one separator character, amount. The label is drawn at 15dp and
        // centered against 20dp, the separator is replaced by an empty 8dp gap, and the amount
        // uses AbsoluteSizeSpan at 20dp. Example: density 3 → label 45px, gap 24px.
        val fullText = "$label\u200B$amountText"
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
                    // Reports a fixed width for the separator whatever the font, and draws
                    // nothing, so the gap is exactly gapWidth pixels.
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
            setSpan(
                AbsoluteSizeSpan(20, true),
                gapEnd,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private fun bindCheckoutCtaStyle(enabled: Boolean) {
        // The disabled style uses a flat drawable. The enabled style is a left-to-right three-stop
        // gradient with the edition color in the middle and 24dp corners.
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
        val cornerPx = 24f * resources.displayMetrics.density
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
        if (params.topMargin != socialProofMarginTopDefault) {
            params.topMargin = socialProofMarginTopDefault
            mBinding.tvSocialProof.layoutParams = params
        }
    }

    private fun applyBenefitsSectionVisibility() {
        mBinding.layoutBenefitsSection.visibility = View.GONE
    }

    private fun bindActivityDeadline(promotionEnd: String?) {
        val deadlineText = formatPromotionEndDate(promotionEnd)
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
        return "${parts[0]}年${parts[1].toInt()}月${parts[2].toInt()}日"
    }

    /**
     * The first ten characters are kept with '-' swapped for '.', so a timestamp "yyyy-MM-ddT..."
     * becomes "yyyy.MM.dd". Shorter strings are returned unchanged.
     */
    private fun formatExpiryDate(expiresAt: String): String {
        return expiresAt.take(10).takeIf { it.length == 10 }?.replace('-', '.') ?: expiresAt
    }

    private fun showPayDialog() {
        // A popup still showing blocks a new one; a stale handle from a dismissed popup is
        // dropped.
        val existing = payPopup
        if (existing != null) {
            if (existing.isShow) {
                return
            }
            payPopup = null
        }
        val selectedItem = findSelectedPeriodItem()
        // Amount precedence: payAmount when positive, then price, then a per-period resource
        // string; unknown periods use the quarter string.
        val payAmount = selectedItem?.payAmount?.takeIf { it > 0.0 }?.let(::formatPriceNumber)
            ?: selectedItem?.price?.let(::formatPriceNumber)
            ?: when (selectedPeriod) {
            "half_year" -> getString(R.string.subscribe_pay_amount_half_year)
            "year" -> getString(R.string.subscribe_pay_amount_year)
            "month" -> getString(R.string.subscribe_pay_amount_month)
            else -> getString(R.string.subscribe_pay_amount_quarter)
        }
        // The selected item is captured when the dialog opens, so the order uses that item even if
        // the selection changes while the dialog is open.
        val dialog = SubscribePayDialog(this, payAmount).apply {
            // Method, amount and the unfinished flag are recorded before ordering, so every later
            // outcome event and onDestroy can read them.
            onPay = { method ->
                lastPayMethod =
                    if (method == SubscribePayDialog.PayMethod.ALIPAY) "alipay" else "wechat"
                lastPayAmount = payAmount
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
            // Closing the dialog without choosing a method records an abandon at the pay_dialog
            // stage.
            onDismissWithoutPay = {
                trackPayAbandon("pay_dialog")
            }
        }
        UmengEventTracker.track(
            "event_57",
            "pay_method" to lastPayMethod
        )
        // The identity check stops a late dismiss callback from clearing the handle of a newer
        // popup.
        payPopup = XPopup.Builder(this)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    if (payPopup === popupView) {
                        payPopup = null
                    }
                }
            })
            .asCustom(dialog)
            .show()
    }

    private fun startAlipayPayment(selectedItem: MembershipPeriodItem?) {
        // Ignored while another order or SDK call is outstanding. A missing plan id shows a toast
        // and returns before any in-flight state is set.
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
        mViewModel.createAlipayOrder(payPlanId).observe(this) { response ->
            hideLoading()
            handleAlipayOrderResult(response)
        }
    }

    private fun startWechatPayment(selectedItem: MembershipPeriodItem?) {
        if (isPayInFlight) {
            return
        }
        // A missing WeChat app counts as a failed order attempt: the flag is cleared and failure
        // and abandon events are sent before any request.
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
        val directProductId = selectedItem?.productId?.takeIf { it.isNotBlank() }
        if (!directProductId.isNullOrBlank() && '.' in directProductId) {
            return directProductId
        }
        // Example: productId "abc" (no dot) with period "6months" → normalized "half_year" → the
        // fixed half-year id. An unknown period returns the dotless productId, or null.
        return when (normalizePeriod(selectedItem?.period?.takeIf { it.isNotBlank() } ?: selectedPeriod)) {
            "quarter" -> "com.tangan.vip.quarter1"
            "half_year" -> "com.tangan.vip.halfyear"
            "year" -> "com.tangan.vip.year"
            "month" -> "com.tangan.vip.non_renewal_first"
            else -> directProductId
        }
    }

    private fun handleAlipayOrderResult(response: ApiResponse<AlipayOrderData>?) {
        // Every rejection clears in-flight and records event_47 through trackOrderCreateFail. Only
        // a validated order string reaches the SDK, and in-flight stays set until the SDK returns.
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
        // A blank order string is treated as missing rather than sent to the SDK.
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
        // The listener is installed before launching, so a result cannot arrive with no one
        // listening. If the launch fails it is removed again.
        WeChatPayHelper.setResultListener { errCode ->
            isPayInFlight = false
            handleWechatSdkResult(errCode)
        }
        val launched = WeChatPayHelper.pay(this, orderData)
        if (!launched) {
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
        // Requires app_id and sign keys, plus biz_content or method. Example:
        // "app_id=1&method=x&sign=y" → valid; "app_id=1&sign=y" → invalid.
        val keys = orderInfoKeys(orderInfo)
        if (!keys.contains("app_id") || !keys.contains("sign")) {
            return false
        }
        return keys.contains("biz_content") || keys.contains("method")
    }

    private fun orderInfoKeys(orderInfo: String): Set<String> {
        // Splits on '&' and keeps the text before the first '='. Segments without '=' or with a
        // blank key are dropped.
        return orderInfo.split('&')
            .mapNotNull { part ->
                part.substringBefore('=', "").takeIf { it.isNotBlank() }
            }
            .toSet()
    }

    private fun invokeAlipaySdk(orderInfo: String) {
        // payV2 runs on Dispatchers.IO so it stays off the main thread. The loader is hidden and
        // in-flight cleared back on the main thread before the result map is handled.
        showLoading()
        lifecycleScope.launch {
            val resultMap = withContext(Dispatchers.IO) {
                PayTask(this@SubscribeActivity).payV2(orderInfo, true)
            }
            hideLoading()
            isPayInFlight = false
            handleAlipaySdkResult(resultMap)
        }
    }

    private fun handleAlipaySdkResult(resultMap: Map<String, String>?) {
        // Status "9000" is handled as success and "6001" as a user cancel. Every other status, or
        // a null map, is a failure whose reason is the memo, then the status, then "unknown".
        val rs = resultMap?.get("resultStatus")
        if (rs == "9000") {
            onPaySdkSuccess()
            return
        }
        if (rs == "6001") {
            paySubmittedUnfinished = false
            UmengEventTracker.track("event_48", "pay_method" to lastPayMethod, "cancel_stage" to "pay_sheet")
            trackPayAbandon("after_confirm")
            Toaster.showShort(getString(R.string.subscribe_pay_cancelled))
            return
        }
        paySubmittedUnfinished = false
        val memo = resultMap?.get("memo")?.takeIf { it.isNotBlank() }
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

    private fun handleWechatSdkResult(errCode: Int) {
        // Code 0 is handled as success and -2 as cancel. Any other code fails with reason
        // "wechat_<code>", for example -1 → "wechat_-1".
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
        // Both flags are settled before navigating, so onDestroy sends neither an abandon nor
        // event_56 after a successful payment.
        paySubmittedUnfinished = false
        subscribePaySucceeded = true
        UmengEventTracker.track("event_46", "pay_method" to lastPayMethod, "amount" to lastPayAmount)
        navigatePaySuccess()
    }

    private fun navigatePaySuccess() {
        // The edition goes as its enum name, and first-purchase reflects the page state from
        // before this payment.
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
        // The listener is removed so a late payment result never reaches a destroyed activity.
        // Every exit without success sends event_56, and an unfinished payment also records an
        // abandon.
        WeChatPayHelper.setResultListener(null)
        if (!subscribePaySucceeded) {
            UmengEventTracker.track("event_56", "entrance" to "升级标准版")
        }
        if (paySubmittedUnfinished) {
            paySubmittedUnfinished = false
            trackPayAbandon("after_confirm")
        }
        super.onDestroy()
    }

    private fun setupUserHeader() {
        // Shows cached identity at once, before any network page. Restore and manage stay hidden
        // until a page says otherwise.
        ProfileData.hydrateBasicIdentityFromCache()
        val nick = ProfileData.nickname.takeIf { it.isNotBlank() }
            ?: AppSessionManager.getCachedProfileNickname()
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
        // Tabs keep the default resetSelection, so switching edition always moves the selection to
        // the first selectable card. Only the small-family tab also runs the member gate, with a
        // toast on block.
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
        // Set first because the compare table, plan styling and gate checks all read
        // selectedEdition rather than the argument.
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

        // Benefit rows are null before the page loads. The highlighted column follows the edition,
        // while the current column comes from the user's own tier.
        SubscribeCompareTable.bind(
            context = this,
            fixedCol = compare.layoutCompareFixedCol,
            scrollCols = compare.layoutCompareScrollCols,
            highlightColumnIndex = edition.highlightColumnIndex,
            accentColor = edition.accentColor,
            selectedBgStart = edition.selectedBgStart,
            selectedBgEnd = edition.selectedBgEnd,
            benefitRows = membershipPage?.benefits,
            currentColumnIndex = resolveCurrentCompareColumnIndex(),
            tableHost = compare.layoutCompareTable,
            hsv = compare.hsvCompareCols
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

        // Plans are bound before selectPlan, because selectPlan styles only visible cards and
        // relies on the corrected selectedPeriod.
        bindPlansForEdition(edition, resetSelection)
        selectPlan(selectedPeriod)
        updatePlanBadges()
        if (resetSelection) {
            scrollToFirstPlan()
        }
    }

    private fun scrollToFirstPlan() {
        mBinding.hsvPlans.scrollTo(0, 0)
        // A second scroll is posted to run after layout, since cards that were just shown may not
        // be measured yet at the first call.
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
        // setTextAppearance also applies the style's color, so the explicit setTextColor must come
        // after it to take effect.
        tab.setTextAppearance(
            if (selected) {
                R.style.b_18_2D3130
            } else {
                R.style.n_18_802D3130
            }
        )
        tab.setTextColor(
            if (selected) {
                edition.accentColor
            } else {
                ContextCompat.getColor(this, R.color.constitution_date_text)
            }
        )
    }

    private fun setupPlans() {
        // Only the month card changes with renewal pricing: it drops the discount text and uses
        // the renewal price for both current and original.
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
        // All four cards are made visible because these resource cards stand in for missing server
        // periods.
        planBindings.values.forEach { it.root.visibility = View.VISIBLE }
    }

    /** 把接口返回的 period 字符串归一为本页固定 key */
    private fun normalizePeriod(period: String): String {
        // Example: "6Months" → "half_year", "first" → "month", an unknown "week" → "week",
        // lowercased in the root locale.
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
        // A missing title shows empty and a missing price shows 0.
        binding.tvPlanName.text = item.title ?: ""

        val current = item.price ?: 0.0
        bindPriceDisplay(binding, current)

        binding.tvOriginalAbovePrice.visibility = View.GONE
        binding.tvDiscount.visibility = View.GONE
        binding.layoutPriceMeta.visibility = View.GONE

        val strike = item.strikePrice
        // Example: price 19.9 with strike 30 → struck "30" shown; strike null, 0 or not above the
        // price → hidden.
        if (strike != null && strike > current && strike > 0) {
            binding.tvOriginalPrice.text = getString(
                R.string.subscribe_original_price_format,
                formatPriceNumber(strike)
            )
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
        // The shorter-period footer overrides any server priceText.
        if (shouldShowShorterFooter(item)) {
            return getString(R.string.subscribe_plan_footer_shorter)
        }
        val priceText = item.priceText
        return if (priceText.isNullOrBlank()) null else priceText
    }

    private fun shouldShowShorterFooter(item: MembershipPeriodItem): Boolean {
        // Example: current period year (365 days), this item a quarter (90) that is not
        // purchasable, and another option with action upgrade → 90 < 365 → true. An explicit
        // downgrade never shows the footer; an explicit shorter always does.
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
        // With a footer, the body gets a fixed 136dp height so the footer fits below it; without
        // one, the body fills the card.
        if (hasFooter) {
            binding.tvPlanFooter.text = footer
            binding.tvPlanFooter.visibility = View.VISIBLE
            bodyParams.height = (136f * density).toInt()
        } else {
            binding.tvPlanFooter.text = ""
            binding.tvPlanFooter.visibility = View.GONE
            bodyParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.layoutPlanBody.layoutParams = bodyParams
        binding.layoutPlanCard.requestLayout()
    }

    /** 根据接口数据同步各卡片的角标 */
    private fun updatePlanBadges() {
        val items = currentPeriodItems()
        // Hidden cards have every tag cleared. Visible cards can show only the recommend tag; the
        // new-user, first and year tags are always hidden here.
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
        if (!isFirstSubscription) return 0.0
        return if (period == "year") 160.0 else 80.0
    }

    private fun updateFirstOrderCouponTitle() {
        if (!isFirstSubscription) return
        mBinding.tvBenefitCouponAmount.text = formatPriceNumber(firstOrderCouponAmount(selectedPeriod))
    }

    /**
     * Both prices are parsed from resource strings. The period is found by comparing the binding
     * with each card field, and anything unmatched counts as year.
     */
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

        val period = when (binding) {
            mBinding.planMonth -> "month"
            mBinding.planQuarter -> "quarter"
            mBinding.planHalfYear -> "half_year"
            else -> "year"
        }

        // A strike-through original price is shown only when it is above the current price.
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
        // Precedence: explicit priceText, the month daily price, the discount resource (with the
        // saving when the card is cheaper), a computed discount, then none. Example: month 30 → 30
        // / 30 days = "1" per day; original 90, current 68 with a discount resource → its text
        // plus a saving of 22.
        val footer = when {
            !priceText.isNullOrBlank() -> priceText
            period == "month" -> {
                val days = periodDays(period)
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
        // Unknown periods count as 30 days, which also keeps the month division from dividing by
        // zero.
        return when (period) {
            "month" -> 30
            "quarter" -> 90
            "half_year" -> 180
            "year" -> 365
            else -> 30
        }
    }

    private fun periodLabelFallback(period: String): String {
        return when (normalizePeriod(period)) {
            "month" -> getString(R.string.subscribe_plan_month)
            "quarter" -> getString(R.string.subscribe_plan_quarter)
            "half_year" -> getString(R.string.subscribe_plan_half_year)
            "year" -> getString(R.string.subscribe_plan_year)
            else -> getString(R.string.subscribe_plan_month)
        }
    }

    private fun formatDiscountFold(currentPrice: Double, originalPrice: Double): String {
        // Expresses the price in tenths of the original. Example: 68 / 90 × 10 = 7.56, not within
        // 0.05 of 7 → "7.6"; 70 / 100 × 10 = 7.0 → "7". An original of zero or less returns an
        // empty string.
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
        // Renewal pricing returns with the tag hidden. Otherwise the first-order coupon is added
        // to any strike saving. Example: first-time month, strike 30, price 19.9 → 10.1 + 80 =
        // 90.1.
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
        // Digits and dots are collected from anywhere in the string, so "19.9 per month" → 19.9,
        // but text holding two numbers would join them. An empty or invalid result gives 0.
        val raw = getString(resId).filter { it.isDigit() || it == '.' }
        return raw.toDoubleOrNull() ?: 0.0
    }

    private fun formatPriceNumber(price: Double): String {
        // Rounds to cents with rint and drops trailing zeros. Example: 19.0 → "19", 19.5 → "19.5",
        // 19.99 → "19.99". Decimals are formatted in the default locale.
        val rounded = Math.rint(price * 100.0).toLong()
        return when {
            rounded % 100L == 0L -> (rounded / 100L).toString()
            rounded % 10L == 0L -> String.format(Locale.getDefault(), "%.1f", rounded / 100.0)
            else -> String.format(Locale.getDefault(), "%.2f", rounded / 100.0)
        }
    }

    private fun setupBenefits() {
        // Each row is bound from resources. A tap sends event_49 with its product key and opens
        // the matching detail dialog.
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

    private fun bindBenefit(
        benefitBinding: ItemSubscribeBenefitBinding,
        benefit: SubscriptionBenefit,
        onClick: () -> Unit,
    ) {
        benefitBinding.tvBenefitName.text = benefit.title
        val specText = benefit.spec.takeIf { it.isNotBlank() }
        benefitBinding.tvBenefitSpec.text = specText?.let { "/$it" }.orEmpty()
        benefitBinding.tvBenefitSpec.visibility = if (benefitBinding.tvBenefitSpec.text.isNotEmpty()) View.VISIBLE else View.GONE

        val displayPrice = resolveBenefitPrice(benefit)
        benefitBinding.tvBenefitPrice.text = formatPriceNumber(displayPrice)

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
        // The spec text is always shown, and applyBenefitOriginalStrike strikes both spec and
        // original price.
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
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        UmengEventTracker.track(
            "event_49",
            "product" to if (index == 0) "oil" else "scale",
            "entrance" to "升级标准版-首购福利",
        )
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
        return if (selectedPeriod == "year") benefit.yearlyPrice else benefit.nonYearlyPrice
    }

    private fun selectPlan(period: String) {
        // selectedPeriod is set even when the card ends up drawn unselected: a dimmed card,
        // whether not selectable or family-blocked, is never drawn as selected.
        selectedPeriod = period
        val accent = selectedEdition.accentColor
        val titleDefaultColor = accent
        val titleNormalColor = ContextCompat.getColor(this, R.color.mine_text_primary)
        val priceSelectedColor = accent
        val priceNormalColor = ContextCompat.getColor(this, R.color.mine_text_primary)
        // Keeps the accent's RGB and forces alpha to 0x80, so the original price reads as a
        // half-transparent accent.
        val originalSelectedColor = (accent and 0x00FFFFFF) or 0x80000000.toInt()
        val originalNormalColor = ContextCompat.getColor(this, R.color.subscribe_plan_original_normal)
        val density = resources.displayMetrics.density
        val cardCornerRadius = 16f * density

        val periodItems = currentPeriodItems()
        planBindings.forEach { (plan, binding) ->
            if (binding.root.visibility != View.VISIBLE) return@forEach

            val item = periodItems.firstOrNull { normalizePeriod(it.period.orEmpty()) == plan }
            val dimThisCard = shouldDimPeriodCard(item) || isFamilyTierPurchaseBlocked(item)
            val isSelected = plan == period && !dimThisCard
            binding.root.alpha = if (dimThisCard) 0.3f else 1f
            // Footers are recomputed from the server item before the background is chosen, because
            // the selected body's bottom rounding depends on whether a footer is visible.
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
        // Follow-up updates run after card styling, with the checkout button last, so it reflects
        // the final selection and tip state.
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
            // Corner radii come in top-left, top-right, bottom-right, bottom-left pairs. With a
            // footer, the bottom corners stay square so the body meets the footer's rounded
            // bottom.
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
            // Only the two bottom corners are rounded, continuing the body's square bottom edge
            // into the card outline.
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
            // Keeps the accent's RGB with alpha 0x26 for a faint outline at least one pixel wide.
            val strokeColor = (selectedEdition.accentColor and 0x00FFFFFF) or 0x26000000
            setStroke((density * 2f).toInt().coerceAtLeast(1), strokeColor)
        }
    }

    /** 推荐标签：版本主题色背景 */
    private fun recommendTagBackground(density: Float): GradientDrawable {
        val r = density * 6f
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(selectedEdition.accentColor)
            // Every corner is rounded except bottom-left.
            cornerRadii = floatArrayOf(
                r, r,
                r, r,
                r, r,
                0f, 0f,
            )
        }
    }

    private fun updateAutoRenewTip(period: String, item: MembershipPeriodItem?) {
        // Precedence: cross-channel tip, then the server sub-text in a sponsor checkout, then the
        // item's auto-renew text, then the family-joined tip; otherwise the tip is hidden.
        if (isCrossChannel) {
            mBinding.tvAutoRenewTip.text = crossChannelTipText()
            mBinding.tvAutoRenewTip.visibility = View.VISIBLE
            return
        }
        val statusTip = membershipPage?.statusSubText?.takeIf { it.isNotBlank() }
        if (statusTip != null && isSponsorCheckoutContext) {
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
        if (shouldBlockFamilyCheckout) {
            mBinding.tvAutoRenewTip.text = familyJoinedTipText()
            mBinding.tvAutoRenewTip.visibility = View.VISIBLE
            return
        }
        mBinding.tvAutoRenewTip.visibility = View.GONE
    }

    /** 已加入家庭版的提示 */
    private fun familyJoinedTipText(): String {
        // The server sub-text wins. Otherwise the owner name falls back to a placeholder and the
        // tier label to large for tier 6, small for anything else.
        membershipPage?.statusSubText?.takeIf { it.isNotBlank() }?.let { return it }

        val member = membershipPage?.member
        val ownerName = member?.ownerName?.takeIf { it.isNotBlank() }
            ?: getString(R.string.subscribe_family_owner_fallback)
        val tierLabel = member?.familyTierLabel?.takeIf { it.isNotBlank() }
            ?: when (member?.familyTier) {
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
        // Returns null before the page loads or when the current edition has no item for
        // selectedPeriod.
        return currentPeriodItems().firstOrNull { normalizePeriod(it.period.orEmpty()) == selectedPeriod }
    }

    private fun editionFromTierKey(tierKey: String?): SubscribeEdition? {
        // Only the three known keys map, ignoring case; anything else, including null, gives no
        // edition.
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
        val page = membershipPage
        val currentTier = page?.current?.tier
        val editionFromCurrentTier = editionFromTierKey(currentTier)
        if (editionFromCurrentTier != null) return editionFromCurrentTier.highlightColumnIndex

        // Falls back to the tier entry the server marks as current when the current record's tier
        // key is unknown.
        val currentTierKey = page?.tiers?.firstOrNull { it.current == true }?.key
        val editionFromTiers = editionFromTierKey(currentTierKey)
        if (editionFromTiers != null) return editionFromTiers.highlightColumnIndex

        return null
    }

    private fun resolvePreferredEdition(): SubscribeEdition {
        // Used before any page loads, so it always yields an edition; unknown or missing extras
        // give personal.
        val preferred = intent.getStringExtra(EXTRA_PREFERRED_EDITION)
        return when (preferred) {
            EXTRA_EDITION_PERSONAL -> SubscribeEdition.PERSONAL
            EXTRA_EDITION_SMALL_FAMILY -> SubscribeEdition.SMALL_FAMILY
            EXTRA_EDITION_LARGE_FAMILY -> SubscribeEdition.LARGE_FAMILY
            else -> SubscribeEdition.PERSONAL
        }
    }

    private fun resolvePreferredEditionOrNull(): SubscribeEdition? {
        // Returns null for an unknown or missing extra, so bindMembershipPage can fall through to
        // the page's own tier.
        val preferred = intent.getStringExtra(EXTRA_PREFERRED_EDITION)
        return when (preferred) {
            EXTRA_EDITION_PERSONAL -> SubscribeEdition.PERSONAL
            EXTRA_EDITION_SMALL_FAMILY -> SubscribeEdition.SMALL_FAMILY
            EXTRA_EDITION_LARGE_FAMILY -> SubscribeEdition.LARGE_FAMILY
            else -> null
        }
    }

    /**
     * Shrinks the text to sizePx and raises its baseline by half the size difference, so it sits
     * centered beside text of alignToSizePx. Measuring and drawing apply the same change, which
     * keeps the measured width equal to the drawn width. Example: 45px against 60px → baseline
     * raised by 7px.
     */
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

        private fun apply(tp: TextPaint) {
            tp.textSize = sizePx
            // Subtracting makes the shift upward; the half difference is truncated to whole
            // pixels, so (60 − 45) / 2 = 7.5 becomes 7.
            tp.baselineShift -= ((alignToSizePx - sizePx) / 2f).toInt()
        }
    }

}
