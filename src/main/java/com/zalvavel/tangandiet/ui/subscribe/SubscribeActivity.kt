package com.zalvavel.tangandiet.ui.subscribe

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import com.hjq.toast.Toaster
import com.lxj.xpopup.core.BasePopupView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.databinding.ActivitySubscribeBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribeBenefitBinding
import com.zalvavel.tangandiet.databinding.ItemSubscribePlanBinding
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.manager.UmengEventTracker
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.membership.MembershipPageData
import com.zalvavel.tangandiet.models.membership.MembershipPeriodItem
import com.zalvavel.tangandiet.ui.exchange.ExchangeActivity
import com.zalvavel.tangandiet.ui.subscribe.dialog.LargeToSmallMemberUi
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.format.DateTimeFormatter
import java.util.Locale

class SubscribeActivity : BaseActivity<ActivitySubscribeBinding>(ActivitySubscribeBinding::inflate) {

    companion object {
        private const val ALIPAY_RESULT_CANCEL = "6001"
        private const val ALIPAY_RESULT_SUCCESS = "9000"
        private const val BANNER_LOOP_TIME = 5000L
        const val EDITION_LARGE_FAMILY = "large_family"
        const val EDITION_PERSONAL = "personal"
        const val EDITION_SMALL_FAMILY = "small_family"
        const val EXTRA_ENTRY_SOURCE = "extra_entry_source"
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
    }

    private var isPayInFlight = false
    private val mViewModel: SubscribeViewModel by viewModels()
    private var lastPayAmount: String? = null
    private var payPopup: BasePopupView? = null
    private var largeToSmallLockPopup: BasePopupView? = null
    private var largeToSmallPlan: FamilyPlanView? = null
    private var largeToSmallRosterLoading = false
    private var largeToSmallRoster: List<LargeToSmallMemberUi> = emptyList()
    private val largeToSmallGatePending =
        mutableListOf<(FamilyPlanView, List<LargeToSmallMemberUi>, CountdownTimesData) -> Unit>()
    private var familyPurchaseEnabled: Boolean? = null
    private var memberLargeToSmallBlocked = false
    private var memberLargeToSmallGateResolved = false
    private var membershipPage: MembershipPageData? = null
    private var paySubmittedUnfinished = false
    private var subscribePaySucceeded = false
    private var isFirstSubscription = true
    private var selectedPeriod = PERIOD_MONTH
    private var selectedEdition = SubscribeEdition.PERSONAL
    private var lastPayMethod = "alipay"
    private var subscribeEntrance = "未知入口"
    private var currentPeriodAction = "open"

    private enum class SubscribeUiMode {
        FIRST_PURCHASE,
        ACTIVE,
        EXPIRED,
    }
    /**
     * Only RESULT_OK counts as success and closes this screen; any other result leaves it open.
     */
    private val upgradeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                subscribePaySucceeded = true
                finish()
            }
        }

    private val usesRenewalPricing: Boolean
        get() = !isFirstSubscription

    private val isVipUser: Boolean
        get() = membershipPage?.isActivePaid == true

    // 跨平台订阅不可在本 App 内升级
    private val isCrossChannel: Boolean
        get() = membershipPage?.crossChannel == true

    private val isFamilyPurchaseDisabled: Boolean
        get() {
            // An explicit familyPurchaseEnabled value overrides every page-derived rule below.
            familyPurchaseEnabled?.let { return !it }
            // With no membership page loaded yet, family purchase is treated as allowed.
            membershipPage ?: return false
            val page = membershipPage!!
            // Being a member role, being in state S4, or having a member record each disables
            // family purchase on its own.
            if (page.role.equals("member", true)) return true
            if (page.state.equals("S4", true)) return true
            if (page.member != null) return true
            return false
        }

    private val shouldBlockFamilyCheckout: Boolean
        get() = isFamilyTierPurchaseBlocked(findSelectedPeriodItem())

    /**
     * Blocks only a family edition outside a sponsor checkout, and only when family purchase is
     * disabled. Even then, a selected item whose enabled flag is true still goes through, while a
     * null item is blocked.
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
                // Any period item with non-blank button text marks a sponsor checkout whatever its
                // action, so the upgrade branch adds only the member-role case.
                !item.buttonText.isNullOrBlank()
            }
        }

    private val subscribeUiMode: SubscribeUiMode
        get() {
            // The server state takes precedence. The local flags below are consulted only when the
            // state is null or not one of S0 to S4.
            when (membershipPage?.state?.uppercase(Locale.ROOT)) {
                "S0" -> return SubscribeUiMode.FIRST_PURCHASE
                "S1", "S2", "S4" -> return SubscribeUiMode.ACTIVE
                "S3" -> return SubscribeUiMode.EXPIRED
                else -> Unit
            }
            return when {
                isVipUser -> SubscribeUiMode.ACTIVE
                // A non-VIP user who has subscribed before is shown the expired layout.
                !isFirstSubscription -> SubscribeUiMode.EXPIRED
                else -> SubscribeUiMode.FIRST_PURCHASE
            }
        }

    /**
     * Insertion order fixes the iteration order as month, quarter, half year, year.
     */
    private val planBindings: LinkedHashMap<String, ItemSubscribePlanBinding> by lazy {
        linkedMapOf(
            PERIOD_MONTH to mBinding.planMonth,
            PERIOD_QUARTER to mBinding.planQuarter,
            PERIOD_HALF_YEAR to mBinding.planHalfYear,
            PERIOD_YEAR to mBinding.planYear,
        )
    }

    private val benefitBindings: List<ItemSubscribeBenefitBinding> by lazy {
        listOf(
            mBinding.benefitOil,
            mBinding.benefitScale
        )
    }

    /**
     * 45 dp converted to pixels, truncated; for example, a density of 3.0 gives 135 px.
     */
    private val socialProofMarginTopDefault: Int by lazy {
        (45f * resources.displayMetrics.density).toInt()
    }


    override fun initData() {
        setupUserHeader()
        setupEditionTabs()
        setupPlans()
        setupBenefits()
        setupAgreementText()
        // The edition is applied before the month plan is selected so the plan reads the items of
        // the chosen edition.
        applyEdition(resolvePreferredEdition())
        selectPlan(PERIOD_MONTH)
        updatePlanBadges()
        mBinding.banner.visibility = View.GONE
        mBinding.bannerIndicator.visibility = View.GONE
        // A legacy entry value is mapped when possible; otherwise the raw extra is passed, which
        // may be null.
        subscribeEntrance = UmengAnalyticsContext.takeSubscribeEntrance(
            intent.getStringExtra(EXTRA_ENTRY_SOURCE)?.let { UmengAnalyticsContext.mapLegacyEntry(it) }
                ?: intent.getStringExtra(EXTRA_ENTRY_SOURCE)
        )
        UmengEventTracker.track("event_43", "entrance" to subscribeEntrance)
        mBinding.btnExchange.visibility = View.GONE

        // The local UI is built before this check so the offline state still shows tabs and plans,
        // but no page request is made.
        if (!NetworkUtils.isConnected()) {
            showOfflineState()
            return
        }
        loadSubscribePage()
    }

    override fun initListener() {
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
        planBindings.forEach { (planPeriod, planBinding) ->
            planBinding.root.setOnClickListener {
                val item = currentPeriodItems().firstOrNull { normalizePeriod(it.period.orEmpty()) == planPeriod }
                // A blocked tier is still selected after the toast so the card reflects the tap,
                // but onUpgradeClick refuses the checkout through shouldBlockFamilyCheckout.
                if (isFamilyTierPurchaseBlocked(item)) {
                    Toaster.showShort(R.string.subscribe_family_joined_toast)
                    selectPlan(planPeriod)
                    return@setOnClickListener
                }
                // Periods that canSelectPeriod rejects ignore the tap and keep the current
                // selection.
                if (canSelectPeriod(item)) {
                    selectPlan(planPeriod)
                }
            }
        }
        mBinding.btnUpgrade.setOnClickListener {
            onUpgradeClick()
        }
        mBinding.tvRestorePurchase.setOnClickListener {
            Toaster.showShort(getString(R.string.subscribe_restore_refreshing))
            loadSubscribePage()
        }
        mBinding.tvManageSubscription.setOnClickListener {
            Toaster.showShort(getString(R.string.subscribe_manage_coming_soon))
        }
    }

    private fun onUpgradeClick() {
        // Cross-channel subscriptions cannot be upgraded here, so the tap is ignored silently.
        if (isCrossChannel) return
        if (shouldBlockFamilyCheckout) {
            Toaster.showShort(R.string.subscribe_family_joined_toast)
            return
        }
        if (
            selectedEdition == SubscribeEdition.SMALL_FAMILY &&
            (!memberLargeToSmallGateResolved || isLargeToSmallMemberRenewBlocked())
        ) {
            // A gate already known to block stops here with a toast. Otherwise the gate is
            // evaluated asynchronously and checkout resumes only if it does not block.
            if (isLargeToSmallMemberRenewBlocked()) {
                Toaster.showShort(R.string.subscribe_large_to_small_member_toast)
                return
            }
            evaluateMemberLargeToSmallGate(showToastOnBlock = true) { blocked ->
                if (!blocked) continueUpgradeAfterMemberGate()
            }
            // Returning here keeps checkout from continuing before the gate callback has run.
            return
        }
        continueUpgradeAfterMemberGate()
    }

    private fun continueUpgradeAfterMemberGate() {
        // When the owner prompt applies, payment continues only through onAllowed; otherwise the
        // roster check runs directly.
        if (shouldPromptOwnerLargeToSmallOnPay()) {
            promptOwnerLargeToSmallIfNeeded(
                blockPay = true,
                onAllowed = { continueUpgradeAfterRosterCheck() },
            )
            return
        }
        continueUpgradeAfterRosterCheck()
    }

}
