package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.family.FamilyRecipeMemberView
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.ui.main.message.MessageViewModel
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyTableSwitchDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore
import java.time.format.DateTimeFormatter
import java.util.Locale

class RecipeFragment : BaseFragment<FragmentRecipeBinding>(FragmentRecipeBinding::inflate) {

    private val mViewModel by viewModels<RecipeViewModel>()

    private val messageViewModel by viewModels<MessageViewModel>()

    private val familyViewModel by viewModels<FamilyViewModel>()

    companion object {
        private const val DAY_1_INDEX = 0
        private const val DAY_2_INDEX = 1
        private const val DAY_3_INDEX = 2

        private const val HOME_QUICK_EXIT_MS = 30_000L
        private const val KINSHIP_POSTER_AFTER_RECIPE_DELAY_MS = 400L
        private const val HEALTH_STATUS_LIFESTYLE = 1
        private const val HEALTH_STATUS_METABOLISM = 2
        private const val HEALTH_STATUS_CHECKUP = 3
        private const val LATEST_REPORT_ID = "latest"
        private const val BANNER_LOOP_TIME = 5_000L
        private const val RECIPE_NOTICE_CARD_WIDTH_DP = 266f
        private const val RECIPE_NOTICE_GAP_DP = 12f
        private const val RECIPE_NOTICE_LOOP_MS = 5_000L
        private const val TEXT_LINK_LOOP_MS = 5_000L
        private const val TEXT_LINK_FLIP_MS = 950L
        private const val FALLBACK_HOME_BANNER_Q = "fallback_home_questionnaire"
        private const val FALLBACK_HOME_BANNER_SCALE = "fallback_home_scale"
        private const val FALLBACK_HOME_BANNER_OIL = "fallback_home_oil"
        // Month and day without zero padding, so the ninth of March shows as "3.9".
        private val DAY_TAB_DATE_FORMATTER = DateTimeFormatter.ofPattern("M.d", Locale.CHINA)
        // Four-digit year, then month and day each zero-padded to two digits, separated by dots.
        private val DIAGNOSIS_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy.MM.dd")
        private val FALLBACK_HOME_BANNERS = listOf(
            BannerItem(
                id = FALLBACK_HOME_BANNER_Q,
                position = "home",
                linkType = "route",
                linkTarget = "/detailed-questionnaire",
            ),
            BannerItem(
                id = FALLBACK_HOME_BANNER_SCALE,
                position = "home",
                linkType = "product_id",
                productId = "fixed-body-fat-scale",
            ),
            BannerItem(
                id = FALLBACK_HOME_BANNER_OIL,
                position = "home",
                linkType = "product_id",
                productId = "fixed-direct-drinking-oil",
            ),
        )
        // This is the same fallback list without the questionnaire banner, matched by resolvedId.
        private val FALLBACK_HOME_BANNERS_WITHOUT_QUESTIONNAIRE = FALLBACK_HOME_BANNERS.filter {
            it.resolvedId != FALLBACK_HOME_BANNER_Q
        }
        private const val FAMILY_LOTTIE_NO_MEMBER = "no_member.json"
        private const val FAMILY_LOTTIE_HAS_MEMBER = "has_member.json"
        private const val PULL_REFRESH_SAFETY_TIMEOUT_MS = 15_000L
        private const val EXTRA_ENTRY_FROM = "entry_from"
        private const val ACTION_START_EATING = "start_eating"
        private const val ACTION_FINISH_EARLY = "finish_early"
        private const val FASTING_TICK_MS = 1000L
        private const val DAY_TAB_DROP_MS = 420L
        private const val DAY_TAB_DROP_STRETCH = 0.42f
        private const val DAY_TAB_DROP_SQUASH = 0.14f
        /** 本进程内是否已检查过风险复评弹窗。 */
        private var riskReassessDialogCheckedThisProcess = false
        /** 本进程内是否已检查过亲情海报。 */
        private var kinshipPosterCheckedThisProcess = false
    }

    private var selectedDayIndex = 0
    private var rescueCelebrateAnimator: AnimatorSet? = null
    /**
     * A null value here means nothing has been bound yet, which is different from a bound false.
     */
    private var bannerHidesQuestionnaireEntry: Boolean? = null
    private var boundMealVip: Boolean? = null
    private var boundLunchLeftoverVisible: Boolean? = null
    private var boundPrepLastNightVisible: Boolean? = null
    private var boundTodayMealsLocked: Boolean? = null
    private var checkupConstitution: String? = null
    private var homeEnterTimeMs = 0L
    private var hasBoundDayContent = false
    private var recipeInteracted = false
    private var preservedScrollY: Int? = null
    private var preservedDayIndex: Int? = null
    private var pendingScrollRestoreY: Int? = null
    private var pendingScrollToFamilyRecipe = false
    private var pendingMealExpandResetAfterPull = false
    private var scrollRestoreLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var pullRefreshSafetyRunnable: Runnable? = null
    private var dayPagerAdapter: RecipeDayPagerAdapter? = null
    private var dayPagerScrollState = ViewPager2.SCROLL_STATE_IDLE
    private var dayTabIndicatorAnimator: ValueAnimator? = null
    private var dayTabIndicatorFollowedScroll = false
    private var dayTabSwitchAnimating = false
    private var textLinkSwitcherReady = false
    private var textLinkFlipping = false
    private var textLinkIndex = 0
    private var recipeNoticeAutoPaused = false
    private var recipeNoticeCount = 0
    private var tipPopup: PopupWindow? = null
    private var recipeActionBusy = false
    private var fastingActionBusy = false
    private var isOpeningConstitutionReport = false
    private var newUserBenefitLaunched = false
    private var lazyPackageImageBust = 0L
    private var lastAppliedBannerSignature: String? = null
    private var lastRemoteHomeBanners: List<BannerItem>? = null
    private var lastEditionReconcileKey: String? = null
    private var lastKnownFamilyRole: String? = null
    private var hasFamilyPlan = false
    private var hasFamilyTables = false
    private var familyActivePlan: FamilyPlanView? = null
    private var familyCreatingTable = false
    private var familyEditionExpiredFromCurrent = false
    private var familyHeaderLoading = false
    private var familyHeaderResolved = false
    private var familyIsKinshipAdmin = false
    private var familyMemberUpdatesData: FamilyMemberUpdatesData? = null
    private var familyMemberUpdatesLoadedGroupId: String? = null
    private var familyMemberUpdatesLoadingGroupId: String? = null
    private var familyMemberUpdatesRequestToken = 0
    private var familyPlanMemberCount = 0
    private var familyPlanRole: String? = null
    private var familyPrimaryGroupId: String? = null
    private var familyPrimaryTableCount = 0
    private var familyRecipeLoadedGroupId: String? = null
    private var familyRecipeLoadingGroupId: String? = null
    private var familyRecipePermissions: MePermissions? = null
    private var familyRecipeRequestToken = 0
    private var familySelectedGroupRole: String? = null
    private var familySelectedMemberCount = 0
    private var familySelectedSeatLimit: Int? = null
    private var pendingFamilyRenewRefresh = false

    /**
     * This is built on first use from mBinding, so it must not be read before the binding exists.
     */
    private val dayTabs: List<DayTabBinding> by lazy {
        listOf(
            DayTabBinding(mBinding.tabDay1, mBinding.tvDay1Title, mBinding.tvDay1Label),
            DayTabBinding(mBinding.tabDay2, mBinding.tvDay2Title, mBinding.tvDay2Label),
            DayTabBinding(mBinding.tabDay3, mBinding.tvDay3Title, mBinding.tvDay3Label),
        )
    }

    private var currentWeightKg: Float = 63.35f
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private var isCheckupNavigationEnabled: Boolean = true
    private var boundLockedDayIndices: Set<Int> = emptySet()
    private var dayTabsStickyBaseTop = -1
    /**
     * Meal card expand states are keyed by day index, 0 to 2, so each day can restore its own
     * cards.
     */
    private val rememberedMealExpandByDay: MutableMap<Int, List<MealCardExpandState>> =
        mutableMapOf()

    private val fastingTickHandler = Handler(Looper.getMainLooper())

    /** 断食卡片每秒刷新一次，直到页面移除。 */
    private val fastingTickRunnable = object : Runnable {
        override fun run() {
            // Returning without reposting ends the once-a-second loop after the view is gone.
            if (!isAdded || view == null) return
            bindFastingHomeCard()
            // Reposts itself, so the fasting card refreshes every 1000 ms.
            fastingTickHandler.postDelayed(this, FASTING_TICK_MS)
        }
    }

    private val dayPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        /** 手指拖动时指示条跟随滑动位置。 */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // When the pager is idle and the offset is zero, the call is not a drag. Ignoring it
            // keeps the indicator from being marked as following the scroll.
            if (dayPagerScrollState == ViewPager2.SCROLL_STATE_IDLE && positionOffset == 0f) return
            // Stops any running tab switch animation but keeps its scale, because the finger now
            // drives the indicator.
            cancelDayTabSwitchAnimation(resetScale = false)
            dayTabIndicatorFollowedScroll = true
            syncDayTabIndicatorWithScroll(position, positionOffset)
        }

        override fun onPageSelected(position: Int) {
            // 非拖动触发的切页：走完整的 tab 选中流程
            if (!dayTabIndicatorFollowedScroll && dayPagerScrollState == ViewPager2.SCROLL_STATE_IDLE) {
                applyDayTabSelection(position, animated = true)
                resyncCurrentDayMealOptionalLayouts()
                return
            }
            // This is the drag path. The indicator already moved with the scroll, so only the
            // selection, text style and bound state are updated here.
            selectedDayIndex = position
            updateDayTabTextStyle(position)
            hasBoundDayContent = true
            // Records the state the shown page was bound with, so later changes can be compared
            // against it.
            boundMealVip = mViewModel.isVip()
            boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
            boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
            bindFastingHomeCard()
            updateRecipeDaysPagerHeight()
        }

        override fun onPageScrollStateChanged(state: Int) {
            dayPagerScrollState = state
            when (state) {
                // When the pager settles, the indicator snaps to the selected tab and its stretch
                // is cleared. Clearing the follow flag sends the next programmatic page change
                // through the full selection path.
                ViewPager2.SCROLL_STATE_IDLE -> {
                    setDayTabsClickable(true)
                    placeDayTabIndicatorAt(selectedDayIndex)
                    mBinding.viewDayTabIndicator.scaleY = 1f
                    dayTabIndicatorFollowedScroll = false
                    resyncCurrentDayMealOptionalLayouts()
                }
                // Tab taps are blocked while the pager moves, so a tap cannot start a second
                // switch mid-scroll.
                ViewPager2.SCROLL_STATE_DRAGGING,
                ViewPager2.SCROLL_STATE_SETTLING -> setDayTabsClickable(false)
            }
        }
    }

    private val recipeNoticeAdapter: RecipeNoticeAdapter = RecipeNoticeAdapter()
    private var textLinks: List<TextLinkItem> = emptyList()
    /**
     * This starts from the preference resolved with no family data. The value is replaced once
     * that data is known.
     */
    private var recipeEditionPersonal: Boolean =
        RecipeEditionStore.resolvePreferredPersonal(false, false, null, null)
    private var familyMemberViews: List<FamilyRecipeMemberView> = emptyList()
    private var familyTableMembers: List<FamilyMemberView> = emptyList()
    private var boundFamilyMemberViewsKey = ""
    /**
     * This holds the member chosen for family meals, keyed by day index, so each day keeps its own
     * choice.
     */
    private val selectedFamilyMealMemberByDay: MutableMap<Int, String> = mutableMapOf()
    private var familySwitchTables: List<FamilyTableSwitchDialog.SwitchTableItem> = emptyList()
    private val pendingFamilyHeaderSettles = mutableListOf<() -> Unit>()
    private val pendingFamilyRecipeSettles = mutableListOf<() -> Unit>()

    private val recipeNoticeAutoRunnable = object : Runnable {
        override fun run() {
            if (!isAdded || view == null || recipeNoticeAutoPaused) return
            val pager = mBinding.vpRecipeNotices
            val host = mBinding.layoutRecipeNoticesHost
            // With fewer than two notices there is nothing to rotate. The fragment also does
            // nothing while the host is hidden.
            if (host.visibility != View.VISIBLE || recipeNoticeCount <= 1 || recipeNoticeAdapter.itemCount <= 1) return
            var currentItem = pager.currentItem
            // Keeps a margin of two full cycles before the end of the looped list. For example, 3
            // notices and 300 adapter items give a threshold of 294.
            val syntheticEnd = recipeNoticeAdapter.itemCount - (recipeNoticeCount shl 1)
            // 接近循环列表末尾时，先无动画跳回中段的同一张，再滑到下一张
            if (currentItem >= syntheticEnd) {
                // Jumps back to initialPosition() plus this card's offset within its cycle, so the
                // next animated step continues from the middle of the list.
                currentItem = recipeNoticeAdapter.initialPosition() + (currentItem % recipeNoticeCount)
                // This jump is not animated, so the user does not see the pager reset.
                pager.setCurrentItem(currentItem, false)
            }
            // Advances one card with animation. The looped adapter means there is no last page to
            // stop at.
            pager.setCurrentItem(currentItem + 1, true)
        }
    }

    /**
     * Shares fastingTickHandler with the fasting tick. Any early return below ends this loop until
     * it is posted again.
     */
    private val textLinkAutoRunnable = object : Runnable {
        override fun run() {
            if (!isAdded || view == null) return
            if (mBinding.layoutTextLink.visibility != View.VISIBLE) return
            // With zero or one link there is nothing to flip to.
            if (textLinks.size <= 1) return
            flipToNextTextLink()
            // Flips to the next link every 5000 ms.
            fastingTickHandler.postDelayed(this, TEXT_LINK_LOOP_MS)
        }
    }

    /** 用户手动拖动轮播卡时暂停自动轮播，停下后再恢复。 */
    private val recipeNoticePageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager2.SCROLL_STATE_IDLE -> {
                    // Dragging has ended, so auto rotation resumes from the card the user left.
                    recipeNoticeAutoPaused = false
                    restartRecipeNoticeAutoScroll()
                }
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    recipeNoticeAutoPaused = true
                    stopRecipeNoticeAutoScroll()
                }
            }
        }
    }
}
