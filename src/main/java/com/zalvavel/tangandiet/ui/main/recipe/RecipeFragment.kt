package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.dylanc.longan.doOnClick
import com.dylanc.longan.startActivity
import com.dylanc.longan.topActivity
import com.hjq.toast.Toaster
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.youth.banner.listener.OnBannerListener
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFamilyCategoryGroupBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFamilyFoodRowBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFamilyMemberChipBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFoodBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeGroupSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeLazyFoodRowBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeOptionalCardBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.manager.UmengAnalyticsContext
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.models.family.FamilyGroupView
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.family.FamilyRecipeFastingStatus
import com.zalvavel.tangandiet.models.family.FamilyRecipeMemberView
import com.zalvavel.tangandiet.models.family.FamilyRecipePlanData
import com.zalvavel.tangandiet.models.family.FamilyTableData
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.recipe.EarlyLeftoverWindow
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingSession
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryData
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryItem
import com.zalvavel.tangandiet.models.recipe.LeftoverPantryRegisterRequest
import com.zalvavel.tangandiet.models.recipe.LunchPrepData
import com.zalvavel.tangandiet.models.recipe.LunchPrepRequest
import com.zalvavel.tangandiet.models.recipe.PrepLastNightRequest
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesRequest
import com.zalvavel.tangandiet.models.recipe.RecipeFoodItem
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoreDish
import com.zalvavel.tangandiet.models.recipe.RecipeMealCoresData
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionRequest
import com.zalvavel.tangandiet.models.recipe.ShoppingListData
import com.zalvavel.tangandiet.models.recipe.ShoppingListDayOption
import com.zalvavel.tangandiet.models.recipe.TextLinkItem
import com.zalvavel.tangandiet.ui.banner.BannerNavigator
import com.zalvavel.tangandiet.ui.ble.ScaleProductBannerCache
import com.zalvavel.tangandiet.ui.ble.ScaleScanActivity
import com.zalvavel.tangandiet.ui.ble.WeightRecordActivity
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignSession
import com.zalvavel.tangandiet.ui.hometaste.HomeTasteActivity
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.main.message.MessageCenterActivity
import com.zalvavel.tangandiet.ui.main.message.MessageUnreadStore
import com.zalvavel.tangandiet.ui.main.message.MessageViewModel
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyAddMethodDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.FamilyTableSwitchDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.LeftoverPantryAskDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.LeftoverPantryPickDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.LunchLeftoverDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ManualRecordWeightDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeAddDishDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeCheckupTipDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeDayLockConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeLazyConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeMealCheckinDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeMealCheckinSuccessDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeNoticeDetailDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeSwitchDishDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeUpdatePlanDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecordWeightDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RemedyDayDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.ShoppingListDaysDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyAddPhoneActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyCreateTableActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipAdmin
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyKinshipPosterDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyLeaveConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyManageTableActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMealMemberFilter
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberProfileActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberRole
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMemberUpdatesActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMetabolicGate
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRecipePlanMapper
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySeatLimits
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyViewModel
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingCooldownDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingIntroPrefs
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingLocalClock
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingPendingStartStore
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingQuitConfirmDialog
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingRescueDayHelper
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingSchedule
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingStartTimeActivity
import com.zalvavel.tangandiet.ui.main.recipe.fasting.FastingTipFormatter
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListConfirmActivity
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListSavedActivity
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListSessionStore
import com.zalvavel.tangandiet.ui.main.recipe.shopping.ShoppingListUiHelper
import com.zalvavel.tangandiet.ui.main.recipe.widget.FlipAnimation
import com.zalvavel.tangandiet.ui.main.record.ArchiveMemberManageActivity
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.benefit.NewUserBenefitActivity
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity
import com.zalvavel.tangandiet.ui.subscribe.SubscribeActivity
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup
import com.zalvavel.tangandiet.utils.LinkOpener
import com.zalvavel.tangandiet.utils.NetworkUtils
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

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
                pageType = "home",
                triggerType = "route",
                route = "/detailed-questionnaire",
            ),
            BannerItem(
                id = FALLBACK_HOME_BANNER_SCALE,
                pageType = "home",
                triggerType = "product_id",
                productId = "fixed-body-fat-scale",
            ),
            BannerItem(
                id = FALLBACK_HOME_BANNER_OIL,
                pageType = "home",
                triggerType = "product_id",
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
        private const val RECIPE_NOTICE_AUTO_SCROLL_MS = 5000L

        /** 页面仍可见时弹出家庭亲属海报，否则重置检查标记以便下次再试 */
        private fun showKinshipPoster(fragment: RecipeFragment) {
            // Resetting the flag lets a later visit retry when the page was not visible.
            if (!fragment.isAdded || fragment.isHidden || fragment.view == null) {
                kinshipPosterCheckedThisProcess = false
                return
            }
            // The poster is not shown for the personal recipe edition.
            if (fragment.recipeEditionPersonal || !fragment.isResumed) {
                kinshipPosterCheckedThisProcess = false
                return
            }
            val act = fragment.activity ?: return
            if (act.isFinishing) {
                kinshipPosterCheckedThisProcess = false
                return
            }
            val context: Context = act
            val dialog = FamilyKinshipPosterDialog(context).apply {
                onClaim = {
                    fragment.familyViewModel.reportFamilyKinshipPoster("claim")
                        .observe(fragment.viewLifecycleOwner) { }
                }
                onShownOnly = {
                    fragment.familyViewModel.reportFamilyKinshipPoster("shown")
                        .observe(fragment.viewLifecycleOwner) { }
                }
            }
            // The back key dismisses the poster; touches outside do not.
            XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(true)
                .asCustom(dialog)
                .show()
        }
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
     * This is built on each read from mBinding, so it must not be read before the binding exists,
     * and a recreated view's tabs are the ones styled.
     */
    private val dayTabs: List<DayTabBinding>
        get() = listOf(
            DayTabBinding(mBinding.tabDay1, mBinding.tvDay1Title, mBinding.tvDay1Label),
            DayTabBinding(mBinding.tabDay2, mBinding.tvDay2Title, mBinding.tvDay2Label),
            DayTabBinding(mBinding.tabDay3, mBinding.tvDay3Title, mBinding.tvDay3Label),
        )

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
                applyDayTabSelection(position, animate = true)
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
            boundMealVip = mViewModel.isVip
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
    private val selectedFamilyMealMemberByDay: MutableMap<Int, String?> = mutableMapOf()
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

    override fun initData() {
        setupBanner()
        setupRecipeNotices()
        setupTextLinks()
        bindEditionTabs()
        updateDayTabLabels()
        applySensitiveModulesUi()
        updateWeightDisplay(currentWeightKg)
        updateSubscriptionUi()
        updateCheckupCountdownUi()
        updateRiskReassessBanner(allowMetabolicDialog = false)
        updateHometownPromptBanner()

        if (recipeEditionPersonal) {
            val hadApplied = applyPersonalCachedRecipeIfAny()
            if (!hadApplied) showCustomizeState()
        } else {
            prefetchFamilyRecipeWithCachedGroupId()
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment can still resume, so refreshing here only when visible avoids doubling
        // the work done in onHiddenChanged.
        if (!isHidden) {
            refreshVisibleData()
            homeEnterTimeMs = System.currentTimeMillis()
            recipeInteracted = false
            updateFastingHomeUi()
            bindPersonalizeEntryBadge()
            refreshMessageEntryDot()
            restartRecipeNoticeAutoScroll()
            restartTextLinkAutoScroll()
        }
    }

    /** 切换 Tab 时会 hide/show，可见性不走 onResume/onPause */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Refresh only when resumed. If not resumed, onResume handles the refresh once the
            // fragment resumes.
            if (isResumed) {
                refreshVisibleData()
                homeEnterTimeMs = System.currentTimeMillis()
                recipeInteracted = false
                restartRecipeNoticeAutoScroll()
                restartTextLinkAutoScroll()
            }
        } else {
            stopRecipeNoticeAutoScroll()
            stopTextLinkAutoScroll()
            pauseFamilyPanelLottie()
        }
    }

    /** 回到页面最顶部 */
    fun scrollContentToTop() {
        if (view == null) return
        // The preserved offset and pending restore are cleared first, otherwise a restore could
        // scroll back down after the jump.
        preservedScrollY = null
        clearScrollRestore()
        mBinding.scrollContent.scrollTo(0, 0)
        // 等待布局稳定后再强制归零一次，避免恢复滚动/测量延迟导致“未真正回到顶部”
        mBinding.scrollContent.post {
            if (view != null) {
                mBinding.scrollContent.scrollTo(0, 0)
                // The sticky day-tab offset is reset to match scroll position 0.
                updateDayTabsStickyOffset(0)
            }
        }
    }

    private fun refreshVisibleData() {
        applySensitiveModulesUi()
        refreshBannerForQuestionnaireState()
        updateHometownPromptBanner()

        if (pendingFamilyRenewRefresh) {
            pendingFamilyRenewRefresh = false
            prepareFamilyRefreshAfterRenew()
        }

        // All four pending values are read before any branch or early return, so each is taken on
        // every refresh whichever path runs.
        val pending = RecipePlanPendingStore.consume()
        val skipHomeCurrent = RecipePlanPendingStore.consumeSkipHomeCurrentReload()
        val familyReturnGroupId = RecipePlanPendingStore.consumeFamilyReturnGroupId()
        val scrollToFamilyRecipeOnReturn = RecipePlanPendingStore.consumeScrollToRecipeOnReturn()
        if (pending != null) {
            // A pending plan with a non-blank family group id returns to the family edition.
            // Otherwise the pending plan is treated as a personal return.
            if (!familyReturnGroupId.isNullOrBlank()) {
                applyFamilyPendingReturn(pending, familyReturnGroupId, scrollToFamilyRecipeOnReturn)
                return
            }

            // 个人版返回：切桌后本地/缓存先展示目标 plan，再异步 currentRecipe 校准。
            recipeEditionPersonal = true
            RecipeEditionStore.setPersonalEdition(true)
            bindEditionTabChrome()
            applyEditionContentVisibility()
            mViewModel.cachedRecommendations = pending
            mViewModel.planId = pending.planId
            applyRecipePlan(pending, false)
            applyCachedCountdownTimesUi(allowDialog = false)
            refreshMembershipBadgeFromSubscription()
            // When the home reload is skipped, the day-close lock is applied directly so the
            // switched day from the pending plan stays on screen.
            if (skipHomeCurrent) {
                // 本地 RecipePlanPendingStore 本地覆盖，避免 currentRecipe 当日快照覆盖已切桌天数
                applyRecipeDayCloseLockUi(true)
            } else {
                reloadCurrentRecipeAfterPlanUpdate()
            }
            return
        }
        loadCurrentRecipe()
    }

    /** 从家庭版表格返回：先本地/缓存秒开，再异步校准 */
    private fun applyFamilyPendingReturn(
        pending: RecipeRecommendationsData,
        familyReturnGroupId: String,
        scrollToFamilyRecipe: Boolean
    ) {
        if (!isAdded || view == null) return

        // 先切回家庭版模式与 groupId，避免 tab 显示家庭版但菜单仍是个人数据
        FamilySelectedTableStore.setSelectedGroupId(familyReturnGroupId)
        familyPrimaryGroupId = familyReturnGroupId
        pendingScrollToFamilyRecipe = scrollToFamilyRecipe
        recipeEditionPersonal = false
        RecipeEditionStore.setPersonalEdition(false)
        bindEditionTabChrome()
        applyEditionContentVisibility()
        mViewModel.cachedRecommendations = pending
        mViewModel.planId = pending.planId
        applyRecipePlan(pending, false)
        applyCachedCountdownTimesUi(allowDialog = false)
        refreshMembershipBadgeFromSubscription()
        refreshRecipeDayCloseLockAsync(true)

        // 刷新家庭版头部后，再按需滚动到家庭菜谱
        refreshFamilyHeaderFromApi {
            maybeScrollToFamilyRecipeAfterSettle()
        }
    }

    /** 计划更新后重新拉取当前菜谱，并刷新当天关闭锁定状态 */
    private fun reloadCurrentRecipeAfterPlanUpdate() {
        val liveData = mViewModel.getCurrentRecipe(false)
        liveData.observeOnce(viewLifecycleOwner) { result ->
            handleCurrentRecipeResult(result)
            applyRecipeDayCloseLockUi(true)
        }
    }

    /** 先用本地倒计时缓存秒开体质/年服条文案 */
    private fun applyCachedCountdownTimesUi(allowDialog: Boolean) {
        // Without a cached countdown, nothing on screen changes.
        val cached = CountdownTimesCacheManager.load() ?: return
        mViewModel.applyCountdownTimesCache(cached)
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateCheckupCountdownUi()
        updateRiskReassessBanner(allowDialog)
        resolveRecipeBottomState()
    }

    private fun loadCurrentRecipe() {
        refreshMembershipBadgeFromSubscription()
        mViewModel.fetchCountdownTimes().observe(viewLifecycleOwner) { result ->
            val prev = boundMealVip
            // A null previous value counts as no change, so the first result never triggers a
            // rebind.
            val mealVipChanged = prev != null && prev != mViewModel.isVip
            updateSubscriptionUi()
            // Results whose message is "cache" skip the family badge refresh and never allow the
            // reassess dialog.
            if (result?.message != "cache") refreshMembershipBadgeFromFamily()
            updateHealthChangeBar()
            updateCheckupCountdownUi()
            updateRiskReassessBanner(result?.message != "cache")
            resolveRecipeBottomState()
            if (!recipeEditionPersonal && familyHeaderResolved) {
                val data = result?.data
                val msg = result?.message
                // Only a non-cache result can clear the expired lock. A cached countdown leaves
                // the header as it was.
                val confirmingFamilyActive = msg != "cache" && isCountdownConfirmingFamilyActive(data)
                if (confirmingFamilyActive) {
                    // 倒计时明确为有效家庭版：关闭「过期锁定」
                    familyEditionExpiredFromCurrent = false
                    // 仅清空第 5 个字段，其余保持不变
                    familyActivePlan = familyActivePlan?.let { plan ->
                        plan.copy(plan.component1(), plan.component2(), plan.component3(), plan.component4(), null)
                    }
                    applyFamilyPlanToHeader(familyActivePlan)
                    refreshFamilyHeaderFromApi()
                } else {
                    applyFamilyPlanToHeader(familyActivePlan)
                }
            }
            // VIP 状态变更后重绑今日菜谱，确保「基于早餐剩余」文案与可见性即时生效
            if (mealVipChanged || hasLunchLeftoverVisibilityChanged()) rebindCurrentDayMealsPreservingScroll()
        }
        mViewModel.fetchWeightSummary().observe(viewLifecycleOwner) {
            bindWeightSummary(mViewModel.weightSummary)
        }
        // 体质数据由 profile 接口获取并刷新
        mViewModel.getProfile().observe(viewLifecycleOwner) { result ->
            val data = result?.data
            // Profile data is mapped only on success. The constitution is still bound on failure,
            // which shows the empty state.
            if (result?.isSuccess == true && data != null) {
                ProfileMapper.applyToProfileData(requireContext(), data)
            }
            bindCheckupConstitution(data?.constitution)
            updateHometownPromptBanner()
        }
        if (recipeEditionPersonal) {
            val currentLiveData = mViewModel.getCurrentRecipe()
            currentLiveData.observe(viewLifecycleOwner) { result ->
                if (!recipeEditionPersonal) return@observe
                handleCurrentRecipeResult(result)
                refreshRecipeDayCloseLockAsync()
            }
        } else {
            // Clearing the loaded group ids makes the family recipe and member updates load again
            // for the current group.
            familyRecipeLoadedGroupId = null
            familyMemberUpdatesLoadedGroupId = null
            prefetchFamilyRecipeWithCachedGroupId()
            refreshFamilyHeaderFromApi()
        }
    }

    private fun preloadFoodImages(days: List<RecipeDayDisplay>) {
        if (!isAdded) return
        // This keeps the index in range. With 7 days and index 9 it gives 6. With no days the
        // range is 0..0, and getOrNull then yields null, so nothing is preloaded.
        val selectedIndex = selectedDayIndex.coerceIn(0, (days.size - 1).coerceAtLeast(0))
        val selectedUrls = days.getOrNull(selectedIndex)?.preloadFoodImagesUrlsOf().orEmpty()
        val otherUrls = days.flatMapIndexed { index, day ->
            if (index == selectedIndex) emptyList() else day.preloadFoodImagesUrlsOf()
        }
        val context = requireContext()
        // The selected day's images load at once. The other days wait until after the next frame
        // so they don't compete with it.
        selectedUrls.distinct().forEach { url ->
            Glide.with(context).load(url).preload()
        }
        if (otherUrls.isNotEmpty()) {
            view?.post {
                // The fragment can be detached before the posted block runs, so this is checked
                // again.
                if (!isAdded) return@post
                otherUrls.distinct().forEach { url ->
                    Glide.with(requireContext()).load(url).preload()
                }
            }
        }
    }

    /**
     * Image URLs come from both loose foods and grouped foods, skipping nulls. Callers drop
     * duplicates with distinct.
     */
    private fun RecipeDayDisplay.preloadFoodImagesUrlsOf(): List<String> {
        return meals.flatMap { meal ->
            meal.foods.mapNotNull { it.imageUrl } + meal.groups.flatMap { group ->
                group.foods.mapNotNull { it.imageUrl }
            }
        }
    }

    private fun bindCheckupConstitution(constitution: String?) {
        // A blank constitution is treated the same as a missing one and shows the not-assessed
        // state.
        val trimmed = constitution?.takeIf { it.isNotBlank() }
        checkupConstitution = trimmed
        if (trimmed == null) {
            mBinding.tvXxLabel.setText(R.string.recipe_checkup_status_empty)
            mBinding.tvXx.setText(R.string.recipe_checkup_intro)
            mBinding.tvXx.maxLines = 3
            mBinding.tvXx.setTextAppearance(R.style.n_13_802D3130)
            applyCheckupBodyLayout(assessed = false)
            return
        }
        mBinding.tvXxLabel.setText(R.string.recipe_checkup_status)
        mBinding.tvXx.text = trimmed
        mBinding.tvXx.maxLines = 1
        mBinding.tvXx.setTextAppearance(R.style.b_20_2D3130)
        applyCheckupBodyLayout(assessed = true)
    }

    /**
     * 已测：固定 32dp 高度并垂直居中；未测：占满剩余高度并左下、1.5× 行距。
     */
    private fun applyCheckupBodyLayout(assessed: Boolean) {
        val density = resources.displayMetrics.density
        // 32dp is converted to pixels, for example 96px at density 3.
        val matchHeight = (32f * density).toInt()
        // Any parent other than LinearLayout leaves the layout unchanged.
        val params = mBinding.tvXx.layoutParams as? LinearLayout.LayoutParams ?: return
        if (assessed) {
            params.height = matchHeight
            params.weight = 0f
            mBinding.tvXx.layoutParams = params
            mBinding.tvXx.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            mBinding.tvXx.setLineSpacing(0f, 1f)
            mBinding.tvXx.includeFontPadding = false
        } else {
            // A zero height with weight 1 lets the text fill the remaining height.
            params.height = 0
            params.weight = 1f
            mBinding.tvXx.layoutParams = params
            mBinding.tvXx.gravity = Gravity.START or Gravity.BOTTOM
            applyCheckupIntroLineSpacing()
        }
    }

    private fun applyCheckupIntroLineSpacing() {
        mBinding.tvXx.apply {
            includeFontPadding = false
            val baseLine = textSize * 1.5f
            val fm = paint.fontMetrics
            val fontLine = fm.descent - fm.ascent
            val extra = (baseLine - fontLine).coerceAtLeast(0f)
            setLineSpacing(extra, 1f)
        }
    }

    private fun updateCheckupCountdownUi() {
        // If the view model has no countdown yet, the cached copy is used. If both are null, the
        // lower section is hidden and navigation stays enabled.
        val days = mViewModel.countdownTimes?.tongueFaceDiagnosisReassessmentDays
            ?: CountdownTimesCacheManager.load()?.tongueFaceDiagnosisReassessmentDays
        if (days == null) {
            mBinding.layoutCheckupLower.isVisible = false
            setCheckupNavigationEnabled(true)
            return
        }
        mBinding.layoutCheckupLower.isVisible = true
        // A positive day count disables navigation until reassessment is due. Zero or less shows
        // "today" and enables it.
        if (days > 0) {
            mBinding.tvCheckupDays.text = getString(R.string.recipe_checkup_days_later_format, days)
            mBinding.tvCheckupDays.setTextAppearance(R.style.b_13_1E7A57)
            setCheckupNavigationEnabled(false)
        } else {
            mBinding.tvCheckupDays.setText(R.string.recipe_checkup_today)
            mBinding.tvCheckupDays.setTextAppearance(R.style.b_13_D13F40)
            setCheckupNavigationEnabled(true)
        }
    }

    private fun setCheckupNavigationEnabled(enabled: Boolean) {
        isCheckupNavigationEnabled = enabled
        // Text style and alpha are the same whether enabled or not; the disabled state only shows
        // in openGoCheckupButton's toast.
        mBinding.tvDr.setTextAppearance(R.style.n_13_802D3130)
        mBinding.tvDr.alpha = 1f
    }

    private fun openGoCheckupButton() {
        if (!isCheckupNavigationEnabled) {
            Toaster.showShort(getString(R.string.recipe_checkup_cooldown_toast))
            return
        }
        startActivity(InspectionActivity.createIntent(requireContext()))
    }

    private fun openCheckupUpper() {
        // Without a known constitution there is no report to show, so the checkup flow starts
        // instead.
        if (checkupConstitution.isNullOrBlank()) {
            startActivity(InspectionActivity.createIntent(requireContext()))
            return
        }
        openLatestConstitutionReport()
    }

    private fun openLatestConstitutionReport() {
        // Blocks repeat taps while a report request is in flight.
        if (isOpeningConstitutionReport) return
        isOpeningConstitutionReport = true
        val host = activity as? BaseActivity<*>
        host?.showLoading()
        mViewModel.getDiagnosisHistoryDetail("latest").observe(viewLifecycleOwner) { response ->
            isOpeningConstitutionReport = false
            host?.hideLoading()

            val detail = response?.data
            // A usable detail needs at least one of report or raw.
            if (response == null || !response.isSuccess || detail == null || (detail.report == null && detail.raw == null)) {
                Toaster.showShort(getString(R.string.recipe_detail_fetch_failed))
                return@observe
            }

            // A blank or missing id is stored under the same "latest" key that was requested.
            val diagnosisId = detail.id?.takeIf { it.isNotBlank() } ?: "latest"
            DiagnosisReportStore.update(
                diagnosisId,
                detail.toReportPayload().copy(diagnosisDate = detail.createdAt.formatDiagnosisCreatedAt())
            )
            startActivity(ConstitutionReportActivity.createIntent(requireContext()))
        }
    }

    private fun String?.formatDiagnosisCreatedAt(): String? {
        // Null or blank input gives null, so createdAt is then left empty.
        val raw = this?.takeIf { it.isNotBlank() } ?: return null
        return try {
            // OffsetDateTime.parse accepts only ISO text with an offset; output follows the
            // yyyy.MM.dd pattern.
            OffsetDateTime.parse(raw).format(DIAGNOSIS_DATE_FORMATTER)
        } catch (_: Exception) {
            // When parsing fails, the first 10 characters are kept and dashes become dots, so a
            // "yyyy-MM-dd..." prefix becomes "yyyy.MM.dd".
            raw.take(10).replace('-', '.')
        }
    }

    private fun handleCurrentRecipeResult(response: ApiResponse<RecipeRecommendationsData>?) {
        // Results that arrive after switching to the family edition are dropped so they cannot
        // overwrite the family UI.
        if (!recipeEditionPersonal) return
        if (response != null) {
            val data = response.data
            val hasPlan = response.isSuccess &&
                data != null &&
                (data.protocolPlan?.days.orEmpty()).isNotEmpty()
            // Only a success or a 404 updates the session flag; any other error code leaves
            // hasCurrentRecipe as it was. Since hasPlan implies isSuccess, this reduces to success
            // or 404.
            if (hasPlan || response.code == ApiResponse.CODE_NOT_FOUND || response.isSuccess) {
                AppSessionManager.setHasCurrentRecipe(hasPlan)
            }
            if (response.isSuccess && data != null) {
                maybeLaunchNewUserBenefit(data)
            }
            if (hasPlan) {
                // hasPlan has already proven data is non-null.
                applyRecipePlan(data!!, false)
            } else {
                clearRecipePlanUi()
            }
            return
        }
        // A null response keeps whatever plan is on screen and clears the UI only when nothing is
        // bound yet.
        if (recipeDayDisplays.isEmpty()) {
            clearRecipePlanUi()
        }
    }

    private fun maybeLaunchNewUserBenefit(data: RecipeRecommendationsData) {
        // Launched at most once per fragment instance; isAdded is checked before requireContext.
        if (data.isNewUser == true && !newUserBenefitLaunched && isAdded) {
            newUserBenefitLaunched = true
            startActivity(
                NewUserBenefitActivity.createIntent(requireContext(), data.risk, true)
            )
        }
    }

    private fun clearRecipePlanUi() {
        recipeDayDisplays = emptyList()
        mViewModel.cachedRecommendations = null
        mViewModel.planId = null
        CurrentRecipeCacheManager.clear()
        boundMealVip = null
        boundLunchLeftoverVisible = null
        boundPrepLastNightVisible = null
        boundTodayMealsLocked = null
        boundLockedDayIndices = emptySet()
        showCustomizeState()
    }

    override fun onPause() {
        // The fasting tick stops while paused so it never updates a hidden screen.
        fastingTickHandler.removeCallbacks(fastingTickRunnable)
        pauseFamilyPanelLottie()
        rememberRecipeScrollState()
        // The binding is read only while a view exists.
        if (view != null && mBinding.layoutRecipePlan.isVisible) {
            rememberAllVisibleMealExpandStates()
        }
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        mBinding.banner.start()
        restartRecipeNoticeAutoScroll()
        restartTextLinkAutoScroll()
    }

    override fun onStop() {
        stopRecipeNoticeAutoScroll()
        stopTextLinkAutoScroll()
        mBinding.banner.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        clearPullRefreshSafetyStop()
        pendingFamilyHeaderSettles.clear()
        familyHeaderLoading = false
        stopRecipeNoticeAutoScroll()
        stopTextLinkAutoScroll()
        textLinkSwitcherReady = false
        // Callback fields outlive the view and would otherwise keep the old pager and binding
        // reachable.
        mBinding.vpRecipeNotices.unregisterOnPageChangeCallback(recipeNoticePageCallback)
        fastingTickHandler.removeCallbacks(fastingTickRunnable)
        rescueCelebrateAnimator?.cancel()
        rescueCelebrateAnimator = null
        // The celebrate overlay belongs to the activity, so it must be hidden here or it stays
        // visible.
        activity?.findViewById<View?>(R.id.layout_rescue_celebrate)?.visibility = View.GONE
        tipPopup?.dismiss()
        tipPopup = null
        cancelDayTabSwitchAnimation()
        clearScrollRestore()
        mBinding.vpRecipeDays.unregisterOnPageChangeCallback(dayPageChangeCallback)
        dayPagerAdapter = null
        super.onDestroyView()
    }

    private fun setupBanner() {
        // Cached banner state is reset so the first load is applied even if its signature matches
        // an earlier one.
        bannerHidesQuestionnaireEntry = null
        lastRemoteHomeBanners = null
        lastAppliedBannerSignature = null

        // Start with an empty list (no placeholder content).
        applyHomeBanners(emptyList(), false)

        loadHomeBanners()
    }

    private fun bindEditionTabs() {
        bindEditionTabChrome()
        applyEditionContentVisibility()
        updateHometownPromptBanner()
    }

    /**
     * Switches home recipe UI to the family edition, optionally selecting a table group
     * and scrolling to the family recipe once it has settled.
     */
    fun selectFamilyEditionFromExternal(groupId: String? = null, scrollToRecipe: Boolean = false) {
        // External callers may arrive before the view exists; such calls are ignored.
        if (!isAdded || view == null) return
        val selected = groupId?.takeIf { it.isNotBlank() }
        if (selected != null) {
            FamilySelectedTableStore.setSelectedGroupId(selected)
            familyPrimaryGroupId = selected
        }
        if (scrollToRecipe) {
            pendingScrollToFamilyRecipe = true
        }
        // Switching edition refreshes the family header and scrolls when that settles. If already
        // on family and no header load is running, scroll now; otherwise the running load's
        // callback consumes the pending flag.
        if (recipeEditionPersonal) {
            selectRecipeEdition(personal = false)
        } else if (!familyHeaderLoading) {
            maybeScrollToFamilyRecipeAfterSettle()
        }
    }

    private fun bindEditionTabChrome() {
        val personalSelected = recipeEditionPersonal
        mBinding.tvTabPersonal.isSelected = personalSelected
        mBinding.tvTabFamily.isSelected = !personalSelected
        mBinding.tvTabPersonal.setTypeface(mBinding.tvTabPersonal.typeface, Typeface.BOLD.takeIf { personalSelected } ?: Typeface.NORMAL)
        mBinding.tvTabFamily.setTypeface(mBinding.tvTabFamily.typeface, Typeface.BOLD.takeIf { !personalSelected } ?: Typeface.NORMAL)
    }

    private fun selectRecipeEdition(personal: Boolean, fromUser: Boolean = true) {
        // Computed before the assignment below; afterwards it would always be false.
        val changed = recipeEditionPersonal != personal
        recipeEditionPersonal = personal
        // Only user choices are persisted; programmatic switches leave the stored edition alone.
        if (fromUser) {
            RecipeEditionStore.setPersonalEdition(personal)
        }
        if (changed) {
            stopPullRefreshing()
        }
        bindEditionTabChrome()
        applyEditionContentVisibility()
        updateHometownPromptBanner()
        updateRiskReassessBanner(false)
        // The personal plan is torn down only on a real switch, while the family branch always
        // tears down before refetching.
        if (personal) {
            if (changed) {
                tearDownVisibleRecipePlanAcrossEdition()
                bindFamilyFastingNotice(null)
            }
            // Shows the cached plan at once, then reloads from the server.
            applyPersonalCachedRecipeIfAny()
            updateHealthChangeBar()
            reloadPersonalCurrentRecipe()
            if (changed) {
                refreshCountdownDrivenCards()
            }
        } else {
            tearDownVisibleRecipePlanAcrossEdition()
            prefetchFamilyRecipeWithCachedGroupId()
            refreshFamilyHeaderFromApi {
                maybeScrollToFamilyRecipeAfterSettle()
            }
        }
    }

    private fun applyPersonalCachedRecipeIfAny(): Boolean {
        if (!recipeEditionPersonal || !isAdded || view == null) return false
        val data = mViewModel.cachedRecommendations ?: return false
        val hasPlan = !data.protocolPlan?.days.isNullOrEmpty()
        if (!hasPlan) return false
        applyRecipePlan(data, false)
        return true
    }

    private fun prefetchFamilyRecipeWithCachedGroupId() {
        if (recipeEditionPersonal || !isAdded || view == null) return
        // Without a stored table group there is nothing to prefetch.
        val selected = FamilySelectedTableStore.getSelectedGroupId().takeIf { it.isNotBlank() } ?: return
        familyPrimaryGroupId = selected
        loadFamilyCurrentRecipe(true)
    }

    private fun tearDownVisibleRecipePlanAcrossEdition() {
        invalidateFamilyRecipeFetchCache()
        recipeDayDisplays = emptyList()
        familyMemberViews = emptyList()
        familyTableMembers = emptyList()
        boundFamilyMemberViewsKey = ""
        selectedFamilyMealMemberByDay.clear()
        rememberedMealExpandByDay.clear()
        mViewModel.cachedRecommendations = null
        mViewModel.planId = null
        mViewModel.applyRecipeDayClose(null)
        boundMealVip = null
        boundLunchLeftoverVisible = null
        boundPrepLastNightVisible = null
        boundTodayMealsLocked = null
        boundLockedDayIndices = emptySet()
        hasBoundDayContent = false
        // The family customize state is used only when in the family edition and tables exist.
        showCustomizeState(!recipeEditionPersonal && hasFamilyTables)
    }

    private fun maybeScrollToFamilyRecipeAfterSettle() {
        if (!pendingScrollToFamilyRecipe || !isAdded || view == null) return
        if (recipeEditionPersonal) return
        // If the plan is not bound yet, the pending flag stays set for a later settle to consume.
        if (!mBinding.layoutRecipePlan.isVisible || recipeDayDisplays.isEmpty()) return
        pendingScrollToFamilyRecipe = false
        // Posted so the scroll runs after the current layout pass.
        view?.post { scrollToMyRecipeSection() }
    }

    private fun reloadPersonalCurrentRecipe() {
        if (!isAdded || view == null || !recipeEditionPersonal) return
        mViewModel.getCurrentRecipe().observeOnce(viewLifecycleOwner) { response ->
            if (!isAdded || !recipeEditionPersonal) return@observeOnce
            handleCurrentRecipeResult(response)
            refreshRecipeDayCloseLockAsync()
        }
    }

    private fun refreshRecipeDayCloseLockAsync(forceRebind: Boolean = false) {
        if (!isAdded || view == null) return
        val (memberId, kind) = recipeDayCloseScopeIds()
        mViewModel.getRecipeDayClose(memberId, kind).observeOnce(viewLifecycleOwner) { response ->
            applyRecipeDayCloseLockUi(forceRebind)
        }
    }

    /**
     * Returns (family group id, user plan id). Personal edition gives both null, a family group
     * wins over the plan id, and blank values count as absent.
     */
    private fun recipeDayCloseScopeIds(): Pair<String?, String?> {
        if (recipeEditionPersonal) {
            return null to null
        }
        val familyGid = familyPrimaryGroupId?.trim().takeIf { !it.isNullOrBlank() }
        if (familyGid != null) {
            return familyGid to null
        }
        val userPlanId = mViewModel.planId?.trim().takeIf { !it.isNullOrBlank() }
        return null to userPlanId
    }

    private fun loadFamilyCurrentRecipe(
        allowWithoutTablesFlag: Boolean = false,
        force: Boolean = false,
        onSettled: (() -> Unit)? = null
    ) {
        if (!isAdded || view == null || recipeEditionPersonal) {
            onSettled?.invoke()
            return
        }
        if (!hasFamilyTables && !allowWithoutTablesFlag) {
            onSettled?.invoke()
            return
        }
        val gid = familyPrimaryGroupId.takeIf { !it.isNullOrBlank() } ?: run {
            onSettled?.invoke()
            return
        }
        if (!force) {
            if (familyRecipeLoadingGroupId == gid) {
                // A second caller for a group already loading waits on that request instead of
                // starting another. Its callback runs when that response arrives.
                onSettled?.let { pendingFamilyRecipeSettles.add(it) }
                return
            }
            val cached = mViewModel.cachedRecommendations
            if (familyRecipeLoadedGroupId == gid && cached != null && recipeDayDisplays.isNotEmpty()) {
                onSettled?.invoke()
                return
            }
        }
        // Bumping the token marks every earlier in-flight response as stale.
        // invalidateFamilyRecipeFetchCache bumps it too, so a reset also discards pending results.
        val requestToken = ++familyRecipeRequestToken
        familyRecipeLoadingGroupId = gid
        familyViewModel.getFamilyRecipesCurrent(gid).observeOnce(viewLifecycleOwner) { response ->
            // A newer request has started; this result is stale.
            if (requestToken != familyRecipeRequestToken) {
                // A stale response still settles its own caller so no caller is left waiting.
                // Queued callbacks are left for the newer request to run.
                onSettled?.invoke()
                return@observeOnce
            }
            if (familyRecipeLoadingGroupId == gid) {
                familyRecipeLoadingGroupId = null
            }
            // The queue is copied and cleared before any callback runs, so a callback that queues
            // again lands in a fresh list.
            val queuedSettles = pendingFamilyRecipeSettles.toList()
            pendingFamilyRecipeSettles.clear()
            // The result is applied only if the fragment is still attached, in family edition, and
            // the group has not changed since the request started.
            if (isAdded && !recipeEditionPersonal && gid == familyPrimaryGroupId) {
                handleFamilyRecipeResult(response)
                // The group is recorded as loaded only when the plan has days on screen. A failure
                // or empty plan lets the next non-forced call fetch again.
                familyRecipeLoadedGroupId = if (response?.isSuccess == true && recipeDayDisplays.isNotEmpty()) gid else null
            }
            onSettled?.invoke()
            queuedSettles.forEach { it() }
        }
    }

    private fun invalidateFamilyRecipeFetchCache() {
        familyRecipeLoadedGroupId = null
        familyRecipeLoadingGroupId = null
        pendingFamilyRecipeSettles.clear()
        familyRecipeRequestToken++
        familyMemberUpdatesLoadedGroupId = null
        familyMemberUpdatesLoadingGroupId = null
        familyMemberUpdatesRequestToken++
    }

    private fun handleFamilyRecipeResult(response: ApiResponse<FamilyRecipePlanData>?) {
        if (response == null) {
            // A null response clears the UI only when nothing is shown, so a plan already on
            // screen stays.
            if (recipeDayDisplays.isEmpty()) {
                clearFamilyRecipePlanUi()
            }
            return
        }
        // The expired-edition conflict is checked first and replaces all other handling of this
        // response.
        if (isFamilyEditionExpiredCurrentConflict(response)) {
            applyFamilyEditionExpiredFromCurrent()
            return
        }
        val data = response.data
        if (response.isSuccess) {
            familyEditionExpiredFromCurrent = false
            applyFamilyRecipePermissions(data?.permissions, data?.groupId)
            applyFamilyFastingFromPlan(data)
        } else {
            clearFamilyFastingUiForTableChange(familyPrimaryGroupId)
        }
        val recommendations = data?.let { FamilyRecipePlanMapper.toRecommendations(it) }
        val hasDayItems = !recommendations?.protocolPlan?.days.isNullOrEmpty()
        // The plan is applied only on success with at least one mapped day. Otherwise control
        // falls through to the keep-or-clear check.
        if (response.isSuccess && recommendations != null && hasDayItems) {
            applyFamilyMemberViews(data?.memberViews.orEmpty())
            mViewModel.cachedRecommendations = recommendations
            mViewModel.planId = recommendations.planId
            applyRecipePlan(recommendations, false)
            refreshFamilyMemberFilterUiIfNeeded(force = true)
            refreshRecipeDayCloseLockAsync()
            return
        }
        // Keep the plan already on screen unless the server says there is none.
        if (response.code != ApiResponse.CODE_NOT_FOUND && mViewModel.cachedRecommendations != null && mBinding.layoutRecipePlan.visibility == View.VISIBLE && recipeDayDisplays.isNotEmpty()) {
            return
        }
        clearFamilyRecipePlanUi()
    }

    private fun isFamilyEditionExpiredCurrentConflict(response: ApiResponse<*>?): Boolean {
        // Only a 409 whose message contains this fixed text counts. Any other 409 is handled as an
        // ordinary failure.
        return response?.code == 409 && response.message.orEmpty().trim().contains("\u5bb6\u5ead\u7248\u5df2\u5230\u671f")
    }

    private fun applyFamilyEditionExpiredFromCurrent() {
        familyEditionExpiredFromCurrent = true
        hasFamilyPlan = false
        hasFamilyTables = false
        // Marking the header resolved with no tables makes applyEditionContentVisibility show the
        // family empty panel.
        familyHeaderResolved = true
        clearFamilyRecipePlanUi()
        clearFamilyFastingUiForTableChange(familyPrimaryGroupId)
        // In personal edition the family flags are still reset, but the visible panels are left
        // alone.
        if (recipeEditionPersonal) {
            return
        }
        bindFamilyPanelState()
        applyEditionContentVisibility()
    }

    private fun clearFamilyRecipePlanUi() {
        tearDownVisibleRecipePlanAcrossEdition()
        clearFamilyFastingUiForTableChange(familyPrimaryGroupId)
    }

    private fun applyEditionContentVisibility() {
        // The empty panel waits until the header is resolved, so it never shows before the tables
        // are known.
        val showFamilyEmpty = !recipeEditionPersonal && familyHeaderResolved && !hasFamilyTables
        val wasFamilyEmptyVisible = mBinding.swipeRefreshFamilyEmpty.visibility == View.VISIBLE
        if (showFamilyEmpty) {
            bindFamilyPanelState()
            // Gestures are reset only when switching between the two refresh layouts, not on
            // repeated calls.
            if (!wasFamilyEmptyVisible) {
                resetSwipeRefreshGesture(mBinding.swipeRefresh)
            }
            mBinding.swipeRefresh.visibility = View.GONE
            mBinding.swipeRefreshFamilyEmpty.visibility = View.VISIBLE
            mBinding.layoutFamilyEmpty.root.visibility = View.VISIBLE
            if (!wasFamilyEmptyVisible) {
                resetSwipeRefreshGesture(mBinding.swipeRefreshFamilyEmpty)
            }
            playFamilyPanelLottie()
            mBinding.ivTopBg.visibility = View.GONE
            mBinding.layoutFamilyHeader.root.visibility = View.GONE
            mBinding.layoutWeightCheckupRow.visibility = View.GONE
            mBinding.layoutDayTabsStickyWrap.visibility = View.GONE
            return
        }
        pauseFamilyPanelLottie()
        if (wasFamilyEmptyVisible) {
            resetSwipeRefreshGesture(mBinding.swipeRefreshFamilyEmpty)
        }
        mBinding.swipeRefreshFamilyEmpty.visibility = View.GONE
        mBinding.layoutFamilyEmpty.root.visibility = View.GONE
        mBinding.ivTopBg.visibility = View.VISIBLE
        mBinding.swipeRefresh.visibility = View.VISIBLE
        if (wasFamilyEmptyVisible) {
            resetSwipeRefreshGesture(mBinding.swipeRefresh)
        }
        mBinding.layoutFamilyHeader.root.visibility = if (recipeEditionPersonal || !hasFamilyTables) View.GONE else View.VISIBLE
        mBinding.layoutWeightCheckupRow.visibility = if (recipeEditionPersonal && AppSessionManager.isSensitiveModulesEnabled()) View.VISIBLE else View.GONE
        // Day tabs need a visible plan and, in family edition, a table.
        mBinding.layoutDayTabsStickyWrap.visibility = if (mBinding.layoutRecipePlan.visibility == View.VISIBLE && (recipeEditionPersonal || hasFamilyTables)) View.VISIBLE else View.GONE
    }

    /**
     * Branch order sets precedence. Expiry wins over everything, and an expired admin gets the
     * renew CTA while any other expired role gets the member actions. The "plan without table"
     * states apply only when not expired. The final branch covers having no plan at all.
     */
    private fun bindFamilyPanelState() {
        val empty = mBinding.layoutFamilyEmpty
        val isExpired = isFamilyEditionExpired()
        val showExpiredOwner = isExpired && isFamilyExpiredOwnerRole()
        val showExpiredMember = isExpired && !showExpiredOwner
        val hasPlanWithoutTable = !isExpired && hasFamilyPlan && !hasFamilyTables
        val showCreateTable = hasPlanWithoutTable && isFamilyPlanCreatorRole()
        val showMemberEmpty = hasPlanWithoutTable && !isFamilyPlanCreatorRole()
        if (showExpiredOwner) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_expired_owner_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_empty_desc)
            empty.btnFamilyOpen.setText(R.string.recipe_family_expired_owner_cta)
            empty.btnFamilyOpen.visibility = View.VISIBLE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        } else if (showExpiredMember) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_expired_member_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_expired_member_desc)
            empty.btnFamilyOpen.visibility = View.GONE
            empty.layoutFamilyExpiredMemberActions.visibility = View.VISIBLE
        } else if (showCreateTable) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_table_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_table_desc)
            empty.btnFamilyOpen.setText(R.string.recipe_family_table_cta)
            empty.btnFamilyOpen.visibility = View.VISIBLE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        } else if (showMemberEmpty) {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_member_no_table_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_member_no_table_desc)
            empty.btnFamilyOpen.visibility = View.GONE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        } else {
            empty.tvFamilyEmptyTitle.setText(R.string.recipe_family_empty_title)
            empty.tvFamilyEmptyDesc.setText(R.string.recipe_family_empty_desc)
            empty.btnFamilyOpen.setText(R.string.recipe_family_empty_cta)
            empty.btnFamilyOpen.visibility = View.VISIBLE
            empty.layoutFamilyExpiredMemberActions.visibility = View.GONE
        }
        empty.ivFamilyExpiredHero.visibility = View.GONE
        empty.lottieFamilyEmpty.visibility = View.VISIBLE
        empty.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.mine_page_bg))
        // The plan-without-table states use the "has_member" asset; every other state, including
        // expired, uses "no_member".
        val newAnim = if (hasPlanWithoutTable) "has_member.json" else "no_member.json"
        val lottie = empty.lottieFamilyEmpty
        // Only reload the animation when the asset actually changes.
        if (lottie.tag as? String != newAnim) {
            lottie.cancelAnimation()
            lottie.tag = newAnim
            lottie.setAnimation(newAnim)
            lottie.progress = 0f
        }
    }

    private fun isFamilyPlanCreatorRole(): Boolean {
        return FamilyKinshipAdmin.isPlanAdmin(resolveFamilyEditionRole())
    }

    /**
     * Two sides are checked. Non-admin members rely on the countdown subscription state, while the
     * admin side relies on the former-member flag. Both sides also count the current-edition flag
     * and the plan's own expiry date.
     */
    private fun isFamilyEditionExpired(): Boolean {
        return if (isFamilyMemberSideForExpiredEmpty()) {
            isExpiredFormerFamilyMemberByCountdown() ||
                familyEditionExpiredFromCurrent ||
                isFamilyPlanPastExpiry(familyActivePlan)
        } else {
            isExpiredFormerMemberFlag() ||
                familyEditionExpiredFromCurrent ||
                isFamilyPlanPastExpiry(familyActivePlan)
        }
    }

    private fun isExpiredFormerMemberFlag(): Boolean {
        // The view model value is preferred. The cache is only a fallback, and if both are absent
        // the result is false.
        val times = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load()
        return times?.isExpiredFormerMember == true
    }

    private fun isExpiredFormerFamilyMemberByCountdown(): Boolean {
        if (!isFamilyMemberSideForExpiredEmpty()) return false
        // With no countdown data from either source, the member is never treated as expired.
        val times = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load() ?: return false
        return times.isFamilySubscriptionExpiredOrAbsent()
    }

    /**
     * An admin role always counts as the owner side, even if the active plan reports a non-admin
     * role.
     */
    private fun isFamilyMemberSideForExpiredEmpty(): Boolean {
        if (isFamilyExpiredOwnerRole()) return false
        val role = resolveFamilyEditionRole()
        if (FamilyKinshipAdmin.isMember(role)) return true
        familyActivePlan?.let { plan ->
            if (!FamilyKinshipAdmin.isPlanAdmin(plan.role)) return true
        }
        return hasFamilyPlan && !isFamilyPlanCreatorRole()
    }

    /**
     * Sources are tried in order: the current plan role, then the last known role, then the
     * subscription status. The first one that normalizes to non-null is used.
     */
    private fun resolveFamilyEditionRole(): String? {
        return FamilyKinshipAdmin.normalizeRole(familyPlanRole)
            ?: FamilyKinshipAdmin.normalizeRole(lastKnownFamilyRole)
            ?: FamilyKinshipAdmin.normalizeRole(mViewModel.subscriptionStatus?.role)
    }

    private fun isFamilyExpiredOwnerRole(): Boolean {
        return FamilyKinshipAdmin.isPlanAdmin(resolveFamilyEditionRole())
    }

    /**
     * The expiry instant is converted to an Asia/Shanghai calendar day, and only a later day
     * counts as past. For example, 20:00 UTC is already the next day at UTC+8. The expiry day
     * itself is never past. A blank or unparseable value yields false.
     */
    private fun isFamilyPlanPastExpiry(plan: FamilyPlanView?): Boolean {
        val raw = plan?.expiresAt?.trim().orEmpty()
        if (raw.isEmpty()) return false
        return runCatching {
            val zone = ZoneId.of("Asia/Shanghai")
            val expiresDate = OffsetDateTime.parse(raw)
                .atZoneSameInstant(zone)
                .toLocalDate()
            LocalDate.now(zone).isAfter(expiresDate)
        }.getOrDefault(false)
    }

    private fun playFamilyPanelLottie() {
        val lottie = mBinding.layoutFamilyEmpty.lottieFamilyEmpty
        if (!lottie.isAnimating) lottie.playAnimation()
    }

    private fun pauseFamilyPanelLottie() {
        val lottie = mBinding.layoutFamilyEmpty.lottieFamilyEmpty
        if (lottie.isAnimating) lottie.pauseAnimation()
    }

    private fun setupTextLinks() {
        ensureTextLinkSwitcher()
        mBinding.layoutTextLink.clipToOutline = true
        mBinding.layoutTextLink.setOnClickListener {
            openCurrentTextLink()
        }
        loadTextLinks()
    }

    private fun ensureTextLinkSwitcher() {
        // ViewSwitcher accepts at most two children, so the factory must be set only once per
        // switcher.
        if (textLinkSwitcherReady) return
        mBinding.switcherTextLink.setFactory {
            TextView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                includeFontPadding = false
                setTextAppearance(R.style.n_13_2D3130)
                setTextColor(Color.parseColor("#1E7A57"))
            }
        }
        textLinkSwitcherReady = true
    }

    private fun loadTextLinks() {
        mViewModel.fetchTextLinks().observe(viewLifecycleOwner) { list: List<TextLinkItem>? ->
            cancelTextLinkFlip()
            textLinks = list.orEmpty()
            textLinkIndex = 0
            // The strip is hidden when the list is empty or null. The auto-scroll restart still
            // runs in that case.
            mBinding.layoutTextLink.visibility = if (textLinks.isNotEmpty()) View.VISIBLE else View.GONE
            if (textLinks.isNotEmpty()) {
                bindCurrentTextLink(animated = false)
            }
            restartTextLinkAutoScroll()
        }
    }

    private fun bindCurrentTextLink(animated: Boolean = false) {
        // Text is trimmed and cut to 80 characters. The animated path shows the next item, not the
        // one at the current index.
        val item = textLinks.getOrNull(textLinkIndex) ?: return
        val content = item.text.trim().take(80)
        ensureTextLinkSwitcher()
        if (!animated) {
            mBinding.switcherTextLink.setCurrentText(content)
            return
        }
        flipToNextTextLink()
    }

    private fun flipToNextTextLink() {
        // A single item never flips. While a flip is running, new requests are dropped rather than
        // queued.
        if (!isAdded || view == null || textLinks.size <= 1 || textLinkFlipping) return
        ensureTextLinkSwitcher()
        val switcher = mBinding.switcherTextLink
        val nextIndex = (textLinkIndex + 1) % textLinks.size
        val nextContent = textLinks[nextIndex].text.trim().take(80)
        // With system animations off, the index advances immediately. Otherwise it advances only
        // when the in-animation ends.
        if (!ValueAnimator.areAnimatorsEnabled()) {
            textLinkIndex = nextIndex
            switcher.setCurrentText(nextContent)
            return
        }
        // The flip pivots on the switcher's size, so wait for layout if it isn't measured yet.
        if (switcher.width == 0 || switcher.height == 0) {
            switcher.post { startTextLinkFlip(switcher, nextContent, nextIndex) }
            return
        }
        startTextLinkFlip(switcher, nextContent, nextIndex)
    }

    private fun startTextLinkFlip(switcher: TextSwitcher, nextContent: String, nextIndex: Int) {
        // This is re-checked because the call may arrive via post() after the view is gone.
        if (!isAdded || view == null) return
        applyTextLinkFlipAnimations(
            viewWidth = switcher.width.coerceAtLeast(1),
            viewHeight = switcher.height.coerceAtLeast(1)
        )
        textLinkFlipping = true
        // The listener detaches itself on end so a later setText does not re-run this commit.
        switcher.inAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) = Unit

            override fun onAnimationRepeat(animation: Animation?) = Unit

            override fun onAnimationEnd(animation: Animation?) {
                switcher.inAnimation?.setAnimationListener(null)
                textLinkIndex = nextIndex
                textLinkFlipping = false
            }
        })
        switcher.setText(nextContent)
    }

    private fun applyTextLinkFlipAnimations(viewWidth: Int, viewHeight: Int) {
        // The outgoing text turns 0° to -90° while the incoming text turns 90° to 0°. Both run 950
        // ms with the same curve, so they meet edge-on at the midpoint.
        val centerX = viewWidth / 2f
        val centerY = viewHeight / 2f
        val flipDepth = viewHeight * 0.95f
        val interpolator = PathInterpolator(0.58f, 0.04f, 0.30f, 1.0f)

        mBinding.switcherTextLink.outAnimation = FlipAnimation(
            0f,
            -90f,
            centerX,
            centerY,
            0.78f,
            FlipAnimation.ScaleType.SCALE_DOWN,
            flipDepth,
            -6f
        ).apply {
            setDirection(0)
            duration = TEXT_LINK_FLIP_MS
            this.interpolator = interpolator
            fillAfter = false
        }
        mBinding.switcherTextLink.inAnimation = FlipAnimation(
            90f,
            0f,
            centerX,
            centerY,
            0.78f,
            FlipAnimation.ScaleType.SCALE_UP,
            flipDepth,
            -6f
        ).apply {
            setDirection(0)
            duration = TEXT_LINK_FLIP_MS
            this.interpolator = interpolator
            fillAfter = false
        }
    }

    private fun cancelTextLinkFlip() {
        // The flag is cleared even when the view is gone, so the next flip is not blocked forever.
        textLinkFlipping = false
        if (view == null) return
        val switcher = mBinding.switcherTextLink
        switcher.inAnimation?.let {
            // The listener is removed before cancel so the cancelled flip never advances the
            // index.
            it.setAnimationListener(null)
            it.cancel()
        }
        switcher.outAnimation?.cancel()
        repeat(switcher.childCount) { index ->
            switcher.getChildAt(index).clearAnimation()
        }
    }

    private fun openCurrentTextLink() {
        val item = textLinks.getOrNull(textLinkIndex) ?: return
        val url = item.url.trim()
        // Both values are trimmed, and the title is capped at 80 characters. A failed open only
        // shows a toast.
        val title = item.text.trim().take(80)
        val opened =
            LinkOpener.open(requireContext(), url, title, item.resolvedLinkScope)
        if (!opened) {
            Toaster.showShort(R.string.recipe_text_link_open_failed)
        }
    }

    /** 取消轮播，并作废正在执行的翻转动画。 */
    private fun stopTextLinkAutoScroll() {
        fastingTickHandler.removeCallbacks(textLinkAutoRunnable)
        cancelTextLinkFlip()
    }

    /**
     * 先停止轮播；文字链接可见且多于一条时，5 秒后自动翻到下一条。
     */
    private fun restartTextLinkAutoScroll() {
        // Stopping first means repeated calls never stack several pending flips on the handler.
        stopTextLinkAutoScroll()
        if (!isAdded || view == null || isHidden) return
        if (mBinding.layoutTextLink.visibility != View.VISIBLE) return
        if (textLinks.size <= 1) return
        fastingTickHandler.postDelayed(textLinkAutoRunnable, TEXT_LINK_LOOP_MS)
    }

    private fun setupRecipeNotices() {
        mBinding.vpRecipeNotices.let { vp ->
            vp.adapter = recipeNoticeAdapter
            // One page is kept laid out on each side of the current one.
            vp.offscreenPageLimit = 1
            vp.setPageTransformer(recipeNoticePeekTransformer())
            vp.registerOnPageChangeCallback(recipeNoticePageCallback)
        }
        recipeNoticeAdapter.onNoticeClick = { item ->
            showRecipeNoticeDetailDialog(item.title, item.body)
        }
        loadRecipeNotices()
    }

    /** 打开订阅页续订家宴：档位为 6 时预选 large_family，否则 small_family。 */
    private fun openFamilyExpiredOwnerRenew() {
        if (!isAdded) return
        // This flag is set before the subscribe page opens.
        pendingFamilyRenewRefresh = true
        UmengAnalyticsContext.setSubscribeEntrance("食谱首页")
        // The tier in the in-memory active plan wins. The view model's tier is only the fallback.
        val tier =
            familyActivePlan?.tier
                ?: mViewModel.familyPlanTier
        val preferredEdition =
            if (tier == 6) {
                "large_family"
            } else {
                "small_family"
            }
        val top: Context = topActivity
        val intent = Intent(top, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "食谱首页")
        intent.putExtra("extra_preferred_edition", preferredEdition)
        top.startActivity(intent)
    }

    /**
     * 重置家宴过期标记，并清空倒计时数据的本地缓存与内存缓存。
     */
    private fun prepareFamilyRefreshAfterRenew() {
        familyEditionExpiredFromCurrent = false
        // 前四项保留，第五项置空，其余取默认值
        familyActivePlan = familyActivePlan?.let {
            // Positional copy arguments take the current values, not the declared defaults, for
            // the first four properties only.
            it.copy(it.component1(), it.component2(), it.component3(), it.component4(), null)
        }
        CountdownTimesCacheManager.clear()
        mViewModel.clearCountdownTimesMemory()
    }

    /**
     * 倒计时数据是否确认家宴仍有效：家宴订阅在期或是会员时为真，已过期的前会员为假，
     * 否则看订阅剩余天数是否非负。
     */
    private fun isCountdownConfirmingFamilyActive(data: CountdownTimesData?): Boolean {
        if (data == null) return false
        // Order matters. In-force and member both return true before the expired-former-member
        // check can return false.
        if (data.isFamilySubscriptionInForce()) return true
        if (data.isMember) {
            return true
        }
        if (data.isExpiredFormerMember) return false
        val d = data.subscriptionExpiresDays
        // Null days means not active. Zero days still counts as active, so 0 returns true and -1
        // returns false.
        return d != null && d >= 0
    }

    private fun showFamilyLeaveConfirmDialog() {
        if (!isAdded || view == null) return
        val ownerLabel = resolveFamilyOwnerLabel()
        val dialog = FamilyLeaveConfirmDialog(requireContext(), ownerLabel)
        dialog.onConfirm = { leaveFamilyAsMember() }
        XPopup
            .Builder(requireContext())
            .asCustom(dialog)
            .show()
    }

    /**
     * 家庭拥有者称呼：优先取 owner 对应成员的昵称，其次为其关系称呼；
     * 再用亲属卡片 poster 上的 owner 昵称；都缺失时使用「家庭」泛称。
     */
    private fun resolveFamilyOwnerLabel(): String {
        val plan = familyActivePlan
        // A blank owner id matches no member, so the label falls through to the poster nickname.
        val ownerUid = plan?.ownerUserId?.trim()?.takeIf { it.isNotBlank() }
        val member =
            plan?.members.orEmpty().firstOrNull {
                ownerUid != null && it.userId?.trim() == ownerUid
            }
        val nickFromMember =
            (member?.nickname?.trim()?.takeIf { it.isNotBlank() }
                ?: member?.relationshipLabel?.trim()?.takeIf { it.isNotBlank() })
        if (!nickFromMember.isNullOrBlank()) return nickFromMember
        val poster = plan?.kinshipCard?.poster?.ownerNickname?.trim()?.takeIf { it.isNotBlank() }
        if (!poster.isNullOrBlank()) return poster
        return "家庭"
    }

    private fun leaveFamilyAsMember() {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val host = activity as? BaseActivity<*>
        host?.showLoading()
        // Loading is hidden before the isAdded check, so the loader is dismissed even if the
        // fragment was detached meanwhile.
        familyViewModel.leaveFamily().observe(viewLifecycleOwner) { response ->
            host?.hideLoading()
            if (!isAdded) return@observe
            if (response == null) {
                Toaster.showShort(getString(R.string.family_leave_failed))
                return@observe
            }
            if (!response.isSuccess) {
                Toaster.showShort(response.message?.takeIf { it.isNotBlank() } ?: getString(R.string.family_leave_failed))
                return@observe
            }
            Toaster.showShort(R.string.family_leave_success)
            // All family fields are reset before the rebinding calls below, so those calls read
            // the post-leave state.
            lastKnownFamilyRole = null
            familyActivePlan = null
            familyPlanRole = null
            familyPrimaryGroupId = null
            hasFamilyPlan = false
            hasFamilyTables = false
            familyHeaderResolved = true
            familyEditionExpiredFromCurrent = false
            FamilySelectedTableStore.clear()
            tearDownVisibleRecipePlanAcrossEdition()
            clearFamilyFastingUiForTableChange(null)
            // 本地抹掉「已过期前会员」标记
            clearExpiredFormerMemberLocally()
            recipeEditionPersonal = false
            RecipeEditionStore.setPersonalEdition(false)
            bindEditionTabChrome()
            bindFamilyPanelState()
            applyEditionContentVisibility()
            playFamilyPanelLottie()
            refreshFamilyHeaderFromApi()
            refreshMembershipBadgeFromSubscription()
            refreshCountdownDrivenCards()
        }
    }

    /**
     * 倒计时数据（内存优先，其次 [CountdownTimesCacheManager]）中 `isExpiredFormerMember` 为真时，
     * 将其置为 false 并写回内存与缓存。
     */
    private fun clearExpiredFormerMemberLocally() {
        // Memory is tried before the disk cache. If both are null, nothing changes.
        val base = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load() ?: return
        if (!base.isExpiredFormerMember) return
        val sanitized = base.copy(isExpiredFormerMember = false)
        mViewModel.applyCountdownTimesCache(sanitized)
        // Writing both keeps memory and the disk cache in agreement.
        CountdownTimesCacheManager.save(sanitized)
    }

    /**
     * 打开家宴编辑版：先拉取家庭信息；已有可用的桌则直接打开，有家宴但无桌则先建桌，
     * 无家宴则打开订阅页。
     */
    private fun openFamilyEditionOrCreateTable() {
        if (!isAdded) return
        // This guard stops a second tap from starting another fetch or create while one is in
        // flight. Every exit path below resets it.
        if (familyCreatingTable) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val host = activity as? BaseActivity<*>
        familyCreatingTable = true
        host?.showLoading()
        familyViewModel.getFamily().observe(viewLifecycleOwner) { env ->
            if (!isAdded) return@observe
            if (env == null || !env.isSuccess) {
                host?.hideLoading()
                familyCreatingTable = false
                Toaster.showShort(
                    env?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal),
                )
                return@observe
            }
            val plans = env.data?.plans.orEmpty()
            val activePlan = pickFamilyActivePlan(plans)
            // With no plan, or a blank planId, this goes to the subscribe page preselecting
            // small_family. Unlike the renew path, no entry source extra is sent.
            if (activePlan == null || activePlan.planId.isNullOrBlank()) {
                host?.hideLoading()
                familyCreatingTable = false
                val top: Context = topActivity
                val intent = Intent(top, SubscribeActivity::class.java).putExtras(bundleOf())
                intent.putExtra("extra_preferred_edition", "small_family")
                top.startActivity(intent)
                return@observe
            }
            // Gift and kinship groups are not the family's own table. A null kind counts as an
            // ordinary table.
            val existingGroup =
                activePlan.groups.orEmpty().firstOrNull { g ->
                    val k = g.kind ?: ""
                    k != "gift" && k != "kinship" && !g.id.isNullOrBlank()
                }
            if (existingGroup != null && !existingGroup.id.isNullOrBlank()) {
                host?.hideLoading()
                familyCreatingTable = false
                familyPrimaryGroupId = existingGroup.id
                markFamilyTableOpened()
                return@observe
            }
            // Loading stays up and the flag stays set here. createFamilyTableThenOpenEditor clears
            // both.
            createFamilyTableThenOpenEditor(host)
        }
    }

    private fun createFamilyTableThenOpenEditor(host: BaseActivity<*>?) {
        familyViewModel.createFamilyTable().observeOnce(viewLifecycleOwner) { c ->
            host?.hideLoading()
            familyCreatingTable = false
            // Loading and the in-flight flag are cleared before the isAdded check, so they are
            // reset even when the result arrives after detach.
            if (!isAdded) return@observeOnce
            if (c == null || !c.isSuccess) {
                Toaster.showShort(
                    c?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal),
                )
                return@observeOnce
            }
            // The code is checked only once isSuccess holds. The created table goes on to
            // onFamilyTableCreated, which opens its first-time setup.
            when (c.code) {
                409 -> {
                    Toaster.showShort(c.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal))
                }
                ApiResponse.CODE_SUCCESS -> onFamilyTableCreated(host, c)
                else -> {
                    Toaster.showShort(c.message?.takeIf { it.isNotBlank() } ?: getString(R.string.server_connection_abnormal))
                }
            }
        }
    }

    // 建表接口返回后：成功则刷新家庭数据，定位新表格并打开编辑页；失败则提示
    private fun onFamilyTableCreated(activity: BaseActivity<*>?, response: ApiResponse<FamilyTableData>?) {
        if (!isAdded) return
        if (response != null && response.isSuccess) {
            val createdGroupId = response.data?.groupId?.takeIf { it.isNotBlank() }
            // The loading indicator and the creating flag are reset before the isAdded check, so
            // they are cleared even when the fragment has detached.
            familyViewModel.getFamily().observeOnce(viewLifecycleOwner) { familyResponse ->
                activity?.hideLoading()
                familyCreatingTable = false
                if (!isAdded) return@observeOnce
                if (familyResponse == null || !familyResponse.isSuccess) {
                    val message = familyResponse?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.server_connection_abnormal)
                    Toaster.showShort(message)
                    return@observeOnce
                }
                val plan = pickFamilyActivePlan(familyResponse.data?.plans ?: emptyList())
                // The newly created group is preferred. Otherwise the first group that is neither
                // gift nor kinship and has an id is used. If neither is found, the created id from
                // the response is used anyway.
                val group = (plan?.groups ?: emptyList()).firstOrNull { it.id == createdGroupId }
                    ?: (plan?.groups ?: emptyList()).firstOrNull {
                        val kind = it.kind ?: ""
                        kind != "gift" && kind != "kinship" && !it.id.isNullOrBlank()
                    }
                val groupId = group?.id?.takeIf { it.isNotBlank() } ?: createdGroupId
                if (groupId.isNullOrBlank()) {
                    Toaster.showShort(R.string.family_table_create_failed)
                    return@observeOnce
                }
                val previousGroupId = familyPrimaryGroupId
                familyPrimaryGroupId = groupId
                // Permissions belonged to the previous table and are dropped so they are fetched
                // again for the new one.
                familyRecipePermissions = null
                clearFamilyFastingUiForTableChange(previousGroupId)
                markFamilyTableOpened()
                startActivity(FamilyCreateTableActivity.createIntent(requireContext(), groupId, group?.name))
            }
            return
        }
        activity?.hideLoading()
        familyCreatingTable = false
        val message = response?.message?.takeIf { it.isNotBlank() }
            ?: getString(R.string.family_table_create_failed)
        Toaster.showShort(message)
    }

    private fun markFamilyTableOpened() {
        // Clearing the flag makes the header re-resolve from the refreshed API data.
        familyHeaderResolved = false
        refreshFamilyHeaderFromApi()
    }

    private fun onFamilyAddMemberClick() {
        if (!isAdded || view == null) return
        val canAddMember = FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
        if (familyIsKinshipAdmin && !canAddMember) return
        if (!canAddMember) return

        val tier = mViewModel.familyPlanTier
        // A full tier-3 plan leads to the large-family upsell. A full tier-6 plan has no upgrade,
        // so the tap does nothing.
        if (tier == 3 && isFamilyPlanMembersFull()) {
            openLargeFamilySubscribeFromAdd()
            return
        }
        if (tier == 6 && isFamilyPlanMembersFull()) return
        if (isCurrentTableSeatsFull()) return
        showFamilyAddMethodDialog()
    }

    private fun isCurrentTableSeatsFull(): Boolean {
        val planCap = when (mViewModel.familyPlanTier) {
            3 -> 3
            6 -> 6
            else -> return false
        }
        // The group's seat_limit is used when it is positive; otherwise the tier size applies. For
        // example, tier 3 with no limit is full at 3 members. Any other tier is never treated as
        // full here.
        val cap = familySelectedSeatLimit?.takeIf { it > 0 } ?: planCap
        return familySelectedMemberCount >= cap
    }

    /** 当前计划 plans[].members 总席位已满（与当前所选 group seat_limit 无关）。 */
    private fun isFamilyPlanMembersFull(): Boolean {
        val cap = mViewModel.familyPlanTier?.let { tier ->
            FamilySeatLimits.planMemberLimit(tier, 0)
        } ?: 0
        // An unknown tier or non-positive limit counts as not full.
        if (cap <= 0) return false
        return familyPlanMemberCount >= cap
    }

    private fun openLargeFamilySubscribeFromAdd() {
        val activity = topActivity
        val extras = bundleOf()
        activity.startActivity(
            Intent(activity, SubscribeActivity::class.java)
                .putExtras(extras)
                .putExtra("extra_entry_source", "食谱首页-升级标准版")
                .putExtra("extra_preferred_edition", "large_family")
        )
    }

    private fun showFamilyAddMethodDialog() {
        if (!isAdded || view == null) return
        val groupId = familyPrimaryGroupId
        if (groupId.isNullOrBlank()) {
            // 无表格时转入创建表格流程
            openFamilyEditionOrCreateTable()
            return
        }
        XPopup.Builder(requireContext())
            .shadowBgColor(0xB3000000.toInt())
            .enableDrag(false)
            .asCustom(
                FamilyAddMethodDialog(requireContext()).apply {
                    onPhoneAdd = onPhoneAdd@{
                        if (!isAdded) return@onPhoneAdd
                        startActivity(
                            Intent(requireContext(), FamilyAddPhoneActivity::class.java)
                                .putExtra("extra_group_id", groupId)
                        )
                    }
                    onManualAdd = onManualAdd@{
                        if (!isAdded) return@onManualAdd
                        startActivity(
                            Intent(requireContext(), FamilyMemberProfileActivity::class.java)
                                .putExtra("extra_group_id", groupId)
                        )
                    }
                }
            )
            .show()
    }

    private fun recipeNoticePeekTransformer(): ViewPager2.PageTransformer {
        val dm = resources.displayMetrics
        val pageWidthPx = RECIPE_NOTICE_CARD_WIDTH_DP * dm.density
        val pageMarginPx = RECIPE_NOTICE_GAP_DP * dm.density
        return ViewPager2.PageTransformer { page, position ->
            val w = page.width.toFloat()
            // The width is 0 before the first layout, so the shift is skipped instead of being
            // applied with a bogus width.
            if (w <= 0f) return@PageTransformer
            // Each page is pulled back toward the centre so its neighbours peek in by the margin.
            // With density 3 and a page 1080 px wide, the shift is -(1080 - 798 - 36) × position =
            // -246 px at position 1, leaving the next page's left edge at 834 px.
            page.translationX = -(w - pageWidthPx - pageMarginPx) * position
        }
    }

    private fun showRecipeNoticeDetailDialog(title: String, body: String) {
        if (!isAdded || view == null) return
        // The flag makes every restart call a no-op while the detail dialog is open. It is cleared
        // only when the dialog is dismissed.
        recipeNoticeAutoPaused = true
        stopRecipeNoticeAutoScroll()
        XPopup.Builder(requireContext())
            .shadowBgColor(0xBF000000.toInt())
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    if (!isAdded || view == null) return
                    recipeNoticeAutoPaused = false
                    restartRecipeNoticeAutoScroll()
                }
            })
            .asCustom(
                RecipeNoticeDetailDialog(
                    requireContext(),
                    title,
                    body
                )
            )
            .show()
    }

    private fun loadRecipeNotices() {
        mViewModel.fetchRecipeNotices().observe(viewLifecycleOwner) { list ->
            val safeList = list ?: emptyList()
            recipeNoticeCount = safeList.size
            recipeNoticeAdapter.submitList(safeList)
            mBinding.layoutRecipeNoticesHost.visibility = if (safeList.isNotEmpty()) View.VISIBLE else View.GONE
            if (safeList.isNotEmpty()) {
                // The pager jumps to the adapter's starting position without animation each time a
                // new list arrives.
                mBinding.vpRecipeNotices.setCurrentItem(recipeNoticeAdapter.initialPosition(), false)
            }
            restartRecipeNoticeAutoScroll()
        }
    }

    private fun restartRecipeNoticeAutoScroll() {
        // Any pending post is removed before rescheduling, so repeated calls leave at most one
        // callback queued.
        stopRecipeNoticeAutoScroll()
        if (!isAdded || view == null) return
        if (!isResumed || isHidden) return
        if (mBinding.layoutRecipeNoticesHost.visibility != View.VISIBLE) return
        // With zero or one notice there is nothing to rotate to.
        if (recipeNoticeCount <= 1) return
        if (recipeNoticeAutoPaused) return
        fastingTickHandler.postDelayed(recipeNoticeAutoRunnable, RECIPE_NOTICE_AUTO_SCROLL_MS)
    }

    private fun stopRecipeNoticeAutoScroll() {
        fastingTickHandler.removeCallbacks(recipeNoticeAutoRunnable)
    }

    private fun loadHomeBanners() {
        mViewModel.fetchHomeBanners().observe(viewLifecycleOwner) { remote ->
            if (remote.isNotEmpty()) {
                lastRemoteHomeBanners = remote
                applyHomeBanners(remote, fromRemote = true)
            } else if (lastRemoteHomeBanners == null) {
                applyHomeBanners(emptyList(), fromRemote = false)
            }
        }
    }

    private fun refreshBannerForQuestionnaireState() {
        val detailedCompleted = AppSessionManager.isDetailedQuestionnaireCompleted
        val remote = lastRemoteHomeBanners
        if (remote != null) {
            // Banners are re-applied only when the questionnaire state or the filtered banner set
            // has changed since the last apply.
            if (bannerHidesQuestionnaireEntry != detailedCompleted ||
                lastAppliedBannerSignature != bannerSignature(filterHomeBanners(remote))
            ) {
                applyHomeBanners(remote, fromRemote = true)
            }
            return
        }
        if (bannerHidesQuestionnaireEntry != detailedCompleted) {
            applyHomeBanners(emptyList(), fromRemote = false)
        }
    }

    private fun filterHomeBanners(banners: List<BannerItem>): List<BannerItem> {
        val detailedCompleted = AppSessionManager.isDetailedQuestionnaireCompleted
        // Questionnaire banners are dropped once the detailed questionnaire is completed.
        if (!detailedCompleted) return banners
        return banners.filterNot { BannerNavigator.isQuestionnaireRoute(it) }
    }

    /**
     * Rebuilds the home carousel from remote or fallback banners. It skips the rebuild when the
     * resulting list and source match the last one applied.
     */
    private fun applyHomeBanners(remote: List<BannerItem>, fromRemote: Boolean) {
        if (fromRemote) {
            // Only remote data refreshes the scale product cache; fallback lists never overwrite
            // it.
            ScaleProductBannerCache.cacheFromHomeBanners(remote)
        }
        val hideQuestionnaire = AppSessionManager.isDetailedQuestionnaireCompleted
        // Records the questionnaire state this render was built with, since the fallback list
        // depends on it.
        bannerHidesQuestionnaireEntry = hideQuestionnaire
        val banners = if (fromRemote) {
            // A remote list that filters down to nothing still shows the fallback instead of an
            // empty carousel.
            filterHomeBanners(remote).ifEmpty { fallbackHomeBanners(hideQuestionnaire) }
        } else {
            fallbackHomeBanners(hideQuestionnaire)
        }
        // The source suffix makes the same list from a different source rebuild the adapter. A
        // repeat from the same source returns early, so the carousel keeps its position and loop.
        val signature = bannerSignature(banners) + (if (fromRemote) "|remote" else "|local")
        if (signature == lastAppliedBannerSignature) {
            return
        }
        lastAppliedBannerSignature = signature

        // Indicator dots are 5dp, converted to pixels; at density 3.0 that is 15px.
        val radiusPx = (5f * resources.displayMetrics.density).toInt()
        mBinding.banner
            .setAdapter(RecipeBannerAdapter(banners, fitXyAdaptiveHeight = true) { w, h ->
                applyHomeBannerHeight(w, h)
            })
            .setIndicator(mBinding.bannerIndicator, false)
            .setIndicatorSelectedColor(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
            .setIndicatorNormalColor(ContextCompat.getColor(requireContext(), R.color.subscribe_indicator_normal))
            .setIndicatorWidth(radiusPx, radiusPx)
            .setLoopTime(BANNER_LOOP_TIME)
            .isAutoLoop(true)
            .setOnBannerListener(OnBannerListener<Any?> { data, _ ->
                val item = data as? BannerItem ?: return@OnBannerListener
                BannerNavigator.open(
                    requireContext(),
                    item,
                    "食谱首页-广告横幅",
                    "首页广告位"
                )
            })
        // Auto-loop only starts while the fragment is visible and resumed; otherwise it stays
        // stopped.
        if (isHidden.not() && isResumed) {
            mBinding.banner.start()
        }
    }

    /**
     * 按图片宽高比调整首页轮播高度。
     */
    private fun applyHomeBannerHeight(intrinsicWidth: Int, intrinsicHeight: Int) {
        // A missing or zero image size cannot give a ratio, so the current height is kept.
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0 || !isAdded) return
        val banner = mBinding.banner
        // Posted so the banner width is read after layout; before measuring it can still be 0.
        banner.post {
            if (!isAdded) return@post
            val targetW = banner.width
            if (targetW <= 0) return@post
            // The multiplication uses Long to avoid Int overflow. For example, width 1080 with a
            // 750×300 image gives 1080 * 300 / 750 = 432.
            val targetH = (targetW.toLong() * intrinsicHeight / intrinsicWidth)
                .toInt()
                .coerceAtLeast(1)
            val lp = banner.layoutParams ?: return@post
            // Layout params are reassigned only when the height changes, to avoid needless
            // relayout requests.
            if (lp.height != targetH) {
                lp.height = targetH
                banner.layoutParams = lp
            }
        }
    }

    /** 已完成详细问卷时使用不含问卷入口的占位列表 */
    private fun fallbackHomeBanners(hideQuestionnaireEntry: Boolean): List<BannerItem> =
        if (hideQuestionnaireEntry) FALLBACK_HOME_BANNERS_WITHOUT_QUESTIONNAIRE else FALLBACK_HOME_BANNERS

    /**
     * Any change in id, image, trigger, route or product id changes the signature and forces a
     * rebuild.
     */
    private fun bannerSignature(banners: List<BannerItem>): String =
        banners.joinToString("|") {
            "${it.resolvedId}:${it.resolvedImageUrl}:" +
                "${it.resolvedTriggerType}:${it.resolvedRoute}:" +
                "${it.resolvedProductId}"
        }

    override fun initListener() {
        mBinding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
        // Pull-to-refresh only triggers when the scroll content is already at its top.
        mBinding.swipeRefresh.setOnChildScrollUpCallback { _, _ ->
            mBinding.scrollContent.canScrollVertically(-1)
        }
        mBinding.swipeRefresh.setOnRefreshListener {
            pullRefreshHomePage()
        }
        mBinding.swipeRefreshFamilyEmpty.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.questionnaire_primary))
        // The empty family state has its own refresh layout, which runs the same reload.
        mBinding.swipeRefreshFamilyEmpty.setOnRefreshListener {
            pullRefreshHomePage()
        }

        setupDayTabsStickyScroll()

        mBinding.btnMessage.doOnClick(1000) {
            startActivity<MessageCenterActivity>()
        }
        mBinding.tvTabPersonal.setOnClickListener { selectRecipeEdition(personal = true) }
        mBinding.tvTabFamily.setOnClickListener { selectRecipeEdition(personal = false) }

        mBinding.layoutFamilyHeader.btnFamilyAddMember.doOnClick(1000) {
            onFamilyAddMemberClick()
        }
        mBinding.layoutFamilyHeader.btnFamilyManageTable.doOnClick(1000) {
            if (!canOpenFamilyManageTable()) return@doOnClick
            startActivity<FamilyManageTableActivity>()
        }
        mBinding.layoutFamilyHeader.btnFamilyHealthArchive.doOnClick(1000) {
            if (!canManageFamilyMembers()) return@doOnClick
            startActivity<ArchiveMemberManageActivity>()
        }
        mBinding.layoutFamilyHeader.btnFamilyTableSwitch.doOnClick(1000) { showFamilyTableSwitchDialog() }
        mBinding.layoutFamilyHeader.btnFamilyUpdateTipCta.doOnClick(1000) { openFamilyMemberUpdates() }
        mBinding.layoutFamilyEmpty.btnFamilyOpen.doOnClick(1000) { onFamilyEditionClick() }
        mBinding.layoutFamilyEmpty.btnFamilyLeave.doOnClick(1000) { onFamilyLeaveClick() }
        mBinding.layoutFamilyEmpty.btnFamilyRenew.doOnClick(1000) { onFamilyExpiredRenewClick() }

        mBinding.btnUpgrade.doOnClick(1000) { openSubscribeUpgrade() }
        mBinding.btnUpdateRecipe.doOnClick(1000) { onUpdateRecipeClick() }

        mBinding.layoutWeightCard.doOnClick(1000) { openWeightRecord() }
        mBinding.layoutCheckupUpper.doOnClick(1000) { openCheckupUpperPage() }
        mBinding.layoutCheckupLower.doOnClick(1000) { openGoCheckupPage() }
        mBinding.ivCheckupTip.doOnClick(1000) { showCheckupTip() }
        mBinding.btnCustomizePlan.doOnClick(1000) { onCustomizePlanClick() }
        mBinding.tvCustomizeTitle.setOnClickListener {
            showReferenceTip(mBinding.tvCustomizeTitle, R.string.recipe_customize_reference_tip)
        }
        mBinding.tvFooterTip.setOnClickListener {
            showReferenceTip(mBinding.tvFooterTip, R.string.recipe_evening_fast_reference_tip)
        }
        mBinding.btnExpiredMemberContinue.doOnClick(1000) { openSubscribeExpired() }
        mBinding.ivRiskReassessBanner.doOnClick(1000) { openReassessMetabolism() }
        mBinding.ivHometownPromptBanner.doOnClick(1000) { openHomeTaste() }

        mBinding.tabDay1.doOnClick(1000) { selectFirstDayTab() }
        mBinding.tabDay2.doOnClick(1000) { selectSecondDayTab() }
        mBinding.tabDay3.doOnClick(1000) { selectThirdDayTab() }
        mBinding.btnEntryPersonalize.doOnClick(1000) { openPersonalize() }
        mBinding.btnEntryDietPlan.doOnClick(1000) { openDietPlan() }
        mBinding.btnEntryShopping.doOnClick(1000) { openShoppingListDay() }

        setupFastingHomeCardListeners()

        setupRecipeDayPager()
    }

    private fun onFamilyEditionClick() {
        // Only an owner of an expired family table is sent to renewal. Everyone else opens the
        // edition or table creation.
        if (isFamilyEditionExpired() && isFamilyExpiredOwnerRole()) {
            openFamilyExpiredOwnerRenew()
            return
        }
        openFamilyEditionOrCreateTable()
    }

    private fun onFamilyLeaveClick() {
        showFamilyLeaveConfirmDialog()
    }

    /** 成员推进动态：点击跳转到详情页 */
    private fun openFamilyMemberUpdates() {
        // A blank group id or missing payload makes the click do nothing.
        val groupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() } ?: return
        val payload = familyMemberUpdatesData ?: return
        startActivity(
            FamilyMemberUpdatesActivity.createIntent(
                requireContext(),
                groupId,
                payload,
                canFamilyRecipeUpdate()
            )
        )
    }

    private fun onFamilyExpiredRenewClick() {
        openFamilyExpiredOwnerRenew()
    }

    private fun openSubscribeUpgrade() {
        // 食谱首页：升级标准版入口，进入订阅页
        val activity = topActivity
        val intent = Intent(activity, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "食谱首页-升级标准版")
        activity.startActivity(intent)
    }

    private fun openUpdateRecipe() {
        onUpdateRecipeClick()
    }

    private fun openWeightRecord() {
        openWeightRecordPage()
    }

    private fun openCheckupUpperPage() {
        openCheckupUpper()
    }

    private fun openGoCheckupPage() {
        openGoCheckupButton()
    }

    private fun showCheckupTip() {
        showCheckupTipDialog()
    }

    private fun dismissTipAndCustomize() {
        tipPopup?.dismiss()
        onCustomizePlanClick()
    }

    private fun openSubscribeExpired() {
        // 食谱首页：食谱过期时进入订阅页
        UmengAnalyticsContext.setSubscribeEntrance("食谱首页-食谱过期")
        val activity = topActivity
        val intent = Intent(activity, SubscribeActivity::class.java).putExtras(bundleOf())
        intent.putExtra("extra_entry_source", "食谱首页-食谱过期")
        activity.startActivity(intent)
    }

    private fun openReassessMetabolism() {
        openMetabolismQuestionnaire("重新评估")
    }

    private fun openHomeTaste() {
        val activity = topActivity
        val intent = Intent(activity, HomeTasteActivity::class.java).putExtras(bundleOf())
        activity.startActivity(intent)
    }

    private fun selectFirstDayTab() {
        onDayTabClick(DAY_1_INDEX)
    }

    private fun selectSecondDayTab() {
        onDayTabClick(DAY_2_INDEX)
    }

    private fun selectThirdDayTab() {
        onDayTabClick(DAY_3_INDEX)
    }

    private fun openPersonalize() {
        val familyNickname = mBinding.layoutFamilyHeader.tvFamilyTableName.text
            ?.toString()
            ?.trim()
            ?.takeIf { it.isNotBlank() }

        // The personal edition always gets full scope. The family edition depends on the selected
        // role and kinship.
        val canViewFullScope = if (recipeEditionPersonal) true else FamilyKinshipAdmin.canViewFullFamilyRecipePersonalization(
            resolvedSelectedGroupRole(),
            isSelectedFamilyTableKinship()
        )
        // A blank cached id becomes null, so the limited-scope case may pass no user id.
        val userId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }

        val canEditPersonalize = recipeEditionPersonal || canFamilyRecipeUpdate() || canFamilyRecipeGenerate()
        // 无完整查看权限时只传当前用户 id
        val activity = RecipePersonalizeActivity.createIntent(
            requireContext(),
            !recipeEditionPersonal,
            if (canViewFullScope) null else userId,
            familyPrimaryGroupId,
            familyNickname,
            familyLoginUserShowsAsSelf(),
            canEditPersonalize
        )
        startActivity(activity)
    }

    private fun openDietPlan() {
        val isFamily = isFamilyRecipeActionMode()
        val groupId = if (isFamily) familyPrimaryGroupId else null
        // Only the family edition reports recipe days: it needs cached plan days or at least one
        // displayed day.
        val hasRecipeDays = if (!isFamily) {
            false
        } else {
            val cache = mViewModel.cachedRecommendations
            val hasCachedRange = cache != null && !cache.protocolPlan?.days.isNullOrEmpty()
            if (!hasCachedRange && recipeDayDisplays.isEmpty()) {
                false
            } else {
                true
            }
        }
        startActivity(
            DietPlanActivity.createIntent(
                requireContext(),
                isFamily,
                groupId,
                hasRecipeDays
            )
        )
    }

    private fun openShoppingListDay() {
        openShoppingListDayDialog()
    }

    private fun setupRecipeDayPager() {
        dayPagerAdapter = RecipeDayPagerAdapter { container, index ->
            val display = recipeDayDisplays.getOrNull(index)
            // A missing day or an empty meal list falls back to the default sections instead of a
            // blank page.
            val meals = display?.meals?.takeIf { it.isNotEmpty() } ?: RecipePlanMapper.defaultMealSections()
            renderMealsInto(container, index, meals, rememberedMealExpandByDay[index])
            // Only the visible page remeasures the pager, so binding off-screen pages does not
            // change its height.
            if (index == mBinding.vpRecipeDays.currentItem) {
                container.post { updateRecipeDaysPagerHeight() }
            }
        }
        mBinding.vpRecipeDays.adapter = dayPagerAdapter
        // With three day tabs (indices 0 to 2), a limit of 2 keeps every day page bound from any
        // position.
        mBinding.vpRecipeDays.offscreenPageLimit = 2
        mBinding.vpRecipeDays.registerOnPageChangeCallback(dayPageChangeCallback)
    }

    private fun pullRefreshHomePage() {
        // 下拉刷新时进入安全定时器，避免 swipe 一直转圈卡死。
        armPullRefreshSafetyStop()

        // 刷新时 Banner 先复位到首条
        resetBannerToFirst()

        // 下拉刷新：设为“待执行重置”
        pendingMealExpandResetAfterPull = true

        // 1) Banner / 公告 / 跑马灯
        loadHomeBanners()
        loadRecipeNotices()
        loadTextLinks()

        // 2) 家庭版走单独的刷新流程
        if (!recipeEditionPersonal) {
            pullRefreshFamilyEdition()
            // The family flow stops the spinner only in finishFamilyPullRefresh, after the family
            // header request. The countdown and profile observers do not stop it.
            return
        }
        // 3) 个人版：刷新首页聚合数据，收到结果后停止刷新
        val currentRecipeLiveData = mViewModel.refreshHomePage()
        currentRecipeLiveData.observeOnce(viewLifecycleOwner) { result ->
            stopPullRefreshing()

            // A null result still applies the pending reset, so the flag does not stay set until
            // the next refresh.
            val r = result ?: run {
                applyPendingMealExpandResetAfterPull()
                return@observeOnce
            }

            // 按结果回填顶部提醒区
            updateSubscriptionUi()
            refreshMembershipBadgeFromSubscription()
            refreshMembershipBadgeFromFamily()
            updateHealthChangeBar()
            updateCheckupCountdownUi()
            updateRiskReassessBanner(true)
            bindCheckupConstitution(r.profile?.data?.constitution)

            handleCurrentRecipeResult(r.currentRecipe)

            // Runs after the current recipe result is handled, so the reset acts on the freshly
            // rendered meal cards.
            applyPendingMealExpandResetAfterPull()

            // 应用当天封板数据
            val recipeDayCloseResp = r.recipeDayClose
            if (recipeDayCloseResp != null && recipeDayCloseResp.isSuccess) {
                mViewModel.applyRecipeDayClose(recipeDayCloseResp.data)
            }

            // 午餐剩餐项可见性或 vip 状态变化时，在保留滚动位置的前提下重新渲染当天餐卡。
            if (hasLunchLeftoverVisibilityChanged()) {
                rebindCurrentDayMealsPreservingScroll()
            } else if (boundMealVip != null && boundMealVip != mViewModel.isVip) {
                rebindCurrentDayMealsPreservingScroll()
            }

            // 按封板结果刷新锁定状态
            applyRecipeDayCloseLockUi(recipeDayCloseResp?.isSuccess == true)
        }
    }

    private fun pullRefreshFamilyEdition() {
        // 家庭版刷新前清掉家庭食谱请求缓存
        invalidateFamilyRecipeFetchCache()
        // 刷新提醒区与健康档案
        val countdownLd = mViewModel.fetchCountdownTimes()
        countdownLd.observeOnce(viewLifecycleOwner) {
            updateSubscriptionUi()
            refreshMembershipBadgeFromSubscription()
            refreshMembershipBadgeFromFamily()
            updateHealthChangeBar()
            updateCheckupCountdownUi()
            updateRiskReassessBanner(true)
        }
        val profileLd = mViewModel.getProfile()
        profileLd.observeOnce(viewLifecycleOwner) { resp ->
            val profile = resp?.data
            if (resp != null && resp.isSuccess && profile != null) {
                ProfileMapper.applyToProfileData(requireContext(), profile)
            }
            bindCheckupConstitution(profile?.constitution)
        }
        refreshFamilyHeaderFromApi { finishFamilyPullRefresh() }
    }

    private fun finishFamilyPullRefresh() {
        stopPullRefreshing()
        applyPendingMealExpandResetAfterPull()
        // Same rebind rule as the personal flow: lunch leftover visibility changed, or the vip
        // state differs from the last bound one.
        if (hasLunchLeftoverVisibilityChanged() ||
            (boundMealVip != null && boundMealVip != mViewModel.isVip)
        ) {
            rebindCurrentDayMealsPreservingScroll()
        }
    }

    private fun stopPullRefreshing() {
        // With no view there is no binding, so the safety timer is left as is.
        if (view == null) return
        // 已停止刷新，安全定时器不再需要。
        clearPullRefreshSafetyStop()
        resetSwipeRefreshGesture(mBinding.swipeRefresh)
        resetSwipeRefreshGesture(mBinding.swipeRefreshFamilyEmpty)
    }

    /**
     * Turning enabled off and back on makes the layout drop any half-finished drag, so the next
     * pull starts cleanly. If it was disabled, enabling it once is enough.
     */
    private fun resetSwipeRefreshGesture(refreshLayout: SwipeRefreshLayout) {
        refreshLayout.isRefreshing = false
        if (!refreshLayout.isEnabled) {
            refreshLayout.isEnabled = true
        } else {
            refreshLayout.isEnabled = false
            refreshLayout.isEnabled = true
        }
    }

    /**
     * 仅在本次“下拉刷新”期间启用安全停止定时器；停止后就销毁。
     */
    private fun armPullRefreshSafetyStop() {
        if (view == null) {
            return
        }
        // Clears any earlier timer, so repeated pulls keep only one pending stop.
        clearPullRefreshSafetyStop()
        val runnable = Runnable {
            // The delayed task can fire after the view is destroyed, when the binding is
            // unavailable.
            if (!isAdded || view == null) {
                return@Runnable
            }
            stopPullRefreshing()
        }
        pullRefreshSafetyRunnable = runnable
        // Fallback stop after 15000 ms (15 s), in case no result callback ever stops the spinner.
        mBinding.swipeRefresh.postDelayed(runnable, PULL_REFRESH_SAFETY_TIMEOUT_MS)
    }

    /** 清理安全定时器及其遗留回调。 */
    private fun clearPullRefreshSafetyStop() {
        // The reference is always cleared, but callbacks are removed only while the view (and its
        // binding) exists.
        val runnable = pullRefreshSafetyRunnable ?: return
        pullRefreshSafetyRunnable = null
        if (view != null) {
            mBinding.swipeRefresh.removeCallbacks(runnable)
        }
    }

    // 下拉刷新时将 Banner 复位到首张并同步指示器。
    private fun resetBannerToFirst() {
        mBinding.banner.apply {
            val start = getStartPosition()
            // 不做 smooth 动画，直接落到首张并重置圆点。
            setCurrentItem(start, false)
            setIndicatorPageChange()
        }
    }

    private fun applyMealExpandRuleResetAfterCurrent() {
        // This is posted so the reset runs after the current bind and layout pass. The fragment
        // may detach before the runnable fires, hence the guard.
        mBinding.vpRecipeDays.post {
            if (!isAdded || view == null) return@post
            if (!resetMealExpandStatesInPlace()) {
                dayPagerAdapter?.notifyDataSetChanged()
            }
            updateRecipeDaysPagerHeight()
            maybeScrollDayTabsToStickyAfterFastingStart()
        }
    }

    /**
     * 计划可见时，按当前规则重置所有餐卡展开状态，并同步已绑定的 VIP / 剩菜 / prep 状态。
     */
    private fun applyPendingMealExpandResetAfterPull() {
        if (!pendingMealExpandResetAfterPull) return
        // The flag is cleared before the guards, so a pending reset runs at most once even when
        // the plan is not visible.
        pendingMealExpandResetAfterPull = false
        if (!isAdded || view == null || recipeDayDisplays.isEmpty()) return
        if (!mBinding.layoutRecipePlan.isVisible) return
        rememberedMealExpandByDay.clear()
        if (!resetMealExpandStatesInPlace()) {
            dayPagerAdapter?.notifyDataSetChanged()
        }
        // These snapshots are the baseline that applyRecipePlan compares against to detect VIP or
        // leftover-entry changes.
        boundMealVip = mViewModel.isVip
        boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
        boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
    }

    /**
     * 就地折叠/展开已绑定的餐卡，不对 ViewPager2 调 notifyDataSetChanged；没有可更新的卡片时返回 false。
     */
    private fun resetMealExpandStatesInPlace(): Boolean {
        // ViewPager2's first child is taken as its internal RecyclerView. If that cast fails, this
        // returns false and callers fall back to notifyDataSetChanged.
        val recycler = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return false
        var touchedAny = false
        for (i in 0 until recycler.childCount) {
            val pageHolder =
                recycler.getChildViewHolder(recycler.getChildAt(i)) as? RecipeDayPagerAdapter.DayPageHolder
                    ?: continue
            val dayIndex = pageHolder.bindingAdapterPosition
            // Holders being removed or not yet bound report NO_POSITION and have no day to map to.
            if (dayIndex == RecyclerView.NO_POSITION) continue
            val meals = recipeDayDisplays.getOrNull(dayIndex)?.meals
                ?.takeIf { it.isNotEmpty() }
                ?: RecipePlanMapper.defaultMealSections()
            // This counts only children tagged with a RecipeMealCardController, so it is the
            // card's position among meal cards, not among all children of content.
            var heroMealIndex = 0
            for (childIndex in 0 until pageHolder.content.childCount) {
                val controller = pageHolder.content.getChildAt(childIndex).tag as? RecipeMealCardController
                    ?: continue
                val shouldExpand = shouldExpandMeal(dayIndex, meals, heroMealIndex)
                controller.snapMainCollapsed(!shouldExpand)
                heroMealIndex++
                touchedAny = true
            }
        }
        return touchedAny
    }

    private fun onCustomizePlanClick() {
        // Non-personal editions route customization to family recipe generation.
        if (!recipeEditionPersonal) {
            startFamilyRecipeGenerate()
            return
        }
        RecipeCustomizePlanLauncher.start(
            requireContext(),
            mViewModel.countdownTimes ?: CountdownTimesCacheManager.load(),
        )
    }

    private fun startFamilyRecipeGenerate(forUpdate: Boolean = false) {
        val groupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (groupId == null) {
            Toaster.showShort(R.string.family_table_create_failed)
            return
        }
        val allowed = if (forUpdate) canFamilyRecipeUpdate() else canFamilyRecipeGenerate()
        if (!allowed) return
        val members = FamilyMetabolicGate.membersForGroup(familyActivePlan, groupId)
        // When the group has no listed members, the metabolism check is skipped and generation
        // proceeds.
        if (members.isNotEmpty() && !FamilyMetabolicGate.allHaveMetabolicRisk(members)) {
            Toaster.showShort(R.string.family_recipe_need_metabolism)
            return
        }
        startActivity(RecipeGeneratingActivity.createFamilyIntent(requireContext(), groupId))
    }

    private fun fetchRecipePlan() {
        startActivity(Intent(requireContext(), MetabolismActivity::class.java))
    }

    private fun handleRecipePlanResult(response: ApiResponse<RecipeRecommendationsData>?) {
        // A null response is ignored with no toast, unlike an unsuccessful one.
        if (response == null) return
        val data = response.data
        if (response.isSuccess && data != null) {
            applyRecipePlan(data)
        } else {
            Toaster.showShort(getString(R.string.recipe_fetch_failed))
        }
    }

    private fun applyRecipePlan(
        data: RecipeRecommendationsData,
        refresh: Boolean = true,
        softRebind: Boolean = false,
        forcedExpandStates: Map<Int, List<MealCardExpandState>>? = null,
    ) {
        val days = RecipePlanMapper.toDisplayDays(data)
        // An empty mapping is treated as a fetch failure. It also guarantees lastIndex >= 0 for
        // the coerceIn below.
        if (days.isEmpty()) {
            Toaster.showShort(getString(R.string.recipe_fetch_failed))
            return
        }
        preloadFoodImages(days)
        val prevDays = recipeDayDisplays
        // A plan counts as shown only if its layout is visible and days were already bound.
        val hadPlan = mBinding.layoutRecipePlan.isVisible && prevDays.isNotEmpty()
        val isSameRecipeData = hadPlan && prevDays == days
        // This stays false while nothing has been bound yet (boundMealVip is null).
        val vipChanged = boundMealVip != null && boundMealVip != mViewModel.isVip
        val leftoverChanged = hasLunchLeftoverVisibilityChanged()
        mViewModel.planId = data.planId
        // This must be assigned before any rebind below, because those helpers read
        // recipeDayDisplays.
        recipeDayDisplays = days
        bindRecipePlanTitle(data)
        bindRecipeUpdatedLabel(data.recipeUpdatedLabel)
        updateDayTabLabels()

        // Within this method, consumeMealExpandRuleReset is called only on the full-bind path. The
        // soft paths leave the flag set.
        val ruleReset = IntermittentFastingStore.pendingMealExpandRuleReset
        if (ruleReset) {
            rememberedMealExpandByDay.clear()
        }

        if (softRebind && hadPlan) {
            applyRecipePlanSoftRebind(
                forcedExpandStates = if (ruleReset) null else forcedExpandStates,
            )
            if (ruleReset) applyMealExpandRuleResetAfterCurrent()
            updateHealthChangeBar()
            return
        }

        // 数据未变且 VIP / 剩菜入口可见性未变：跳过整页 rebind。
        if (isSameRecipeData && !vipChanged && !leftoverChanged) {
            preservedDayIndex = null
            preservedScrollY = null
            clearScrollRestore()
            if (ruleReset) applyMealExpandRuleResetAfterCurrent()
            if (refresh) {
                refreshCountdownDrivenCards { resolveRecipeBottomState() }
            } else {
                applyCountdownDrivenUi(allowDialog = false)
                resolveRecipeBottomState()
            }
            return
        }

        if (hadPlan) {
            if (!ruleReset) {
                // Current expand states are captured before the sync so rebound days keep what the
                // user had open.
                rememberAllVisibleMealExpandStates()
                val resolvedForced = forcedExpandStates
                    ?: rememberedMealExpandByDay.toMap().takeIf { it.isNotEmpty() }
                softSyncVisibleRecipePlan(
                    previousDisplays = prevDays,
                    forcedExpandStates = resolvedForced,
                    forceChromeRebind = vipChanged || leftoverChanged,
                )
            } else {
                softSyncVisibleRecipePlan(
                    previousDisplays = prevDays,
                    forcedExpandStates = null,
                    forceChromeRebind = vipChanged || leftoverChanged,
                )
                applyMealExpandRuleResetAfterCurrent()
            }
            if (refresh) {
                refreshCountdownDrivenCards { resolveRecipeBottomState() }
            } else {
                updateHealthChangeBar()
                resolveRecipeBottomState()
            }
            return
        }

        rememberedMealExpandByDay.clear()
        pendingMealExpandResetAfterPull = false
        if (ruleReset) {
            IntermittentFastingStore.consumeMealExpandRuleReset()
        }
        val restoreDay = (preservedDayIndex ?: selectedDayIndex)
            .coerceIn(0, recipeDayDisplays.lastIndex)
        // A preserved offset wins. Otherwise the current offset is reused only if positive, else
        // 0.
        val restoreScrollY = preservedScrollY ?: mBinding.scrollContent.scrollY.takeIf { it > 0 } ?: 0
        preservedDayIndex = null
        preservedScrollY = null

        val bindUi = {
            showRecipePlanUi()
            mBinding.vpRecipeDays.offscreenPageLimit = 1
            selectDayTab(restoreDay, false, true)
            mBinding.vpRecipeDays.post {
                if (!isAdded || view == null) return@post
                mBinding.vpRecipeDays.offscreenPageLimit = 2
            }
            if (restoreScrollY > 0) {
                scheduleScrollRestore(mBinding.scrollContent, restoreScrollY)
            }
        }

        // With refresh, the UI binds only after the countdown-driven cards finish refreshing.
        if (refresh) {
            refreshCountdownDrivenCards { bindUi() }
        } else {
            bindUi()
        }
    }

    /**
     * 已有计划时的刷新：只重新绑定内容变化的日；forceChromeRebind 时再重绑当前日。ViewPager2 不调 notifyDataSetChanged。
     */
    private fun softSyncVisibleRecipePlan(
        previousDisplays: List<RecipeDayDisplay>,
        forcedExpandStates: Map<Int, List<MealCardExpandState>>? = null,
        forceChromeRebind: Boolean = false,
    ) {
        clearScrollRestore()
        preservedScrollY = null
        preservedDayIndex = null
        if (!forcedExpandStates.isNullOrEmpty()) {
            rememberedMealExpandByDay.putAll(forcedExpandStates)
        }

        val changedDays = mutableSetOf<Int>()
        // Only days 0 to 2 are compared, so later days are never rebound here.
        val indices = 0..2
        for (dayIndex in indices) {
            val oldDay = previousDisplays.getOrNull(dayIndex)
            val newDay = recipeDayDisplays.getOrNull(dayIndex)
            if (oldDay == newDay) continue
            // If only a lazy-package meal changed, it is refreshed in place instead of rebinding
            // the whole day.
            if (shouldOnlyRefreshLazyPackage(oldDay, newDay)) {
                refreshLazyPackageAfterSwap(dayIndex)
                continue
            }
            changedDays.add(dayIndex)
        }
        if (forceChromeRebind) {
            // The clamp keeps the forced rebind within the 0..2 range compared above.
            changedDays.add(selectedDayIndex.coerceIn(0, 2))
        }
        for (dayIndex in changedDays) {
            // A per-day forced state overrides the remembered one for that day.
            val expand = forcedExpandStates?.get(dayIndex)
                ?: rememberedMealExpandByDay[dayIndex]
            rebindDayMeals(
                dayIndex = dayIndex,
                preserveExpandState = true,
                forcedExpandStates = expand,
                restoreScroll = false,
            )
        }
        boundMealVip = mViewModel.isVip
        boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
        boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
        applyRecipeDayCloseLockUi(
            forceRebind = false,
            forcedExpandByDay = forcedExpandStates ?: rememberedMealExpandByDay.toMap(),
            restoreScroll = false,
        )
        resolveRecipeBottomState()
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
    }

    /**
     * Returns true only when both days exist, have the same meal count, at least one meal differs,
     * and every differing meal is an active lazy target.
     */
    private fun shouldOnlyRefreshLazyPackage(
        oldDay: RecipeDayDisplay?,
        newDay: RecipeDayDisplay?,
    ): Boolean {
        oldDay ?: return false
        newDay ?: return false
        if (oldDay.meals.size != newDay.meals.size) return false
        var lazyTargetChanged = false
        oldDay.meals.forEachIndexed { index, oldMeal ->
            val newMeal = newDay.meals[index]
            if (oldMeal != newMeal) {
                if (!newMeal.isLazyTarget || !newMeal.lazyActive) return false
                lazyTargetChanged = true
            }
        }
        return lazyTargetChanged
    }

    private fun applyRecipePlanSoftRebind(
        forcedExpandStates: Map<Int, List<MealCardExpandState>>? = null,
    ) {
        // The offset is read before rebinding changes content height. It is restored after the
        // pager height is recomputed in the posted block.
        val savedScrollY = mBinding.scrollContent.scrollY
        if (!forcedExpandStates.isNullOrEmpty()) {
            rememberedMealExpandByDay.putAll(forcedExpandStates)
        } else {
            // Without forced states, the currently shown expand states are remembered so the
            // rebind reproduces them.
            rememberAllVisibleMealExpandStates()
        }
        for (dayIndex in 0..2) {
            val expand = forcedExpandStates?.get(dayIndex)
                ?: rememberedMealExpandByDay[dayIndex]
            rebindDayMeals(
                dayIndex = dayIndex,
                preserveExpandState = true,
                forcedExpandStates = expand,
            )
        }
        boundMealVip = mViewModel.isVip
        boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
        boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
        applyRecipeDayCloseLockUi(
            forceRebind = false,
            forcedExpandByDay = forcedExpandStates ?: rememberedMealExpandByDay.toMap(),
        )
        resolveRecipeBottomState()
        mBinding.vpRecipeDays.post {
            updateRecipeDaysPagerHeight()
            if (savedScrollY > 0) {
                scheduleScrollRestore(mBinding.scrollContent, savedScrollY)
            }
        }
    }

    private fun refreshCurrentRecipeAfterPrep(preserveExpandByDay: Map<Int, List<MealCardExpandState>> = emptyMap(), after: (() -> Unit)? = null) {
        if (!isAdded) {
            after?.invoke()
            return
        }
        // When offline, `after` still runs so callers waiting on the refresh always get their
        // callback, even though nothing is fetched.
        if (!NetworkUtils.isConnected()) {
            after?.invoke()
            return
        }
        if (preserveExpandByDay.isNotEmpty()) {
            rememberedMealExpandByDay.putAll(preserveExpandByDay)
        } else {
            rememberAllVisibleMealExpandStates()
        }

        // An explicit snapshot is used as-is rather than the merged map, so days it leaves out get
        // no forced expand state on this rebind.
        val expandSnapshot = if (preserveExpandByDay.isNotEmpty()) {
            preserveExpandByDay
        } else {
            rememberedMealExpandByDay.toMap()
        }
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId != null) {
            // Captured before the request so a failed response clears fasting UI for the group
            // that was current when the request started.
            val previousTableGroupId = familyPrimaryGroupId
            familyViewModel.getFamilyRecipesCurrent(familyGroupId).observeOnce(viewLifecycleOwner) { response ->
                if (!isAdded) {
                    after?.invoke()
                    return@observeOnce
                }
                // The expired-edition conflict is checked before success, so such a response never
                // reaches the permission or plan handling below.
                if (isFamilyEditionExpiredCurrentConflict(response)) {
                    applyFamilyEditionExpiredFromCurrent()
                    after?.invoke()
                    return@observeOnce
                }
                val planData = response?.data
                if (response?.isSuccess == true) {
                    familyEditionExpiredFromCurrent = false
                    applyFamilyRecipePermissions(planData?.permissions, planData?.groupId)
                    applyFamilyFastingFromPlan(planData)
                } else {
                    clearFamilyFastingUiForTableChange(previousTableGroupId)
                }
                val data = planData?.let { FamilyRecipePlanMapper.toRecommendations(it) }
                val days = data?.protocolPlan?.days.orEmpty()
                // A plan with no days is never applied, so the page keeps showing the previous
                // plan.
                if (response?.isSuccess == true && data != null && days.isNotEmpty()) {
                    applyFamilyMemberViews(planData?.memberViews.orEmpty())
                    mViewModel.cachedRecommendations = data
                    mViewModel.planId = data.planId
                    applyRecipePlan(data, refresh = false, softRebind = true, forcedExpandStates = expandSnapshot)
                    refreshFamilyMemberFilterUiIfNeeded(force = true)
                    refreshRecipeDayCloseLockAsync()
                } else if (response == null && !NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
                after?.invoke()
            }
            return
        }

        mViewModel.getCurrentRecipe().observeOnce(viewLifecycleOwner) { response ->
            if (!isAdded) {
                after?.invoke()
                return@observeOnce
            }
            val data = response?.data
            val days = data?.protocolPlan?.days.orEmpty()
            if (response?.isSuccess == true && data != null && days.isNotEmpty()) {
                AppSessionManager.setHasCurrentRecipe(true)
                applyRecipePlan(
                    data,
                    refresh = false,
                    softRebind = true,
                    forcedExpandStates = expandSnapshot,
                )
            } else if (response == null && !NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            }
            after?.invoke()
        }
    }

    /**
     * 拉取倒计时数据后更新横幅、徽章与倒计时相关 UI；
     * 会员状态或午餐剩菜入口可见性变化时，保留滚动位置重绑餐卡。
     */
    private fun refreshCountdownDrivenCards(after: (() -> Unit)? = null) {
        // This uses `observe`, not `observeOnce`, so `after` runs on every emission, including a
        // cached one followed by a fresh one.
        mViewModel.fetchCountdownTimes().observe(viewLifecycleOwner) { response ->
            applyCountdownDrivenUi(allowDialog = response?.message != "cache")
            if (hasLunchLeftoverVisibilityChanged()) {
                rebindCurrentDayMealsPreservingScroll()
            } else if (boundMealVip != null && boundMealVip != mViewModel.isVip) {
                rebindCurrentDayMealsPreservingScroll()
            }
            after?.invoke()
        }
    }

    private fun applyCountdownDrivenUi(allowDialog: Boolean = true) {
        updateSubscriptionUi()
        if (allowDialog) {
            refreshMembershipBadgeFromSubscription()
            refreshMembershipBadgeFromFamily()
        }
        updateHealthChangeBar()
        updateCheckupCountdownUi()
        updateRiskReassessBanner(allowMetabolicDialog = allowDialog)
    }

    private fun rebindCurrentDayMealsPreservingScroll() {
        if (!isAdded || recipeDayDisplays.isEmpty() || mBinding.layoutRecipePlan.visibility != View.VISIBLE) return
        val scrollBeforeRebind = mBinding.scrollContent.scrollY
        rememberAllVisibleMealExpandStates()
        (0 until 3).forEach { rebindDayMeals(it, preserveExpandState = true) }
        // Records the values this bind used so later countdown refreshes can detect a change.
        boundMealVip = mViewModel.isVip
        boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
        boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
        // Posted so the pager height is measured after the new cards are laid out.
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
        if (scrollBeforeRebind > 0) scheduleScrollRestore(mBinding.scrollContent, scrollBeforeRebind)
    }

    private fun rebindDayMeals(
        dayIndex: Int,
        preserveExpandState: Boolean = false,
        forcedExpandStates: List<MealCardExpandState>? = null,
        restoreScroll: Boolean = true,
    ) {
        if (!isAdded || recipeDayDisplays.isEmpty() || mBinding.layoutRecipePlan.visibility != View.VISIBLE) return
        // The pager holds three days, so an out-of-range index is clamped, for example 5 becomes 2
        // and -1 becomes 0.
        val safeIndex = dayIndex.coerceIn(0, 2)
        val meals = recipeDayDisplays.getOrNull(safeIndex)?.meals
            ?.takeIf { it.isNotEmpty() }
            ?: RecipePlanMapper.defaultMealSections()
        // ViewPager2's first child is its internal RecyclerView; the holder is null when that page
        // is not currently bound.
        val recyclerView = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView
        val holder = recyclerView?.findViewHolderForAdapterPosition(safeIndex) as? RecipeDayPagerAdapter.DayPageHolder
        if (holder != null) {
            val expandStates = when {
                forcedExpandStates != null -> {
                    rememberedMealExpandByDay[safeIndex] = forcedExpandStates
                    forcedExpandStates
                }
                preserveExpandState -> {
                    rememberMealExpandStates(safeIndex, holder.content)
                    rememberedMealExpandByDay[safeIndex]
                }
                else -> {
                    rememberedMealExpandByDay.remove(safeIndex)
                    null
                }
            }
            // Scroll is restored only for the visible page when expand state is kept; a scroll of
            // 0 gives null, which means no restore.
            val scrollYBeforeRebind = mBinding.scrollContent.scrollY.takeIf {
                restoreScroll &&
                    (preserveExpandState || forcedExpandStates != null) &&
                    safeIndex == mBinding.vpRecipeDays.currentItem &&
                    it > 0
            }
            // Old cards are removed first so rendering does not append duplicates.
            holder.content.removeAllViews()
            renderMealsInto(holder.content, safeIndex, meals, expandStates)
            if (safeIndex == mBinding.vpRecipeDays.currentItem) {
                holder.content.post {
                    updateRecipeDaysPagerHeight()
                    scrollYBeforeRebind?.let { scrollTargetY ->
                        scheduleScrollRestore(mBinding.scrollContent, scrollTargetY)
                    }
                }
            }
        } else {
            // 该页未绑定：仅记录展开状态，再通知适配器重绑该页。
            if (forcedExpandStates != null) {
                rememberedMealExpandByDay[safeIndex] = forcedExpandStates
            } else if (preserveExpandState) {
                rememberMealExpandStatesFromLiveOrKeep(safeIndex)
            } else {
                rememberedMealExpandByDay.remove(safeIndex)
            }
            dayPagerAdapter?.notifyItemChanged(safeIndex)
        }
    }

    private fun snapshotDayExpandStates(dayIndex: Int): List<MealCardExpandState>? {
        val recyclerView = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return null
        val holder = recyclerView.findViewHolderForAdapterPosition(dayIndex) as? RecipeDayPagerAdapter.DayPageHolder
        if (holder != null) {
            // An empty capture (no controller-tagged cards) falls back to the stored snapshot
            // instead of overwriting it.
            captureMealExpandStates(holder.content).takeIf { it.isNotEmpty() }?.let {
                rememberedMealExpandByDay[dayIndex] = it
                return it
            }
        }
        return rememberedMealExpandByDay[dayIndex]
    }

    private fun captureMealExpandStates(container: LinearLayout): List<MealCardExpandState> {
        val states = mutableListOf<MealCardExpandState>()
        for (i in 0 until container.childCount) {
            // Children without a controller tag are skipped, so list positions follow the card
            // order, not the raw child index.
            val controller = container.getChildAt(i).tag as? RecipeMealCardController ?: continue
            states.add(MealCardExpandState(controller.isMainCollapsed, controller.isOptionalSeparated()))
        }
        return states
    }

    private fun rememberMealExpandStates(dayIndex: Int, container: LinearLayout) {
        captureMealExpandStates(container).takeIf { it.isNotEmpty() }?.let {
            rememberedMealExpandByDay[dayIndex] = it
        }
    }

    private fun rememberAllVisibleMealExpandStates() {
        val recyclerView = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        for (child in recyclerView.children) {
            val holder = recyclerView.getChildViewHolder(child) as? RecipeDayPagerAdapter.DayPageHolder ?: continue
            val dayIndex = holder.bindingAdapterPosition
            // Holders being removed or animated report NO_POSITION and cannot be mapped to a day.
            if (dayIndex == RecyclerView.NO_POSITION) continue
            rememberMealExpandStates(dayIndex, holder.content)
        }
    }

    private fun rememberMealExpandStatesFromLiveOrKeep(dayIndex: Int) {
        val recyclerView = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        // If the page is not bound, the existing snapshot is kept unchanged.
        val holder = recyclerView.findViewHolderForAdapterPosition(dayIndex) as? RecipeDayPagerAdapter.DayPageHolder ?: return
        rememberMealExpandStates(dayIndex, holder.content)
    }

    private fun updateRememberedExpandAt(dayIndex: Int, mealIndex: Int, controller: RecipeMealCardController) {
        val day = recipeDayDisplays.getOrNull(dayIndex) ?: return
        val mealCount = day.meals?.size ?: return
        if (mealIndex !in 0 until mealCount) return
        // With no snapshot yet, defaults come from `shouldExpandMeal` for every meal of the day.
        val current = rememberedMealExpandByDay[dayIndex]?.toMutableList() ?: mutableListOf<MealCardExpandState>().apply {
            repeat(mealCount) { index ->
                val meals = recipeDayDisplays.getOrNull(dayIndex)?.meals ?: emptyList()
                add(MealCardExpandState(mainCollapsed = !shouldExpandMeal(dayIndex, meals, index)))
            }
        }
        // A shorter snapshot is padded with collapsed entries; for example, 2 stored states for 4
        // meals leaves meals 2 and 3 collapsed.
        while (current.size < mealCount) {
            current.add(MealCardExpandState(mainCollapsed = true))
        }
        if (mealIndex in current.indices) {
            current[mealIndex] = MealCardExpandState(
                mainCollapsed = controller.isMainCollapsed,
                optionalSeparated = controller.isOptionalSeparated(),
            )
            rememberedMealExpandByDay[dayIndex] = current
        }
    }

    // Per-day lock flags from the protocol plan win; otherwise fall back to today's day-close lock.
    private fun actionLockedDayIndices(): Set<Int> {
        val viewModel = mViewModel
        val cached = viewModel.cachedRecommendations
        val days = cached?.protocolPlan?.days
        if (!days.isNullOrEmpty()) {
            val anyFlags = days.any { it.hasMealLockFields() }
            // Once any day carries lock fields, only those flags decide, even if no day ends up
            // locked; the day-close fallback is used only when no day has them.
            if (anyFlags) {
                return days
                    .mapIndexedNotNull { index, day ->
                        if (day.hasMealLockFields() && day.isFullyMealLocked) index else null
                    }
                    .toSet()
            }
        }
        val fromDayClose = lockedTodayDayIndex0BasedFromDayClose()
        return if (fromDayClose != null) setOf(fromDayClose) else emptySet()
    }

    private fun lockedTodayDayIndex0BasedFromDayClose(): Int? {
        val viewModel = mViewModel
        val pack = viewModel.recipeDayClose ?: return null
        if (pack.featureEnabled != true || pack.todayMealsLocked != true) return null
        // todayDayIndex is 1-based; a missing value counts as day 1, and 0 or below clamps to
        // index 0. For example, todayDayIndex 3 gives index 2.
        return ((pack.todayDayIndex ?: 1) - 1).coerceAtLeast(0)
    }

    private fun refreshRecipeDayCloseAfterRecipeUpdate(
        preserveExpandByDay: Map<Int, List<MealCardExpandState>>? = null,
        restoreScroll: Boolean = true,
        after: (() -> Unit)? = null,
    ) {
        // The after callback runs on every path, including detached or offline, so callers can
        // rely on it.
        if (!isAdded) {
            after?.invoke()
            return
        }
        if (!com.zalvavel.tangandiet.utils.NetworkUtils.isConnected()) {
            after?.invoke()
            return
        }
        val (uid, pid) = recipeDayCloseScopeIds()
        mViewModel.getRecipeDayClose(uid, pid).observeOnce(viewLifecycleOwner) {
            // Saved before the attach check, so the expand states outlive a detach and apply on
            // the next bind.
            preserveExpandByDay?.let { rememberedMealExpandByDay.putAll(it) }
            if (isAdded) {
                applyRecipeDayCloseLockUi(
                    forceRebind = false,
                    forcedExpandByDay = preserveExpandByDay,
                    restoreScroll = restoreScroll,
                )
            }
            after?.invoke()
        }
    }

    private fun applyRecipeDayCloseLockUi(
        forceRebind: Boolean = false,
        forcedExpandByDay: Map<Int, List<MealCardExpandState>>? = null,
        restoreScroll: Boolean = true,
    ) {
        if (!isAdded || view == null || recipeDayDisplays.isEmpty() || !mBinding.layoutRecipePlan.isVisible) return
        val lockedDays = actionLockedDayIndices()
        val locked = lockedDays.isNotEmpty()
        // The bound values start as null, so the first call always counts as a change.
        val lockChanged = boundTodayMealsLocked != locked ||
            boundLockedDayIndices != lockedDays
        if (!forceRebind && !lockChanged) return

        boundTodayMealsLocked = locked
        val previousLockedDays = boundLockedDayIndices
        boundLockedDayIndices = lockedDays
        // Previously locked days are rebound too, so days that just unlocked lose their locked
        // look. The selected day is always added, because reaching this point means a rebind was
        // forced or the lock changed.
        val daysToRebind = mutableSetOf<Int>().apply {
            addAll(lockedDays)
            addAll(previousLockedDays)
            if (forceRebind || lockChanged) add(selectedDayIndex)
        }
        // Passed-in expand states win. Otherwise the current states are captured before rebinding
        // wipes them.
        if (!forcedExpandByDay.isNullOrEmpty()) {
            rememberedMealExpandByDay.putAll(forcedExpandByDay)
        } else {
            rememberAllVisibleMealExpandStates()
        }
        daysToRebind.forEach { dayIndex ->
            val forcedStates = forcedExpandByDay?.get(dayIndex) ?: rememberedMealExpandByDay[dayIndex]
            rebindDayMeals(
                dayIndex = dayIndex,
                preserveExpandState = true,
                forcedExpandStates = forcedStates,
                restoreScroll = restoreScroll,
            )
        }
    }

    private fun hasLunchLeftoverVisibilityChanged(): Boolean =
        boundLunchLeftoverVisible != shouldShowLunchLeftoverEntry() ||
            boundPrepLastNightVisible != shouldShowPrepTomorrowEntry()

    private fun rememberRecipeScrollState() {
        if (view == null || !mBinding.layoutRecipePlan.isVisible) return
        preservedScrollY = mBinding.scrollContent.scrollY
        preservedDayIndex = selectedDayIndex
    }

    private fun bindRecipePlanTitle(data: RecipeRecommendationsData) {
        if (view == null) return
        mBinding.tvRecipePlanTitle.text = resolveFamilyOrPersonalPlanTitle()
    }

    private fun resolveFamilyOrPersonalPlanTitle(): String {
        if (!isFamilyRecipeActionMode()) {
            return getString(R.string.recipe_plan_title)
        }
        if (isSelectedFamilyTableKinship()) {
            return getString(R.string.recipe_kinship_plan_title)
        }
        return getString(R.string.recipe_family_plan_title)
    }

    private fun bindRecipeUpdatedLabel(updateLabel: String?) {
        if (view == null) return
        val label = updateLabel?.takeIf { it.isNotBlank() }
            ?: fallbackUpdatedLabelFromPlanDate()
        mBinding.tvRecipeUpdatedLabel.text = label
        // With no label from the server or the plan date, the view is hidden rather than left
        // showing old text.
        mBinding.tvRecipeUpdatedLabel.isVisible = label != null
    }

    private fun fallbackUpdatedLabelFromPlanDate(): String? {
        val planDate = mViewModel.cachedRecommendations?.planDate
            ?.takeIf { it.isNotBlank() }
            ?: return null
        return runCatching {
            // Only the first 10 characters, the yyyy-MM-dd part, are parsed, so any time suffix is
            // dropped. A shorter or malformed value throws inside runCatching and yields null.
            val date = java.time.LocalDate.parse(planDate.substring(0, 10))
            getString(
                R.string.recipe_plan_updated_label_format,
                date.monthValue,
                date.dayOfMonth,
            )
        }.getOrNull()
    }

    private fun updateDayTabLabels() {
        applyDayTabChrome()
        dayTabs.forEachIndexed { index, tab ->
            val day = recipeDayDisplays.getOrNull(index)
            // Non-personal editions show the formatted date or the raw date text. Personal
            // editions show a date only for VIP users, and a day number otherwise.
            val title = if (!recipeEditionPersonal) {
                formatVipDayTitle(day?.date) ?: day?.date?.takeIf { it.isNotBlank() }.orEmpty()
            } else {
                if (mViewModel.isVip) {
                    formatVipDayTitle(day?.date) ?: formatDayNumberTitle(day?.day, index)
                } else {
                    formatDayNumberTitle(day?.day, index)
                }
            }
            tab.title.text = title
            val dayTypeLabel = day?.dayTypeLabel?.takeIf { it.isNotBlank() }
            RecipeDayTypeLabelBinder.bind(tab.label, dayTypeLabel)
        }
    }

    private fun applyDayTabChrome() {
        val wrap = mBinding.layoutDayTabsStickyWrap
        val height = resources.getDimensionPixelSize(R.dimen.recipe_day_tab_height)
        wrap.layoutParams = wrap.layoutParams.apply { this.height = height }
        val inset = resources.getDimensionPixelSize(R.dimen.recipe_day_tabs_track_padding)
        wrap.setPadding(inset, inset, inset, inset)
        wrap.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_recipe_day_tabs_track)
        mBinding.viewDayTabIndicator.setBackgroundResource(R.drawable.bg_recipe_day_tab_indicator)

        val titleColors = ContextCompat.getColorStateList(requireContext(), R.color.selector_recipe_day_tab_segment_text)
        val labelColors = ContextCompat.getColorStateList(requireContext(), R.color.selector_recipe_day_tab_segment_subtext)
        dayTabs.forEach { tab ->
            tab.root.setBackgroundResource(android.R.color.transparent)
            tab.title.setTextColor(titleColors)
            tab.label.setTextColor(labelColors)
            // This cast requires each tab root to sit in a LinearLayout.
            tab.root.layoutParams = (tab.root.layoutParams as LinearLayout.LayoutParams).apply {
                marginStart = 0
            }
        }
    }

    private fun formatDayNumberTitle(day: Int?, index: Int): String {
        // A day of null, 0 or below falls back to the 1-based tab position.
        val dayNo = day?.takeIf { it > 0 } ?: (index + 1)
        return getString(R.string.recipe_day_n, dayNo)
    }

    private fun formatVipDayTitle(dateText: String?): String? {
        val date = parseRecipeDayDate(dateText) ?: return null
        val monthDay = date.format(DAY_TAB_DATE_FORMATTER)
        return when (date) {
            // Today is taken in the device time zone, so the tab label depends on the device
            // clock.
            java.time.LocalDate.now(java.time.ZoneId.systemDefault()) -> getString(R.string.recipe_day_today, monthDay)
            else -> getString(R.string.recipe_day_weekday, weekdayLabel(date), monthDay)
        }
    }

    private fun weekdayLabel(date: java.time.LocalDate): String =
        when (date.dayOfWeek.value) {
            1 -> getString(R.string.recipe_weekday_mon)
            2 -> getString(R.string.recipe_weekday_tue)
            3 -> getString(R.string.recipe_weekday_wed)
            4 -> getString(R.string.recipe_weekday_thu)
            5 -> getString(R.string.recipe_weekday_fri)
            6 -> getString(R.string.recipe_weekday_sat)
            else -> getString(R.string.recipe_weekday_sun)
        }

    private fun parseRecipeDayDate(dateText: String?): java.time.LocalDate? {
        if (dateText.isNullOrBlank()) return null
        // Tries a plain ISO date first, then an offset date-time; anything else gives null.
        return runCatching { java.time.LocalDate.parse(dateText, java.time.format.DateTimeFormatter.ISO_LOCAL_DATE) }
            .getOrNull()
            ?: runCatching { java.time.OffsetDateTime.parse(dateText).toLocalDate() }.getOrNull()
    }

    private fun showRecipePlanUi() {
        mBinding.layoutRecipeCustomize.visibility = View.GONE
        mBinding.layoutFamilyNoRecipeHeader.isVisible = false
        mBinding.layoutRecipeExpiredMember.visibility = View.GONE
        mBinding.layoutRecipePlan.visibility = View.VISIBLE
        // Day tabs are hidden for the family edition while it has no tables yet
        mBinding.layoutDayTabsStickyWrap.isVisible = recipeEditionPersonal || hasFamilyTables
        mBinding.layoutHomeEntries.isVisible = true
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateRiskReassessBanner(false)
        updateFastingHomeUi()
        bindPersonalizeEntryBadge()
    }

    private fun showCustomizeState(forceFamilyNoRecipe: Boolean = false) {
        // forceFamilyNoRecipe skips the expired-member check, so the family no-recipe card wins
        // over the expired state.
        if (!forceFamilyNoRecipe && (recipeEditionPersonal || !hasFamilyTables) && isExpiredFormerMemberFlag()) {
            showExpiredFormerMemberState()
            return
        }
        // The day content is hidden here, so it is marked as unbound.
        hasBoundDayContent = false
        cancelDayTabSwitchAnimation()
        mBinding.layoutRecipeCustomize.visibility = View.VISIBLE
        mBinding.layoutRecipeExpiredMember.visibility = View.GONE
        mBinding.layoutRecipePlan.visibility = View.GONE
        mBinding.layoutDayTabsStickyWrap.visibility = View.GONE
        mBinding.layoutHomeEntries.isVisible = true
        bindRecipeUpdatedLabel(null)
        bindCustomizeCardForEdition()
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateRiskReassessBanner(false)
        bindPersonalizeEntryBadge()
    }

    private fun bindCustomizeCardForEdition() {
        // Returns early once the view is gone, since mBinding belongs to the view.
        if (view == null) return
        // Family edition with tables but no recipe yet uses the family variant of the card
        val familyNoRecipe = !recipeEditionPersonal && hasFamilyTables
        val density = resources.displayMetrics.density
        mBinding.layoutFamilyNoRecipeHeader.isVisible = familyNoRecipe
        mBinding.tvFamilyNoRecipeUpdated.isVisible = false
        (mBinding.layoutRecipeCustomize.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            ((if (familyNoRecipe) 13f else 20f) * density).toInt()
        (mBinding.ivCustomizeHero.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            ((if (familyNoRecipe) 0f else 16f) * density).toInt()
        mBinding.ivCustomizeTag.isVisible = !familyNoRecipe
        mBinding.ivCustomizeAlgorithmTag.isVisible = familyNoRecipe
        mBinding.ivCustomizeHero.setImageResource(
            if (familyNoRecipe) R.mipmap.icon_family_no_recipe_hero else R.mipmap.icon_bug,
        )
        if (familyNoRecipe) {
            mBinding.tvFamilyNoRecipeTitle.text = resolveFamilyOrPersonalPlanTitle()
            mBinding.tvCustomizeTitle.setText(R.string.recipe_family_empty_title)
            // Clears the alert drawable that the personal variant sets on the title.
            mBinding.tvCustomizeTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            mBinding.tvCustomizeDesc.setText(R.string.recipe_family_empty_desc)
            mBinding.tvCustomizeDesc.setTextAppearance(R.style.n_13_802D3130)
            mBinding.btnCustomizePlan.setText(R.string.recipe_family_generate_btn)
            mBinding.btnCustomizePlan.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mBinding.btnCustomizePlan.setBackgroundResource(R.drawable.bg_shopping_day_confirm_btn)
            mBinding.btnCustomizePlan.isVisible = canFamilyRecipeGenerate()
        } else {
            mBinding.tvCustomizeTitle.setText(R.string.recipe_customize_title)
            mBinding.tvCustomizeTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_alert_42, 0)
            mBinding.tvCustomizeDesc.setText(R.string.recipe_customize_desc)
            mBinding.tvCustomizeDesc.setTextAppearance(R.style.n_13_999999)
            mBinding.btnCustomizePlan.setText(R.string.recipe_customize_btn)
            // 220dp at density 2.75 truncates to 605px.
            mBinding.btnCustomizePlan.layoutParams.width = (density * 220f).toInt()
            mBinding.btnCustomizePlan.setBackgroundResource(R.mipmap.bg_btn_mid2)
            mBinding.btnCustomizePlan.isVisible = true
        }
        // The width was changed on layoutParams in place, so a layout pass must be requested for
        // it to apply.
        mBinding.btnCustomizePlan.requestLayout()
    }

    private fun showExpiredFormerMemberState() {
        hasBoundDayContent = false
        cancelDayTabSwitchAnimation()
        mBinding.layoutRecipeCustomize.visibility = View.GONE
        mBinding.layoutFamilyNoRecipeHeader.isVisible = false
        mBinding.layoutRecipePlan.visibility = View.GONE
        mBinding.layoutDayTabsStickyWrap.visibility = View.GONE
        mBinding.layoutRecipeExpiredMember.visibility = View.VISIBLE
        mBinding.layoutHomeEntries.isVisible = true
        bindRecipeUpdatedLabel(null)
        // Prefers the view model's countdown and falls back to the cached copy.
        val countdownTimes = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load()
        val expiresDays = countdownTimes?.getEffectiveSubscriptionExpiresDays() ?: 0
        // The sign is dropped, so -5 and 5 both show as 5. Missing countdown data shows 0.
        mBinding.tvExpiredMemberTitle.text = getString(R.string.recipe_expired_member_title, abs(expiresDays))
        updateSubscriptionUi()
        updateHealthChangeBar()
        updateRiskReassessBanner(false)
        bindPersonalizeEntryBadge()
    }

    private fun resolveRecipeBottomState() {
        // If the plan is already showing, only the health bar is refreshed and the full plan UI is
        // not rebuilt.
        if (recipeDayDisplays.isNotEmpty()) {
            if (mBinding.layoutRecipePlan.isVisible) {
                updateHealthChangeBar()
                return
            }
            showRecipePlanUi()
            return
        }
        // A family edition with tables but no days always gets the no-recipe card, even when the
        // expired flag is set.
        if (!recipeEditionPersonal && hasFamilyTables) {
            showCustomizeState(true)
            return
        }
        if (isExpiredFormerMemberFlag()) {
            showExpiredFormerMemberState()
            return
        }
        showCustomizeState()
    }

    private fun updateSubscriptionUi() {
        // The badge stays hidden until the status has loaded. Role tracking and edition
        // reconciling below still run.
        if (!mViewModel.subscriptionStatusLoaded) {
            mBinding.btnUpgrade.isVisible = false
        } else {
            val badgeRes = when (resolveMembershipBadgeTier()) {
                "family3" -> R.mipmap.icon_xiaojiatingban
                "family6" -> R.mipmap.icon_dajiatingban
                "personal" -> R.mipmap.icon_gerenban
                else -> R.mipmap.icon_feihuiyuan
            }
            mBinding.btnUpgrade.setImageResource(badgeRes)
            mBinding.btnUpgrade.isVisible = true
            mBinding.btnUpgrade.isClickable = true
            mBinding.btnUpgrade.isFocusable = true
        }
        // A blank role is ignored. lastKnownFamilyRole is never cleared here, so it keeps an
        // earlier value.
        val role = mViewModel.subscriptionStatus?.role?.takeIf { it.isNotBlank() }
        if (role != null) {
            val tier = mViewModel.subscriptionTier?.lowercase(Locale.ROOT).orEmpty()
            // Remember the role only when it belongs to a family membership
            if (tier == "family3" || tier == "family6" ||
                FamilyKinshipAdmin.isPlanAdmin(role) ||
                FamilyKinshipAdmin.isMember(role) ||
                FamilyKinshipAdmin.isGiftAdmin(role)
            ) {
                lastKnownFamilyRole = role
            }
        }
        reconcileEditionTabFromMembership()
        // The family panel is rebound only after the header is resolved and while the family
        // edition has no tables.
        if (!recipeEditionPersonal && familyHeaderResolved && !hasFamilyTables) {
            bindFamilyPanelState()
            applyEditionContentVisibility()
        }
        applyMessageEntryDot()
        updateUpdateRecipeButtonIcon()
        updateDayTabLabels()
    }

    private fun reconcileEditionTabFromMembership() {
        if (!isAdded || view == null) return
        val statusLoaded = mViewModel.subscriptionStatusLoaded
        val familyPlanTier = mViewModel.familyPlanTier
        // Before the status loads, VIP is inferred from familyPlanTier (3 or 6). With no tier
        // either, it returns before storing the key, so a later call still reconciles.
        val isVip = if (!statusLoaded) {
            if (familyPlanTier == null) return
            familyPlanTier == 3 || familyPlanTier == 6
        } else {
            mViewModel.subscriptionStatus?.isVIP == true
        }
        val tier = mViewModel.subscriptionTier
        // Only reconcile when the membership inputs have changed
        val key = "$statusLoaded|$isVip|$tier|$familyPlanTier"
        if (key == lastEditionReconcileKey) return
        lastEditionReconcileKey = key
        // A matching preference only persists the edition, and only for VIP. A differing one
        // switches the edition through selectRecipeEdition.
        val preferPersonal = RecipeEditionStore.resolvePreferredPersonal(statusLoaded, isVip, tier, familyPlanTier)
        if (preferPersonal == recipeEditionPersonal) {
            if (isVip) {
                RecipeEditionStore.setPersonalEdition(preferPersonal)
            }
        } else {
            selectRecipeEdition(preferPersonal, isVip)
        }
    }

    private fun resolveMembershipBadgeTier(): String? {
        val status = mViewModel.subscriptionStatus ?: return null
        if (!status.isVIP) return null
        // A VIP with a blank tier gets the personal badge. A missing status or non-VIP returns
        // null, which gives the default badge.
        return mViewModel.subscriptionTier?.takeIf { it.isNotBlank() } ?: "personal"
    }

    private fun refreshMembershipBadgeFromSubscription() {
        // When offline, the UI is refreshed from already-held state without a fetch.
        if (!NetworkUtils.isConnected()) {
            updateSubscriptionUi()
            return
        }
        mViewModel.fetchSubscriptionStatus().observeOnce(viewLifecycleOwner) {
            if (!isAdded || view == null) return@observeOnce
            val boundVip = boundMealVip
            // A null boundMealVip means no meals were bound yet, so nothing is rebound.
            val vipChanged = boundVip != null && boundVip != mViewModel.isVip
            updateSubscriptionUi()
            if (vipChanged) {
                rebindCurrentDayMealsPreservingScroll()
            }
        }
    }

    private fun refreshMembershipBadgeFromFamily() {
        // Runs only in the personal edition and never while the family header is loading.
        if (!recipeEditionPersonal || familyHeaderLoading) return
        if (!NetworkUtils.isConnected()) {
            updateSubscriptionUi()
            return
        }
        familyViewModel.getFamily().observeOnce(viewLifecycleOwner) { response ->
            if (!isAdded || view == null) return@observeOnce
            // A failed or null response leaves the plan tier unchanged but still refreshes the
            // subscription UI.
            if (response != null && response.isSuccess) {
                val plans = response.data?.plans
                // Null plans are treated as an empty list.
                val plan = pickFamilyActivePlan(plans ?: emptyList())
                mViewModel.updateFamilyPlanTier(plan?.tier)
                applyFamilyPlanToHeader(plan)
            }
            updateSubscriptionUi()
        }
    }

// This file is one part of the RecipeFragment class. It handles the family plan header:
// loading the family data, choosing the active plan and table, and updating the related UI.
    private fun refreshFamilyHeaderFromApi(onRecipeSettled: (() -> Unit)? = null) {
        // Callbacks always run, even when nothing is loaded, so callers waiting on them are never
        // left hanging.
        if (!isAdded || view == null) {
            onRecipeSettled?.invoke()
            return
        }
        // While a fetch is in flight, no second request is made; the caller's callback is queued
        // and runs when that fetch settles.
        if (familyHeaderLoading) {
            onRecipeSettled?.let { pendingFamilyHeaderSettles.add(it) }
            return
        }
        // Offline, the header state is left as it was and only the callback runs.
        if (!NetworkUtils.isConnected()) {
            onRecipeSettled?.invoke()
            return
        }
        familyHeaderLoading = true
        familyViewModel.getFamily().observeOnce(viewLifecycleOwner) { res ->
            familyHeaderLoading = false
            // Snapshot and clear before invoking, so a callback that re-enters this method queues
            // for the next fetch rather than altering the batch being run.
            val batch = pendingFamilyHeaderSettles.toList()
            pendingFamilyHeaderSettles.clear()
            val settleAll: () -> Unit = {
                onRecipeSettled?.invoke()
                batch.forEach { it() }
            }
            // The view may have gone while the request ran; queued callbacks still settle.
            if (!isAdded || view == null) {
                settleAll()
                return@observeOnce
            }
            if (res != null && res.isSuccess) {
                val plans = res.data?.plans ?: emptyList()
                val active = pickFamilyActivePlan(plans)
                mViewModel.updateFamilyPlanTier(active?.tier)
                // Settling is handed on, so callers settle only after the family recipe load, when
                // there is one.
                applyFamilyPlanToHeader(active, settleAll)
                updateSubscriptionUi()
            } else {
                hasFamilyPlan = false
                hasFamilyTables = false
                familyHeaderResolved = true
                familyMemberUpdatesData = null
                // Bumping the token marks any member-updates response still in flight as stale.
                familyMemberUpdatesRequestToken++
                if (view != null) mBinding.layoutFamilyHeader.layoutFamilyUpdateTip.visibility = View.GONE
                bindFamilyPanelState()
                applyEditionContentVisibility()
                settleAll()
            }
        }
    }

    private fun pickFamilyActivePlan(plans: List<FamilyPlanView>): FamilyPlanView? =
        FamilyKinshipAdmin.pickActivePlan(plans)

    private fun applyFamilyPlanToHeader(
        plan: FamilyPlanView?,
        onSettled: (() -> Unit)? = null,
    ) {
        familyActivePlan = plan
        familyPlanRole = plan?.role
        if (!plan?.role.isNullOrBlank()) {
            lastKnownFamilyRole = plan?.role
        }
        familyIsKinshipAdmin = FamilyKinshipAdmin.isGiftAdmin(plan?.role)
        // Groups without an id are dropped, so the empty-string fallback for the id below never
        // applies.
        val groups = (plan?.groups ?: emptyList()).filter { !it.id.isNullOrBlank() }
        val familyEditionExpired = isFamilyEditionExpired()
        // Example: a non-expired plan with tier 3 counts as active even with a blank planId; any
        // tier counts once planId is set.
        val familyMarkedActive =
            plan != null &&
                !familyEditionExpired &&
                (plan.tier == 3 || plan.tier == 6 || !plan.planId.isNullOrBlank())
        // This flag is only ever cleared here, never set.
        if (familyMarkedActive) {
            familyEditionExpiredFromCurrent = false
        }
        hasFamilyPlan = familyMarkedActive
        hasFamilyTables = hasFamilyPlan && groups.isNotEmpty()
        familyHeaderResolved = true

        familyPrimaryTableCount =
            groups.count { !FamilyKinshipAdmin.isKinshipGroup(it.kind) }
        val switchTables = groups.map { g ->
            val isKinship = FamilyKinshipAdmin.isKinshipGroup(g.kind)
            val title = g.name?.takeIf { it.isNotBlank() }
                ?: if (isKinship) getString(R.string.family_manage_affiliate_active_title)
                else getString(R.string.family_table_default_name)
            FamilyTableSwitchDialog.SwitchTableItem(
                g.id ?: "",
                title,
                isKinship,
                false,
            )
        }.toMutableList()
        val hasActiveKinship = switchTables.any { it.isGift }
        val kinshipStatus = plan?.kinshipCard?.status
        val kinshipAvailable = kinshipStatus.equals("available", ignoreCase = true)
        // A tier 6 plan admin with an available kinship card but no kinship table gets a
        // placeholder entry. Its id matches no group, so it can never be the selected table.
        if (plan != null && plan.tier == 6 && FamilyKinshipAdmin.isPlanAdmin(plan.role) &&
            !hasActiveKinship && kinshipAvailable
        ) {
            switchTables.add(
                FamilyTableSwitchDialog.SwitchTableItem(
                    "__pending_gift__",
                    getString(R.string.family_manage_affiliate_active_title),
                    true,
                    true,
                ),
            )
        }
        familySwitchTables = switchTables

        val storedId = FamilySelectedTableStore.getSelectedGroupId()
        var selectedGroup = groups.firstOrNull { it.id == storedId }
        // Fallback order: stored id, then the kinship table for kinship admins, then the first
        // non-kinship table, then any table.
        if (selectedGroup == null) {
            // Kinship admins land on the kinship table first when one exists.
            selectedGroup = if (familyIsKinshipAdmin) {
                FamilyKinshipAdmin.kinshipGroup(plan)
                    ?: groups.firstOrNull { FamilyKinshipAdmin.isKinshipGroup(it.kind) }
            } else null
            if (selectedGroup == null) {
                selectedGroup = groups.firstOrNull { !FamilyKinshipAdmin.isKinshipGroup(it.kind) }
            }
            if (selectedGroup == null) {
                selectedGroup = groups.firstOrNull()
            }
        }
        val previousPrimaryGroupId = familyPrimaryGroupId
        familyPrimaryGroupId = selectedGroup?.id
        familySelectedGroupRole = selectedGroup?.role?.trim()?.takeIf { it.isNotBlank() }
        // Changing tables drops the previous table's permissions and fasting UI and invalidates
        // the recipe cache, so the new table's recipe is fetched afresh.
        if (previousPrimaryGroupId != familyPrimaryGroupId) {
            familyRecipePermissions = null
            clearFamilyFastingUiForTableChange(previousPrimaryGroupId)
            invalidateFamilyRecipeFetchCache()
        }
        familySelectedSeatLimit = when {
            selectedGroup?.seatLimit != null -> selectedGroup.seatLimit
            FamilyKinshipAdmin.isKinshipGroup(selectedGroup?.kind) && plan != null ->
                plan.kinshipCard?.seatLimit
            else -> null
        }
        familySelectedMemberCount = when {
            // For a kinship table the card's member list wins when non-empty, then the group's
            // count, then the group's own list.
            FamilyKinshipAdmin.isKinshipGroup(selectedGroup?.kind) ->
                plan?.kinshipCard?.members?.size?.takeIf { it > 0 } ?: selectedGroup?.memberCount
                    ?: selectedGroup?.members.orEmpty().size
            else -> selectedGroup?.memberCount ?: selectedGroup?.members?.size ?: 0
        }
        // Counts distinct non-blank user ids. Example: ids "a", "a", " " and null give 1. If none
        // are usable, the raw list size is used.
        familyPlanMemberCount =
            plan?.members.orEmpty().mapNotNull { it.userId?.trim()?.takeIf { id -> id.isNotBlank() } }
                .distinct().size.takeIf { it > 0 }
                ?: plan?.members?.size
                ?: 0
        // A blank id is never stored, so an earlier selection survives a plan with no tables.
        if (!selectedGroup?.id.isNullOrBlank()) {
            FamilySelectedTableStore.setSelectedGroupId(selectedGroup?.id)
        }

        bindFamilyPanelState()
        bindFamilyHeaderUi(plan, selectedGroup)
        applyEditionContentVisibility()
        refreshFamilyMemberUpdatesTip()
        // The recipe loads only in the family edition with tables; the poster waits until it has
        // loaded.
        if (!recipeEditionPersonal && hasFamilyTables) {
            loadFamilyCurrentRecipe { scheduleKinshipPosterAfterRecipeUi(onSettled, plan) }
        } else {
            scheduleKinshipPosterAfterRecipeUi(onSettled, plan)
        }
    }

    /** Runs the settle callback, then shows the kinship poster after the next layout pass and a short delay. */
    private fun scheduleKinshipPosterAfterRecipeUi(onSettled: (() -> Unit)?, plan: FamilyPlanView?) {
        onSettled?.invoke()
        if (recipeEditionPersonal) return
        val anchor = view ?: return
        // Waits for the next layout pass, then 400 ms. The state is checked again because the
        // fragment may have detached or switched to the personal edition in the meantime.
        anchor.post {
            anchor.postDelayed({
                if (isAdded && view != null && !recipeEditionPersonal) {
                    maybeShowKinshipPoster(plan)
                }
            }, KINSHIP_POSTER_AFTER_RECIPE_DELAY_MS)
        }
    }

    private fun bindFamilyHeaderUi(plan: FamilyPlanView?, selectedGroup: FamilyGroupView?) {
        if (view == null) return
        val header = mBinding.layoutFamilyHeader
        val planTier = plan?.tier
        header.tvFamilyTableName.text = selectedGroup?.name?.takeIf { it.isNotBlank() }
            ?: getString(R.string.recipe_family_home_table_name)

        val isPlanAdmin = FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
        val selectedKind = selectedGroup?.kind
        val isKinshipTable = FamilyKinshipAdmin.isKinshipGroup(selectedKind)
        val canManageKinship = familyIsKinshipAdmin && isKinshipTable

        // A new table can be added only on tier 6 by a plan admin with fewer than 2 primary
        // tables. The switch button also shows when there is more than one table to switch
        // between.
        val canAddTable = isPlanAdmin && planTier == 6 && familyPrimaryTableCount < 2
        val showSwitchButton = planTier == 6 && (familySwitchTables.size > 1 || canAddTable)
        header.ivFamilyTableSwitch.visibility = if (showSwitchButton) View.VISIBLE else View.GONE
        header.btnFamilyTableSwitch.isClickable = showSwitchButton
        header.btnFamilyTableSwitch.isFocusable = showSwitchButton

        val members = if (isKinshipTable) {
            val kinshipCardMembers = plan?.kinshipCard?.members.orEmpty()
            val groupMembers = selectedGroup?.members.orEmpty()
            mergeKinshipHeaderMembers(kinshipCardMembers, groupMembers)
        } else {
            val groupMembers = selectedGroup?.members.orEmpty()
            groupMembers
        }
        familyTableMembers = sortedFamilyTableMembers(members)
        bindFamilyHeaderMemberAvatars(familyTableMembers)
        // Runs after familyTableMembers is replaced, so the meal filter is matched against the
        // current table.
        syncFamilyMealMemberFilterWithTableMembers()

        // Kinship admins never get the invite button. Outside tier 6 the plan-full check is
        // skipped.
        val canInvite = !familyIsKinshipAdmin && isPlanAdmin &&
            (planTier != 6 || !isFamilyPlanMembersFull())
        header.btnFamilyAddMember.visibility = if (canInvite) View.VISIBLE else View.GONE
        header.btnFamilyAddMember.isClickable = canInvite

        // Kinship management is checked first, so a plan admin on a kinship table still gets no
        // health-archive button.
        when {
            canManageKinship -> {
                header.layoutFamilyActions.visibility = View.VISIBLE
                header.dividerFamilyActions.visibility = View.VISIBLE
                header.btnFamilyManageTable.visibility = View.VISIBLE
                header.btnFamilyManageTable.isClickable = true
                header.dividerFamilyActionMid.visibility = View.GONE
                header.btnFamilyHealthArchive.visibility = View.GONE
                header.btnFamilyHealthArchive.isClickable = false
            }
            isPlanAdmin -> {
                header.layoutFamilyActions.visibility = View.VISIBLE
                header.dividerFamilyActions.visibility = View.VISIBLE
                header.btnFamilyManageTable.visibility = View.VISIBLE
                header.btnFamilyManageTable.isClickable = true
                header.dividerFamilyActionMid.visibility = View.VISIBLE
                header.btnFamilyHealthArchive.visibility = View.VISIBLE
                header.btnFamilyHealthArchive.isClickable = true
            }
            else -> {
                header.layoutFamilyActions.visibility = View.GONE
                header.dividerFamilyActions.visibility = View.GONE
                header.btnFamilyManageTable.visibility = View.GONE
                header.btnFamilyManageTable.isClickable = false
                header.dividerFamilyActionMid.visibility = View.GONE
                header.btnFamilyHealthArchive.visibility = View.GONE
                header.btnFamilyHealthArchive.isClickable = false
            }
        }
    }

    private fun canManageFamilyMembers(): Boolean {
        return FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
    }

    private fun canOpenFamilyManageTable(): Boolean {
        val selectedRole = resolvedSelectedGroupRole()
        // A role on the selected group overrides the plan role. The plan role is only used when
        // the group has none.
        return if (!selectedRole.isNullOrBlank()) {
            FamilyKinshipAdmin.isPlanAdmin(selectedRole) || FamilyKinshipAdmin.isGiftAdmin(selectedRole)
        } else if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) {
            true
        } else {
            familyIsKinshipAdmin && isSelectedFamilyTableKinship()
        }
    }

    private fun canShowFamilyMemberUpdatesTip(): Boolean {
        // Loaded recipe permissions take precedence. The role rules below apply only when no
        // permissions are held.
        if (familyRecipePermissions != null) {
            return canFamilyRecipeUpdate()
        }
        val selectedRole = resolvedSelectedGroupRole()
        return if (!selectedRole.isNullOrBlank()) {
            FamilyKinshipAdmin.isPlanAdmin(selectedRole) || FamilyKinshipAdmin.isGiftAdmin(selectedRole)
        } else if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) {
            true
        } else {
            familyIsKinshipAdmin && isSelectedFamilyTableKinship()
        }
    }

    private fun refreshFamilyMemberUpdatesTip(force: Boolean = false) {
        if (view == null) return
        val header = mBinding.layoutFamilyHeader
        val primaryGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        // Resetting also bumps the token, so a response still in flight cannot bring the tip back
        // after it has been hidden.
        if (!hasFamilyTables || primaryGroupId == null || !canShowFamilyMemberUpdatesTip()) {
            familyMemberUpdatesData = null
            familyMemberUpdatesLoadedGroupId = null
            familyMemberUpdatesLoadingGroupId = null
            familyMemberUpdatesRequestToken += 1
            header.layoutFamilyUpdateTip.visibility = View.GONE
            return
        }

        if (!force) {
            // Unless forced, a group that is already loading is not requested twice, and a group
            // that has loaded reuses the cached data.
            if (familyMemberUpdatesLoadingGroupId == primaryGroupId) {
                return
            }
            if (familyMemberUpdatesLoadedGroupId == primaryGroupId) {
                bindFamilyMemberUpdatesTipUi(familyMemberUpdatesData)
                return
            }
        }

        val requestToken = familyMemberUpdatesRequestToken + 1
        familyMemberUpdatesRequestToken = requestToken
        familyMemberUpdatesLoadingGroupId = primaryGroupId
        familyViewModel.getFamilyMemberUpdates(primaryGroupId).observeOnce(viewLifecycleOwner) { response ->
            // Ignore responses that arrive after the view is gone or a newer request was started
            if (!isAdded || view == null || requestToken != familyMemberUpdatesRequestToken) {
                return@observeOnce
            }
            // Only this group's loading marker is cleared. A newer request for another group keeps
            // its own marker.
            if (familyMemberUpdatesLoadingGroupId == primaryGroupId) {
                familyMemberUpdatesLoadingGroupId = null
            }
            // The primary group may have changed while the request was pending. The result then
            // belongs to no shown table.
            if (primaryGroupId != familyPrimaryGroupId) {
                return@observeOnce
            }
            if (!canShowFamilyMemberUpdatesTip()) {
                familyMemberUpdatesData = null
                familyMemberUpdatesLoadedGroupId = null
                header.layoutFamilyUpdateTip.visibility = View.GONE
                return@observeOnce
            }

            val data = response?.data
            // Data without recipeAutoUpdateDays is kept as null, yet the group still counts as
            // loaded, so it is not fetched again until forced.
            familyMemberUpdatesData = data?.takeIf { it.recipeAutoUpdateDays != null }
            familyMemberUpdatesLoadedGroupId = primaryGroupId
            bindFamilyMemberUpdatesTipUi(familyMemberUpdatesData)
        }
    }

    private fun bindFamilyMemberUpdatesTipUi(data: FamilyMemberUpdatesData?) {
        if (view == null) return
        val header = mBinding.layoutFamilyHeader
        val autoDays = data?.recipeAutoUpdateDays
        if (data == null || autoDays == null) {
            header.layoutFamilyUpdateTip.visibility = View.GONE
            return
        }

        header.tvFamilyUpdateTipAuto.text = formatFamilyRecipeAutoUpdateTip(autoDays)
        header.layoutFamilyUpdateTip.visibility = View.VISIBLE
    }

    private fun formatFamilyRecipeAutoUpdateTip(days: Int): String {
        // Zero or negative days show the "today" text rather than a count.
        return if (days <= 0) {
            getString(R.string.recipe_family_update_tip_auto_today)
        } else {
            getString(R.string.recipe_family_update_tip_auto, days)
        }
    }

    private fun mergeKinshipHeaderMembers(
        cardMembers: List<FamilyMemberView>,
        groupMembers: List<FamilyMemberView>
    ): List<FamilyMemberView> {
        // With either list empty the other is returned as is, so members with a blank userId are
        // dropped only when both lists have entries.
        if (cardMembers.isEmpty()) return groupMembers
        if (groupMembers.isEmpty()) return cardMembers
        val merged = LinkedHashMap<String, FamilyMemberView>()
        // Card members go in first and win on a duplicate userId. Group members only add ids not
        // seen yet, so card order comes first.
        cardMembers.forEach { member ->
            val key = member.userId?.trim().orEmpty()
            if (key.isNotBlank()) {
                merged[key] = member
            }
        }
        groupMembers.forEach { member ->
            val key = member.userId?.trim().orEmpty()
            if (key.isNotBlank() && !merged.containsKey(key)) {
                merged[key] = member
            }
        }
        return merged.values.toList()
    }

    private fun sortedFamilyTableMembers(members: List<FamilyMemberView>): List<FamilyMemberView> {
        val selfUserId = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        // The current user is listed first
        return members.sortedByDescending { member ->
            selfUserId != null && member.userId == selfUserId
        }
    }

    /** 在「添加成员」按钮前重建家人头像列表 */
    private fun bindFamilyHeaderMemberAvatars(members: List<FamilyMemberView>) {
        if (view == null) return
        val hdr = mBinding.layoutFamilyHeader
        val row = hdr.layoutFamilyMemberAvatars
        val addWrap = hdr.btnFamilyAddMember
        // Everything before the add-member button is an avatar. If the button is missing, the
        // whole row counts as avatars. Example: [a, b, add] gives index 2, so children 1 and 0 are
        // removed.
        val firstAvatarIndex = row.indexOfChild(addWrap).takeIf { it >= 0 } ?: row.childCount
        // Removing from the highest index down keeps the lower indices valid while views are
        // removed.
        for (i in firstAvatarIndex - 1 downTo 0) {
            row.removeViewAt(i)
        }
        val dp = resources.displayMetrics.density
        val sizePx = (32f * dp).toInt()
        // A negative start margin makes each avatar overlap the previous one by 6dp. At density 3
        // this is a 96px size with a -18px gap.
        val gapPx = (-6f * dp).toInt()
        val currentUid = AppSessionManager.getCachedUserId().takeIf { it.isNotBlank() }
        members.forEachIndexed { index, m ->
            val relationStr = m.relationship?.trim().orEmpty()
            val isFamilySelf = FamilyMemberRole.isSelf(relationStr) ||
                    FamilyMemberRole.isSelf(m.relationshipLabel) ||
                    (!m.userId.isNullOrBlank() && m.userId == currentUid)
            // 本人统一按 self 取默认头像
            val roleRaw = if (isFamilySelf) "self" else m.relationship
            val placeholderRes = FamilyMemberRole.avatarRes(
                relationship = roleRaw,
                relationshipLabel = m.relationshipLabel,
                gender = m.gender,
            )
            // A blank or missing URL falls back to the role drawable. The model is typed Any
            // because it holds either a String or a resource id.
            val avatarModel: Any = m.avatarUrl?.trim()?.takeIf { it.isNotBlank() }
                ?: placeholderRes
            val iv = ImageView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(sizePx, sizePx).apply {
                    // The first avatar gets no margin, so the row does not shift left.
                    if (index > 0) marginStart = gapPx
                }
                background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_family_home_avatar_ring)
                val pad = (1.5f * dp).toInt()
                setPadding(pad, pad, pad, pad)
                scaleType = ImageView.ScaleType.CENTER_CROP
                contentDescription = null
                clipToOutline = true
            }
            Glide.with(iv)
                .load(avatarModel)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .circleCrop()
                .into(iv)
            // Inserting at index places the avatars in member order, ahead of the add button.
            row.addView(iv, index)
        }
        (addWrap.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
            mlp.marginStart = if (members.isEmpty()) 0 else gapPx
            addWrap.layoutParams = mlp
        }
    }

    private fun showFamilyTableSwitchDialog() {
        if (!isAdded || view == null) return
        // 仅家庭计划（档位 6）可切换餐桌
        if (mViewModel.familyPlanTier != 6) return
        val canCreateTable = FamilyKinshipAdmin.isPlanAdmin(familyPlanRole) && familyPrimaryTableCount < 2
        // With no tables to list and nothing to create, the header is reloaded instead of opening
        // an empty dialog.
        if (familySwitchTables.isEmpty() && !canCreateTable) {
            refreshFamilyHeaderFromApi()
            return
        }
        val dialog = FamilyTableSwitchDialog(
            requireContext(),
            familySwitchTables,
            familyPrimaryGroupId.orEmpty(),
            canCreateTable,
        ).apply {
            onSelect = onSelect@{ item ->
                val gid = item.groupId
                // Pending tables and the gift placeholder are listed but cannot be selected.
                if (item.pendingActivation || gid == "__pending_gift__") {
                    return@onSelect
                }
                // Selecting the current table again does nothing.
                if (gid != familyPrimaryGroupId) {
                    val previousGroupId = familyPrimaryGroupId
                    familyPrimaryGroupId = gid
                    // Role and permissions from the previous table are cleared before the refresh,
                    // so they are not applied to the new table.
                    familySelectedGroupRole = null
                    familyRecipePermissions = null
                    clearFamilyFastingUiForTableChange(previousGroupId)
                    FamilySelectedTableStore.setSelectedGroupId(gid)
                    mBinding.layoutFamilyHeader.tvFamilyTableName.text = item.name
                    refreshFamilyHeaderFromApi()
                }
            }
            onAddTable = {
                createAdditionalFamilyTable()
            }
        }
        XPopup.Builder(requireContext())
            .shadowBgColor(0xB3000000.toInt())
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun createAdditionalFamilyTable() {
        // While familyCreatingTable is set, repeated taps are ignored.
        if (!isAdded || familyCreatingTable) return
        if (!FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) return
        if (mViewModel.familyPlanTier != 6) return
        // The two-table limit is checked here as well, and a toast explains it.
        if (familyPrimaryTableCount >= 2) {
            Toaster.showShort(R.string.family_table_switch_primary_limit)
            return
        }
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // The loading indicator is shown only when the host is a BaseActivity.
        val host = activity as? BaseActivity<*>
        familyCreatingTable = true
        host?.showLoading()
        createFamilyTableThenOpenEditor(host)
    }

    /** 按本地未读缓存显示消息入口红点 */
    private fun applyMessageEntryDot() {
        if (view == null) return
        mBinding.viewMessageDot.visibility =
            if (MessageUnreadStore.hasUnread()) View.VISIBLE else View.GONE
    }

    /**
     * 进入食谱首页时：先按缓存显示红点，需要时再请求消息摘要并刷新。
     */
    private fun refreshMessageEntryDot() {
        applyMessageEntryDot()
        // When no fetch is started, the dot stays on the cached value.
        if (!MessageUnreadStore.beginFetchIfNeeded()) return
        // Observing with viewLifecycleOwner ties this observer to the fragment's view.
        messageViewModel.getMessagesSummary().observe(viewLifecycleOwner) { response ->
            if (view == null) return@observe
            if (response?.isSuccess == true) {
                MessageUnreadStore.update(response.data?.unread)
            }
            // The dot is refreshed even after a failed response, which leaves the cached state in
            // place.
            applyMessageEntryDot()
        }
    }

    /**
     * 健康档案状态变更后在食谱首页展示更新提示条，引导用户主动点「更新食谱」。
     * 代谢病变更且风险重评 Banner 可见时不展示提示条。
     * 已在变更后更新过食谱时不展示。
     * 无饮食模版（layout_recipe_plan 不可见）时不展示。
     */
    private fun updateHealthChangeBar() {
        if (!recipeEditionPersonal) {
            mBinding.layoutUpdateBar.visibility = View.GONE
            invalidateDayTabsStickyBase()
            return
        }
        val countdown = mViewModel.countdownTimes
        // A missing countdown counts as status 0, so no bar is shown.
        val status = countdown?.healthStatusChanged ?: 0
        // 1 生活方式 2 代谢病 3 体检报告，其余变更按生活方式提示
        val config = when (status) {
            0 -> null
            HEALTH_STATUS_LIFESTYLE ->
                R.string.recipe_update_hint_lifestyle
            HEALTH_STATUS_METABOLISM ->
                R.string.recipe_update_hint_metabolism
            HEALTH_STATUS_CHECKUP ->
                R.string.recipe_update_hint_checkup
            else ->
                R.string.recipe_update_hint_lifestyle
        }
        val needShow = config != null && (countdown == null || !countdown.recipeUpdatedAfterHealthChange)
        // For metabolic changes, a visible risk reassessment banner takes priority over the update
        // bar.
        val shouldHideForMetabolic = status == HEALTH_STATUS_METABOLISM && mBinding.ivRiskReassessBanner.visibility == View.VISIBLE
        if (needShow) {
            if (mBinding.layoutRecipePlan.visibility == View.VISIBLE && !shouldHideForMetabolic) {
                // Non-null here, because needShow requires config.
                mBinding.tvUpdateHint.setText(config!!)
                updateUpdateRecipeButtonIcon()
                mBinding.layoutUpdateBar.visibility = View.VISIBLE
            } else {
                mBinding.layoutUpdateBar.visibility = View.GONE
            }
        } else {
            mBinding.layoutUpdateBar.visibility = View.GONE
        }
        invalidateDayTabsStickyBase()
    }

    /** 更新食谱按钮：未解锁个人功能时显示锁 icon，已解锁不显示 */
    private fun updateUpdateRecipeButtonIcon() {
        if (hasPersonalFeaturesUnlocked()) {
            mBinding.btnUpdateRecipe.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            mBinding.btnUpdateRecipe.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_new_lock, 0, 0, 0)
        }
    }

    /** 家庭模式重新生成家庭食谱；个人模式已解锁时进入食谱生成页，否则跳转订阅页 */
    private fun onUpdateRecipeClick() {
        if (!recipeEditionPersonal) {
            startFamilyRecipeGenerate(forUpdate = true)
            return
        }
        if (hasPersonalFeaturesUnlocked()) {
            startActivity(RecipeGeneratingActivity.createIntent(requireContext(), true))
        } else {
            UmengAnalyticsContext.setSubscribeEntrance("食谱首页-解锁提示")
            // The entry source is set both in the analytics context and as an intent extra.
            val intent = Intent(topActivity, SubscribeActivity::class.java).putExtras(bundleOf())
            intent.putExtra("extra_entry_source", "食谱首页-解锁提示")
            topActivity.startActivity(intent)
        }
    }

    /** 食谱页是否可展示个人功能 */
    private fun hasPersonalFeaturesUnlocked(): Boolean {
        return mViewModel.hasPersonalFeaturesUnlocked()
    }

    /** 首页「更新食谱」埋点入口：1 生活方式 2 代谢病 3 体检报告 */
    private fun homeUpdateRecipeEntrance(healthStatusChanged: Int): String = when (healthStatusChanged) {
        HEALTH_STATUS_LIFESTYLE -> "首页-生活方式更新弹层"
        HEALTH_STATUS_METABOLISM -> "首页-代谢更新弹层"
        HEALTH_STATUS_CHECKUP -> "AI中医体检弹层更新"
        else -> "首页-生活方式更新弹层"
    }

    /**
     * 个人模式下会员需重新评估风险时展示 Banner，并按需弹出重评引导。
     */
    private fun updateRiskReassessBanner(allowMetabolicDialog: Boolean = true) {
        val countdown = mViewModel.countdownTimes
        val riskDays = countdown?.riskAssessmentQuestionnaireUpdateDays
        val showBanner = recipeEditionPersonal &&
            countdown != null && countdown.isMember && riskDays == 0
        mBinding.ivRiskReassessBanner.visibility = if (showBanner) View.VISIBLE else View.GONE

        // This must run after the risk banner visibility is set, because the health bar hides
        // itself when that banner is visible.
        updateHealthChangeBar()
        // 当前无需重评时清除「保持计划」的关闭标记
        if (allowMetabolicDialog && riskDays != 0) {
            AppSessionManager.clearRiskReassessKeepPlanDismissed()
        }
        if (allowMetabolicDialog) {
            maybeShowRiskReassessDialog(showBanner)
        }
    }

    private fun updateHometownPromptBanner() {
        val showPrompt = recipeEditionPersonal && AppSessionManager.shouldShowHometownPrompt()
        mBinding.ivHometownPromptBanner.visibility = if (showPrompt) View.VISIBLE else View.GONE
    }

    /**
     * 亲情海报：家庭模式下亲情管理员在首页可见时检查，每个进程最多一次；
     * 等首页启动弹窗结束后再展示。
     */
    private fun maybeShowKinshipPoster(plan: FamilyPlanView?) {
        // The flag is set only after every check passes. A call made while hidden or paused can
        // therefore try again later.
        if (kinshipPosterCheckedThisProcess) return
        if (recipeEditionPersonal) return
        if (!familyIsKinshipAdmin) return
        val poster = plan?.kinshipCard?.poster ?: return
        // Only an explicit false hides the poster; a null show still displays it.
        if (poster.show == false) return
        if (!isAdded || isHidden || view == null || !isResumed) return
        // The flag is set before the deferred popup runs, so repeated calls cannot queue a second
        // poster.
        kinshipPosterCheckedThisProcess = true
        LaunchCampaignSession.runAfterHomeLaunchPopupSettled {
            showKinshipPoster(this)
        }
    }

    private fun maybeShowRiskReassessDialog(showBanner: Boolean) {
        if (!showBanner) {
            return
        }
        if (riskReassessDialogCheckedThisProcess) {
            return
        }
        // Once the plan has been kept, the dialog is never offered again.
        if (AppSessionManager.hasDismissedRiskReassessKeepPlan()) {
            riskReassessDialogCheckedThisProcess = true
            return
        }
        // The flag stays unset here, so a later call can try again.
        if (!isAdded || isHidden || view == null) {
            return
        }
        // The flag is set before the deferred call, so repeated calls while waiting cannot queue a
        // second dialog.
        riskReassessDialogCheckedThisProcess = true
        LaunchCampaignSession.runAfterHomeLaunchPopupSettled {
            // The page may have been hidden by the time the home launch popups settle.
            if (!isAdded || isHidden || view == null) {
                return@runAfterHomeLaunchPopupSettled
            }
            RecipeUpdatePlanDialog(requireContext()).apply {
                metabolismDays = 21
                familyStyle = !recipeEditionPersonal && hasFamilyPlan
                onUpdatePlan = {
                    openMetabolismQuestionnaire("更新评估弹窗")
                }
                onKeepPlan = {
                    AppSessionManager.markRiskReassessKeepPlanDismissed()
                }
            }.let { dialog ->
                XPopup.Builder(requireContext())
                    .dismissOnTouchOutside(false)
                    .asCustom(dialog)
                    .show()
            }
        }
    }

    private fun openMetabolismQuestionnaire(entrance: String) {
        UmengAnalyticsContext.metabolicQuestionnaireEntrance = entrance
        startActivity(
            Intent(requireContext(), MetabolismActivity::class.java).apply {
                putExtra("extra_entry_source", entrance)
                putExtra("extra_from_recipe", true)
            },
        )
    }

    private fun onDayTabClick(index: Int) {
        recipeInteracted = true
        selectDayTab(index)
    }

    private fun selectDayTab(index: Int, animated: Boolean = true, reloadPages: Boolean = false) {
        // Selections made during a tab animation or a pager swipe are dropped, not queued.
        if (dayTabSwitchAnimating || dayPagerScrollState != ViewPager2.SCROLL_STATE_IDLE) {
            return
        }
        // Only three day pages exist, so the index is clamped to 0..2.
        val idx = index.coerceIn(0, 2)
        if (reloadPages) {
            dayPagerAdapter?.notifyDataSetChanged()
        }

        if (mBinding.vpRecipeDays.currentItem != idx) {
            mBinding.vpRecipeDays.setCurrentItem(idx, animated)
            if (!animated) {
                applyDayTabSelection(idx, animate = false)
            }
        } else {
            // Reselecting the current page still reapplies the tab state without animation.
            applyDayTabSelection(idx, animate = false)
        }
        // The height is measured after the pager lays out the new page.
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
    }

    private fun applyDayTabSelection(index: Int, animate: Boolean) {
        // An animated reselection of an already bound day only restyles the tab text and skips
        // rebinding.
        if (animate && index == selectedDayIndex && hasBoundDayContent) {
            updateDayTabTextStyle(index)
            return
        }
        selectedDayIndex = index
        updateDayTabTextStyle(index)
        // The indicator is never animated on the first bind.
        moveDayTabIndicator(index, animated = animate && hasBoundDayContent)
        hasBoundDayContent = true
        // Records the VIP, leftover and prep-entry state as of this bind.
        boundMealVip = mViewModel.isVip
        boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
        boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
        bindFastingHomeCard()
    }

    private fun updateDayTabTextStyle(index: Int) {
        dayTabs.forEachIndexed { tabIndex, tab ->
            val selected = tabIndex == index
            tab.root.isSelected = selected
            tab.title.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /**
     * 切换日期后让当前页各餐卡片重新同步可选布局，再刷新 pager 高度。
     */
    private fun resyncCurrentDayMealOptionalLayouts() {
        if (view == null) {
            return
        }
        // ViewPager2 holds its pages in its first child, a RecyclerView. If the page holder is not
        // attached yet, only the height is refreshed.
        val recycler = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        val holder = recycler.findViewHolderForAdapterPosition(mBinding.vpRecipeDays.currentItem)
            as? RecipeDayPagerAdapter.DayPageHolder
        if (holder != null) {
            for (i in 0 until holder.content.childCount) {
                val controller = holder.content.getChildAt(i).tag as? RecipeMealCardController ?: continue
                controller.resyncOptionalLayoutAfterDaySwitch()
            }
        }
        mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
    }

    private fun updateRecipeDaysPagerHeight() {
        if (!isAdded || view == null || mBinding.layoutRecipePlan.visibility != View.VISIBLE) {
            return
        }
        val pager = mBinding.vpRecipeDays
        if (pager.adapter == null) {
            return
        }
        val recycler = pager.getChildAt(0) as? RecyclerView ?: return
        val root = recycler.layoutManager?.findViewByPosition(pager.currentItem)
        val content = (root as? ViewGroup)?.getChildAt(0) ?: root
        // 页面尚未布局完成时，等下一帧再量
        if (content == null || root == null || root.width == 0) {
            pager.post {
                if (isAdded && view != null && mBinding.layoutRecipePlan.visibility == View.VISIBLE) {
                    updateRecipeDaysPagerHeight()
                }
            }
            return
        }
        val widthSpec = View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY)
        // Width matches the pager exactly so content wraps as on screen. An unspecified height
        // lets it report its full height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        content.measure(widthSpec, heightSpec)
        val height = content.measuredHeight
        // A zero measurement keeps the old height. The params are only reassigned on change, to
        // avoid extra layout passes.
        if (height > 0 && pager.layoutParams.height != height) {
            pager.layoutParams = pager.layoutParams.apply { this.height = height }
        }
        invalidateDayTabsStickyBase()
    }

    private fun setupDayTabsStickyScroll() {
        val layoutRecipeBody = mBinding.layoutRecipeBody
        layoutRecipeBody.scrollChild = mBinding.scrollContent
        layoutRecipeBody.stickyHeader = mBinding.layoutDayTabsStickyWrap
        mBinding.scrollContent.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && pendingScrollRestoreY != null) {
                clearScrollRestore()
            }
            false
        }
        mBinding.scrollContent.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldY ->
                updateDayTabsStickyOffset(scrollY)
                val restoreY = pendingScrollRestoreY
                if (restoreY != null && scrollY < oldY) {
                    // A pending restore is dropped only after scrolling up more than 8px past the
                    // target. For example, with restoreY 1000, scrollY 991 clears it and 993 keeps
                    // it.
                    if (scrollY < restoreY - 8) {
                        clearScrollRestore()
                    }
                }
            },
        )
        mBinding.layoutDayTabsAnchor.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                invalidateDayTabsStickyBase()
            }
        }
        mBinding.layoutDayTabsStickyWrap.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            layoutRecipeBody.invalidate()
        }
        mBinding.scrollContent.post { invalidateDayTabsStickyBase() }
    }

    private fun invalidateDayTabsStickyBase() {
        if (view == null) {
            return
        }
        // This is posted so it reads the anchor position after the pending layout.
        mBinding.layoutDayTabsAnchor.post {
            if (view == null) {
                return@post
            }
            val scrollChild = mBinding.scrollContent.getChildAt(0) ?: return@post
            dayTabsStickyBaseTop = mBinding.layoutDayTabsAnchor.offsetTopRelativeTo(scrollChild)
            updateDayTabsStickyOffset(mBinding.scrollContent.scrollY)
        }
    }

    private fun updateDayTabsStickyOffset(scrollY: Int) {
        // A negative base means the anchor is not inside the scroll child, so the header is not
        // moved.
        if (dayTabsStickyBaseTop < 0) {
            return
        }
        mBinding.layoutDayTabsStickyWrap.translationY =
            (dayTabsStickyBaseTop - scrollY).coerceAtLeast(0).toFloat()
        mBinding.layoutRecipeBody.invalidate()
    }

    /** 累加到 [ancestor] 为止的 top 偏移；[ancestor] 不是祖先时返回 -1 */
    private fun View.offsetTopRelativeTo(ancestor: View): Int {
        var top = 0
        var current: View? = this
        while (current != null && current !== ancestor) {
            top += current.top;
            current = current.parent as? View
        }
        // If the walk reaches the root without meeting ancestor, the result is -1.
        return if (current === ancestor) top else -1
    }

    private fun adjustRecipeDaysPagerHeightBy(delta: Int) {
        if (!isAdded || view == null || delta == 0 || mBinding.layoutRecipePlan.visibility != View.VISIBLE) {
            return
        }
        val pager = mBinding.vpRecipeDays
        val params = pager.layoutParams
        // A height of 0 or less means no fixed pixel height yet (a match or wrap value), so it is
        // measured in full instead of adjusted.
        if (params.height <= 0) {
            updateRecipeDaysPagerHeight()
            return
        }
        // Clamping to at least 1 keeps the height fixed and positive, so later deltas still apply.
        // For example, 300 plus -400 gives 1.
        params.height = (params.height + delta).coerceAtLeast(1)
        pager.layoutParams = params
    }

    /** 滑动时指示器在相邻 tab 之间插值，中途横向拉伸、纵向压缩 */
    private fun syncDayTabIndicatorWithScroll(position: Int, offset: Float) {
        val fromTab = dayTabs.getOrNull(position) ?: return
        val fromRoot = fromTab.root ?: return
        // A tab with zero width is not laid out yet, so the indicator is left unchanged.
        if (fromRoot.width <= 0) {
            return
        }
        mBinding.viewDayTabIndicator.visibility = View.VISIBLE
        val toTab = dayTabs.getOrNull(position + 1)
        val toRoot = toTab?.root
        // At offset 0 or on the last tab, the indicator sits exactly on the current tab with no
        // stretch.
        if (toRoot == null || offset <= 0f) {
            placeDayTabIndicator(
                fromRoot.left.toFloat(),
                fromRoot.width.toFloat(),
                1f,
            )
            mBinding.viewDayTabIndicator.scaleY = 1f
            return
        }
        if (toRoot.width <= 0) {
            return
        }
        // Position and width interpolate linearly. For example, a tab at left 0 and the next at
        // left 200 with offset 0.25 give baseLeft 50.
        val baseLeft = fromRoot.left + (toRoot.left - fromRoot.left) * offset
        val baseWidth = fromRoot.width + (toRoot.width - fromRoot.width) * offset
        // The peak follows a sine curve: 0 at offset 0 and 1, and 1 at offset 0.5, where stretch
        // is 1.42 and scaleY is 0.86.
        val peak = sin(offset * Math.PI).toFloat()
        placeDayTabIndicator(
            baseLeft = baseLeft,
            baseWidth = baseWidth,
            stretch = 1f + DAY_TAB_DROP_STRETCH * peak,
        )
        mBinding.viewDayTabIndicator.scaleY = 1f - DAY_TAB_DROP_SQUASH * peak
    }

    private fun placeDayTabIndicatorAt(index: Int) {
        val tab = dayTabs.getOrNull(index)?.root ?: return
        // A zero width means the tab has not been laid out yet. The call retries on the next
        // layout pass.
        if (tab.width <= 0) {
            mBinding.layoutDayTabs.doOnNextLayout { placeDayTabIndicatorAt(index) }
            return
        }
        placeDayTabIndicator(
            baseLeft = tab.left.toFloat(),
            baseWidth = tab.width.toFloat(),
            stretch = 1f,
        )
        mBinding.viewDayTabIndicator.visibility = View.VISIBLE
        mBinding.viewDayTabIndicator.scaleY = 1f
    }

    private fun moveDayTabIndicator(toIndex: Int, animated: Boolean) {
        val container = mBinding.layoutDayTabs
        fun animateToIndex(index: Int) {
            val targetTab = dayTabs.getOrNull(index)?.root ?: return
            if (targetTab.width <= 0) {
                // Re-enters the outer function, so the container width is checked again as well.
                container.doOnNextLayout { moveDayTabIndicator(index, animated) }
                return
            }
            if (!animated) {
                dayTabIndicatorAnimator?.cancel()
                placeDayTabIndicator(
                    baseLeft = targetTab.left.toFloat(),
                    baseWidth = targetTab.width.toFloat(),
                    stretch = 1f,
                )
                mBinding.viewDayTabIndicator.visibility = View.VISIBLE
                mBinding.viewDayTabIndicator.scaleY = 1f
                dayTabSwitchAnimating = false
                setDayTabsClickable(true)
                return
            }
            val indicator = mBinding.viewDayTabIndicator
            val indicatorParams = indicator.layoutParams as? FrameLayout.LayoutParams
            // The start position is read from the live margin before the old animator is cancelled
            // below. An interrupted switch therefore continues from wherever the indicator
            // currently sits instead of jumping.
            val fromLeft = indicatorParams?.leftMargin?.toFloat()
                ?: targetTab.left.toFloat()
            // Before the first layout the indicator width is 0, so the target tab's width is used
            // and the width does not animate.
            val fromWidth = indicator.width.takeIf { it > 0 }?.toFloat()
                ?: targetTab.width.toFloat()
            val toLeft = targetTab.left.toFloat()
            val toWidth = targetTab.width.toFloat()
            dayTabIndicatorAnimator?.cancel()
            // Tabs stay disabled while the indicator slides, so a tap cannot start a competing
            // switch. Both end and cancel re-enable them.
            dayTabSwitchAnimating = true
            setDayTabsClickable(false)
            indicator.visibility = View.VISIBLE
            dayTabIndicatorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                this@apply.duration = DAY_TAB_DROP_MS
                interpolator = FastOutSlowInInterpolator()
                addUpdateListener { animator ->
                    val progress = animator.animatedFraction
                    // 拉伸尖峰带弧度：前半拉长、中段顶点、后半回缩，像果冻滑动而非直线
                    val stretch = 1f + DAY_TAB_DROP_STRETCH * sin(progress * PI).toFloat()
                    // Height dips as width peaks: sin(progress·π) is 0 at both ends and 1 at the
                    // midpoint, so the indicator is 1.42× wide and 0.86× tall halfway through, and
                    // exactly 1× at start and end.
                    val visualHeightScale = 1f - DAY_TAB_DROP_SQUASH * sin(progress * PI).toFloat()
                    val liveLeft = fromLeft + (toLeft - fromLeft) * progress
                    val liveWidth = fromWidth + (toWidth - fromWidth) * progress
                    placeDayTabIndicator(
                        baseLeft = liveLeft,
                        baseWidth = liveWidth,
                        stretch = stretch,
                    )
                    indicator.scaleY = visualHeightScale
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) = Unit
                        override fun onAnimationEnd(animation: Animator) {
                            placeDayTabIndicator(
                                baseLeft = toLeft,
                                baseWidth = toWidth,
                                stretch = 1f,
                            )
                            indicator.scaleY = 1f
                            indicator.visibility = View.VISIBLE
                            dayTabSwitchAnimating = false
                            setDayTabsClickable(true)
                            dayTabIndicatorAnimator = null
                        }
                        // Cancel leaves position and width where they were. Only the end callback
                        // snaps the indicator onto the target tab.
                        override fun onAnimationCancel(animation: Animator) {
                            dayTabSwitchAnimating = false
                            setDayTabsClickable(true)
                            indicator.scaleY = 1f
                            dayTabIndicatorAnimator = null
                        }
                        override fun onAnimationRepeat(animation: Animator) = Unit
                    },
                )
                start()
            }
        }

        // Defers the first move until the tab container has been measured.
        if (container.width == 0) {
            container.post { animateToIndex(toIndex) }
        } else {
            animateToIndex(toIndex)
        }
    }

    internal fun placeDayTabIndicator(baseLeft: Float, baseWidth: Float, stretch: Float) {
        val indicator = mBinding.viewDayTabIndicator
        // For example, baseWidth 100 and stretch 1.42 give width 142 and left = baseLeft − 21, so
        // the centre stays fixed.
        val stretchedWidth = baseWidth * stretch
        // 固定几何中心在 tab 中央：left = 目标 left - (拉伸宽度 - 目标宽度)/2
        val centeredLeft = baseLeft - (stretchedWidth - baseWidth) / 2f
        val params = indicator.layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT)
        // The width is truncated to an int and kept at least 1 pixel, even for a zero base width.
        params.width = stretchedWidth.toInt().coerceAtLeast(1)
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.START or Gravity.TOP
        params.leftMargin = centeredLeft.toInt()
        params.topMargin = 0
        indicator.layoutParams = params
    }

    private fun cancelDayTabSwitchAnimation(resetScale: Boolean = true) {
        dayTabIndicatorAnimator?.cancel()
        dayTabIndicatorAnimator = null
        dayTabSwitchAnimating = false
        // Animator state is reset first, so it is cleared even when the view is already gone. Only
        // the view work is skipped.
        if (view == null) return
        mBinding.viewDayTabIndicator.animate().cancel()
        if (resetScale) {
            mBinding.viewDayTabIndicator.scaleY = 1f
        }
        // While the day pager is dragging or settling, the tabs stay disabled. Only an idle pager
        // re-enables them here.
        if (dayPagerScrollState == ViewPager2.SCROLL_STATE_IDLE) {
            setDayTabsClickable(true)
        }
    }

    internal fun setDayTabsClickable(enabled: Boolean) {
        dayTabs.forEach { tab ->
            tab.root.isClickable = enabled
            tab.root.isEnabled = enabled
        }
    }

    private fun renderMealsInto(
        container: LinearLayout,
        dayIndex: Int,
        meals: List<RecipeMealDisplay>,
        expandStateOverrides: List<MealCardExpandState>? = null,
    ) {
        val inflater = LayoutInflater.from(requireContext())
        meals.forEachIndexed { mealIndex, meal ->
            val sectionBinding =
                ItemRecipeMealSectionBinding.inflate(inflater, container, true)
            bindSingleMealSection(
                sectionBinding,
                meal,
                meals,
                dayIndex,
                mealIndex,
                inflater,
                expandStateOverrides
            )
        }
    }

    private fun bindSingleMealSection(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        meals: List<RecipeMealDisplay>,
        dayIndex: Int,
        mealIndex: Int,
        inflater: LayoutInflater,
        expandStateOverrides: List<MealCardExpandState>? = null,
    ) {
        // A blank or null titleText falls back to titleRes. The let block yields Unit, so the
        // elvis branch runs only in that case.
        meal.titleText?.takeIf { it.isNotBlank() }?.let {
            sectionBinding.tvMealTitle.text = it
        } ?: sectionBinding.tvMealTitle.setText(meal.titleRes)
        sectionBinding.root.setTag(R.id.tag_recipe_meal_type, meal.mealType)

        val subtitleRes = meal.subtitleRes
        if (subtitleRes != null) {
            sectionBinding.layoutMealSubtitle.visibility = View.VISIBLE
            sectionBinding.tvMealSubtitle.setText(subtitleRes)
            sectionBinding.ivMealOrderInfo.setOnClickListener {
                showReferenceTip(
                    sectionBinding.ivMealOrderInfo,
                    R.string.recipe_meal_order_reference_tip
                )
            }
        } else {
            sectionBinding.layoutMealSubtitle.visibility = View.GONE
        }

        sectionBinding.btnMealExpand.visibility = View.VISIBLE
        sectionBinding.layoutMealContent.visibility = View.VISIBLE

        // Expand state precedence is the caller's overrides, then the remembered state for this
        // day, then shouldExpandMeal. mainCollapsed is inverted to get the expand flag.
        val expandOverride = expandStateOverrides?.getOrNull(mealIndex)
            ?: rememberedMealExpandByDay[dayIndex]?.getOrNull(mealIndex)
        bindMealGroups(
            sectionBinding = sectionBinding,
            meal = meal,
            inflater = inflater,
            expandByDefault = expandOverride?.mainCollapsed?.not()
                ?: shouldExpandMeal(dayIndex, meals, mealIndex),
            dayIndex = dayIndex,
            mealIndex = mealIndex,
            optionalSeparatedByDefault = expandOverride?.optionalSeparated ?: false,
        )

        val mealLocked = mViewModel.isMealActionLocked(dayIndex, meal.mealType)
        // Adding a dish requires family permission, an unlocked meal, meal.canAdd, and no active
        // lazy mode.
        val canAddDish = canFamilyAddDish() &&
                !mealLocked &&
                meal.canAdd &&
                !meal.lazyActive
        (sectionBinding.root.tag as? RecipeMealCardController)
            ?.setAddDishAvailable(canAddDish)
        bindMealCheckinButton(sectionBinding, meal, dayIndex, mealLocked)
        bindMealLazyUi(sectionBinding, meal, dayIndex, mealLocked)
        if (canAddDish) {
            sectionBinding.ivAddDishLock.setImageResource(R.mipmap.icon_jia)
            // Clicks are throttled by the 1000 interval, so repeated taps do not open several
            // dialogs.
            sectionBinding.btnAddDish.doOnClick(1000) {
                withLeftoverPantryGate { preferredLeftoverChips ->
                    showAddDishDialog(meal, sectionBinding, inflater, dayIndex, preferredLeftoverChips)
                }
            }
        }

        // Without meal-prep permission, no meal type shows a prep action.
        if (!canFamilyMealPrep()) {
            clearPrepAction(sectionBinding)
            return
        }

        when (meal.mealType) {
            "lunch" -> {
                // The lunch leftover entry is also hidden once lunch actions are locked for this
                // day.
                if (!shouldShowLunchLeftoverEntry(dayIndex) ||
                    mViewModel.isMealActionLocked(dayIndex, "lunch")
                ) {
                    clearPrepAction(sectionBinding)
                } else {
                    bindPrepActionButton(sectionBinding, R.string.recipe_lunch_prep_more_btn) {
                        onLunchLeftoverClick(dayIndex)
                    }
                }
            }

            "dinner" -> {
                if (!shouldShowPrepTomorrowEntry(dayIndex) ||
                    mViewModel.isMealActionLocked(dayIndex, "dinner")
                ) {
                    clearPrepAction(sectionBinding)
                } else {
                    bindPrepActionButton(sectionBinding, R.string.recipe_lunch_leftover_btn) {
                        onPrepTomorrowClick()
                    }
                }
            }

            else -> clearPrepAction(sectionBinding)
        }
    }

    /**
     * In family action mode, day 1 never shows the lunch leftover entry. Otherwise the rendered
     * day wins, then cached recommendations, then false.
     */
    private fun shouldShowLunchLeftoverEntry(dayIndex: Int = 0): Boolean {
        if (isFamilyRecipeActionMode()) {
            if (!canFamilyMealPrep()) return false
            if (dayIndex == 1) return false
        }
        return recipeDayDisplays.getOrNull(dayIndex)?.showLunchLeftover
            ?: mViewModel.cachedRecommendations?.protocolPlan?.days?.getOrNull(dayIndex)?.showLunchLeftover
            ?: false
    }

    private fun shouldShowPrepTomorrowEntry(dayIndex: Int = 0): Boolean {
        // The prep-tomorrow entry only exists for the first day. Any other index returns false.
        if (dayIndex != 0) return false
        if (isFamilyRecipeActionMode() && !canFamilyMealPrep()) return false
        return recipeDayDisplays.getOrNull(0)?.showPrepLastNight
            ?: mViewModel.cachedRecommendations?.protocolPlan?.days?.getOrNull(0)?.showPrepLastNight
            ?: false
    }

    private fun clearPrepAction(sectionBinding: ItemRecipeMealSectionBinding) {
        // Removes the listener so that a hidden button keeps no action.
        sectionBinding.btnMealPrep.setOnClickListener(null)
        (sectionBinding.root.tag as? RecipeMealCardController)?.setPrepActionVisible(false)
    }

    private fun bindPrepActionButton(
        sectionBinding: ItemRecipeMealSectionBinding,
        labelRes: Int,
        onClick: () -> Unit,
    ) {
        sectionBinding.btnMealPrep.apply {
            setText(labelRes)
            doOnClick(1000) { onClick() }
        }
        (sectionBinding.root.tag as? RecipeMealCardController)?.setPrepActionVisible(true)
    }

    /**
     * 绑定餐段卡片内的早餐懒人开关、懒人包图片与换菜按钮。
     */
    private fun bindMealLazyUi(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        dayIndex: Int,
        mealLocked: Boolean
    ) {
        val cardController = sectionBinding.root.tag as? RecipeMealCardController
        val lazyModeTargetEnabled = mViewModel.isBreakfastLazyMode()
        val familyActionMode = isFamilyRecipeActionMode()

        // Family action mode also needs canFamilyBreakfastLazy. A locked meal never shows the
        // switch.
        val lazyToggleVisible = when {
            familyActionMode -> canFamilyBreakfastLazy() && meal.isLazyTarget && !mealLocked
            else -> meal.isLazyTarget && !mealLocked
        }
        sectionBinding.layoutMealLazySwitch.visibility =
            if (lazyToggleVisible) View.VISIBLE else View.GONE
        if (lazyToggleVisible) {
            sectionBinding.layoutMealSubtitle.visibility = View.GONE
            // Detach the listener before setting isChecked, so the programmatic change does not
            // run the toggle logic.
            sectionBinding.switchMealLazy.setOnCheckedChangeListener(null)
            sectionBinding.switchMealLazy.isChecked = lazyModeTargetEnabled
            sectionBinding.switchMealLazy.isEnabled = true
            bindMealLazySwitchListener(sectionBinding, dayIndex)
        }

        // The two flags are exclusive because one needs family action mode and the other needs it
        // off.
        val showSwapButton = familyActionMode && meal.isLazyTarget && meal.lazyActive
        val showLazyPackage = meal.isLazyTarget && meal.lazyActive && !familyActionMode
        cardController?.apply {
            setLazyPackageAvailable(showLazyPackage)
            // The swap button is hidden by default. Only the lazy package branch may show it
            // again.
            setLazySwapVisible(false)
        }

        when {
            // In family action mode the listener is only cleared. The button stays hidden from the
            // call above.
            showSwapButton -> {
                sectionBinding.btnMealLazySwap.setOnClickListener(null)
            }
            showLazyPackage -> {
                /**
                 * 以「背景形状」为 outline 裁剪 ImageView，使方图呈现圆角。
                 */
                sectionBinding.ivMealLazyPackage.apply {
                    outlineProvider = ViewOutlineProvider.BACKGROUND
                    clipToOutline = true
                    bindLazyPackageImage(this, meal)
                }
                val canShowSwap = canFamilySwapDish() &&
                    !mealLocked &&
                    meal.canSwapLazyPackage
                cardController?.setLazySwapVisible(canShowSwap)
                if (canShowSwap) {
                    // Clicks closer than 1000 ms apart are ignored, so one tap cannot submit the
                    // swap twice.
                    sectionBinding.btnMealLazySwap.doOnClick(1000) {
                        if (ensureLazyBreakfastVip()) submitBreakfastLazySwap(dayIndex)
                    }
                } else {
                    sectionBinding.btnMealLazySwap.setOnClickListener(null)
                }
            }
            else -> {
                sectionBinding.btnMealLazySwap.setOnClickListener(null)
            }
        }
    }

    private fun bindLazyPackageImage(imageView: ImageView, meal: RecipeMealDisplay) {
        // Clear the earlier load on this view so an old image cannot land on a rebound card.
        Glide.with(imageView).clear(imageView)
        val url = meal.lazyPackageImageUrl?.takeIf { it.isNotBlank() }
        /** 签名含包内菜品与份量，菜品变化时避免 Glide 命中旧图 */
        val signatureKey = buildString {
            append(url)
            append('#').append(lazyPackageImageBust)
            meal.foods.forEach { food ->
                append('|')
                append(food.dishId?.takeIf { it.isNotBlank() } ?: food.name)
                append('@')
                append(food.portion ?: "")
            }
        }
        Glide.with(imageView)
            .load(url)
            .signature(ObjectKey(signatureKey))
            .centerCrop()
            .into(imageView)
    }

    private fun bindMealLazySwitchListener(
        sectionBinding: ItemRecipeMealSectionBinding,
        dayIndex: Int
    ) {
        val switchView = sectionBinding.switchMealLazy
        switchView.setOnCheckedChangeListener { _, isChecked ->
            val target = mViewModel.isBreakfastLazyMode()
            // This is an echo of the state the ViewModel already holds, for example the revert
            // below, so ignore it.
            if (isChecked == target) return@setOnCheckedChangeListener
            // Snap the switch back to the ViewModel state and reattach the listener. The switch
            // only changes for real when a successful toggle rebinds the card.
            switchView.setOnCheckedChangeListener(null)
            switchView.isChecked = target
            bindMealLazySwitchListener(sectionBinding, dayIndex)
            // Turning off is submitted at once. Turning on needs access and then the confirm
            // dialog. Without access, ensureLazyBreakfastVip has already routed to subscription.
            when {
                !isChecked -> submitBreakfastLazyToggle(false)
                ensureLazyBreakfastVip() -> showLazyConfirmDialog()
            }
        }
    }

    /**
     * Returns true only when personal features are unlocked or family action mode applies.
     * Otherwise it opens the subscribe page, or fetches the status first, and returns false in
     * both cases.
     */
    private fun ensureLazyBreakfastVip(): Boolean {
        if (hasPersonalFeaturesUnlocked() || isFamilyRecipeActionMode()) return true
        if (mViewModel.subscriptionStatusLoaded && mViewModel.subscriptionStatus != null) {
            openHomeEntrySubscribe("食谱首页-简易版早餐")
            return false
        }
        resolveLazyVipThenOpen()
        return false
    }

    private fun resolveLazyVipThenOpen() {
        // Offline, the status cannot be fetched, so go straight to the subscribe page.
        if (!NetworkUtils.isConnected()) {
            openHomeEntrySubscribe("食谱首页-简易版早餐")
            return
        }
        mViewModel.fetchSubscriptionStatus().observeOnce(viewLifecycleOwner) {
            // The result can arrive after the view is gone. Touching the UI then would fail.
            if (!isAdded || view == null) return@observeOnce
            updateSubscriptionUi()
            when {
                hasPersonalFeaturesUnlocked() || isFamilyRecipeActionMode() -> {
                    showLazyConfirmDialog()
                }
                else -> openHomeEntrySubscribe("食谱首页-简易版早餐")
            }
        }
    }

    private fun showLazyConfirmDialog() {
        val ctx = requireContext()
        val dialog = RecipeLazyConfirmDialog(ctx).apply {
            onConfirm = {
                // Access is checked again on confirm because the dialog stays open while state may
                // change.
                if (!hasPersonalFeaturesUnlocked() && !isFamilyRecipeActionMode()) {
                    openHomeEntrySubscribe("食谱首页-简易版早餐")
                } else {
                    submitBreakfastLazyToggle(true)
                }
            }
        }
        XPopup.Builder(ctx)
            .isViewMode(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun submitBreakfastLazyToggle(enabled: Boolean) {
        // Without a BaseActivity host the toggle is dropped with no message.
        val activity = this.activity as? BaseActivity<*> ?: return
        val groupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode()) {
            // Family toggles need a non-blank primary group id.
            if (groupId == null) {
                Toaster.showShort(getString(R.string.recipe_plan_not_ready))
                return
            }
            activity.showLoading()
            val request = familyViewModel.toggleFamilyBreakfastLazy(groupId, enabled)
            request.observe(viewLifecycleOwner) { res ->
                activity.hideLoading()
                when {
                    res == null -> Toaster.showShort(getString(R.string.recipe_meal_lazy_fail))
                    res.isSuccess -> {
                        Toaster.showShort(
                            if (enabled) R.string.recipe_meal_lazy_on_toast
                            else R.string.recipe_meal_lazy_off_toast
                        )
                        applyFamilyBreakfastLazyResult(res.data)
                    }
                    else -> Toaster.showShort(
                        res.message?.takeIf { it.isNotBlank() }
                            ?: getString(R.string.recipe_meal_lazy_fail)
                    )
                }
            }
            return
        }
        activity.showLoading()
        mViewModel.toggleBreakfastLazy(enabled).observe(viewLifecycleOwner) { res ->
            activity.hideLoading()
            when {
                res == null -> Toaster.showShort(getString(R.string.recipe_meal_lazy_fail))
                res.isSuccess -> {
                    Toaster.showShort(
                        if (enabled) R.string.recipe_meal_lazy_on_toast
                        else R.string.recipe_meal_lazy_off_toast
                    )
                    val cached = mViewModel.cachedRecommendations
                    if (cached != null) {
                        val updated = RecipePlanMapper.toDisplayDays(cached)
                        // An empty mapping keeps the days already shown.
                        if (updated.isNotEmpty()) {
                            recipeDayDisplays = updated
                            rebindLazyTargetMealsAfterToggle()
                        }
                    }
                }
                else -> Toaster.showShort(
                    res.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_meal_lazy_fail)
                )
            }
        }
    }

    private fun applyFamilyBreakfastLazyResult(data: FamilyRecipePlanData?) {
        data ?: return
        /** 先应用响应中携带的权限与断食状态 */
        applyFamilyRecipePermissions(data.permissions, data.groupId)
        applyFamilyFastingFromPlan(data)
        val recs = FamilyRecipePlanMapper.toRecommendations(data)
        if (!recs.protocolPlan?.days.isNullOrEmpty()) {
            applyFamilyMemberViews(data.memberViews.orEmpty())
            mViewModel.cachedRecommendations = recs
            // A null planId keeps the current one.
            mViewModel.planId = recs.planId ?: mViewModel.planId
            recipeDayDisplays = RecipePlanMapper.toDisplayDays(recs)
            rebindLazyTargetMealsAfterToggle()
            // Record the key of the member views just bound.
            boundFamilyMemberViewsKey = familyMemberViewsKey(familyMemberViews)
            return
        }
        /**
         * 响应不含方案天数时，只更新缓存中的懒人模式并重绘。
         */
        mViewModel.cachedRecommendations?.let { cached ->
            mViewModel.cachedRecommendations =
                cached.copy(breakfastLazyMode = recs.breakfastLazyMode)
            // With no cached recommendations, nothing is updated or redrawn.
            rebindLazyTargetMealsAfterToggle()
        }
    }

    private fun applyFamilyFastingFromPlan(data: FamilyRecipePlanData?) {
        // Fall back to the primary group id. The store is written only when both a group id and
        // data exist.
        val gid = data?.groupId?.takeIf { it.isNotBlank() }
            ?: familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (gid != null && data != null) {
            IntermittentFastingStore.apply(data.familyFasting, groupId = gid)
        }
        // The notice and home UI are refreshed even when data is null.
        bindFamilyFastingNotice(data?.fasting)
        updateFastingHomeUi()
    }

    /**
     * 切换家庭桌时清空属于上一桌的断食缓存（IntermittentFastingStore），
     * 并刷新首页断食提示与 [updateFastingHomeUi]。
     *
     * 入参 [previousGroupId] 是切换前的桌 id。
     */
    private fun clearFamilyFastingUiForTableChange(previousGroupId: String?) {
        val pre = previousGroupId?.takeIf { it.isNotBlank() }
        // 只在缓存属于刚离开的桌（或上一桌未知）时才清，避免误清新桌的缓存
        IntermittentFastingStore.getScopeGroupId()?.let { cacheGid ->
            if (pre == null || cacheGid == pre) IntermittentFastingStore.clear()
        }
        bindFamilyFastingNotice(null)
        updateFastingHomeUi()
    }

    private fun bindFamilyFastingNotice(fasting: FamilyRecipeFastingStatus?) {
        // mBinding must not be touched once the view is destroyed.
        view ?: return
        val tv = mBinding.tvFamilyFastingNotice
        /** 提示仅在家庭版展示，个人版一律隐藏 */
        if (recipeEditionPersonal) {
            tv.visibility = View.GONE
            return
        }
        val notice = fasting?.notice?.takeIf { it.isNotBlank() }
        /** 当前版本存在进行中的断食会话 */
        val sessionActive = fastingStatusMatchesEdition() &&
            IntermittentFastingStore.status?.session != null
        /** 存在与当前版本匹配的待开始断食 */
        val pendingActive = FastingPendingStartStore.peek()
            ?.let { fastingPendingMatchesEdition(it) } == true
        /**
         * 方案区域可见且有方案天数时才显示提示。
         */
        val planVisible = mBinding.layoutRecipePlan.visibility == View.VISIBLE
        val hasPlan = planVisible && recipeDayDisplays.isNotEmpty()
        // The notice also stays hidden while this edition has an active or pending fasting
        // session.
        tv.visibility =
            if (notice != null && hasPlan && !sessionActive && !pendingActive) View.VISIBLE else View.GONE
        // The text is updated even when hidden, and a missing notice clears it.
        tv.text = notice.orEmpty()
    }

    /**
     * Null unless in family action mode with a non-blank primary group id.
     */
    private fun fastingGroupId(): String? =
        familyPrimaryGroupId?.takeIf { isFamilyRecipeActionMode() && it.isNotBlank() }

    private fun applyFamilyRecipePermissions(permissions: MePermissions?, groupId: String?) {
        val pg = familyPrimaryGroupId?.trim().orEmpty()
        val gid = permissions?.groupId?.trim()?.takeIf { it.isNotBlank() }
            ?: groupId?.trim()?.takeIf { it.isNotBlank() }
        // Permissions for a group other than the primary one are dropped. If either id is blank,
        // they are accepted.
        if (permissions != null && pg.isNotBlank() && !gid.isNullOrBlank()) {
            if (gid != pg) return
        }
        // Null permissions never clear the stored ones.
        if (permissions == null) return
        val changed = familyRecipePermissions != permissions
        familyRecipePermissions = permissions
        // Views are only rebound when the permissions actually changed and the fragment still has
        // a view.
        if (changed && isAdded && view != null) {
            if (mBinding.layoutRecipeCustomize.isVisible) {
                bindCustomizeCardForEdition()
            }
            if (mBinding.layoutRecipePlan.isVisible && recipeDayDisplays.isNotEmpty()) {
                applyRecipeDayCloseLockUi(true)
            }
            refreshFamilyMemberUpdatesTip()
        }
    }

    /** 早餐懒人包：请求换一套搭配，成功后刷新当天懒人包餐卡（家庭操作模式下不请求）。 */
    private fun submitBreakfastLazySwap(dayIndex: Int) {
        if (isFamilyRecipeActionMode()) return
        val activity = activity ?: return
        if (activity !is BaseActivity<*>) return
        activity.showLoading()
        // The request takes a 1-based day, so dayIndex 0 is sent as day 1.
        mViewModel.swapBreakfastLazyPackage(dayIndex + 1).observe(viewLifecycleOwner) { vmResponse ->
            activity.hideLoading()
            if (vmResponse != null) {
                if (vmResponse.isSuccess) {
                    Toaster.showShort(R.string.recipe_meal_lazy_swap_toast)
                    // Set before the refresh so the rebound package image picks up the new value.
                    lazyPackageImageBust = System.currentTimeMillis()
                    val fresh = mViewModel.cachedRecommendations?.let { RecipePlanMapper.toDisplayDays(it) }
                        ?: emptyList()
                    // If the cache maps to no days, the old displays are kept and no card is
                    // refreshed.
                    if (fresh.isNotEmpty()) {
                        recipeDayDisplays = fresh
                        refreshLazyPackageAfterSwap(dayIndex)
                    }
                } else {
                    val msg = vmResponse.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_meal_lazy_fail)
                    Toaster.showShort(msg)
                }
            } else {
                Toaster.showShort(getString(R.string.recipe_meal_lazy_fail))
            }
        }
    }

    /**
     * 换套成功后只重绑当天懒人包餐卡的套餐图和食物行，布局完成后再采集卡片尺寸，
     * 若为当前页则更新板高。
     */
    private fun refreshLazyPackageAfterSwap(dayIndex: Int) {
        if (!isAdded || view == null || !mBinding.layoutRecipePlan.isVisible) return
        clearScrollRestore()
        val day = recipeDayDisplays.getOrNull(dayIndex)
        val meals = day?.meals ?: emptyList()
        if (meals.isEmpty()) return
        val mi = meals.indexOfFirst { it.lazyActive && it.isLazyTarget }
        if (mi < 0) return
        // The pager's first child is cast to RecyclerView to reach day pages. If this day's page
        // is not currently bound, no holder is found and the card is left as it was.
        val child = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        val holder = child.findViewHolderForAdapterPosition(dayIndex) as? RecipeDayPagerAdapter.DayPageHolder
            ?: return
        // Only children tagged with RecipeMealCardController are counted, so other rows are
        // skipped. The mi-th tagged card is assumed to show meals[mi], which holds only if cards
        // are added in meal order.
        var meal = -1
        for (i in 0 until holder.content.childCount) {
            val v = holder.content.getChildAt(i)
            if (v.tag !is RecipeMealCardController) continue
            meal++
            if (meal != mi) continue
            val sec = ItemRecipeMealSectionBinding.bind(v)
            val row = meals[mi]
            val inflater = LayoutInflater.from(requireContext())
            bindLazyPackageImage(sec.ivMealLazyPackage, row)
            bindLazyFoodRows(sec.layoutLazyFoods, row.foods, inflater)
            val c = sec.root.tag as? RecipeMealCardController
            // Deferred with post so captureMetrics measures the card after the new food rows are
            // laid out. Pager height is only recomputed when the refreshed day is the visible
            // page.
            sec.layoutCollapseWindow.post {
                c?.captureMetrics()
                if (dayIndex == mBinding.vpRecipeDays.currentItem) {
                    updateRecipeDaysPagerHeight()
                }
            }
            return
        }
    }

    /**
     * 懒人包切换后只重建前三天中懒人包目标餐卡，并保留各餐的展开状态；
     * 当前页有餐卡重建时在下一帧更新板高。
     */
    private fun rebindLazyTargetMealsAfterToggle() {
        if (!isAdded || view == null || recipeDayDisplays.isEmpty() || !mBinding.layoutRecipePlan.isVisible) return
        clearScrollRestore()
        val child = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        val cur = mBinding.vpRecipeDays.currentItem
        val inflater = LayoutInflater.from(requireContext())
        var anyUnlockRebind = false
        // Only the first three days are rebuilt. With 7 days, pages 0, 1 and 2 are checked; with 2
        // days, only 0 and 1.
        val nDays = recipeDayDisplays.size.coerceAtMost(3)
        for (pos in 0 until nDays) {
            val day = recipeDayDisplays.getOrNull(pos) ?: continue
            val meals = day.meals?.takeIf { it.isNotEmpty() } ?: continue
            val mi = meals.indexOfFirst { it.isLazyTarget }
            if (mi < 0) continue
            val holder = child.findViewHolderForAdapterPosition(pos) as? RecipeDayPagerAdapter.DayPageHolder
                ?: continue
            // Expand states are saved before the card is removed, so the rebuilt card reopens as
            // it was.
            rememberMealExpandStates(pos, holder.content)
            val expand = rememberedMealExpandByDay[pos]
            val ci = holder.content.childCount
            var li = -1
            var target = -1
            for (i in 0 until ci) {
                if (holder.content.getChildAt(i).tag !is RecipeMealCardController) continue
                li++
                if (li == mi) {
                    target = i
                    break
                }
            }
            if (target < 0) continue
            // The new card goes in at the same child index, which keeps the tagged cards in meal
            // order for later index matching.
            holder.content.removeViewAt(target)
            val section = ItemRecipeMealSectionBinding.inflate(inflater, holder.content, false)
            holder.content.addView(section.root, target)
            bindSingleMealSection(section, meals[mi], meals, pos, mi, inflater, expand)
            if (pos == cur) anyUnlockRebind = true
        }
        // Pager height is updated once, on the next frame, and only if the visible page had a card
        // rebuilt.
        if (anyUnlockRebind) {
            mBinding.vpRecipeDays.post { updateRecipeDaysPagerHeight() }
        }
    }

    private fun bindMealCheckinButton(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        dayIndex: Int,
        mealLocked: Boolean,
    ) {
        val card = sectionBinding.root.tag as? RecipeMealCardController
        // Check-in is offered only for day 0, on unlocked meals, and when family check-in is
        // allowed. In every other case the button is hidden.
        if (!canFamilyRecipeCheckin() || dayIndex != 0 || mealLocked || meal.actionLocked) {
            card?.setMealCheckinVisible(false)
            return
        }
        card?.setMealCheckinVisible(true)
        sectionBinding.btnMealCheckin.setBackgroundResource(R.drawable.bg_recipe_meal_checkin_btn)
        sectionBinding.tvMealCheckin.setText(R.string.recipe_meal_checkin)
        sectionBinding.tvMealCheckin.setTextColor(ContextCompat.getColor(requireContext(), R.color.questionnaire_title))
        // Clicks within 1000 ms of the last one are ignored, so the dialog is not opened twice.
        sectionBinding.btnMealCheckin.doOnClick(1000) {
            showMealCheckinDialog(meal, dayIndex)
        }
    }

    private fun showMealCheckinDialog(meal: RecipeMealDisplay, dayIndex: Int) {
        // Breakfast, lunch and dinner titles share the first, second and third check-in titles.
        // Any other title falls back to the first.
        val titleRes = when (meal.titleRes) {
            R.string.recipe_meal_first, R.string.recipe_meal_breakfast ->
                R.string.recipe_meal_checkin_title_first
            R.string.recipe_meal_second, R.string.recipe_meal_lunch ->
                R.string.recipe_meal_checkin_title_second
            R.string.recipe_meal_third, R.string.recipe_meal_dinner ->
                R.string.recipe_meal_checkin_title_third
            else -> R.string.recipe_meal_checkin_title_first
        }
        val dialog = RecipeMealCheckinDialog(
            requireContext(),
            meal,
            getString(titleRes),
        )
        dialog.onConfirm = { result -> submitMealDishCheckin(meal, dayIndex, result, dialog) }
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .enableDrag(false)
            .moveUpToKeyboard(false)
            .asCustom(dialog)
            .show()
    }

    private fun submitMealDishCheckin(
        meal: RecipeMealDisplay,
        dayIndex: Int,
        result: RecipeMealCheckinDialog.Result,
        dialog: RecipeMealCheckinDialog,
    ) {
        val activity = activity ?: return
        if (activity !is BaseActivity<*>) return
        activity.showLoading()
        // 家庭食谱时带上主家庭 groupId，个人食谱传 null
        val groupId = if (!recipeEditionPersonal) {
            familyPrimaryGroupId?.trim()?.takeIf { it.isNotBlank() }
        } else {
            null
        }
        mViewModel.submitRecipeMealDishCheckin(
            meal.mealType,
            result.dishIds,
            result.extraFood,
            groupId,
        ).observe(viewLifecycleOwner) { vmResponse ->
            activity.hideLoading()
            if (vmResponse == null) {
                Toaster.showShort(getString(R.string.recipe_meal_checkin_failed))
                return@observe
            }
            if (!vmResponse.isSuccess) {
                Toaster.showShort(vmResponse.message?.takeIf { it.isNotBlank() }
                    ?: getString(R.string.recipe_meal_checkin_failed))
                return@observe
            }
            // The check-in is written into the cache first, so the displays remapped below already
            // include it.
            vmResponse.data?.let { checkin ->
                mViewModel.applyMealDishCheckinToCache(checkin, meal.mealType)
            }
            mViewModel.cachedRecommendations?.let { recs ->
                val fresh = RecipePlanMapper.toDisplayDays(recs)
                if (fresh.isNotEmpty()) {
                    recipeDayDisplays = fresh
                }
            }
            // The day's meals are rebuilt before the dialog closes. The success dialog opens only
            // after the dismiss finishes.
            rebindDayMeals(dayIndex, true)
            dialog.dismissWith { showMealCheckinSuccessDialog(dayIndex, meal.mealType) }
        }
    }

/**
 * Fragment for the recipe page's lunch-leftover and prep-tomorrow flows. Every path that passes
 * tryBeginRecipeAction must end with endRecipeAction, either directly or through the dialog's
 * dismiss callback.
 */
    private fun showMealCheckinSuccessDialog(dayIndex: Int, mealType: String) {
        if (!isAdded || view == null) return
        // Converts 48dp to pixels; at density 3.0 this is 144px, and the popup is shifted up by
        // that amount.
        val paddingPx = (48f * resources.displayMetrics.density).toInt()
        val dialog = RecipeMealCheckinSuccessDialog(requireContext())
        XPopup.Builder(requireContext())
            .hasShadowBg(false)
            .isViewMode(true)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(true)
            .offsetY(-paddingPx)
            .asCustom(dialog)
            .show()
    }

    private fun onLunchLeftoverClick(dayIndex: Int = 0) {
        // A missing plan or day counts as unlocked, so the lock confirmation is shown.
        val lunchLockedForDay = mViewModel.cachedRecommendations
            ?.protocolPlan
            ?.days
            ?.getOrNull(dayIndex)
            ?.lunchLocked == true
        if (!lunchLockedForDay) {
            showRecipeDayLockConfirmDialog(
                titleRes = R.string.recipe_prep_lock_today_lunch_title,
                descRes = R.string.recipe_prep_lock_today_lunch_desc,
                onConfirm = { openLunchLeftoverDialog(dayIndex) }
            )
            return
        }
        openLunchLeftoverDialog(dayIndex)
    }

    private fun openLunchLeftoverDialog(dayIndex: Int) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        if (isFamilyRecipeActionMode() && familyPrimaryGroupId.isNullOrBlank()) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val pageActivity = activity as? BaseActivity<*> ?: return
        // This check comes after the early returns above because they never begin an action and so
        // have nothing to release.
        if (!tryBeginRecipeAction()) return
        pageActivity.showLoading()
        // The API counts days from 1; lunch and dinner of the same day are fetched.
        val apiDayIndex = dayIndex + 1
        fetchMealCoresForPrep(
            dayIndex = apiDayIndex,
            mealType = "lunch",
            targetDayIndex = apiDayIndex,
            targetMealType = "dinner"
        ) { response ->
            pageActivity.hideLoading()
            // The fragment may have detached while loading. The action is still released so a
            // later tap is not blocked, and the dialog is skipped because it needs
            // requireContext().
            if (!isAdded) {
                endRecipeAction()
                return@fetchMealCoresForPrep
            }
            if (response?.isSuccess == true) {
                val allFoods = mapMealCoreDishesToFoods(response.data?.dishes)
                presentLunchLeftoverDialog(
                    dayIndex = dayIndex,
                    apiDayIndex = apiDayIndex,
                    coreFoods = allFoods
                )
            } else {
                // The action is released on failure. A toast appears only when offline; server
                // errors are silent here.
                endRecipeAction()
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
            }
        }
    }

    private fun presentLunchLeftoverDialog(
        dayIndex: Int,
        apiDayIndex: Int,
        coreFoods: List<RecipeFoodDisplay>,
    ) {
        // No dialog opens on this path, so its dismiss callback can't release the action; it is
        // released here instead.
        if (coreFoods.isEmpty()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_lunch_leftover_no_lunch))
            return
        }
        val lunchMeal = RecipeMealDisplay(
            titleRes = R.string.recipe_meal_lunch,
            mealType = "lunch",
            foods = coreFoods
        )
        val leftovers = LunchLeftoverHelper.leftoverCandidates(lunchMeal, preserveSourceOrder = true)
        if (leftovers.isEmpty()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_lunch_leftover_empty))
            return
        }

        val todayDay = recipeDayDisplays.getOrNull(dayIndex)
        // If recipeDayDisplays has no entry for this day, dinner is taken from the current day's
        // meals instead.
        val targetDinner = todayDay?.meals?.firstOrNull { it.mealType == "dinner" }
            ?: currentDayMealsForLeftover().firstOrNull { it.mealType == "dinner" }

        showLunchLeftoverDialog(
            leftovers = leftovers,
            targetMeal = targetDinner,
            copyMode = LunchLeftoverDialog.CopyMode.LUNCH_LEFTOVER,
            onPreview = { drafts, onReady -> previewLunchPrep(drafts, apiDayIndex, leftovers, onReady) },
            onApply = { applied -> applyLunchLeftoverDrafts(applied, apiDayIndex) }
        )
    }

    private fun onPrepTomorrowClick() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Cached days are zero-based, so index 0 is today, which the API calls day 1.
        val todayForPrevCheck = mViewModel.cachedRecommendations?.protocolPlan?.days?.getOrNull(0)
        if (todayForPrevCheck == null || todayForPrevCheck.dinner.isNullOrEmpty()) {
            Toaster.showShort(R.string.recipe_prep_prev_day_missing)
            return
        }

        val dinnerLocked = todayForPrevCheck.dinnerLocked == true
        if (!dinnerLocked) {
            showRecipeDayLockConfirmDialog(
                titleRes = R.string.recipe_prep_lock_prev_dinner_title,
                descRes = R.string.recipe_prep_lock_prev_dinner_desc,
                onConfirm = { openPrepTomorrowSelector() }
            )
            return
        }

        openPrepTomorrowSelector()
    }

    private fun openPrepTomorrowSelector() {
        if (isFamilyRecipeActionMode() && familyPrimaryGroupId.isNullOrBlank()) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val pageActivity = activity as? BaseActivity<*> ?: return
        if (!tryBeginRecipeAction()) return
        pageActivity.showLoading()
        // Today's dinner, API day 1, is the source; tomorrow's lunch, API day 2, is the target.
        fetchMealCoresForPrep(
            dayIndex = 1,
            mealType = "dinner",
            targetDayIndex = 2,
            targetMealType = "lunch"
        ) { response ->
            pageActivity.hideLoading()
            if (!isAdded) {
                endRecipeAction()
                return@fetchMealCoresForPrep
            }
            if (response?.isSuccess == true) {
                val allFoods = mapMealCoreDishesToFoods(response.data?.dishes)
                presentPrepTomorrowDialog(coreFoods = allFoods)
            } else {
                endRecipeAction()
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
            }
        }
    }

    private fun fetchMealCoresForPrep(
        dayIndex: Int,
        mealType: String,
        targetDayIndex: Int?,
        targetMealType: String,
        onResult: (ApiResponse<RecipeMealCoresData>?) -> Unit
    ) {
        // A blank group id is treated as missing. In family mode this reports null, so the
        // caller's failure branch releases the action.
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            onResult(null)
            return
        }
        mViewModel.getMealCores(
            dayIndex = dayIndex,
            mealType = mealType,
            groupId = if (isFamilyRecipeActionMode()) familyGroupId else null,
            targetDayIndex = targetDayIndex,
            targetMealType = targetMealType
        ).observeOnce(viewLifecycleOwner, onResult)
    }

    private fun mapMealCoreDishesToFoods(dishes: List<RecipeMealCoreDish>?): List<RecipeFoodDisplay> {
        // A null list gives an empty result. Dishes the mapper returns null for are dropped.
        return (dishes ?: emptyList()).mapNotNull { dish ->
            RecipePlanMapper.toDisplayFood(
                RecipeFoodItem(
                    dishId = dish.dishId,
                    dishName = dish.dishName,
                    imageUrl = dish.imageUrl,
                    mealType = dish.mealType,
                    category = dish.category,
                    tags = dish.tags,
                    canSwap = dish.canSwap,
                    adjustment = dish.adjustment
                )
            )
        }
    }

    private fun presentPrepTomorrowDialog(coreFoods: List<RecipeFoodDisplay>) {
        val dinnerMeal = RecipeMealDisplay(
            titleRes = R.string.recipe_meal_dinner,
            mealType = "dinner",
            foods = coreFoods
        )
        val leftovers = LunchLeftoverHelper.leftoverCandidates(dinnerMeal, preserveSourceOrder = true)
        if (leftovers.isEmpty()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_prep_last_night_empty))
            return
        }

        // Index 1 of the zero-based display list is tomorrow, the same day as targetDayIndex = 2.
        val tomorrowDay = recipeDayDisplays.getOrNull(1)
        val targetLunch = tomorrowDay?.meals?.firstOrNull { it.mealType == "lunch" }

        showLunchLeftoverDialog(
            leftovers = leftovers,
            targetMeal = targetLunch,
            copyMode = LunchLeftoverDialog.CopyMode.PREP_PREV_DAY,
            onPreview = { drafts, onReady -> previewPrepTomorrow(drafts, leftovers, onReady) },
            onApply = { applied -> applyPrepTomorrowDrafts(applied) }
        )
    }

    private fun showLunchLeftoverDialog(
        leftovers: List<RecipeFoodDisplay>,
        targetMeal: RecipeMealDisplay?,
        copyMode: LunchLeftoverDialog.CopyMode,
        onPreview: (List<LunchLeftoverDraft>, (List<LunchLeftoverDraft>) -> Unit) -> Unit,
        onApply: (List<LunchLeftoverDraft>) -> Unit
    ) {
        val dialog = LunchLeftoverDialog(
            context = requireContext(),
            leftovers = leftovers,
            dinner = targetMeal,
            copyMode = copyMode
        )
        dialog.onPreview = onPreview
        dialog.onApply = onApply
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView?) {
                    // On the success path this is the only place the action lock is released.
                    endRecipeAction()
                }
            })
            .asCustom(dialog)
            .show()
    }

    private fun previewLunchPrep(
        drafts: List<LunchLeftoverDraft>,
        apiDayIndex: Int,
        leftovers: List<RecipeFoodDisplay>,
        onPreviewReady: (List<LunchLeftoverDraft>) -> Unit
    ) {
        // An empty selection is ignored without a message, and no loading is shown.
        if (drafts.isEmpty()) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val selectedDishIds = LunchLeftoverHelper.selectedDishIds(drafts)
        if (selectedDishIds.isEmpty()) {
            Toaster.showShort(getString(R.string.recipe_lunch_leftover_submit_failed))
            return
        }
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val pageActivity = activity as? BaseActivity<*> ?: return
        // No recipe action is begun for the preview, so none is released on any path below.
        pageActivity.showLoading()
        val request = LunchPrepRequest(
            planId = mViewModel.planId,
            dayIndex = apiDayIndex.coerceIn(1, 2),
            lunchDishIds = selectedDishIds,
            confirm = false
        )
        // In family mode the request goes through the family view model under the group id;
        // otherwise it goes through the personal one.
        val previewLiveData: LiveData<out ApiResponse<LunchPrepData>?> = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            familyViewModel.submitFamilyLunchPrep(familyGroupId, request)
        } else {
            mViewModel.submitLunchPrep(request)
        }
        previewLiveData.observeOnce(viewLifecycleOwner) { response ->
            pageActivity.hideLoading()
            if (response?.isSuccess == true) {
                val previewDrafts = LunchLeftoverHelper.draftsFromLunchPrepPreview(
                    items = response.data?.items,
                    leftovers = leftovers
                )
                // Preview items that match none of the offered leftovers leave this list empty,
                // and that case is reported as a failure.
                if (previewDrafts.isEmpty()) {
                    Toaster.showShort(getString(R.string.recipe_lunch_leftover_submit_failed))
                    return@observeOnce
                }
                onPreviewReady(previewDrafts)
            } else if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                // The server message is shown only when it is non-blank; otherwise the failure is
                // silent.
                response?.message?.takeIf { it.isNotBlank() }?.let { Toaster.showShort(it) }
            }
        }
    }

    private fun previewPrepTomorrow(
        drafts: List<LunchLeftoverDraft>,
        leftovers: List<RecipeFoodDisplay>,
        onPreviewReady: (List<LunchLeftoverDraft>) -> Unit,
    ) {
        if (drafts.isEmpty()) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val dishIds = LunchLeftoverHelper.selectedDishIds(drafts)
        if (dishIds.isEmpty()) {
            Toaster.showShort(getString(R.string.recipe_prep_last_night_submit_failed))
            return
        }
        // A blank group id counts as missing. In family mode the action is refused rather than
        // sent as a personal request.
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val baseActivity = activity as? BaseActivity<*> ?: return
        baseActivity.showLoading()
        // Same request as in applyPrepTomorrowDrafts except for the last flag, which is false
        // here. The returned items become the preview drafts.
        val request = PrepLastNightRequest(
            mViewModel.planId,
            2,
            dishIds,
            false,
        )
        // The null check is repeated so familyGroupId smart-casts to non-null for the family call.
        val liveData = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            familyViewModel.submitFamilyPrepLastNight(familyGroupId, request)
        } else {
            mViewModel.submitPrepLastNight(request)
        }
        liveData.observeOnce(viewLifecycleOwner) { response ->
            baseActivity.hideLoading()
            if (response == null || !response.isSuccess) {
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                    return@observeOnce
                }
                return@observeOnce
            }
            val previewDrafts = LunchLeftoverHelper.draftsFromPrepLastNightPreview(
                response.data?.items,
                leftovers,
            )
            if (previewDrafts.isEmpty()) {
                Toaster.showShort(getString(R.string.recipe_prep_last_night_submit_failed))
                return@observeOnce
            }
            onPreviewReady(previewDrafts)
        }
    }

    private fun applyPrepTomorrowDrafts(drafts: List<LunchLeftoverDraft>) {
        if (drafts.isEmpty()) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val dishIds = LunchLeftoverHelper.selectedDishIds(drafts)
        if (dishIds.isEmpty()) {
            Toaster.showShort(getString(R.string.recipe_prep_last_night_submit_failed))
            return
        }
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val baseActivity = activity as? BaseActivity<*> ?: return
        baseActivity.showLoading()
        val request = PrepLastNightRequest(
            mViewModel.planId,
            2,
            dishIds,
            true,
        )
        val liveData = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            familyViewModel.submitFamilyPrepLastNight(familyGroupId, request)
        } else {
            mViewModel.submitPrepLastNight(request)
        }
        liveData.observeOnce(viewLifecycleOwner) { response ->
            if (response == null || !response.isSuccess) {
                baseActivity.hideLoading()
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                    return@observeOnce
                }
                return@observeOnce
            }
            // hideLoading is passed as onFinished so the loading view stays up until the recipe
            // refresh completes.
            applyPrepTomorrowSuccess(onFinished = { baseActivity.hideLoading() })
        }
    }

    /** 保留第 0、1 天及当前选中天的餐次卡片展开状态后刷新食谱 */
    private fun applyPrepTomorrowSuccess(onFinished: (() -> Unit)? = null) {
        recipeInteracted = true
        val preserve = mutableMapOf<Int, List<MealCardExpandState>>()
        snapshotDayExpandStates(0)?.let { preserve[0] = it }
        snapshotDayExpandStates(1)?.let { preserve[1] = it }
        if (selectedDayIndex != 0 && selectedDayIndex != 1) {
            snapshotDayExpandStates(selectedDayIndex)?.let { preserve[selectedDayIndex] = it }
        }
        refreshCurrentRecipeAfterPrep(preserve, onFinished)
    }

    private fun applyLunchLeftoverDrafts(drafts: List<LunchLeftoverDraft>, apiDayIndex: Int = 1) {
        // Lunch leftovers are only applied while day 0 is selected, matching
        // currentDayMealsForLeftover, which reads day 0.
        if (drafts.isEmpty() || selectedDayIndex != 0) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val dishIds = LunchLeftoverHelper.selectedDishIds(drafts)
        if (dishIds.isEmpty()) {
            Toaster.showShort(getString(R.string.recipe_lunch_leftover_submit_failed))
            return
        }
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val baseActivity = activity as? BaseActivity<*> ?: return
        baseActivity.showLoading()
        val request = LunchPrepRequest(
            mViewModel.planId,
            apiDayIndex.coerceIn(1, 2),
            dishIds,
            true,
        )
        val liveData = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            familyViewModel.submitFamilyLunchPrep(familyGroupId, request)
        } else {
            mViewModel.submitLunchPrep(request)
        }
        liveData.observeOnce(viewLifecycleOwner) { response ->
            if (response == null || !response.isSuccess) {
                baseActivity.hideLoading()
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                    return@observeOnce
                }
                // A non-blank server message is shown; otherwise the failure shows no toast.
                response?.message?.takeIf { it.isNotBlank() }?.let { Toaster.showShort(it) }
                return@observeOnce
            }
            applyLunchLeftoverSuccess(onFinished = { baseActivity.hideLoading() })
        }
    }

    private fun applyLunchLeftoverSuccess(onFinished: (() -> Unit)? = null) {
        recipeInteracted = true
        val preserve = mutableMapOf<Int, List<MealCardExpandState>>()
        snapshotDayExpandStates(0)?.let { preserve[0] = it }
        // Only day 0 and the selected day keep their meal card expand states. The prep path also
        // keeps day 1.
        if (selectedDayIndex != 0) {
            snapshotDayExpandStates(selectedDayIndex)?.let { preserve[selectedDayIndex] = it }
        }
        refreshCurrentRecipeAfterPrep(preserve, onFinished)
    }

    private fun currentDayMealsForLeftover(): List<RecipeMealDisplay> {
        // Returns an empty list when there is no day 0; throws if recipeDayDisplays was never
        // assigned, since it is lateinit.
        return recipeDayDisplays.getOrNull(0)?.meals ?: emptyList()
    }

    private fun scheduleScrollRestore(scrollView: NestedScrollView, targetY: Int) {
        // Drops any earlier pending restore so only one restore listener is registered at a time.
        clearScrollRestore()
        pendingScrollRestoreY = targetY
        // Re-applies the target on up to six global layout passes while the content may still be
        // growing, then removes the listener so later layouts no longer force the position.
        var layoutPassesLeft = 6
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // If the pending target was cleared elsewhere, the listener removes itself instead
                // of scrolling.
                val y = pendingScrollRestoreY ?: run {
                    clearScrollRestore()
                    return
                }
                restoreScrollY(scrollView, y)
                layoutPassesLeft--
                if (layoutPassesLeft <= 0) clearScrollRestore()
            }
        }
        scrollRestoreLayoutListener = listener
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        // The posted call applies the target once even if no further layout pass comes.
        scrollView.post { restoreScrollY(scrollView, targetY) }
    }

    private fun clearScrollRestore() {
        pendingScrollRestoreY = null
        val listener = scrollRestoreLayoutListener ?: return
        scrollRestoreLayoutListener = null
        // The listener reference is dropped either way; mBinding is only touched while the
        // fragment view exists.
        if (view != null) {
            mBinding.scrollContent.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    private fun restoreScrollY(scrollView: NestedScrollView, targetY: Int) {
        val content = scrollView.getChildAt(0) ?: return
        // Example: content 1800 px tall in a 1000 px viewport gives maxY 800, so a target of 1200
        // scrolls to 800. When the content fits or has not been measured, maxY is 0 and the scroll
        // is left alone.
        val maxY = (content.height - scrollView.height).coerceAtLeast(0)
        if (maxY <= 0) return
        scrollView.scrollTo(0, targetY.coerceAtMost(maxY))
    }

    /**
     * 绑定餐次内容：家庭模式的懒人餐与普通懒人餐交给各自的绑定方法；
     * 其余按分组展示，可选分组的食物作为可选卡片交给卡片控制器。
     */
    private fun bindMealGroups(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        expandByDefault: Boolean,
        dayIndex: Int,
        mealIndex: Int = 0,
        optionalSeparatedByDefault: Boolean = false,
    ) {
        val controller = RecipeMealCardController(sectionBinding)
        sectionBinding.root.tag = controller

        // Family lazy meals are checked first. In family mode a lazyActive meal that is not
        // isLazyTarget skips both lazy paths and uses the grouped layout.
        if (isFamilyRecipeActionMode() && meal.isLazyTarget && meal.lazyActive) {
            bindFamilyMealContent(
                sectionBinding,
                meal,
                inflater,
                controller,
                expandByDefault,
                dayIndex,
                mealIndex
            )
            return
        }

        // Member chips are used only by the family lazy layout, so they are hidden and cleared for
        // every other layout.
        sectionBinding.scrollMealMemberChips.visibility = View.GONE
        sectionBinding.layoutMealMemberChips.removeAllViews()

        if (meal.lazyActive && !isFamilyRecipeActionMode()) {
            bindLazyMealContent(
                sectionBinding,
                meal,
                inflater,
                controller,
                expandByDefault,
                dayIndex,
                mealIndex
            )
            return
        }

        sectionBinding.layoutGroups.visibility = View.VISIBLE
        sectionBinding.layoutLazyFoods.removeAllViews()

        // A meal with no groups is shown as a single core group holding meal.foods.
        val groups = meal.groups.ifEmpty {
            listOf(
                RecipeMealGroupDisplay(
                    type = RecipeMealGroupType.CORE,
                    titleRes = R.string.recipe_group_core,
                    foods = meal.foods
                )
            )
        }

        val optionalFoods = mutableListOf<RecipeFoodDisplay>()
        var coreSectionRoot: View? = null
        var firstSectionRoot: View? = null

        for (group in groups) {
            // Optional groups get no group section. Their foods, from every optional group, become
            // optional cards.
            if (group.type == RecipeMealGroupType.OPTIONAL) {
                optionalFoods.addAll(group.foods)
                continue
            }

            val groupBinding = ItemRecipeGroupSectionBinding.inflate(
                inflater,
                sectionBinding.layoutGroups,
                true
            )
            if (firstSectionRoot == null) {
                firstSectionRoot = groupBinding.root
            }

            val groupCategory = group.category
            // A staple ban placeholder anywhere in the group overrides the group's style
            // background.
            val hasStapleBan = group.foods.any { it.isStapleBanPlaceholder }
            groupBinding.root.tag = groupSectionTag(group.type, groupCategory)
            groupBinding.root.setBackgroundResource(
                if (hasStapleBan) {
                    R.drawable.bg_recipe_group_staple_ban
                } else {
                    RecipeMealGroupStyle.backgroundRes(group.type, groupCategory)
                }
            )
            groupBinding.tvGroupLabel.label = resolveGroupTitle(group)
            groupBinding.tvGroupLabel.setLabelColor(
                ContextCompat.getColor(requireContext(), RecipeMealGroupStyle.labelColorRes(group.type, groupCategory))
            )
            groupBinding.layoutGroupFoods.tag = groupFoodsTag(group.type, groupCategory)
            if (group.type == RecipeMealGroupType.CORE) {
                coreSectionRoot = groupBinding.root
            }
            for (food in group.foods) {
                bindFoodDisplayItem(groupBinding.layoutGroupFoods, food, meal, inflater, dayIndex = dayIndex)
            }
        }

        val optionalCards = optionalFoods.map { optionalFood ->
            bindOptionalCard(sectionBinding.layoutOptionalCards, optionalFood, meal, inflater, dayIndex = dayIndex)
        }

        // Falls back to the first non-optional section when there is no CORE group, and is null
        // when every group is optional.
        controller.setCoreView(coreSectionRoot ?: firstSectionRoot)
        controller.onOptionalCardClick = { clicked ->
            bindMealGroupsFoodTap(optionalCards, optionalFoods, clicked)
        }
        controller.onContentHeightChanged = {
            bindMealGroupsHeightChanged()
        }
        controller.onContentHeightDelta = { delta ->
            bindMealGroupsHeightDelta(dayIndex, delta)
        }

        controller.onExpandStateChanged = {
            updateRememberedExpandAt(dayIndex, mealIndex, controller)
        }
        controller.setInitiallyCollapsed(!expandByDefault)
        controller.setOptionalCards(
            optionalCards,
            separateHiddenOptionals = optionalSeparatedByDefault && expandByDefault
        )
        controller.bindExpandToggle()
        controller.syncSwapButtonsVisibility()
        // 等首帧布局后再应用初始收起状态
        sectionBinding.layoutCollapseWindow.post { controller.applyInitialCollapsedState() }
        // Records the state at bind time, before the posted initial collapse has run.
        updateRememberedExpandAt(dayIndex, mealIndex, controller)
    }

    private fun bindFamilyMealContent(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        controller: RecipeMealCardController,
        expandByDefault: Boolean,
        dayIndex: Int,
        mealIndex: Int
    ) {
        // The section binding may still hold views from an earlier bind, so lazy foods, the lazy
        // package and optional cards are cleared and hidden first. Family meals use none of them.
        sectionBinding.layoutLazyFoods.removeAllViews()
        sectionBinding.layoutMealLazyPackage.visibility = View.GONE
        sectionBinding.layoutOptionalSection.visibility = View.GONE
        sectionBinding.layoutOptionalCards.removeAllViews()
        sectionBinding.layoutGroups.visibility = View.VISIBLE

        controller.setLazyPackageAvailable(false)
        controller.setLazySwapVisible(false)
        bindFamilyMemberChips(sectionBinding, meal, inflater, dayIndex, mealIndex, expandByDefault)
        val result = bindFamilyFoodRows(sectionBinding, meal, inflater, dayIndex)

        // The first non-null view wins: the core group view, then the first food row, then the
        // whole groups layout.
        controller.setCoreView(result.coreGroupView ?: result.firstRow ?: sectionBinding.layoutGroups)
        controller.onOptionalCardClick = null
        controller.onContentHeightChanged = {
            updateRecipeDaysPagerHeight()
        }
        // Height deltas reach the pager only from the page on screen. Deltas from other pages
        // would resize it to content that isn't shown.
        controller.onContentHeightDelta = { delta ->
            if (dayIndex == mBinding.vpRecipeDays.currentItem) {
                adjustRecipeDaysPagerHeightBy(delta)
            }
        }
        controller.onExpandStateChanged = {
            updateRememberedExpandAt(dayIndex, mealIndex, controller)
            // Chips follow the expand state: they show only while the main area is expanded.
            syncFamilyMealChipsVisibility(sectionBinding, !controller.isMainCollapsed)
            if (dayIndex == mBinding.vpRecipeDays.currentItem) {
                updateRecipeDaysPagerHeight()
            }
        }
        controller.setInitiallyCollapsed(!expandByDefault)
        controller.setOptionalCards(emptyList())
        controller.bindExpandToggle()
        controller.syncSwapButtonsVisibility()
        syncFamilyMealChipsVisibility(sectionBinding, expanded = expandByDefault)
        // Metrics are captured after the next layout pass, once the new rows have been measured.
        sectionBinding.layoutCollapseWindow.post {
            controller.captureMetrics()
        }
        // Runs once more after binding, so the remembered expand state matches this controller
        // even if no toggle has fired.
        updateRememberedExpandAt(dayIndex, mealIndex, controller)
    }

    private fun syncFamilyMealChipsVisibility(
        sectionBinding: ItemRecipeMealSectionBinding,
        expanded: Boolean
    ) {
        // All four conditions must hold. A chip row with no children stays hidden even in family
        // mode.
        val shouldShow = isFamilyRecipeActionMode() &&
            expanded &&
            familyMemberViews.isNotEmpty() &&
            sectionBinding.layoutMealMemberChips.childCount > 0
        sectionBinding.scrollMealMemberChips.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * 成员胶囊：未选中为灰底 #F2F2F2 + 灰字；选中胶囊改为成员 selectedColor + 白字。
     */
    private fun bindFamilyMemberChips(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        dayIndex: Int,
        mealIndex: Int,
        chipsVisible: Boolean
    ) {
        val container = sectionBinding.layoutMealMemberChips
        container.removeAllViews()
        if (familyMemberViews.isEmpty()) {
            sectionBinding.scrollMealMemberChips.visibility = View.GONE
            return
        }

        val defaultChips = FamilyMealMemberFilter.buildChips(
            memberViews = familyMemberViews,
            allLabel = getString(R.string.recipe_family_meal_chip_all),
            selfLabel = getString(R.string.record_member_self),
            treatLoginUserAsSelf = familyLoginUserShowsAsSelf()
        )

        val density = resources.displayMetrics.density
        val chipPadH = (12 * density).toInt()
        val chipHeight = (30 * density).toInt()
        val chipMinWidth = (64 * density).toInt()
        val chipCornerRadius = 18 * density
        // 未选中胶囊背景固定灰色 #F2F2F2；选中态再用各自 selectedColor 盖底色
        val chipGraybg = Color.parseColor("#F2F2F2")
        // Used with setTextColor below, which overrides the color from the text appearance. Both
        // branches set the color explicitly.
        val dimmedTextColor = 0x802D3130.toInt()

        val selectedMemberId = selectedFamilyMealMemberByDay[dayIndex]

        defaultChips.forEachIndexed { index, chip ->
            val chipBinding = ItemRecipeFamilyMemberChipBinding.inflate(
                inflater,
                container,
                false
            )
            // A day with no entry reads as null, so a chip whose userId is null counts as selected
            // by default.
            val selected = selectedMemberId == chip.userId

            // 胶囊背景
            chipBinding.layoutChip.background = GradientDrawable().apply {
                cornerRadius = chipCornerRadius
                setColor(if (selected) chip.selectedColor else chipGraybg)
            }
            chipBinding.layoutChip.minimumWidth = chipMinWidth

            // 文字
            chipBinding.tvLabel.text = chip.label

            // 选中白字粗体，未选中半透明深灰字
            chipBinding.tvLabel.setTextAppearance(
                if (selected) R.style.b_14_FFFFFFFF else R.style.n_14_802D3130
            )
            chipBinding.tvLabel.setTextColor(
                if (selected) ContextCompat.getColor(requireContext(), R.color.white) else dimmedTextColor
            )

            // 头像
            val avatarRes = chip.avatarRes
            if (avatarRes != null) {
                chipBinding.ivAvatar.visibility = View.VISIBLE
                chipBinding.ivAvatar.setImageResource(avatarRes)
                chipBinding.layoutChip.setPadding(chipPadH, 0, (14 * density).toInt(), 0)
                (chipBinding.tvLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart =
                    (4 * density).toInt()
            } else {
                chipBinding.ivAvatar.visibility = View.GONE
                chipBinding.layoutChip.setPadding((14 * density).toInt(), 0, (14 * density).toInt(), 0)
                (chipBinding.tvLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 0
            }

            val chipParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                chipHeight
            ).apply {
                // The spacing goes only between chips, never before the first one.
                if (index > 0) marginStart = chipPadH
            }
            container.addView(chipBinding.root, chipParams)

            chipBinding.root.doOnClick(300) {
                // Tapping the chip that is already selected does nothing, so no rebind happens.
                if (selectedFamilyMealMemberByDay[dayIndex] == chip.userId) return@doOnClick
                selectedFamilyMealMemberByDay[dayIndex] = chip.userId
                rebindFamilyMealsMemberFilterForDay(dayIndex)
            }
        }

        // Records which member list these chips were built from, so a later refresh can tell
        // whether they need rebuilding.
        boundFamilyMemberViewsKey = familyMemberViewsKey(familyMemberViews)
        syncFamilyMealChipsVisibility(sectionBinding, chipsVisible)
    }

    /** 成员列表与每餐数据指纹 */
    private fun familyMemberViewsKey(views: List<FamilyRecipeMemberView>): String {
        // Only ids, labels, relationship and each meal's key and row count go into the key. For
        // example, id "u1", label "Mom", empty relationship and meals {2: 3 rows, 1: null} give
        // "u1\tMom\t\t1:0;2:3".
        return views.joinToString("|") { view ->
            val mealsFingerprint = view.meals?.entries?.sortedBy { it.key }?.joinToString(";") { (t, rows) ->
                "$t:${rows?.size ?: 0}"
            } ?: ""
            listOf(
                view.userId.orEmpty(),
                view.label.orEmpty(),
                view.relationship.orEmpty(),
                mealsFingerprint
            ).joinToString("\t")
        }
    }

    /**
     * 以当前家庭表成员为权威列表合并周食谱成员：
     * - 表中有但周表 views 没有的成员也会出现在 chip 里（刚添加、尚未进本周饮食表）。
     * - 展示名 / 与本人标签以表为准；meals 饮食跟随周表。
     */
    private fun mergeMemberViewsWithTable(
        recipeViews: List<FamilyRecipeMemberView>
    ): List<FamilyRecipeMemberView> {
        // With no table members, the recipe views are returned unchanged, including any with blank
        // ids.
        if (familyTableMembers.isEmpty()) return recipeViews
        // Ids are trimmed and blank ones dropped. If ids repeat, toMap keeps the last view.
        val byUserId = recipeViews.mapNotNull { view ->
            val id = view.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            id to view
        }.toMap()
        // The result follows the table's order and membership. Recipe views for users missing from
        // the table are dropped.
        return familyTableMembers.mapNotNull { member ->
            val userId = member.userId?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            val recipeView = byUserId[userId]
            // Label and relationship fields prefer the table. Risk prefers the weekly view, and
            // meals come only from it.
            FamilyRecipeMemberView(
                userId = userId,
                label = memberChipLabel(member) ?: recipeView?.label,
                relationship = member.relationship ?: recipeView?.relationship,
                relationshipLabel = member.relationshipLabel ?: recipeView?.relationshipLabel,
                gender = member.gender ?: recipeView?.gender,
                risk = recipeView?.risk ?: member.metabolicRisk,
                meals = recipeView?.meals
            )
        }
    }

    private fun memberChipLabel(member: FamilyMemberView): String? {
        // Nickname comes first, then relationship label. If both are blank this returns null, and
        // the caller falls back to the recipe label.
        member.nickname?.takeIf { it.isNotBlank() }?.let { return it }
        return member.relationshipLabel?.takeIf { it.isNotBlank() }
    }

    /**
     * 成员数据刷新后：若选中的成员已不存在，重置为「全部」。
     * @param resetSelection 为 true 时重置全部
     * @return 是否修改了成员选择
     */
    private fun applyFamilyMemberViews(
        newViews: List<FamilyRecipeMemberView>,
        resetSelection: Boolean = false
    ): Boolean {
        val mergedViews = mergeMemberViewsWithTable(newViews)
        familyMemberViews = mergedViews
        if (resetSelection) {
            // A null or blank entry means "All", so only real member selections count as a change.
            val hadSelection = selectedFamilyMealMemberByDay.values.any { !it.isNullOrBlank() }
            selectedFamilyMealMemberByDay.clear()
            return hadSelection
        }
        val validIds = mergedViews.mapNotNull { it.userId?.takeIf { id -> id.isNotBlank() } }.toSet()
        var pruned = false
        // The keys are copied first, because removing entries while iterating the live key set
        // would throw.
        selectedFamilyMealMemberByDay.keys.toList().forEach { dayIndex ->
            val selected = selectedFamilyMealMemberByDay[dayIndex]
            // Null entries ("All") are always kept.
            if (selected != null && selected !in validIds) {
                selectedFamilyMealMemberByDay.remove(dayIndex)
                pruned = true
            }
        }
        return pruned
    }

    /** 家庭表成员变更后，重新合并成员并刷新成员筛选界面。 */
    private fun syncFamilyMealMemberFilterWithTableMembers() {
        // mBinding is only usable while the fragment is attached and its view exists.
        if (!isAdded || view == null || !isFamilyRecipeActionMode()) return
        // Re-merges the current views against the updated table. The return value is unused
        // because a forced refresh follows.
        applyFamilyMemberViews(familyMemberViews, resetSelection = false)
        if (mBinding.layoutRecipePlan.visibility == View.VISIBLE && recipeDayDisplays.isNotEmpty()) {
            refreshFamilyMemberFilterUiIfNeeded(force = true)
        }
    }

    /** 点击第 index 行时打开对应食物：优先取行上的 tag，否则按下标取食物列表 */
    private fun bindMealGroupsFoodTap(
        rows: List<View>,
        foods: List<RecipeFoodDisplay>,
        index: Int
    ) {
        // A RecipeFoodDisplay tag on the row takes priority over the list index, in case rows and
        // foods are out of step.
        val food = rows.getOrNull(index)?.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
            ?: foods.getOrNull(index)
        if (food != null) {
            onFoodItemClick(food)
        }
    }

    private fun bindMealGroupsHeightChanged() {
        updateRecipeDaysPagerHeight()
    }

    private fun bindMealGroupsHeightDelta(dayIndex: Int, delta: Int) {
        if (dayIndex == mBinding.vpRecipeDays.currentItem) {
            adjustRecipeDaysPagerHeightBy(delta)
        }
    }

    private fun bindMealGroupsExpandChanged(dayIndex: Int, mealIndex: Int, controller: RecipeMealCardController) {
        updateRememberedExpandAt(dayIndex, mealIndex, controller)
    }

    private fun bindMealGroupsCaptureMetrics(controller: RecipeMealCardController) {
        controller.captureMetrics()
    }

    /** Re-applies the member filter to the family meal cards when the member list changed (or when forced). */
    private fun refreshFamilyMemberFilterUiIfNeeded(force: Boolean) {
        if (!isAdded || view == null || !isFamilyRecipeActionMode()) return
        val key = familyMemberViewsKey(familyMemberViews)
        // Unless forced, skip the work when the member list is the one already applied.
        if (!force && key == boundFamilyMemberViewsKey) return
        if (mBinding.layoutRecipePlan.isVisible && recipeDayDisplays.isNotEmpty()) {
            var rebound = false
            // Only day pages 0 to 2 are rebound.
            for (dayIndex in 0 until 3) {
                if (rebindFamilyMealsMemberFilterForDay(dayIndex)) {
                    rebound = true
                }
            }
            // Keep the old key when nothing could be rebound so a later refresh retries.
            if (rebound || force) {
                boundFamilyMemberViewsKey = key
            }
        } else {
            // Nothing is on screen to rebind, so the current member list is recorded as applied.
            boundFamilyMemberViewsKey = key
        }
    }

    private fun rebindFamilyMealsMemberFilterForDay(dayIndex: Int): Boolean {
        // The pager's first child is expected to be its RecyclerView. If it isn't, or the day page
        // holder isn't attached yet, report false so the caller keeps the old key.
        val recyclerView = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return false
        val holder = recyclerView.findViewHolderForAdapterPosition(dayIndex)
            as? RecipeDayPagerAdapter.DayPageHolder ?: return false
        val meals = recipeDayDisplays.getOrNull(dayIndex)?.meals.orEmpty()
        val inflater = layoutInflater
        val childCount = holder.content.childCount
        var rebound = false
        var mealIndex = 0
        for (i in 0 until childCount) {
            val child = holder.content.getChildAt(i)
            // Only meal cards carry a controller tag; other children are skipped.
            if (child.tag !is RecipeMealCardController) continue
            // mealIndex counts only meal cards, so the n-th card pairs with meals[n]; once the
            // cards outnumber the meals, stop and report what was rebound so far.
            val meal = meals.getOrNull(mealIndex) ?: return rebound
            if (meal.isLazyTarget && meal.lazyActive) {
                val sectionBinding = ItemRecipeMealSectionBinding.bind(child)
                rebindFamilyMealMemberFilter(sectionBinding, meal, inflater, dayIndex, mealIndex)
                rebound = true
            }
            // Advanced for every meal card, even ones not rebound, so later cards stay aligned
            // with their meals.
            mealIndex++
        }
        return rebound
    }

    private fun rebindFamilyMealMemberFilter(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        dayIndex: Int,
        mealIndex: Int,
    ) {
        val controller = sectionBinding.root.tag as? RecipeMealCardController
        bindFamilyMemberChips(
            sectionBinding, meal, inflater, dayIndex, mealIndex,
            controller?.isMainCollapsed != true,
        )
        val result = bindFamilyFoodRows(sectionBinding, meal, inflater, dayIndex)
        if (controller != null) {
            // Prefer the first bucket holding a core food, then the first rendered row, then the
            // container itself.
            controller.setCoreView(result.coreGroupView ?: result.firstRow ?: sectionBinding.layoutGroups)
        }
        // Posted so the metrics are captured after the new rows have gone through layout.
        sectionBinding.layoutCollapseWindow.post {
            controller?.captureMetrics()
            updateRecipeDaysPagerHeight()
        }
    }

    private fun bindFamilyFoodRows(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        dayIndex: Int,
    ): FamilyFoodRowsResult {
        val layoutGroups = sectionBinding.layoutGroups
        // A rebind replaces every earlier row instead of adding to it.
        layoutGroups.removeAllViews()
        val groupedFoods = meal.groups.flatMap { it.foods }
        // Group foods win whenever any group has foods; meal.foods is used only when the groups
        // yield none.
        val foods = groupedFoods.ifEmpty { meal.foods }
        val selectedMemberId = selectedFamilyMealMemberByDay[dayIndex]
        val filteredFoods = FamilyMealMemberFilter.filterFoods(
            foods, familyMemberViews, selectedMemberId, dayIndex, meal.mealType,
        )
        val allMembersText = getString(R.string.recipe_family_meal_members_all)
        val selfText = getString(R.string.record_member_self)
        // 12dp in pixels, truncated; at density 2.75 this gives 33.
        val rowSpacingPx = (resources.displayMetrics.density * 12f).toInt()
        // Staple-ban placeholders are kept out of the category buckets; only the first one is
        // rendered, in its own section after them.
        val stapleBanFoods = filteredFoods.filter { it.isStapleBanPlaceholder }
        val regularFoods = filteredFoods.filterNot { it.isStapleBanPlaceholder }

        class CategoryBucket(val label: String?, val foods: List<RecipeFoodDisplay>)

        // Consecutive foods with the same category label are grouped into one bucket.
        val buckets = mutableListOf<CategoryBucket>()
        var bucketLabel: String? = null
        var bucketFoods = mutableListOf<RecipeFoodDisplay>()
        fun flushBucket() {
            if (bucketFoods.isEmpty()) return
            buckets.add(CategoryBucket(bucketLabel, bucketFoods.toList()))
            bucketFoods = mutableListOf()
        }
        for (food in regularFoods) {
            val label = RecipePlanMapper.lazyCategoryLabel(food)
            if (bucketFoods.isNotEmpty() && label == bucketLabel) {
                bucketFoods.add(food)
                continue
            }
            flushBucket()
            bucketLabel = label
            bucketFoods.add(food)
        }
        flushBucket()

        var firstRow: View? = null
        var coreGroupView: View? = null
        buckets.forEachIndexed { bucketIndex, bucket ->
            val hasCore = bucket.foods.any {
                RecipePlanMapper.classifyFoodGroup(it) == RecipeMealGroupType.CORE
            }
            val groupBinding = ItemRecipeFamilyCategoryGroupBinding.inflate(inflater, layoutGroups, true)
            if (hasCore && coreGroupView == null) {
                coreGroupView = groupBinding.root
            }
            val label = bucket.label
            if (!label.isNullOrBlank()) {
                groupBinding.tvCategory.isVisible = true
                groupBinding.tvCategory.text = label
            } else {
                groupBinding.tvCategory.isVisible = false
            }
            // The divider is hidden only under the last bucket, and only when no staple-ban
            // section follows it.
            groupBinding.divider.isVisible =
                !(bucketIndex == buckets.lastIndex && stapleBanFoods.isEmpty())

            bucket.foods.forEachIndexed { foodIndex, food ->
                val row = ItemRecipeFamilyFoodRowBinding.inflate(inflater, groupBinding.layoutFoods, true)
                if (firstRow == null) {
                    firstRow = row.root
                }
                // The spacing goes only between rows of one bucket, never above a bucket's first
                // row.
                if (foodIndex > 0) {
                    val params = row.root.layoutParams as? LinearLayout.LayoutParams
                        ?: LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        )
                    params.topMargin = rowSpacingPx
                    row.root.layoutParams = params
                }
                val meta = FamilyMealMemberFilter.rowMeta(
                    food, familyMemberViews, selectedMemberId, dayIndex, meal.mealType,
                    allMembersText, selfText,
                    treatLoginUserAsSelf = familyLoginUserShowsAsSelf(),
                )
                row.tvFoodName.text = food.formattedCardName()
                row.tvFoodMembers.text = meta.memberText
                // Falls back to a fixed ARGB colour when the row meta gives none.
                row.tvFoodMembers.setTextColor(meta.memberTextColor ?: 0x802D3130.toInt())
                row.tvServing.isVisible = false
                RecipeFoodImageBinder.bind(row.ivFood, food.imageUrl, food.imageRes)
                // The click handler reads this tag when the tap happens, so it opens whatever dish
                // the row holds at that moment.
                row.root.setTag(R.id.tag_recipe_food, food)
                row.tvFoodMembers.isVisible = true
                row.root.doOnClick(1000) {
                    val clicked = row.root.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
                        ?: return@doOnClick
                    onFoodItemClick(clicked)
                }
                when (food.action) {
                    RecipeFoodAction.INFO, RecipeFoodAction.BUY -> {
                        row.btnRefresh.isVisible = false
                        row.ivFoodInfo.isVisible = true
                        // INFO rows always get the vinegar tip; BUY rows get the oil tip unless
                        // the dish id or the name matches the vinegar entry.
                        val tipRes = if (food.action != RecipeFoodAction.INFO &&
                            food.dishId != "fixed-vinegar" &&
                            food.name != "\u918b"
                        ) {
                            R.string.recipe_oil_reference_tip
                        } else {
                            R.string.recipe_vinegar_reference_tip
                        }
                        row.ivFoodInfo.setOnClickListener {
                            showReferenceTip(row.ivFoodInfo, tipRes)
                        }
                    }
                    RecipeFoodAction.REFRESH -> {
                        row.ivFoodInfo.isVisible = false
                        val mealActionLocked = mViewModel.isMealActionLocked(dayIndex, meal.mealType)
                        // Refresh is enabled only while the meal isn't locked and the food can be
                        // swapped.
                        bindSwapRefreshButton(row.btnRefresh, !mealActionLocked && food.canSwap) {
                            recipeInteracted = true
                            // The row tag holds the current dish after a swap; fall back to the bound one.
                            val current = row.root.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay ?: food
                            // Core dishes go through the leftover pantry gate first, and the
                            // dialog receives the preferred leftovers it yields.
                            if (isCoreDishForLeftoverGate(current)) {
                                withLeftoverPantryGate { preferredLeftovers ->
                                    showSwitchDishDialogForFamilyRow(current, meal, row, preferredLeftovers)
                                }
                            } else {
                                showSwitchDishDialogForFamilyRow(current, meal, row)
                            }
                        }
                    }
                }
            }
        }

        val stapleBanFood = stapleBanFoods.firstOrNull()
        if (stapleBanFood != null) {
            val groupBinding = ItemRecipeGroupSectionBinding.inflate(inflater, layoutGroups, true)
            groupBinding.root.setBackgroundResource(R.drawable.bg_recipe_group_staple_ban)
            groupBinding.tvGroupLabel.label = getString(R.string.recipe_group_staple)
            groupBinding.tvGroupLabel.setLabelColor(
                ContextCompat.getColor(
                    requireContext(),
                    RecipeMealGroupStyle.labelColorRes(RecipeMealGroupType.STAPLE),
                )
            )
            bindFoodDisplayItem(groupBinding.layoutGroupFoods, stapleBanFood, meal, inflater, dayIndex = dayIndex)
            // With no regular rows, the staple-ban section becomes the first row.
            if (firstRow == null) {
                firstRow = groupBinding.root
            }
        }
        return FamilyFoodRowsResult(firstRow, coreGroupView)
    }

    private fun showSwitchDishDialogForFamilyRow(
        food: RecipeFoodDisplay,
        meal: RecipeMealDisplay,
        row: ItemRecipeFamilyFoodRowBinding,
        preferredLeftoverChips: List<RecipeLeftoverChip> = emptyList()
    ) {
        showSwitchDishDialogForViews(
            food = food,
            meal = meal,
            nameView = row.tvFoodName,
            imageView = row.ivFood,
            tagsLayout = null,
            refreshView = row.btnRefresh,
            clickHost = row.root,
            callerPreferredLeftoverChips = preferredLeftoverChips
        )
    }

    private fun bindLazyMealContent(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        controller: RecipeMealCardController,
        expandByDefault: Boolean,
        dayIndex: Int,
        mealIndex: Int
    ) {
        // Lazy mode shows only the flat food list, so the group and optional views of this section
        // binding are cleared and hidden.
        sectionBinding.layoutGroups.removeAllViews()
        sectionBinding.layoutGroups.isVisible = false
        sectionBinding.layoutOptionalSection.isVisible = false
        sectionBinding.layoutOptionalCards.removeAllViews()
        bindLazyFoodRows(sectionBinding.layoutLazyFoods, meal.foods, inflater)
        controller.setCoreView(sectionBinding.layoutLazyFoods)
        controller.onOptionalCardClick = null
        controller.onContentHeightChanged = {
            updateRecipeDaysPagerHeight()
        }
        controller.onContentHeightDelta = onContentHeightDelta@{ delta ->
            if (dayIndex != mBinding.vpRecipeDays.currentItem) return@onContentHeightDelta
            adjustRecipeDaysPagerHeightBy(delta)
        }
        controller.onExpandStateChanged = {
            updateRememberedExpandAt(dayIndex, mealIndex, controller)
        }
        controller.setInitiallyCollapsed(!expandByDefault)
        controller.setOptionalCards(emptyList())
        controller.bindExpandToggle()
        controller.syncSwapButtonsVisibility()
        // Posted so that the metrics are captured after the section has been laid out.
        sectionBinding.layoutCollapseWindow.post { controller.captureMetrics() }
        // Stores the starting expand state now, not only when the user toggles it later.
        updateRememberedExpandAt(dayIndex, mealIndex, controller)
    }

    private fun bindLazyFoodRows(
        container: LinearLayout,
        foods: List<RecipeFoodDisplay>,
        inflater: LayoutInflater
    ) {
        container.removeAllViews()
        // 12dp in pixels. For example, a density of 3.0 gives 36px.
        val paddingPx = (12 * resources.displayMetrics.density).toInt()
        // Staple-ban placeholders are listed after the real foods.
        val orderedFoods = foods.filter { !it.isStapleBanPlaceholder } +
            foods.filter { it.isStapleBanPlaceholder }
        orderedFoods.forEachIndexed { index, food ->
            val rowBinding = ItemRecipeLazyFoodRowBinding.inflate(inflater, container, true)
            rowBinding.tvCategory.text = RecipePlanMapper.lazyCategoryLabel(food)
            rowBinding.tvName.text = if (food.isStapleBanPlaceholder) {
                getString(R.string.recipe_staple_ban_lazy_title)
            } else {
                food.name
            }
            // A null or blank portion hides the portion text.
            val portion = food.portion?.trim().orEmpty()
            if (!food.isStapleBanPlaceholder && portion.isNotEmpty()) {
                rowBinding.tvPortion.isVisible = true
                rowBinding.tvPortion.text = portion
            } else {
                rowBinding.tvPortion.isVisible = false
            }
            // The last row has no bottom padding and no divider below it.
            val isLast = index == orderedFoods.lastIndex
            rowBinding.layoutRowContent.setPadding(0, paddingPx, 0, if (isLast) 0 else paddingPx)
            rowBinding.divider.isVisible = !isLast
            if (food.isStapleBanPlaceholder) {
                // Placeholder rows get no click listener.
                rowBinding.root.isClickable = false
            } else {
                rowBinding.root.setOnClickListener { onFoodItemClick(food) }
            }
        }
    }

    private fun shouldExpandMeal(
        dayIndex: Int,
        meals: List<RecipeMealDisplay>,
        mealIndex: Int
    ): Boolean = RecipeMealDefaultExpand.shouldExpand(dayIndex, meals, mealIndex)

    private fun bindOptionalCard(
        container: LinearLayout,
        food: RecipeFoodDisplay,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        dayIndex: Int
    ): View {
        val cardBinding = ItemRecipeOptionalCardBinding.inflate(inflater, container, false)
        val groupName = food.slot
        cardBinding.root.setBackgroundResource(RecipeMealGroupStyle.optionalBackgroundRes(groupName))
        cardBinding.tvGroupLabel.label = groupName?.takeIf(String::isNotBlank)
                ?: getString(R.string.recipe_group_fruit)
        cardBinding.tvGroupLabel.setLabelColor(
            ContextCompat.getColor(
                requireContext(),
                RecipeMealGroupStyle.optionalLabelColorRes(groupName)
            )
        )
        bindFoodName(cardBinding.tvFoodName, food)
        RecipeFoodImageBinder.bind(cardBinding.ivFood, food.imageUrl, food.imageRes)
        RecipeDishAdjustment.bindBadge(cardBinding.tvAdjustmentBadge, food.adjustment)
        food.tags
            .filterNot { it.text == groupName }
            .forEach { cardBinding.layoutTags.addView(createDisplayTagView(it)) }
        cardBinding.root.setTag(R.id.tag_recipe_food, food)
        cardBinding.btnRefresh.tag = "optional_refresh"
        // The swap stays disabled while the meal's actions are locked, even if the food itself can
        // be swapped.
        val mealActionLocked = mViewModel.isMealActionLocked(dayIndex, meal.mealType)
        bindSwapRefreshButton(
            cardBinding.btnRefresh,
            swapEligible = !mealActionLocked && food.canSwap
        ) {
            recipeInteracted = true
            // The food is read from the tag when tapped rather than from the captured parameter,
            // so a later change to the tag is honoured. The bound food is the fallback.
            val currentFood = cardBinding.root.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
                ?: food
            showSwitchDishDialogForViews(
                food = currentFood,
                meal = meal,
                nameView = cardBinding.tvFoodName,
                imageView = cardBinding.ivFood,
                tagsLayout = cardBinding.layoutTags,
                refreshView = cardBinding.btnRefresh,
                clickHost = cardBinding.root
            )
        }
        return cardBinding.root
    }

    private fun bindFoodDisplayItem(
        container: LinearLayout,
        food: RecipeFoodDisplay,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        insertIndex: Int? = null,
        dayIndex: Int
    ) {
        val foodBinding = ItemRecipeFoodBinding.inflate(inflater, container, false)
        // The placeholder gets a fixed title and icon and no tags, swap button, info icon or click
        // handling, so it returns before any of that is wired.
        if (food.isStapleBanPlaceholder) {
            foodBinding.tvFoodName.text = getString(R.string.recipe_staple_ban_title)
            foodBinding.ivFood.setImageResource(R.mipmap.icon_zhushi)
            foodBinding.tvAdjustmentBadge.isVisible = false
            foodBinding.layoutTags.removeAllViews()
            foodBinding.btnRefresh.isVisible = false
            foodBinding.ivFoodInfo.isVisible = false
            foodBinding.root.isClickable = false
            foodBinding.root.setTag(R.id.tag_recipe_food, food)
            // A null index appends. An out-of-range index is clamped so addView cannot throw. For
            // example, index 7 with 3 children inserts at 3.
            container.addView(
                foodBinding.root,
                (insertIndex ?: container.childCount).coerceIn(0, container.childCount)
            )
            return
        }
        bindFoodName(foodBinding.tvFoodName, food)
        RecipeFoodImageBinder.bind(foodBinding.ivFood, food.imageUrl, food.imageRes)
        RecipeDishAdjustment.bindBadge(foodBinding.tvAdjustmentBadge, food.adjustment)
        food.tags.forEach { foodBinding.layoutTags.addView(createDisplayTagView(it)) }
        foodBinding.root.setTag(R.id.tag_recipe_food, food)
        foodBinding.root.doOnClick(1000) {
            // Taps do nothing if the tag does not hold a food.
            val clicked = foodBinding.root.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
                ?: return@doOnClick
            onFoodItemClick(clicked)
        }
        bindFoodInfoTip(foodBinding, food)
        when (food.action) {
            RecipeFoodAction.INFO -> {
                // INFO hides the swap button. BUY leaves it as inflated.
                foodBinding.btnRefresh.isVisible = false
            }
            RecipeFoodAction.BUY -> {
                // Nothing extra to bind for this action.
            }
            RecipeFoodAction.REFRESH -> {
                val mealActionLocked = mViewModel.isMealActionLocked(dayIndex, meal.mealType)
                bindSwapRefreshButton(
                    foodBinding.btnRefresh,
                    swapEligible = !mealActionLocked && food.canSwap
                ) {
                    recipeInteracted = true
                    // The food is read from the tag when tapped rather than from the captured
                    // parameter, so a later change to the tag is honoured. The bound food is the
                    // fallback.
                    val currentFood = foodBinding.root.getTag(R.id.tag_recipe_food)
                        as? RecipeFoodDisplay ?: food
                    // Core dishes pass through the leftover pantry gate first, which supplies the
                    // preferred leftovers to the dialog.
                    if (isCoreDishForLeftoverGate(currentFood)) {
                        withLeftoverPantryGate { preferredLeftovers ->
                            showSwitchDishDialog(
                                currentFood,
                                meal,
                                foodBinding,
                                preferredLeftovers
                            )
                        }
                    } else {
                        showSwitchDishDialog(currentFood, meal, foodBinding)
                    }
                }
            }
        }
        // The same clamping as the placeholder path, with null meaning append.
        container.addView(
            foodBinding.root,
            (insertIndex ?: container.childCount).coerceIn(0, container.childCount)
        )
    }

    private fun bindFoodName(nameView: TextView, food: RecipeFoodDisplay) {
        nameView.text = food.formattedCardName()
    }

    private fun bindFoodInfoTip(foodBinding: ItemRecipeFoodBinding, food: RecipeFoodDisplay) {
        // The INFO and BUY actions are tested first within their branches. A food matching both
        // vinegar and oil conditions gets the vinegar tip.
        val tipRes = when {
            food.action == RecipeFoodAction.INFO ||
                food.dishId == "fixed-vinegar" ||
                food.name == "醋" -> {
                R.string.recipe_vinegar_reference_tip
            }
            food.action == RecipeFoodAction.BUY ||
                food.dishId == "fixed-direct-drinking-oil" ||
                food.name.contains("直饮油") -> {
                R.string.recipe_oil_reference_tip
            }
            else -> null
        }
        if (tipRes == null) {
            foodBinding.ivFoodInfo.isVisible = false
            return
        }
        foodBinding.ivFoodInfo.isVisible = true
        foodBinding.ivFoodInfo.setOnClickListener {
            showReferenceTip(foodBinding.ivFoodInfo, tipRes)
        }
    }

    private fun showReferenceTip(anchor: View, tipRes: Int) {
        // Only one reference tip stays open. Any previous popup is dismissed before a new one is
        // shown.
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(anchor, getString(tipRes))
    }

    // ===== 核心逻辑方法 =====

    /**
     * Recipe sheet tap — opens the dish detail when a dish id resolves, otherwise shows a toast.
     */
    private fun onFoodItemClick(food: RecipeFoodDisplay) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // This blocks a second tap while one is handled. Every exit after this point clears the
        // flag before returning or navigating.
        if (!tryBeginRecipeAction()) return
        recipeInteracted = true
        val dishId = resolveDetailDishId(food)
        if (dishId.isNullOrBlank()) {
            endRecipeAction()
            Toaster.showShort(getString(R.string.recipe_detail_unavailable))
            return
        }
        // The flag is cleared before navigating so the sheet takes taps again on return.
        endRecipeAction()
        startActivity(RecipeDetailActivity.createIntent(requireContext(), dishId, food.imageRes))
    }

    /** Prefer the row's [RecipeFoodDisplay.dishId]; otherwise a fixed id by action. */
    private fun resolveDetailDishId(food: RecipeFoodDisplay): String? {
        // A blank dish id from the row falls through to the fixed id for its action. Other actions
        // give null, which shows the unavailable toast.
        food.dishId?.takeIf { it.isNotBlank() }?.let { return it }
        return when (food.action) {
            RecipeFoodAction.INFO -> "fixed-vinegar"
            RecipeFoodAction.BUY -> "fixed-direct-drinking-oil"
            else -> null
        }
    }

    private fun tryBeginRecipeAction(): Boolean {
        // A detached fragment never takes the busy flag, so no action starts.
        if (!isAdded) return false
        if (recipeActionBusy) return false
        recipeActionBusy = true
        return true
    }

    private fun endRecipeAction() {
        recipeActionBusy = false
    }

    /** Runs the leftover pantry prompt for the selected day, then hands the chosen chips to [onReady]. */
    private fun withLeftoverPantryGate(onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // selectedDayIndex is the 0-based tab while the pantry API takes a 1-based day, so tab 0
        // becomes day 1. Tabs from index 2 on (day 3 and later) skip the leftover prompt and go on
        // with no chips.
        val apiDayIndex = selectedDayIndex + 1
        if (apiDayIndex >= 3) {
            onReady(emptyList())
            return
        }
        ensureRecipeDayCloseForCurrentEdition {
            // The fragment may be detached by the time the day-close request returns.
            if (!isAdded) return@ensureRecipeDayCloseForCurrentEdition
            if (shouldUseEarlyLeftoverGate(apiDayIndex)) {
                runEarlyLeftoverGate(apiDayIndex, onReady)
            } else {
                runDay1LeftoverPantryGate(apiDayIndex, onReady)
            }
        }
    }

    /**
     * Loads the day-close state before [after]. Skips the request when offline, or when a
     * non-personal edition has no scope ids.
     */
    private fun ensureRecipeDayCloseForCurrentEdition(after: () -> Unit) {
        if (!NetworkUtils.isConnected()) {
            after()
            return
        }
        val (gid, famId) = recipeDayCloseScopeIds()
        // The personal edition still sends the request with null ids. Only a non-personal edition
        // with neither id skips it, and [after] still runs so the gate goes on.
        if (!recipeEditionPersonal && gid == null && famId == null) {
            after()
            return
        }
        mViewModel.getRecipeDayClose(gid, famId).observeOnce(viewLifecycleOwner) {
            if (!isAdded) return@observeOnce
            after()
        }
    }

    /** True when day-close is enabled and [apiDayIndex] is the early-leftover target day (default 2). */
    private fun shouldUseEarlyLeftoverGate(apiDayIndex: Int): Boolean {
        // With no day-close state loaded, the regular day-1 gate is used instead.
        val d = mViewModel.recipeDayClose ?: return false
        if (d.featureEnabled != true) return false
        // If the server omits the target day, day 2 (tab index 1) is the early-leftover day.
        val targetDay = d.earlyLeftover?.targetDayIndex ?: 2
        return apiDayIndex == targetDay
    }

    private fun runEarlyLeftoverGate(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        val act = activity as? BaseActivity<*> ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            val data = resp?.data
            if (resp == null || !resp.isSuccess || data == null) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            val todayFullyLocked = isTodayFullyLocked()
            // Only an explicit true counts as registered; null means not registered.
            val earlyRegistered = mViewModel.recipeDayClose?.earlyLeftover?.pantryRegistered == true

            when {
                todayFullyLocked -> {
                    // Today is locked: use the registered leftovers, or ask from yesterday's ingredients.
                    if (earlyRegistered) {
                        onReady(toLeftoverChips(data.leftovers))
                    } else {
                        // Entries with a null or blank name are dropped. If none remain, choosing
                        // "has leftovers" goes on with no chips rather than opening an empty
                        // picker.
                        val ingredients = data.yesterdayIngredients
                            ?.filter { !it.name.isNullOrBlank() }
                            .orEmpty()
                        showLeftoverPantryAskDialog(
                            onNone = { onReady(emptyList()) },
                            onHas = {
                                if (ingredients.isEmpty()) onReady(emptyList())
                                else showLeftoverPantryPickDialog(apiDayIndex, ingredients, onReady)
                            },
                            style = LeftoverPantryAskDialog.Style.EARLY_DAY2,
                        )
                    }
                }
                else -> {
                    // Today is still open: confirm locking it before registering pantry items.
                    showLeftoverPantryAskDialog(
                        onNone = { onReady(emptyList()) },
                        onHas = {
                            showRecipeDayLockConfirmDialog {
                                // The lock is sent only after the user confirms, and pantry items
                                // are picked only once the lock succeeds.
                                lockTodayThenRegisterPantry(apiDayIndex, onReady)
                            }
                        },
                        style = LeftoverPantryAskDialog.Style.EARLY_DAY2,
                    )
                }
            }
        }
    }

    /** Whether today's meals are locked; uses the day-close todayDayIndex (1-based, default 1) as a 0-based index. */
    private fun isTodayFullyLocked(): Boolean {
        // todayDayIndex is 1-based, so 1 becomes tab 0. A missing value counts as day 1, and a
        // server value of 0 is clamped to 0 instead of going to -1.
        val idx = ((mViewModel.recipeDayClose?.todayDayIndex ?: 1) - 1).coerceAtLeast(0)
        return mViewModel.isTodayMealsActionLocked(idx)
    }

    /** Asks about leftovers when the pantry response requests it, otherwise passes its leftovers on. */
    private fun runDay1LeftoverPantryGate(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        val act = activity as? BaseActivity<*> ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            val data = resp?.data
            if (resp == null || !resp.isSuccess || data == null) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            // 1) Server asks for leftovers: let the user pick from yesterday's ingredients.
            if (data.askLeftover == true) {
                showLeftoverPantryAskDialog(
                    onNone = { onReady(emptyList()) },
                    onHas = {
                        val ingredients = data.yesterdayIngredients
                            .orEmpty()
                            .filter { !it.name.isNullOrBlank() }
                        if (ingredients.isEmpty()) onReady(emptyList())
                        else showLeftoverPantryPickDialog(apiDayIndex, ingredients, onReady)
                    },
                    style = LeftoverPantryAskDialog.Style.ASK_LEFTOVER,
                )
                // Returning here keeps data.leftovers from also being delivered while the dialog
                // is open.
                return@fetchLeftoverPantry
            }
            // 2) No prompt: use the leftovers already in the pantry.
            onReady(toLeftoverChips(data.leftovers))
        }
    }

    /** Locks today via day-close, updates the lock UI, then lets the user pick pantry items. */
    private fun lockTodayThenRegisterPantry(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val act = activity as? BaseActivity<*> ?: return
        act.showLoading()
        val (gid, famId) = recipeDayCloseScopeIds()
        val lockLive = mViewModel.postRecipeDayClose(gid, famId)
        lockLive.observeOnce(viewLifecycleOwner) { res ->
            if (!isAdded) {
                // Loading is hidden even when detached so the activity's loader is not left
                // showing.
                act.hideLoading()
                return@observeOnce
            }
            if (res != null && res.isSuccess) {
                lockedTodayDayIndex0BasedFromDayClose()?.let { d ->
                    mViewModel.markDayMealsFullyLocked(d)
                    // The view model is marked whatever d is. The tab list is replaced with a copy
                    // only when d is a valid tab index.
                    if (d in recipeDayDisplays.indices) {
                        recipeDayDisplays = recipeDayDisplays.mapIndexed { i, day ->
                            if (i == d) day.copy(mealsActionLocked = true) else day
                        }
                    }
                }
                applyRecipeDayCloseLockUi(true)
                act.hideLoading()
                // Loading is hidden before the next fetch, which shows its own loader.
                fetchPantryThenPickAndRegister(apiDayIndex, onReady)
            } else {
                act.hideLoading()
                // A non-blank server message is preferred. On failure onReady is not called, so
                // the flow stops here.
                Toaster.showShort(
                    res?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_day_lock_failed)
                )
            }
        }
    }

    private fun fetchPantryThenPickAndRegister(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val act = activity as? BaseActivity<*> ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            val data = resp?.data
            if (resp == null || !resp.isSuccess || data == null) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            val ingredients = data.yesterdayIngredients.orEmpty().filter { !it.name.isNullOrBlank() }
            if (ingredients.isEmpty()) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            showLeftoverPantryPickDialog(apiDayIndex, ingredients, onReady)
        }
    }

    /** Fetches the pantry and passes its leftovers on as chips; empty on failure. */
    private fun fetchLeftoverPantryChips(apiDayIndex: Int, onReady: (List<RecipeLeftoverChip>) -> Unit) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val act = activity as? BaseActivity<*> ?: return
        act.showLoading()
        fetchLeftoverPantry(dayIndex = apiDayIndex) { resp ->
            act.hideLoading()
            if (!isAdded) return@fetchLeftoverPantry
            // Unlike the other gates, a success with null data still goes on, passing a null
            // leftovers list to toLeftoverChips.
            if (resp == null || !resp.isSuccess) {
                onReady(emptyList())
                return@fetchLeftoverPantry
            }
            val data = resp.data
            onReady(toLeftoverChips(data?.leftovers))
        }
    }

    /** Fetches the leftover pantry from the family or personal view model; null result in family mode without a group id. */
    private fun fetchLeftoverPantry(
        dayIndex: Int?,
        onResult: (ApiResponse<LeftoverPantryData>?) -> Unit,
    ) {
        val gid = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        // Family mode needs a non-blank group id. Without one the result is null, which callers
        // treat as failure and answer with no chips.
        if (isFamilyRecipeActionMode() && gid == null) {
            onResult(null)
            return
        }
        val live = when {
            isFamilyRecipeActionMode() && gid != null ->
                familyViewModel.getFamilyLeftoverPantry(gid, dayIndex)
            else ->
                mViewModel.getLeftoverPantry(dayIndex = dayIndex ?: 1)
        }
        live.observeOnce(viewLifecycleOwner, onResult)
    }

    private fun showRecipeActionPopup(popupView: BasePopupView) {
        // The action is still ended when the popup can't be shown, so the in-progress state is
        // always released.
        if (!isAdded) {
            endRecipeAction()
            return
        }
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    endRecipeAction()
                }
            })
            .asCustom(popupView)
            .show()
    }

    /**
     * A null list gives no chips. Names and kinds are trimmed, entries with an empty name are
     * dropped, an empty kind becomes null, and only the first chip for each trimmed name is kept.
     */
    private fun toLeftoverChips(items: List<LeftoverPantryItem>?): List<RecipeLeftoverChip> =
        (items ?: emptyList())
            .mapNotNull { item ->
                val name = item.name?.trim()?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                val kind = item.kind?.trim()?.takeIf { it.isNotEmpty() }
                RecipeLeftoverChip(name = name, kind = kind)
            }
            .distinctBy { it.name }

    private fun showLeftoverPantryAskDialog(
        onNone: () -> Unit,
        onHas: () -> Unit,
        style: LeftoverPantryAskDialog.Style = LeftoverPantryAskDialog.Style.ASK_LEFTOVER,
    ) {
        if (!isAdded) return
        val dialog = LeftoverPantryAskDialog(requireContext(), style)
        dialog.onNone = { onNone() }
        dialog.onHasLeftovers = { onHas() }
        // Touching outside and pressing back are disabled, so the dialog closes only through one
        // of its own choices.
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showRecipeDayLockConfirmDialog(
        titleRes: Int = R.string.recipe_day_lock_confirm_title,
        descRes: Int = R.string.recipe_day_lock_confirm_desc,
        onConfirm: () -> Unit,
    ) {
        if (!isAdded) return
        val dialog = RecipeDayLockConfirmDialog(
            requireContext(),
            titleRes = titleRes,
            descRes = descRes,
        )
        dialog.onConfirm = onConfirm
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(dialog)
            .show()
    }

    private fun showLeftoverPantryPickDialog(
        apiDayIndex: Int,
        ingredients: List<LeftoverPantryItem>,
        onReady: (List<RecipeLeftoverChip>) -> Unit,
    ) {
        if (!isAdded) return
        val dialog = LeftoverPantryPickDialog(requireContext(), ingredients)
        dialog.onConfirm = { selectedNames ->
            registerLeftoverPantry(
                dayIndex = apiDayIndex,
                request = LeftoverPantryRegisterRequest(true, selectedNames),
            ) {
                markEarlyPantryRegistered()
                // Matches the selected names against trimmed ingredient names, so padded names
                // still match.
                val nameSet = selectedNames.toSet()
                onReady(
                    toLeftoverChips(
                        ingredients.filter { nameSet.contains(it.name?.trim().orEmpty()) },
                    ),
                )
            }
        }
        XPopup.Builder(requireContext())
            .isViewMode(true)
            .enableDrag(false)
            .asCustom(dialog)
            .show()
    }

    private fun markEarlyPantryRegistered() {
        val rdc = mViewModel.recipeDayClose ?: return
        // With no early-leftover window on record, an empty window is created and marked
        // registered. The change is applied locally and nothing is refetched.
        val updatedEarly = (rdc.earlyLeftover ?: EarlyLeftoverWindow())
            .copy(pantryRegistered = true)
        mViewModel.applyRecipeDayClose(rdc.copy(earlyLeftover = updatedEarly))
    }

    private fun registerLeftoverPantry(
        dayIndex: Int?,
        request: LeftoverPantryRegisterRequest,
        onSuccess: () -> Unit,
    ) {
        if (!isAdded) return
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // A blank group id counts as missing. In family mode the request is refused with a "not
        // ready" toast instead of falling back to the personal endpoint.
        val actionFamilyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && actionFamilyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        // Without a BaseActivity nothing is sent, so the loading indicator is never left showing.
        val activity = activity as? BaseActivity<*> ?: return
        activity.showLoading()
        val liveData = if (isFamilyRecipeActionMode() && actionFamilyGroupId != null) {
            familyViewModel.registerFamilyLeftoverPantry(
                groupId = actionFamilyGroupId,
                dayIndex = dayIndex,
                request = request,
            )
        } else {
            mViewModel.registerLeftoverPantry(dayIndex = dayIndex, request = request)
        }
        liveData.observeOnce(viewLifecycleOwner) { response ->
            activity.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess == true) {
                onSuccess()
            } else if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                val msg =
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_leftover_pantry_register_failed)
                Toaster.showShort(msg)
            }
        }
    }

    private fun bindPersonalizeEntryBadge() {
        if (view == null) return
        val countdown = mViewModel.countdownTimes ?: CountdownTimesCacheManager.load()
        // A null or zero update-day count means the metabolic questionnaire is due. With no
        // countdown data at all, every flag reads as not done.
        val metabolismDue = countdown?.metabolicQuestionnaireUpdateDays == null ||
            countdown.metabolicQuestionnaireUpdateDays == 0
        val lifestyleDone = countdown?.hasLifestyleQuestionnaireFilled == true
        val dietDone = countdown?.hasDietPreferenceQuestionnaireFilled == true
        val hometownDone = AppSessionManager.hasCachedProfileHometown()
        val personalized = !metabolismDue && lifestyleDone && dietDone && hometownDone
        // The badge stays visible until all four conditions are met.
        mBinding.tvEntryPersonalizeBadge.isVisible = !personalized
    }

    private fun openHomeEntrySubscribe(entrance: String) {
        if (!isAdded) return
        UmengAnalyticsContext.setSubscribeEntrance(entrance)
        val targetActivity = topActivity
        targetActivity.startActivity<SubscribeActivity>(
            "extra_entry_source" to entrance,
        )
    }

    private fun openRemedySubscribe() {
        openHomeEntrySubscribe("食谱首页-紧急补救")
    }

    private fun showRemedyDayDialog() {
        if (!isAdded) return
        val dialog = RemedyDayDialog(requireContext())
        dialog.onConfirm = { days ->
            submitRescueDay(dialog, days)
        }
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(true)
            .asCustom(dialog)
            .show()
    }

    /** 称重弹窗开启补救日后调用：刷新食谱，播放庆祝动画并滚动到「我的食谱」 */
    fun onRescueDayOpenedFromWeight() {
        if (!isAdded || view == null) return
        refreshCurrentRecipeAfterPrep(emptyMap()) {
            // The refresh finishes asynchronously, so the fragment is checked again before
            // touching views.
            if (!isAdded || view == null) return@refreshCurrentRecipeAfterPrep
            playRescueCelebrate()
            scrollToMyRecipeSection()
        }
    }

    private fun scrollToMyRecipeSection() {
        if (!isAdded || view == null) return
        val sessionLayout = mBinding.layoutRecipePlan
        if (sessionLayout.isVisible) {
            val scrollView = mBinding.scrollContent
            // Drops any listener still running from an earlier call, so two restore loops never
            // compete for the scroll position.
            clearScrollRestore()
            pendingScrollRestoreY = 0
            var passesLeft = 6
            // Re-applies the target offset on a few layout passes while the content settles
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!isAdded || view == null) {
                        clearScrollRestore()
                        return
                    }
                    val content = scrollView.getChildAt(0) ?: return
                    val targetY = mBinding.layoutRecipePlan.offsetTopRelativeTo(content)
                    if (targetY >= 0) {
                        pendingScrollRestoreY = targetY
                        restoreScrollY(scrollView, targetY)
                    }
                    passesLeft -= 1
                    if (passesLeft <= 0) clearScrollRestore()
                }
            }
            scrollRestoreLayoutListener = listener
            scrollView.viewTreeObserver.addOnGlobalLayoutListener(listener)
            scrollView.post {
                if (!isAdded || view == null) return@post
                val content = scrollView.getChildAt(0) ?: return@post
                val targetY = mBinding.layoutRecipePlan.offsetTopRelativeTo(content)
                if (targetY >= 0) {
                    // The smooth scroll is clamped to the scrollable range. For example, with
                    // content 3000 px tall in a 1200 px viewport the maximum is 1800, so a target
                    // of 2100 becomes 1800. A shorter content height gives a maximum of 0.
                    val maxScroll = (content.height - scrollView.height).coerceAtLeast(0)
                    val clamped = targetY.coerceAtMost(maxScroll)
                    pendingScrollRestoreY = clamped
                    scrollView.smoothScrollTo(0, clamped)
                }
            }
        }
    }

    private fun submitRescueDay(dialog: RemedyDayDialog, days: Int) {
        if (!isAdded) return
        dialog.setSubmitting(true)
        val activity = activity as? BaseActivity<*>
        activity?.showLoading()
        mViewModel.startRescueDay(days).observeOnce(viewLifecycleOwner) { response ->
            activity?.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess == true) {
                // The dialog closes only on success. The action is ended on every outcome.
                dialog.dismiss()
                playRescueCelebrate()
            }
            endRecipeAction()
        }
    }

    // Handles the response of starting a rescue day: success plays the celebration, 403 leads to the subscription.
    private fun submitRescueDayResult(
        activity: BaseActivity<*>?,
        fragment: RecipeFragment,
        dialog: RemedyDayDialog,
        response: ApiResponse<*>?,
    ) {
        // Loading is hidden before the attachment check, so it never stays on screen after the
        // fragment detaches.
        activity?.hideLoading()
        if (!fragment.isAdded) return
        when {
            response?.isSuccess == true -> {
                if (dialog.isShow) dialog.dismiss()
                fragment.playRescueCelebrate()
                fragment.refreshCurrentRecipeAfterPrep(emptyMap())
            }

            response?.code == 403 -> {
                if (dialog.isShow) dialog.dismiss()
                fragment.openRemedySubscribe()
            }

            else -> {
                // On failure the dialog stays open with submission re-enabled, so the user can
                // retry.
                if (dialog.isShow) dialog.setSubmitting(false)
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: fragment.getString(R.string.remedy_day_start_failed)
                )
            }
        }
    }

    private fun playRescueCelebrate() {
        val activity = activity ?: return
        if (view == null) return
        // Cancelling runs the old set's end listener, which hides the overlay and resets the
        // views, so the start values below must be applied after this call.
        rescueCelebrateAnimator?.cancel()
        val overlay = activity.findViewById<View>(R.id.layout_rescue_celebrate) ?: return
        val mask = activity.findViewById<View>(R.id.view_rescue_mask) ?: return
        val title = activity.findViewById<View>(R.id.iv_rescue_title) ?: return
        val decoLeft = activity.findViewById<View>(R.id.iv_rescue_deco_left) ?: return
        val decoRight = activity.findViewById<View>(R.id.iv_rescue_deco_right) ?: return

        val density = resources.displayMetrics.density
        // Converts 24 dp to pixels. At density 3 this is 72 px, and the exit slide of 2.2× reaches
        // 158.4 px.
        val slideDp = 24f * density
        val easeOut = PathInterpolator(0.22f, 0.8f, 0.28f, 1f)
        val easeIn = PathInterpolator(0.4f, 0f, 0.2f, 1f)

        overlay.bringToFront()
        mask.alpha = 0f
        title.alpha = 0f
        title.scaleX = 0.9f
        title.scaleY = 0.9f
        decoLeft.alpha = 0f
        decoLeft.translationX = -slideDp
        decoRight.alpha = 0f
        decoRight.translationX = slideDp
        overlay.visibility = View.VISIBLE

        val maskIn = ObjectAnimator.ofFloat(mask, View.ALPHA, 0f, 1f).apply {
            duration = 380L
            interpolator = easeOut
        }
        val titleIn = playRescueCelebrateFadeScale(
            target = title,
            fromAlpha = 0f,
            toAlpha = 1f,
            fromScale = 0.9f,
            toScale = 1.0f,
            duration = 500L,
            startDelay = 40L,
            interpolator = easeOut,
        )
        val leftIn = playRescueCelebrateFadeScale(
            target = decoLeft,
            fromAlpha = 0f,
            toAlpha = 1f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = -slideDp,
            toTranslation = 0f,
            duration = 500L,
            startDelay = 80L,
            interpolator = easeOut,
        )
        val rightIn = playRescueCelebrateFadeScale(
            target = decoRight,
            fromAlpha = 0f,
            toAlpha = 1f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = slideDp,
            toTranslation = 0f,
            duration = 500L,
            startDelay = 80L,
            interpolator = easeOut,
        )
        val titleOut = playRescueCelebrateFadeScale(
            target = title,
            fromAlpha = 1f,
            toAlpha = 0f,
            fromScale = 1f,
            toScale = 1.06f,
            duration = 700L,
            startDelay = 2000L,
            interpolator = easeIn,
        )
        val leftOut = playRescueCelebrateFadeScale(
            target = decoLeft,
            fromAlpha = 1f,
            toAlpha = 0f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = 0f,
            toTranslation = -slideDp * 2.2f,
            duration = 700L,
            startDelay = 2000L,
            interpolator = easeIn,
        )
        val rightOut = playRescueCelebrateFadeScale(
            target = decoRight,
            fromAlpha = 1f,
            toAlpha = 0f,
            fromScale = 1f,
            toScale = 1f,
            fromTranslation = 0f,
            toTranslation = slideDp * 2.2f,
            duration = 700L,
            startDelay = 2000L,
            interpolator = easeIn,
        )
        val maskOut = ObjectAnimator.ofFloat(mask, View.ALPHA, 1f, 0f).apply {
            duration = 480L
            // Timeline: the title enters at 40–540 ms and the decorations at 80–580 ms. All three
            // leave at 2000–2700 ms, and the mask fades at 2420–2900 ms, so the mask is the last
            // to clear.
            startDelay = 2420L
            interpolator = easeIn
        }

        rescueCelebrateAnimator = AnimatorSet().apply {
            playTogether(
                maskIn,
                titleIn,
                leftIn,
                rightIn,
                titleOut,
                leftOut,
                rightOut,
                maskOut,
            )
            // Hides the overlay and resets the views once the celebration ends.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    overlay.visibility = View.GONE
                    mask.alpha = 0f
                    title.alpha = 0f
                    // Scale returns to 1, not 0.9; the next play reapplies its own start values.
                    title.scaleX = 1f
                    title.scaleY = 1f
                    decoLeft.alpha = 0f
                    decoLeft.translationX = 0f
                    decoRight.alpha = 0f
                    decoRight.translationX = 0f
                    // An older set's end can arrive after a newer set was assigned; the identity
                    // check keeps that late callback from clearing the newer one.
                    if (rescueCelebrateAnimator === animation) {
                        rescueCelebrateAnimator = null
                    }
                }
            })
        }
        // Starting is deferred one frame so the overlay, just made visible, has been laid out; the
        // title's real width and height then give a centred pivot.
        overlay.post {
            if (view == null) return@post
            title.pivotX = title.width / 2f
            title.pivotY = title.height / 2f
            rescueCelebrateAnimator?.start()
        }
    }

    private fun playRescueCelebrateFadeScale(
        target: View,
        fromAlpha: Float,
        toAlpha: Float,
        fromScale: Float,
        toScale: Float,
        fromTranslation: Float? = null,
        toTranslation: Float? = null,
        duration: Long,
        startDelay: Long,
        interpolator: Interpolator,
    ): AnimatorSet {
        val animators = mutableListOf<Animator>(
            ObjectAnimator.ofFloat(target, View.ALPHA, fromAlpha, toAlpha),
            ObjectAnimator.ofFloat(target, View.SCALE_X, fromScale, toScale),
            ObjectAnimator.ofFloat(target, View.SCALE_Y, fromScale, toScale),
        )
        // Translation is animated only when both ends are given; otherwise translationX is left
        // untouched.
        if (fromTranslation != null && toTranslation != null) {
            animators += ObjectAnimator.ofFloat(
                target,
                View.TRANSLATION_X,
                fromTranslation,
                toTranslation,
            )
        }
        // Duration, delay and interpolator set on the set apply to every child, so all properties
        // move in step.
        return AnimatorSet().apply {
            playTogether(animators)
            this.duration = duration
            this.startDelay = startDelay
            this.interpolator = interpolator
        }
    }

    private fun setupFastingHomeCardListeners() {
        val card = mBinding.layoutFastingCard
        card.btnFastingQuit.doOnClick(1000) {
            // The same button completes the fast once the completed layout shows; otherwise it
            // asks to confirm quitting.
            if (card.layoutFastingCompleted.isVisible) {
                completeFasting()
            } else {
                confirmQuitFasting()
            }
        }
        card.ivFastingBadgeInfo.setOnClickListener {
            showReferenceTip(card.ivFastingBadgeInfo, R.string.fasting_badge_reference_tip)
        }
        card.btnFastingPrimary.doOnClick(1000) {
            when (card.btnFastingPrimary.tag) {
                "finish_early" -> finishEarlyFasting()
                "start_eating" -> {
                    // A stored pending start takes priority over starting at the current clock
                    // time.
                    if (FastingPendingStartStore.peek() != null) {
                        startPendingFasting(manual = true)
                    } else {
                        startFastingWithCurrentClock()
                    }
                }
            }
        }
        card.btnFastingComplete.doOnClick(1000) {
            completeFasting()
        }
    }

    private fun openFastingEntry() {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        val activity = this.activity as? BaseActivity<*> ?: return
        activity.showLoading()
        mViewModel.getIntermittentFasting(fastingGroupId()).observeOnce(viewLifecycleOwner) { response ->
            activity.hideLoading()
            if (!isAdded) return@observeOnce
            val status = response?.data
            if (response?.isSuccess != true || status == null) {
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.fasting_action_failed))
                return@observeOnce
            }
            // The card is refreshed from the fresh status before routing, so it matches whatever
            // screen follows.
            updateFastingHomeUi(status)
            routeFastingEntry(status)
        }
    }

    private fun routeFastingEntry(status: IntermittentFastingStatus) {
        // Order matters. Unavailability wins. An active or pending session goes to the plan before
        // any cooldown check, so a running fast is never blocked by a cooldown.
        when {
            // Only an explicit false hides the entry; a null flag falls through.
            status.buttonVisible == false -> {
                Toaster.showShort(R.string.fasting_unavailable)
            }

            status.session != null || FastingPendingStartStore.peek() != null -> {
                IntermittentFastingStore.markScrollDayTabsToSticky()
                maybeScrollDayTabsToStickyAfterFastingStart()
            }

            status.coolDown?.active == true || status.canStart == false -> {
                XPopup.Builder(requireContext())
                    .dismissOnTouchOutside(true)
                    .asCustom(
                        FastingCooldownDialog(
                            requireContext(),
                            status.coolDown?.daysLeft ?: 0,
                            status.coolDown?.nextAvailableDate.orEmpty(),
                            status.coolDownDays ?: 3,
                        ),
                    )
                    .show()
            }

            else -> {
                openFastingIntroOrStartTime()
            }
        }
    }

    private fun openFastingIntroOrStartTime() {
        val groupId = fastingGroupId()
        // A rescue day is looked up only for a personal plan; with a family group id it stays
        // null.
        val rescueDay = if (groupId != null) null else {
            FastingRescueDayHelper.todayRescueDay(
                mViewModel.cachedRecommendations ?: CurrentRecipeCacheManager.load(),
            )
        }
        if (FastingIntroPrefs.shouldSkip()) {
            topActivity.startActivity(
                Intent(topActivity, FastingStartTimeActivity::class.java).putExtras(bundleOf()).apply {
                    FastingStartTimeActivity.applyRescueDayExtras(this, rescueDay)
                    FastingStartTimeActivity.applyFamilyGroupId(this, groupId)
                },
            )
            return
        }
        FastingIntroDialog.show(
            requireContext(),
            FastingIntroDialog.extrasFromRescue(rescueDay, groupId),
        )
    }

    private fun updateFastingHomeUi(status: IntermittentFastingStatus? = IntermittentFastingStore.status) {
        if (view == null) return
        bindFastingHomeCard(status)
        maybeAutoStartPendingFasting()
        // Clearing first keeps a single tick chain alive; repeated calls would otherwise stack
        // several one-second loops.
        fastingTickHandler.removeCallbacks(fastingTickRunnable)
        val needsTick = status?.session != null || FastingPendingStartStore.peek() != null
        if (needsTick && isResumed && !isHidden) {
            fastingTickHandler.postDelayed(fastingTickRunnable, FASTING_TICK_MS)
        }
        maybeScrollDayTabsToStickyAfterFastingStart()
    }

    private fun maybeScrollDayTabsToStickyAfterFastingStart() {
        // The flag is only read here and is consumed inside the post, so a hidden plan leaves it
        // set for a later call.
        if (!IntermittentFastingStore.pendingScrollDayTabsToSticky || !isAdded || view == null) return
        val plan = mBinding.layoutRecipePlan
        if (!plan.isVisible) return
        // Day 0 is selected first without animation or page reload, so the anchor sits at its
        // final position before scrolling.
        if (selectedDayIndex != 0) {
            selectDayTab(0, animated = false, reloadPages = false)
        }
        mBinding.layoutDayTabsAnchor.post {
            if (!isAdded || view == null) return@post
            // Consuming returns false if the flag was already taken, so at most one scroll happens
            // per start.
            if (!IntermittentFastingStore.consumeScrollDayTabsToSticky()) return@post
            scrollDayTabsToSticky()
        }
    }

    private fun scrollDayTabsToSticky() {
        if (!isAdded || view == null) return
        if (!mBinding.layoutRecipePlan.isVisible) return
        val scrollView = mBinding.scrollContent
        // Any pending scroll restore is cleared so it cannot override the scroll below.
        clearScrollRestore()
        // Posted so the anchor's top reflects the latest layout.
        scrollView.post {
            if (!isAdded || view == null) return@post
            scrollView.smoothScrollTo(0, mBinding.layoutDayTabsAnchor.top)
        }
    }

    // Posted from scrollDayTabsToSticky: scrolls so the day tabs anchor reaches its sticky position,
    // then re-checks the target once layout has settled.
    private fun onScrollDayTabsToStickyPosted(scroll: NestedScrollView) {
        if (!isAdded || view == null) return
        val childAt = scroll.getChildAt(0) ?: return
        invalidateDayTabsStickyBase()
        mBinding.layoutDayTabsAnchor.post {
            if (!isAdded || view == null) return@post
            dayTabsStickyBaseTop = mBinding.layoutDayTabsAnchor.offsetTopRelativeTo(childAt)
            // A negative offset is treated as no usable anchor position, so nothing is scrolled or
            // registered.
            if (dayTabsStickyBaseTop < 0) return@post
            // Clamps to the real scroll range. For example, a 2000 px child in an 800 px view
            // allows at most 1200, so an anchor at 1500 scrolls to 1200. A child shorter than the
            // view gives 0.
            val maxScroll = (childAt.height - scroll.height).coerceAtLeast(0)
            val scrollTarget = dayTabsStickyBaseTop.coerceAtMost(maxScroll)
            // A non-null value marks the restore as active; the layout listener and the delayed
            // check both stop once it is null.
            pendingScrollRestoreY = scrollTarget
            // Caps the layout listener at four re-applications of the target; after the fourth it
            // calls clearScrollRestore.
            var passesRemaining = 4
            val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Stops the restore if it was cleared elsewhere or the fragment lost its view.
                    if (pendingScrollRestoreY == null || !isAdded || view == null) {
                        clearScrollRestore()
                        return
                    }
                    val content = scroll.getChildAt(0) ?: return
                    invalidateDayTabsStickyBase()
                    // The offset is read in a post, so it is measured after the current layout
                    // pass rather than during it.
                    mBinding.layoutDayTabsAnchor.post {
                        if (pendingScrollRestoreY == null || !isAdded || view == null) {
                            clearScrollRestore()
                            return@post
                        }
                        dayTabsStickyBaseTop = mBinding.layoutDayTabsAnchor.offsetTopRelativeTo(content)
                        if (dayTabsStickyBaseTop < 0) return@post
                        val layoutMaxScroll = (content.height - scroll.height).coerceAtLeast(0)
                        val restoreTarget = dayTabsStickyBaseTop.coerceAtMost(layoutMaxScroll)
                        restoreScrollY(scroll, restoreTarget)
                        updateDayTabsStickyOffset(scroll.scrollY)
                        passesRemaining--
                        if (passesRemaining <= 0) {
                            clearScrollRestore()
                        }
                    }
                }
            }
            scrollRestoreLayoutListener = listener
            scroll.viewTreeObserver.addOnGlobalLayoutListener(listener)
            // The animated scroll moves toward the first target while the layout listener keeps
            // re-targeting as content height changes.
            scroll.smoothScrollTo(0, scrollTarget)
            scroll.post { updateDayTabsStickyOffset(scroll.scrollY) }
            scroll.postDelayed({
                if (!isAdded || view == null || pendingScrollRestoreY == null) return@postDelayed
                val settledChild = scroll.getChildAt(0) ?: return@postDelayed
                dayTabsStickyBaseTop = mBinding.layoutDayTabsAnchor.offsetTopRelativeTo(settledChild)
                if (dayTabsStickyBaseTop < 0) {
                    clearScrollRestore()
                    return@postDelayed
                }
                val settledMaxScroll = (settledChild.height - scroll.height).coerceAtLeast(0)
                val settledTarget = dayTabsStickyBaseTop.coerceAtMost(settledMaxScroll)
                // After 360 ms, it snaps to the settled target only when within 48 px of it. A
                // larger gap leaves the current position alone, and the restore ends either way.
                if (abs(scroll.scrollY - settledTarget) <= 48) {
                    pendingScrollRestoreY = settledTarget
                    restoreScrollY(scroll, settledTarget)
                    updateDayTabsStickyOffset(scroll.scrollY)
                }
                clearScrollRestore()
            }, 360L)
        }
    }

    private fun bindFastingHomeCard(status: IntermittentFastingStatus? = IntermittentFastingStore.status) {
        if (view == null) return
        // A session or pending start from a non-matching edition is ignored as if absent.
        val activeSession = status?.session?.takeIf { fastingStatusMatchesEdition() }
        val pendingStart = FastingPendingStartStore.peek()
            ?.takeIf { fastingPendingMatchesEdition(it) }
        // The card appears only on the first day tab and only while the plan layout is visible.
        val canShow = (activeSession != null || pendingStart != null) &&
            mBinding.layoutRecipePlan.isVisible &&
            selectedDayIndex == 0
        val card = mBinding.layoutFastingCard
        card.root.isVisible = canShow
        if (!canShow) return
        val session = activeSession
        // With only a pending start, the waiting card is shown instead of the phase UI.
        if (session == null) {
            pendingStart?.let { bindFastingPendingWaitingCard(it) }
            return
        }

        val tick = FastingLocalClock.tick(session)
        // The locally computed phase takes precedence. A null session phase becomes empty and
        // falls to the else branch.
        val phase = tick?.phase ?: session.phase.orEmpty()
        val isCompleted = phase == "completed"

        card.layoutFastingActive.isVisible = !isCompleted
        card.layoutFastingCompleted.isVisible = isCompleted
        // Quit stays visible in every phase, including completed.
        card.btnFastingQuit.isVisible = true

        if (isCompleted) {
            bindFastingCompletedCard(session)
            return
        }

        val secondMealAlert = resolveEatingPastFourHours(session, tick)

        when (phase) {
            "eating" -> bindFastingEatingUi(session, tick, secondMealAlert)
            "fasting" -> bindFastingFastingUi(session, tick)
            "waiting" -> {
                val startLabel = FastingLocalClock.formatClockLabel(session.startEatingAt, false)
                val secondLabel = FastingLocalClock.formatSecondMealReadyClock(session.startEatingAt)
                // A blank end time counts as missing; the fallback is start plus 8 h, so a 10:00
                // start gives 18:00.
                val endLabel = session.endEatingAt?.takeIf { it.isNotBlank() }
                    ?.let { FastingLocalClock.formatClockLabel(it, false) }
                    ?: FastingLocalClock.formatClockPlusHours(session.startEatingAt, 8L)
                bindFastingWaitingUi(startLabel, secondLabel, endLabel)
            }
            else -> {
                showFastingWaitingSchedule(false)
                card.btnFastingPrimary.isVisible = false
            }
        }

        // Eating and fasting always use local strings, so session.phaseTip applies only to other
        // phases.
        val tipText = when {
            phase == "eating" -> getString(R.string.fasting_tip_eating)
            phase == "fasting" -> getString(R.string.fasting_tip_fasting)
            !session.phaseTip.isNullOrBlank() -> session.phaseTip
            else -> fastingTipFallback(phase)
        }
        // A blank tip hides the view, but its text and style are still applied.
        card.tvFastingPhaseTip.isVisible = tipText.isNotBlank()
        card.tvFastingPhaseTip.text = FastingTipFormatter.format(requireContext(), tipText)
        applyFastingPhaseTipStyle(phase)
    }

    private fun applyFastingPhaseTipStyle(phase: String) {
        val tipView = mBinding.layoutFastingCard.tvFastingPhaseTip
        when (phase) {
            "fasting" -> {
                tipView.setBackgroundResource(R.drawable.bg_fasting_phase_tip_fasting)
                tipView.setTextAppearance(R.style.n_13_3A767C)
            }
            else -> {
                tipView.setBackgroundResource(R.drawable.bg_fasting_phase_tip)
                tipView.setTextAppearance(R.style.n_13_1E7A57)
            }
        }
    }

    private fun bindFastingFastingUi(session: IntermittentFastingSession, tick: FastingLocalClock.Tick?) {
        val card = mBinding.layoutFastingCard
        showFastingWaitingSchedule(true)
        card.layoutFastingScheduleMid.isVisible = false
        card.tvFastingScheduleStartLabel.setText(R.string.fasting_schedule_fasting_start)
        card.tvFastingScheduleEndLabel.setText(R.string.fasting_schedule_fasting_end)
        val eatingWindowEnd = session.endEatingAt?.takeIf { it.isNotBlank() }
        card.tvFastingScheduleStart.text = eatingWindowEnd?.let {
            FastingLocalClock.formatClockLabel(it, false)
        } ?: FastingLocalClock.formatClockPlusHours(session.startEatingAt, 8L)
        // Fasting end falls back to eating end plus 16 h, otherwise start plus 24 h. A 10:00 start
        // with an 18:00 end gives 10:00 the next day either way.
        card.tvFastingScheduleEnd.text = if (!session.fastingEndAt.isNullOrBlank()) {
            FastingLocalClock.formatMonthDayClock(session.fastingEndAt)
        } else if (eatingWindowEnd != null) {
            FastingLocalClock.formatMonthDayClockPlusHours(eatingWindowEnd, 16L)
        } else {
            FastingLocalClock.formatMonthDayClockPlusHours(session.startEatingAt, 24L)
        }
        card.tvFastingStatusTitle.text = getString(
            R.string.fasting_status_fasting_remain,
            FastingLocalClock.formatHms(tick?.remainingMs ?: session.remainingMs ?: 0L)
        )
        card.btnFastingPrimary.isVisible = false
        // The tag is cleared so the hidden button carries no action.
        card.btnFastingPrimary.tag = null
        applyFastingProgress(tick?.progressPct ?: session.progressPct?.toFloat() ?: 0f, "fasting")
    }

    private fun showEatingScheduleLabels() {
        val card = mBinding.layoutFastingCard
        card.layoutFastingScheduleMid.isVisible = true
        card.tvFastingScheduleStartLabel.setText(R.string.fasting_schedule_eating_start)
        card.tvFastingScheduleEndLabel.setText(R.string.fasting_schedule_eating_end)
    }

    /**
     * The tick's flag wins; a null session flag counts as false.
     */
    private fun resolveEatingPastFourHours(
        session: IntermittentFastingSession,
        tick: FastingLocalClock.Tick?,
    ): Boolean = tick?.secondMealAlert ?: (session.secondMealAlert == true)

    private fun bindFastingEatingUi(
        session: IntermittentFastingSession,
        tick: FastingLocalClock.Tick?,
        pastFourHours: Boolean,
    ) {
        val card = mBinding.layoutFastingCard
        showFastingWaitingSchedule(true)
        showEatingScheduleLabels()
        val eatingStart = session.startEatingAt
        card.tvFastingScheduleStart.text = FastingLocalClock.formatClockLabel(eatingStart, false)
        card.tvFastingScheduleSecond.text = FastingLocalClock.formatSecondMealReadyClock(eatingStart)
        card.tvFastingScheduleEnd.text = session.endEatingAt?.takeIf { it.isNotBlank() }
            ?.let { FastingLocalClock.formatClockLabel(it, false) }
            ?: FastingLocalClock.formatClockPlusHours(eatingStart, 8L)
        card.tvFastingStatusTitle.text = getString(
            R.string.fasting_status_eating_remain,
            FastingLocalClock.formatHms(tick?.remainingMs ?: session.remainingMs ?: 0L)
        )
        card.btnFastingPrimary.isVisible = true
        card.btnFastingPrimary.text = getString(R.string.fasting_start_fasting)
        // Before four hours the button stays visible but disabled at 30% opacity with no action
        // tag.
        if (pastFourHours) {
            card.btnFastingPrimary.isEnabled = true
            card.btnFastingPrimary.alpha = 1f
            card.btnFastingPrimary.tag = FASTING_CARD_ACTION_FINISH_EARLY
        } else {
            card.btnFastingPrimary.isEnabled = false
            card.btnFastingPrimary.alpha = 0.3f
            card.btnFastingPrimary.tag = null
        }
        applyFastingProgress(tick?.progressPct ?: session.progressPct?.toFloat() ?: 0f, "eating")
    }

    private fun bindFastingPendingWaitingCard(pending: FastingPendingStartStore.Pending) {
        val binding = mBinding.layoutFastingCard
        binding.layoutFastingActive.visibility = View.VISIBLE
        binding.layoutFastingCompleted.visibility = View.GONE
        binding.btnFastingQuit.visibility = View.VISIBLE
        // The schedule is the queued start plus 4 and 8 hours in minutes. For example, a start of
        // 480 passes 480, 720 and 960.
        bindFastingWaitingUi(
            FastingSchedule.formatClock(pending.startMinutes),
            FastingSchedule.formatClock(pending.startMinutes + 4 * 60),
            FastingSchedule.formatClock(pending.startMinutes + 8 * 60),
        )
        binding.tvFastingPhaseTip.visibility = View.VISIBLE
        binding.tvFastingPhaseTip.text = FastingTipFormatter.format(
            requireContext(),
            getString(R.string.fasting_tip_waiting),
        )
        applyFastingPhaseTipStyle("waiting")
    }

    private fun bindFastingWaitingUi(
        eatingStart: String,
        fastingStart: String,
        fastingEnd: String,
    ) {
        val binding = mBinding.layoutFastingCard
        showFastingWaitingSchedule(true)
        showEatingScheduleLabels()
        binding.tvFastingStatusTitle.text = getString(R.string.fasting_status_waiting_title)
        binding.tvFastingScheduleStart.text = eatingStart
        binding.tvFastingScheduleSecond.text = fastingStart
        binding.tvFastingScheduleEnd.text = fastingEnd
        binding.btnFastingPrimary.visibility = View.VISIBLE
        binding.btnFastingPrimary.isEnabled = true
        binding.btnFastingPrimary.alpha = 1f
        binding.btnFastingPrimary.text = getString(R.string.fasting_start_eating)
        binding.btnFastingPrimary.tag = "start_eating"
        applyFastingProgress(0f, "waiting")
    }

    private fun showFastingWaitingSchedule(showSchedule: Boolean) {
        val binding = mBinding.layoutFastingCard
        binding.layoutFastingSchedule.visibility = if (showSchedule) View.VISIBLE else View.GONE
        binding.tvFastingStatusDesc.visibility = if (showSchedule) View.GONE else View.VISIBLE
        binding.layoutFastingTimeRow.visibility = if (showSchedule) View.GONE else View.VISIBLE
    }

    /**
     * A personal edition matches only an unscoped status. A family edition needs a scope equal to
     * a non-blank family id, so a blank or missing family id never matches.
     */
    private fun fastingStatusMatchesEdition(): Boolean {
        val scope = IntermittentFastingStore.getScopeGroupId()
        return if (recipeEditionPersonal) {
            scope == null
        } else {
            val familyId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
            scope != null && scope == familyId
        }
    }

    private fun fastingPendingMatchesEdition(
        pending: FastingPendingStartStore.Pending,
    ): Boolean {
        // A blank family id on the queued start counts as personal.
        val pendingFamily = pending.familyGroupId?.takeIf { it.isNotBlank() }
        return if (recipeEditionPersonal) {
            pendingFamily == null
        } else {
            pendingFamily != null && pendingFamily == familyPrimaryGroupId
        }
    }

    private fun startFastingWithCurrentClock() {
        if (fastingActionBusy) return
        fastingActionBusy = true

        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        val minute = now.get(Calendar.MINUTE)

        val baseAct = activity as? BaseActivity<*>
        baseAct?.showLoading()

        val groupId = fastingGroupId()

        mViewModel.startIntermittentFasting(hour, minute, groupId = groupId).observeOnce(viewLifecycleOwner) { response ->
            fastingActionBusy = false
            baseAct?.hideLoading()
            if (!isAdded) return@observeOnce

            // A success response without a session is treated as a failure and shows the error
            // toast.
            if (response?.isSuccess == true && response.data?.session != null) {
                FastingPendingStartStore.clear()
                IntermittentFastingStore.markScrollDayTabsToSticky()
                updateFastingHomeUi(response.data)
                refreshVisibleData()
            } else {
                Toaster.showShort(response?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.fasting_start_failed))
            }
        }
    }

    private fun maybeAutoStartPendingFasting() {
        if (!isAdded || view == null) return
        val current = IntermittentFastingStore.status
        // An active session for the current edition blocks auto-start. A session in another scope
        // does not.
        if (current?.session != null && fastingStatusMatchesEdition()) return

        val pending = FastingPendingStartStore.peek() ?: return
        if (fastingPendingMatchesEdition(pending) && FastingPendingStartStore.isDue()) {
            startPendingFasting(manual = false)
        }
    }

    private fun startPendingFasting(manual: Boolean) {
        val pending = FastingPendingStartStore.peek() ?: return
        if (!fastingPendingMatchesEdition(pending) || fastingActionBusy) return
        val hour: Int
        val minute: Int
        // An automatic start keeps the queued hour and minute and needs the due check to pass. A
        // manual start ignores due-ness and uses the device clock instead.
        if (!manual) {
            if (!FastingPendingStartStore.isDue()) return
            hour = pending.hour
            minute = pending.minute
        } else {
            val now = Calendar.getInstance()
            hour = now.get(Calendar.HOUR_OF_DAY)
            minute = now.get(Calendar.MINUTE)
        }

        fastingActionBusy = true
        val baseAct = activity as? BaseActivity<*>
        // Automatic starts show no loading indicator.
        if (manual) baseAct?.showLoading()

        mViewModel.startIntermittentFasting(
            startHour = hour,
            startMinute = minute,
            abandonRescueDayToday = pending.abandonRescueDayToday.takeIf {
                // The rescue-day flag is sent only when it is true and the pending start is
                // personal; otherwise it goes as null, so a family start never carries it.
                it == true && pending.familyGroupId.isNullOrBlank()
            },
            groupId = pending.familyGroupId,
        ).observeOnce(viewLifecycleOwner) { response ->
            fastingActionBusy = false
            if (manual) baseAct?.hideLoading()
            if (!isAdded) return@observeOnce

            if (response?.isSuccess == true && response.data?.session != null) {
                FastingPendingStartStore.clear()
                IntermittentFastingStore.markScrollDayTabsToSticky()
                updateFastingHomeUi(response.data)
                refreshVisibleData()
            } else if (manual) {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.fasting_start_failed),
                )
            }
        }
    }

    private fun fastingTipFallback(phase: String): String = when (phase) {
        "eating" -> getString(R.string.fasting_tip_eating)
        "fasting" -> getString(R.string.fasting_tip_fasting)
        "waiting" -> getString(R.string.fasting_tip_waiting)
        else -> getString(R.string.fasting_tip_waiting)
    }

    private fun buildFastingHighlightDesc(
        prefix: String,
        highlight: String,
        suffix: String,
        highlightBold: Boolean = true,
    ): CharSequence = SpannableString(prefix + highlight + suffix).apply {
        // The spans cover only the highlight. A prefix "ab" and highlight "cde" give the range
        // 2..5.
        val start = prefix.length
        val end = start + highlight.length
        setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.questionnaire_primary),
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        if (highlightBold) {
            setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private fun bindFastingCompletedCard(session: IntermittentFastingSession) {
        val binding = mBinding.layoutFastingCard
        // The fasting end time is tried first and the eating end time second. If neither formats,
        // the text without a time is used.
        val timeLabel = FastingLocalClock.formatChineseMonthDayClock(session.fastingEndAt)
            ?: FastingLocalClock.formatChineseMonthDayClock(session.endEatingAt)
        binding.tvFastingCompleteDesc.text = if (timeLabel != null) {
            getString(R.string.fasting_home_complete_desc, timeLabel)
        } else {
            getString(R.string.fasting_home_complete_desc_plain)
        }
    }

    private fun applyFastingProgress(percent: Float, phase: String) {
        val binding = mBinding.layoutFastingCard
        val isFasting = phase == "fasting"

        val fillRes = when (phase) {
            "fasting" ->
                R.drawable.bg_fasting_progress_fill_fasting
            else -> R.drawable.bg_fasting_progress_fill
        }
        binding.viewFastingProgressFill.setBackgroundResource(fillRes)
        binding.ivFastingProgressDot.visibility = if (isFasting) View.GONE else View.VISIBLE
        if (!isFasting) {
            binding.ivFastingProgressDot.setImageResource(R.drawable.ic_fasting_progress_eating)
            binding.ivFastingProgressDot.bringToFront()
        }

        val track = binding.viewFastingProgressFill.parent as? View ?: return
        // Posting defers the sizing until the track has been laid out. A width of 0 skips the
        // update.
        track.post {
            val trackW = track.width
            if (trackW <= 0) return@post

            // The waiting phase always draws an empty bar. Otherwise the percent is clamped to
            // 0..100; 50 on a 300px track gives a 150px fill.
            val fillPercent = if (phase == "waiting") {
                0f
            } else {
                percent.coerceIn(0f, 100f) / 100f
            }
            val fillW = (trackW * fillPercent).toInt()
            val fillLp = binding.viewFastingProgressFill.layoutParams
            // Layout params are reassigned only when the width changes, which avoids a needless
            // relayout.
            if (fillLp.width != fillW) {
                fillLp.width = fillW
                binding.viewFastingProgressFill.layoutParams = fillLp
            }

            if (!isFasting) {
                // Before its first layout the dot uses 22dp, which is 66px at density 3. On a
                // 300px track it is then centred at (300 - 66) / 2 = 117px.
                val dotSize = binding.ivFastingProgressDot.width.takeIf { it > 0 }
                    ?: (22 * resources.displayMetrics.density).toInt()
                binding.ivFastingProgressDot.translationX =
                    ((trackW - dotSize) / 2f).coerceAtLeast(0f)
            }
        }
    }

    private fun confirmQuitFasting() {
        val dialog = FastingQuitConfirmDialog(requireContext())
        dialog.onConfirm = { quitFasting() }
        XPopup.Builder(requireContext())
            .dismissOnTouchOutside(false)
            .asCustom(dialog)
            .show()
    }

    private fun quitFasting() {
        // A queued start with no active session is cancelled locally with no request. This runs
        // before the busy check, so it still works while another call is in flight.
        if (IntermittentFastingStore.status?.session == null &&
            FastingPendingStartStore.peek() != null
        ) {
            FastingPendingStartStore.clear()
            updateFastingHomeUi()
            Toaster.showShort(R.string.fasting_quit_success_toast)
            return
        }

        if (fastingActionBusy) return
        fastingActionBusy = true
        val baseAct = activity as? BaseActivity<*>
        baseAct?.showLoading()

        mViewModel.quitIntermittentFasting(fastingGroupId()).observeOnce(viewLifecycleOwner) { response ->
            fastingActionBusy = false
            baseAct?.hideLoading()
            if (!isAdded) return@observeOnce

            val groupId = fastingGroupId()
            if (response?.isSuccess == true) {
                // A successful quit with no data clears any queued start. With data, only a
                // personal status without a session clears it; a scoped status leaves the queue
                // untouched.
                if (response.data == null) {
                    FastingPendingStartStore.clear()
                }
                response.data?.let { status ->
                    if (groupId != null) {
                        IntermittentFastingStore.updateScopedStatus(groupId, status)
                    } else {
                        IntermittentFastingStore.updatePersonalStatus(status)
                        if (status.session == null) {
                            FastingPendingStartStore.clear()
                        }
                    }
                }
                // A family edition reads back from the scoped store after the update. A personal
                // edition prefers the response and falls back to the stored status.
                val displayStatus = when {
                    groupId != null -> IntermittentFastingStore.getScopedStatus(groupId)
                    else -> response.data ?: IntermittentFastingStore.status
                }
                updateFastingHomeUi(displayStatus)
                Toaster.showShort(R.string.fasting_quit_success_toast)
                refreshVisibleData()
            } else {
                Toaster.showShort(response?.message ?: getString(R.string.fasting_quit_failed))
            }
        }
    }

    /**
     * Clears the busy flag and hides loading before the isAdded check, so a reply that arrives
     * after the fragment is detached cannot leave fasting actions locked.
     */
    private fun quitFastingResult(fragment: RecipeFragment, activity: BaseActivity<*>?, response: ApiResponse<IntermittentFastingStatus>?) {
        fragment.fastingActionBusy = false
        activity?.hideLoading()
        if (!fragment.isAdded) return
        if (response?.isSuccess == true) {
            FastingPendingStartStore.clear()
            fragment.updateFastingHomeUi(response.data)
            fragment.refreshVisibleData()
            Toaster.showShort(R.string.fasting_quit_success_toast)
        } else {
            Toaster.showShort(
                response?.message?.takeIf { it.isNotBlank() }
                    ?: fragment.getString(R.string.fasting_action_failed)
            )
        }
    }

    private fun finishEarlyFasting() {
        // Only one fasting request may be in flight. A second tap returns here until the observer
        // resets the flag.
        if (fastingActionBusy) return
        fastingActionBusy = true
        val baseActivity = activity as? BaseActivity<*>
        baseActivity?.showLoading()
        mViewModel.finishEarlyIntermittentFasting(fastingGroupId()).observeOnce(viewLifecycleOwner) { response ->
            fastingActionBusy = false
            baseActivity?.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess == true) {
                updateFastingHomeUi(response.data)
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.fasting_action_failed)
                )
            }
        }
    }

    private fun completeFasting() {
        if (fastingActionBusy) return
        fastingActionBusy = true
        val baseActivity = activity as? BaseActivity<*>
        baseActivity?.showLoading()
        // Unlike finishing early, completion also refreshes the visible data after updating the
        // fasting UI.
        mViewModel.completeIntermittentFasting(fastingGroupId()).observeOnce(viewLifecycleOwner) { response ->
            fastingActionBusy = false
            baseActivity?.hideLoading()
            if (!isAdded) return@observeOnce
            if (response?.isSuccess == true) {
                updateFastingHomeUi(response.data)
                refreshVisibleData()
            } else {
                Toaster.showShort(
                    response?.message?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.fasting_action_failed)
                )
            }
        }
    }

    /**
     * 打开购物清单：个人模式按推荐计划首日（缺省为 1）拉取，家庭模式转到家庭购物清单入口。
     */
    private fun openShoppingListDayDialog() {
        if (mBinding.layoutRecipePlan.isVisible) {
            if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                if (!recipeEditionPersonal) {
                    openFamilyShoppingListEntry()
                    return
                }
                val baseActivity = activity as? BaseActivity<*> ?: return
                val recommendationsData = mViewModel.cachedRecommendations
                // Falls back to day 1 when there are no cached recommendations, no protocol plan,
                // or the plan has no days. For example, a first day of 3 requests category "3".
                val defaultDay = if (recommendationsData != null && recommendationsData.protocolPlan != null) {
                    recommendationsData.protocolPlan?.days?.firstOrNull()?.day ?: 1
                } else {
                    1
                }
                baseActivity.showLoading()
                val category = defaultDay.toString()
                val planId = mViewModel.planId
                mViewModel.getShoppingList(category, true, planId).observeOnce(viewLifecycleOwner) { response ->
                    baseActivity.hideLoading()
                    if (isAdded) {
                        handleShoppingListBootstrap(response, null)
                    }
                }
            }
        } else {
            Toaster.showShort(R.string.shopping_list_no_recipe)
        }
    }

    /**
     * 家庭当前表格上已有已生成的购物清单则直接查看；否则在权限内发起生成，无权限时提示向管理员申请。
     */
    private fun openFamilyShoppingListEntry() {
        val gid = familyPrimaryGroupId?.takeIf { it.isNotBlank() } ?: run {
            Toaster.showShort(R.string.shopping_list_no_recipe)
            return
        }
        val baseActivity = activity as? BaseActivity<*> ?: return
        baseActivity.showLoading()
        familyViewModel.getFamilyShoppingListSaved(gid).observeOnce(viewLifecycleOwner) { response ->
            baseActivity.hideLoading()
            if (!isAdded) return@observeOnce
            // A saved list is shown only when the call succeeds and has a non-blank imageUrl. A
            // success with an empty image goes through the generate-or-ask branch instead.
            if (response?.isSuccess == true && !response.data?.imageUrl.isNullOrBlank()) {
                startActivity(
                    ShoppingListSavedActivity.createIntent(
                        requireContext(),
                        gid,
                        response.data?.imageUrl,
                        canManageFamilyShopping(),
                    ),
                )
                return@observeOnce
            }
            // Any other result, including a null response, leads to generation for managers or the
            // ask-the-manager toast for everyone else.
            if (response != null && response.code == ApiResponse.CODE_NOT_FOUND) {
                if (canManageFamilyShopping()) {
                    bootstrapFamilyShoppingListGenerate(gid)
                } else {
                    Toaster.showShort(R.string.shopping_list_family_ask_manager)
                }
            } else {
                if (canManageFamilyShopping()) {
                    bootstrapFamilyShoppingListGenerate(gid)
                } else {
                    Toaster.showShort(R.string.shopping_list_family_ask_manager)
                }
            }
        }
    }

    private fun canManageFamilyShopping(): Boolean {
        // An explicit role for the selected group wins. The table flags and plan role are used
        // only when no role is known.
        val role = resolvedSelectedGroupRole()
        if (!role.isNullOrBlank()) {
            return FamilyKinshipAdmin.isPlanAdmin(role) || FamilyKinshipAdmin.isGiftAdmin(role)
        }
        // With no role, a gift table follows the kinship-admin flag and any other table follows
        // the plan role.
        val picked = familySwitchTables.firstOrNull { it.groupId == familyPrimaryGroupId }
        if (picked?.isGift == true) {
            return familyIsKinshipAdmin
        }
        return FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
    }

    /**
     * 当前家庭切换面板选中的是否为亲情表格（子女/父母类）。
     */
    private fun isSelectedFamilyTableKinship(): Boolean {
        val totalGid = familyPrimaryGroupId?.trim()?.takeIf { it.isNotBlank() } ?: return false
        // Checks run in order of precedence: the switch-table entry decides on its own when found,
        // then the group kind, then the kinship card's group id. Ids are trimmed before
        // comparison.
        familySwitchTables.firstOrNull { it.groupId == totalGid }?.let { return it.isGift }
        val groupKind = familyActivePlan?.groups?.orEmpty()?.find { g ->
            g.id?.trim() == totalGid
        }?.kind
        if (FamilyKinshipAdmin.isKinshipGroup(groupKind)) return true
        return familyActivePlan?.kinshipCard?.groupId?.trim() == totalGid
    }

    /**
     * 优先取选中表缓存的角色，否则取当前家庭计划中对应组的角色。
     */
    private fun resolvedSelectedGroupRole(): String? {
        // A blank cached role is ignored and falls through to the role of the matching group in
        // the active plan.
        familySelectedGroupRole?.takeIf { it.isNotBlank() }?.let { return it }
        val totalGid = familyPrimaryGroupId?.trim().orEmpty()
        return familyActivePlan?.groups.orEmpty().firstOrNull { it.id?.trim() == totalGid }?.role?.trim()
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * 登录用户是否在当前表格中显示为「我」：成员与计划管理员恒为是；
     * 礼物管理员或亲情管理员仅在选中亲情表格时为是。
     */
    private fun familyLoginUserShowsAsSelf(): Boolean {
        val r = resolvedSelectedGroupRole()
        if (FamilyKinshipAdmin.isMember(r)) return true
        if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole) || FamilyKinshipAdmin.isPlanAdmin(r)) {
            return true
        }
        if (FamilyKinshipAdmin.isGiftAdmin(familyPlanRole) || FamilyKinshipAdmin.isGiftAdmin(r)) {
            return isSelectedFamilyTableKinship()
        }
        if (familyIsKinshipAdmin) return isSelectedFamilyTableKinship()
        // Roles not matched above count as the user themselves.
        return true
    }

    /** 未拿到家庭级 [familyRecipePermissions] 时按管理员 / 亲情管理员角色推断。 */
    private fun canManageFamilyMealActionsByRole(): Boolean {
        val r = resolvedSelectedGroupRole()
        if (!r.isNullOrBlank()) {
            return FamilyKinshipAdmin.isPlanAdmin(r) || FamilyKinshipAdmin.isGiftAdmin(r)
        }
        if (FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)) return true
        return familyIsKinshipAdmin && isSelectedFamilyTableKinship()
    }

    /**
     * 家庭模式下优先按 [MePermissions] 判断，未拿到时按角色推断。
     * 非家庭饮食（个人）恒为 true。
     */
    private fun canFamilyPermission(selector: (MePermissions) -> Boolean?): Boolean {
        if (!isFamilyRecipeActionMode()) return true
        val p = familyRecipePermissions
        // When family-level permissions are present they decide alone, and role inference is
        // skipped entirely.
        if (p != null) return p.allowed(selector)
        return canManageFamilyMealActionsByRole()
    }

    /**
     * 家庭饮食编辑（替换/附加/备餐）按角色判断：亲情表格须为礼物管理员，其他表格须为计划管理员。
     */
    private fun canFamilyMealEditByRole(): Boolean {
        val r = resolvedSelectedGroupRole()
        if (isSelectedFamilyTableKinship()) {
            if (!r.isNullOrBlank()) return FamilyKinshipAdmin.isGiftAdmin(r)
            // Without a role on a kinship table, a kinship admin may edit only if they are not
            // also a plan admin by plan role.
            return familyIsKinshipAdmin && !FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
        }
        if (!r.isNullOrBlank()) return FamilyKinshipAdmin.isPlanAdmin(r)
        return FamilyKinshipAdmin.isPlanAdmin(familyPlanRole)
    }

    private fun canFamilyMealEditPermission(selector: (MePermissions) -> Boolean?): Boolean {
        // Personal mode never restricts meal editing.
        if (!isFamilyRecipeActionMode()) return true
        val p = familyRecipePermissions
        if (p != null) return p.allowed(selector)
        return canFamilyMealEditByRole()
    }

    private fun canFamilyAddDish(): Boolean = canFamilyMealEditPermission { it.addDish }

    private fun canFamilySwapDish(): Boolean = canFamilyMealEditPermission { it.swapDish }

    private fun canFamilyMealPrep(): Boolean = canFamilyMealEditPermission { it.mealPrep }

    /**
     * The lazy-breakfast check uses the broader management rule rather than the meal-edit rule
     * used for add, swap and prep.
     */
    private fun canFamilyBreakfastLazy(): Boolean = canFamilyPermission { it.breakfastLazy }

    private fun canFamilyRecipeCheckin(): Boolean = canFamilyPermission { it.familyRecipeCheckin }

    private fun canFamilyRecipeGenerate(): Boolean = canFamilyPermission { it.recipeGenerate }

    private fun canFamilyRecipeUpdate(): Boolean = canFamilyPermission { it.recipeUpdate }

    private fun bootstrapFamilyShoppingListGenerate(groupId: String) {
        val activity = activity as? BaseActivity<*> ?: return
        activity.showLoading()
        // This first fetch only fills the days dialog; the list the user keeps depends on the days
        // chosen there.
        familyViewModel.getFamilyShoppingList(groupId, dayIndexes = "1")
            .observeOnce(viewLifecycleOwner) { result ->
                activity.hideLoading()
                // The response can arrive after the fragment is detached, and getString or
                // requireContext would then throw, so stop here once the loading indicator is
                // hidden.
                if (!isAdded) return@observeOnce
                handleShoppingListBootstrap(result, groupId)
            }
    }

    private fun handleShoppingListBootstrap(result: ApiResponse<ShoppingListData>?, familyGroupId: String?) {
        val data = result?.data
        // Success needs a non-null payload too; a successful response with no data falls through
        // to the error toast.
        if (result != null && result.isSuccess && data != null) {
            showShoppingListDaysDialog(data, familyGroupId)
            return
        }
        // A non-blank server message wins for 404, 409 and any other failure, including a null
        // response; only the fallback string differs.
        when (result?.code) {
            ApiResponse.CODE_NOT_FOUND -> Toaster.showShort(result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_no_recipe))
            409 -> Toaster.showShort(result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_plan_changed))
            else -> Toaster.showShort(result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_load_failed))
        }
    }

    private fun showShoppingListDaysDialog(data: ShoppingListData, familyGroupId: String? = null) {
        // Days without a dayIndex are dropped. If none remain, the toast is shown and the return
        // inside ifEmpty leaves showShoppingListDaysDialog without opening the dialog.
        val daysFromApi = data.days.orEmpty()
            .mapNotNull { day ->
                val dayIndex = day.dayIndex ?: return@mapNotNull null
                ShoppingListDayOption(
                    dayIndex,
                    day.date,
                    ShoppingListUiHelper.dayChipTitle(
                        dayIndex = dayIndex,
                        isoDate = day.date,
                        label = day.weekday ?: day.label
                    ),
                    ShoppingListUiHelper.formatMdDate(day.date),
                    true,
                    false
                )
            }
            .ifEmpty {
                return Toaster.showShort(R.string.shopping_list_no_recipe)
            }

        // Preselect today's option, or the first one if today is not in the list
        (daysFromApi.firstOrNull { ShoppingListUiHelper.isToday(it.date) } ?: daysFromApi.firstOrNull())
            ?.selected = true

        val shoppingListDaysDialog = ShoppingListDaysDialog(
            context = this.requireContext(),
            days = daysFromApi,
            motto = data.motto
        )
        shoppingListDaysDialog.onGenerate = { selectedDays ->
            val sortedSelectedDays = selectedDays.sorted()
            val existingSelectedDays = data.selectedDayIndexes.orEmpty()
            if (sortedSelectedDays == existingSelectedDays.sorted()) {
                // The intent carries no data, so the list reaches the confirm screen only through
                // ShoppingListSessionStore and must be stored before starting it.
                ShoppingListSessionStore.set(data, familyGroupId)
                startActivity(ShoppingListConfirmActivity.createIntent(requireContext()))
            } else {
                generateShoppingList(sortedSelectedDays, familyGroupId)
            }
        }
        XPopup.Builder(this.requireContext())
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(shoppingListDaysDialog)
            .show()
    }

    private fun generateShoppingList(selectedDays: List<Int>, familyGroupId: String? = null) {
        // The network check runs before the empty-selection check, so offline users see the
        // connection toast even with nothing selected.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        if (selectedDays.isEmpty()) {
            Toaster.showShort(R.string.shopping_list_select_day_toast)
            return
        }
        val activity = activity as? BaseActivity<*> ?: return
        activity.showLoading()
        // The day list is sent as sorted CSV, for example [3, 1, 2] becomes "1,2,3".
        val selectedDaysCsv = selectedDays.sorted().joinToString(",")
        // A null or blank family group id means the personal list, which is scoped by the view
        // model's planId; otherwise the family endpoint is used.
        val shoppingListRequest = if (familyGroupId.isNullOrBlank()) {
            mViewModel.getShoppingList(
                dayIndexes = selectedDaysCsv,
                planId = mViewModel.planId
            )
        } else {
            familyViewModel.getFamilyShoppingList(
                groupId = familyGroupId,
                dayIndexes = selectedDaysCsv
            )
        }
        shoppingListRequest.observeOnce(viewLifecycleOwner) { result ->
                activity.hideLoading()
                if (!isAdded) return@observeOnce
                if (result != null && result.isSuccess && result.data != null) {
                    val data = result.data
                    ShoppingListSessionStore.set(data, familyGroupId)
                    startActivity(ShoppingListConfirmActivity.createIntent(requireContext()))
                } else {
                    val message = when (result?.code) {
                        ApiResponse.CODE_NOT_FOUND -> result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_no_recipe)
                        409 -> result.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_plan_changed)
                        else -> result?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.shopping_list_load_failed)
                    }
                    Toaster.showShort(message)
                }
            }
    }

    // Delivers only the first emitted value, then stops observing
    private fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, onChanged: (T) -> Unit) {
        // The observer removes itself after the first value, even when that value is null, so
        // later emissions on the same LiveData are not handled here. If the owner is destroyed
        // first, LiveData removes it anyway.
        observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                onChanged(value)
                removeObserver(this)
            }
        })
    }

    private fun createDisplayTagView(tag: RecipeTagDisplay): TextView {
        return TextView(requireContext()).apply {
            text = tag.text
            textSize = 11f
            // This converts 18dp to pixels and truncates; at density 2.75 it gives 49 px.
            minHeight = (18f * resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER_VERTICAL
            setPadding(
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v)
            )
            // These params, including marginEnd, only apply when the view is added to a
            // LinearLayout.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = resources.getDimensionPixelSize(R.dimen.recipe_tag_margin_end)
            }
            RecipeTagViewBinder.applyColors(this, tag)
        }
    }

    private fun showCheckupTipDialog() {
        XPopup.Builder(requireContext())
            .asCustom(RecipeCheckupTipDialog(requireContext()))
            .show()
    }

    private fun showRecordWeightDialog() {
        val dialog = RecordWeightDialog(requireContext())
        dialog.onScaleClick = {
            topActivity.startActivity<ScaleScanActivity>()
        }
        dialog.onManualClick = {
            showManualRecordWeightDialog()
        }

        XPopup.Builder(requireContext())
            .asCustom(dialog)
            .show()
    }

    private fun showManualRecordWeightDialog() {
        // The dialog starts from the last known weight, which is 0 until a summary or manual save
        // has set it.
        val dialog = ManualRecordWeightDialog(requireContext(), currentWeightKg)
        dialog.onSave = { newWeightKg, _ ->
            currentWeightKg = newWeightKg
            BasicQuestionnaireData.saveWeightKg(newWeightKg)
            updateWeightDisplay(newWeightKg)
            mViewModel.fetchWeightSummary().observe(viewLifecycleOwner) {
                bindWeightSummary(mViewModel.weightSummary)
            }
        }

        XPopup.Builder(requireContext())
            .asCustom(dialog)
            .show()
    }

    private fun applySensitiveModulesUi() {
        // The row shows only when both conditions hold. Since recipeEditionPersonal starts false,
        // it stays hidden until that flag is set.
        mBinding.layoutWeightCheckupRow.isVisible =
            recipeEditionPersonal && AppSessionManager.isSensitiveModulesEnabled()
    }

    private fun bindWeightSummary(data: WeightSummaryData?) {
        if (data == null) {
            bindWeightChangeEmpty()
            return
        }
        // A null currentWeight keeps the previously shown weight.
        data.currentWeight?.let {
            currentWeightKg = it.toFloat()
            BasicQuestionnaireData.saveWeightKg(currentWeightKg)
            updateWeightDisplay(currentWeightKg)
        }
        // A blank date is treated like a missing one and shows the generic label.
        val recordDate = data.recordDate?.takeIf { it.isNotBlank() }
        mBinding.tvWeightUpdateTime.text = recordDate
            ?.let { getString(R.string.recipe_weight_update_time_format, it) }
            ?: getString(R.string.recipe_weight_update_time)
        // Only "DECREASE" and "INCREASE" show a trend; any other status, including null, shows the
        // empty state.
        when {
            data.status == "DECREASE" -> {
                bindWeightChangeTrend(
                    R.mipmap.icon_down,
                    abs(data.diffFromInit ?: 0f),
                    R.style.b_13_1E7A57
                )
            }
            data.status == "INCREASE" -> {
                bindWeightChangeTrend(
                    R.mipmap.icon_up,
                    abs(data.diffFromInit ?: 0f),
                    R.style.b_13_D13F40
                )
            }
            else -> {
                bindWeightChangeEmpty()
            }
        }
    }

    private fun bindWeightChangeTrend(@DrawableRes trendRes: Int, diff: Float, @StyleRes dualStyle: Int) {
        mBinding.ivWeightTrend.visibility = View.VISIBLE
        mBinding.ivWeightTrend.setImageResource(trendRes)
        mBinding.tvWeightChange.text =formatWeightDiff(diff)
        mBinding.tvWeightChange.setTextAppearance(dualStyle)
    }

    /**
     * The empty state hides the trend icon and shows placeholder text with a neutral style.
     */
    private fun bindWeightChangeEmpty() {
        mBinding.ivWeightTrend.visibility = View.GONE
        mBinding.tvWeightChange.setText(R.string.recipe_weight_change_empty)
        mBinding.tvWeightChange.setTextAppearance(R.style.b_13_802D3130)
    }

    /**
     * Same fixed-locale two-decimal format as the weight value. A negative diff keeps its sign,
     * e.g. -1.254 becomes "-1.25".
     */
    private fun formatWeightDiff(diff: Float): String = String.format(Locale.CHINA, "%.2f", diff)

    /** 强调数字与 KG 单位（数字 24sp 粗体、KG 16sp，整体为 questionnaire_title 颜色）。 */
    private fun updateWeightDisplay(weightKg: Float) {
        // Two decimals with a fixed Locale keep '.' as the separator. For example, 65.5 becomes
        // "65.50 KG", so the number spans [0,5) and the unit spans [5,8).
        val num = String.format(Locale.CHINA, "%.2f", weightKg)
        val full = "$num KG"
        val ss = SpannableString(full)
        val titleColor = ContextCompat.getColor(requireContext(), R.color.questionnaire_title)
        ss.setSpan(AbsoluteSizeSpan(24, true), 0, num.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(StyleSpan(Typeface.BOLD), 0, num.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(titleColor), 0, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The 16sp range starts right after the number, so it also covers the space before "KG".
        // The colour span above covers the whole text.
        ss.setSpan(AbsoluteSizeSpan(16, true), num.length, full.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBinding.tvWeightValue.text = ss
    }

    private fun showAddDishDialog(
        meal: RecipeMealDisplay,
        sectionBinding: ItemRecipeMealSectionBinding,
        inflater: LayoutInflater,
        dayIndex: Int,
        previousSelectedLeftoverChips: List<RecipeLeftoverChip> = emptyList()
    ) {
        // Dishes already in the meal are excluded from the candidates.
        fetchCandidates(
            mode = "add",
            meal = meal,
            slot = null,
            excludeDishIds = collectDishIds(meal),
            leftoverUi = true,
            preferredLeftoverChips = previousSelectedLeftoverChips
        ) { pickData ->
            val dialog = RecipeAddDishDialog(requireContext(), pickData)
            // Picking an ingredient refetches with the same meal, exclusions and chips, and
            // refreshes the open dialog in place.
            dialog.onHighlightIngredient = { ingredient ->
                fetchCandidates(
                    "add",
                    meal,
                    null,
                    collectDishIds(meal),
                    true,
                    null,
                    null,
                    ingredient,
                    previousSelectedLeftoverChips,
                    false
                ) { updatedPickData ->
                    dialog.updatePickData(updatedPickData)
                }
            }
            dialog.onConfirm = { selected ->
                recipeInteracted = true
                confirmSelection(
                    mode = "add",
                    meal = meal,
                    dishId = selected.dishId,
                    slot = selected.slot,
                    selectedDay = dayIndex
                ) { data ->
                    applyAddDishSelectionResult(data, selected, meal, sectionBinding, dayIndex)
                }
            }
            showRecipeActionPopup(dialog)
        }
    }

    private fun applyAddDishSelectionResult(
        data: RecipeSelectionData?,
        selected: RecipeCandidateOption,
        meal: RecipeMealDisplay,
        sectionBinding: ItemRecipeMealSectionBinding,
        dayIndex: Int
    ) {
        // The result arrives in a callback, so the fragment may already be detached or have lost
        // its view.
        if (!isAdded || view == null) return
        // A null response counts as "cannot add more" for this meal.
        val mealCanAdd = data?.canAdd == true
        sectionBinding.btnAddDish.visibility = View.GONE
        (sectionBinding.root.tag as? RecipeMealCardController)?.setAddDishAvailable(false)
        // Foods returned by the response replace the meal's list. Otherwise the chosen dish is
        // inserted locally, ordered by the cached category order.
        val updatedMeal = if (!data?.updatedMeal.isNullOrEmpty()) {
            RecipePlanMapper.withMealFoods(meal, data!!.updatedMeal!!, mealCanAdd)
        } else {
            val addedFoodDisplay = resolveSelectedFoodDisplay(data, selected, "added")
            val categoryOrder = mViewModel.cachedRecommendations?.categoryOrder ?: emptyList()
            RecipePlanMapper.withFoodInserted(meal, addedFoodDisplay, categoryOrder).copy(canAdd = mealCanAdd)
        }
        updateMealInDisplays(dayIndex, updatedMeal)
        // Expand states are captured before the rebind so open cards stay open afterwards.
        snapshotDayExpandStates(dayIndex)?.let { rememberedMealExpandByDay[dayIndex] = it }
        // Pending scroll restore is dropped, and the rebind below is told not to restore, so the
        // list stays where it is.
        clearScrollRestore()
        rebindDayMeals(
            dayIndex,
            preserveExpandState = true,
            forcedExpandStates = rememberedMealExpandByDay[dayIndex],
            restoreScroll = false
        )
        updateRecipeDaysPagerHeight()
    }

    private fun resolveGroupTitle(group: RecipeMealGroupDisplay): String {
        // Precedence: non-blank title text, then the string resource, then the raw category, which
        // may be empty.
        group.titleText?.takeIf { it.isNotBlank() }?.let { return it }
        group.titleRes?.let { return getString(it) }
        return group.category.orEmpty()
    }

    private fun groupFoodsTag(type: RecipeMealGroupType, category: String? = null): String {
        // A blank category builds the same tag as no category, so both lookups agree.
        return if (category.isNullOrBlank()) {
            "group_foods_${type.name}"
        } else {
            "group_foods_${type.name}_${category}"
        }
    }

    private fun groupSectionTag(type: RecipeMealGroupType, category: String? = null): String {
        return if (category.isNullOrBlank()) {
            "group_section_${type.name}"
        } else {
            "group_section_${type.name}_${category}"
        }
    }

    private fun parseGroupSectionTag(tag: String?): GroupSectionTag? {
        if (tag == null) return null
        val payload = tag.removePrefix("group_section_")
        // With limit 2, only the first '_' after the prefix splits type from category, so a
        // category may itself contain underscores. For example, "group_section_CORE_a_b" parses as
        // CORE with category "a_b".
        val parts = payload.split('_', limit = 2)
        // An unknown type name, or a tag that never had the prefix, gives null instead of
        // throwing.
        val type = runCatching { RecipeMealGroupType.valueOf(parts[0]) }.getOrNull() ?: return null
        val category = parts.getOrNull(1)?.takeIf { it.isNotBlank() }
        return GroupSectionTag(type, category)
    }

    private fun updateMealInDisplays(dayIndex: Int, updatedMeal: RecipeMealDisplay) {
        // An index outside the loaded days is ignored.
        if (dayIndex < 0 || dayIndex >= recipeDayDisplays.size) return
        recipeDayDisplays = recipeDayDisplays.mapIndexed { i, day ->
            if (i != dayIndex) return@mapIndexed day
            // Every meal with the same mealType as the update is replaced; the other days are left
            // untouched.
            day.copy(meals = day.meals.map { meal ->
                if (meal.mealType == updatedMeal.mealType) updatedMeal else meal
            })
        }
    }

    // ─── Switch Dish dialog ───────────────────────────────────────────────────

    private fun showSwitchDishDialog(
        food: RecipeFoodDisplay,
        meal: RecipeMealDisplay,
        foodBinding: ItemRecipeFoodBinding,
        callerPreferredLeftoverChips: List<RecipeLeftoverChip> = emptyList()
    ) {
        showSwitchDishDialogForViews(
            food = food,
            meal = meal,
            nameView = foodBinding.tvFoodName,
            imageView = foodBinding.ivFood,
            tagsLayout = foodBinding.layoutTags,
            refreshView = foodBinding.btnRefresh,
            clickHost = foodBinding.root,
            callerPreferredLeftoverChips = callerPreferredLeftoverChips
        )
    }

    private fun showSwitchDishDialogForViews(
        food: RecipeFoodDisplay,
        meal: RecipeMealDisplay,
        nameView: TextView,
        imageView: ImageView,
        tagsLayout: LinearLayout?,
        refreshView: View,
        clickHost: View? = null,
        callerPreferredLeftoverChips: List<RecipeLeftoverChip> = emptyList()
    ) {
        // Swapping needs a non-blank slot; without one the user sees a toast and no request is
        // made.
        val slot = food.slot?.takeIf { it.isNotBlank() } ?: run {
            Toaster.showShort(getString(R.string.recipe_candidates_slot_required))
            return
        }
        // The user-combo check is only requested when the tapped food classifies as a CORE dish.
        val checkUserCombo = isCoreDishForLeftoverGate(food)
        // The current dish is excluded so it is not offered as its own replacement.
        fetchCandidates(
            "swap",
            meal,
            slot,
            listOfNotNull(food.dishId),
            checkUserCombo,
            slot,
            food.dishId,
            preferredLeftoverChips = callerPreferredLeftoverChips
        ) { pickData ->
            val dialog = RecipeSwitchDishDialog(requireContext(), pickData)
            // Same refetch as the initial load, with the chosen ingredient highlighted.
            dialog.onHighlightIngredient = { ingredient ->
                fetchCandidates(
                    "swap",
                    meal,
                    slot,
                    listOfNotNull(food.dishId),
                    checkUserCombo,
                    slot,
                    food.dishId,
                    ingredient,
                    callerPreferredLeftoverChips,
                    false
                ) { updatedPickData ->
                    dialog.updatePickData(updatedPickData)
                }
            }
            dialog.onConfirm = { selected ->
                recipeInteracted = true
                confirmSelection(
                    mode = "swap",
                    meal = meal,
                    dishId = selected.dishId,
                    slot = slot,
                    replacedDishId = food.dishId
                ) { data ->
                    val adjustedFood = resolveSelectedFoodDisplay(data, selected, "swapped")
                    applyFoodDisplayToViews(adjustedFood, meal, nameView, imageView, tagsLayout, refreshView, clickHost)
                    val updatedMeal = data?.updatedMeal
                    if (updatedMeal.isNullOrEmpty()) {
                        updateMealInDisplays(selectedDayIndex, RecipePlanMapper.withFoodReplaced(meal, food, adjustedFood))
                    } else {
                        // Unlike adding, a missing canAdd keeps the meal's previous value.
                        val mealCanAdd = data?.canAdd ?: meal.canAdd
                        updateMealInDisplays(selectedDayIndex, RecipePlanMapper.withMealFoods(meal, updatedMeal, mealCanAdd))
                    }
                }
            }
            showRecipeActionPopup(dialog)
        }
    }

    private fun isCoreDishForLeftoverGate(food: RecipeFoodDisplay): Boolean =
        RecipePlanMapper.classifyFoodGroup(food) == RecipeMealGroupType.CORE

    /** 优先取适用于该菜品类别的剩余食材名，否则回退到第一个食材名。 */
    private fun resolveDefaultHighlightIngredient(chips: List<RecipeLeftoverChip>, dishCategory: String?): String? {
        if (chips.isEmpty()) return null
        // Takes the first chip whose kind fits the category. If that chip's name is blank, the
        // search does not try later allowed chips; it falls back to the first chip overall.
        chips.firstOrNull { isLeftoverChipAllowedForCategory(dishCategory, it.kind) }
            ?.name?.trim()?.takeIf { it.isNotEmpty() }
            ?.let { return it }
        // Returns null when the first chip's name is blank too.
        return chips.firstOrNull()?.name?.trim()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Family endpoints are used only when not in personal edition, the group id is non-blank and
     * family tables exist.
     */
    private fun isFamilyRecipeActionMode(): Boolean =
        !recipeEditionPersonal &&
            !familyPrimaryGroupId.isNullOrBlank() &&
            hasFamilyTables

    private fun isLeftoverChipAllowedForCategory(category: String?, kind: String?): Boolean {
        // When category contains "纯素", a dish whose trimmed kind is "荤" gets no leftover chip. A
        // null category or kind allows the chip.
        if (category?.contains("纯素") == true) {
            return kind?.trim() != "荤"
        }
        return true
    }

    private fun fetchCandidates(
        mode: String,
        meal: RecipeMealDisplay,
        slot: String?,
        excludeDishIds: List<String>,
        leftoverUi: Boolean,
        category: String? = null,
        replacedDishId: String? = null,
        highlightIngredient: String? = null,
        preferredLeftoverChips: List<RecipeLeftoverChip> = emptyList(),
        showInvalidAction: Boolean = true,
        onSuccess: (RecipeCandidatePickData) -> Unit
    ) {
        // Connectivity is checked before an action begins, so this return has nothing to end.
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }
        // Every early return below ends the begun action when showInvalidAction is true, so no
        // action is left open.
        if (showInvalidAction && !tryBeginRecipeAction()) return
        val planId = mViewModel.planId
        if (planId.isNullOrBlank()) {
            if (showInvalidAction) {
                endRecipeAction()
            }
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            if (showInvalidAction) {
                endRecipeAction()
            }
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }

        // The loading overlay needs a BaseActivity. Without one the action is ended and the call
        // returns with no toast.
        val loadingActivity = activity as? BaseActivity<*> ?: run {
            if (showInvalidAction) {
                endRecipeAction()
            }
            return
        }
        loadingActivity.showLoading()

        // dishCategory falls back to slot when category is null or blank. Both the default
        // highlight and the mapper use it.
        val dishCategory = category?.takeIf { it.isNotBlank() } ?: slot
        // An explicit non-blank highlight wins. Otherwise only the leftover UI derives one from
        // the preferred chips.
        val highlight = highlightIngredient?.trim()?.takeIf { it.isNotEmpty() }
            ?: if (leftoverUi) resolveDefaultHighlightIngredient(preferredLeftoverChips, dishCategory) else null

        // Blank strings and an empty exclude list are sent as null, not as empty values.
        val payload = RecipeCandidatesRequest(
            planId = planId,
            action = mode,
            dayIndex = selectedDayIndex + 1,
            mealType = meal.mealType,
            slot = slot?.takeIf { it.isNotBlank() },
            category = category?.takeIf { it.isNotBlank() },
            excludeDishIds = excludeDishIds.takeIf { it.isNotEmpty() },
            replacedDishId = replacedDishId?.takeIf { it.isNotBlank() },
            highlightIngredient = highlight
        )

        val livedata = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            familyViewModel.getFamilyRecipeCandidates(familyGroupId, payload)
        } else {
            mViewModel.getRecipeCandidates(payload)
        }

        livedata.observeOnce(viewLifecycleOwner) { response ->
            loadingActivity.hideLoading()
            val data = RecipeCandidatesMapper.toPickData(
                data = response?.data,
                leftoverEntry = leftoverUi,
                preferredLeftoverChips = preferredLeftoverChips,
                highlightIngredient = highlight,
                dishCategory = dishCategory
            )
            // A success with no options counts as a failure and shows the failure toast.
            if (response?.isSuccess == true && data.options.isNotEmpty()) {
                // Leftover mode with no highlight sent: when the response lists leftovers, fetch
                // again with a highlight taken from the returned chips (or the first leftover
                // name). onSuccess runs only after that second request. showInvalidAction = false
                // stops the retry from beginning another action or ending the one already begun.
                if (highlight == null && leftoverUi && data.leftoverNames.isNotEmpty()) {
                    val second = resolveDefaultHighlightIngredient(data.leftoverChips, dishCategory)
                        ?: data.leftoverNames.firstOrNull()
                    fetchCandidates(
                        mode, meal, slot, excludeDishIds, leftoverUi, category, replacedDishId,
                        second, preferredLeftoverChips, showInvalidAction = false, onSuccess = onSuccess
                    )
                    return@observeOnce
                }
                onSuccess(data)
            } else {
                if (showInvalidAction) {
                    endRecipeAction()
                }
                // Connectivity is checked again so a lost connection shows the connection toast,
                // not the server message.
                if (!NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                } else {
                    // A non-blank server message is preferred; otherwise the generic failure
                    // string is shown.
                    val msg = response?.message?.trim()?.takeIf { it.isNotBlank() }
                        ?: getString(R.string.recipe_candidates_fetch_failed)
                    Toaster.showShort(msg)
                }
            }
        }
    }

    private fun confirmSelection(
        mode: String,
        meal: RecipeMealDisplay,
        dishId: String?,
        slot: String?,
        replacedDishId: String? = null,
        selectedDay: Int = selectedDayIndex,
        closeDayCloseDialog: Boolean = false,
        onSuccess: (RecipeSelectionData?) -> Unit
    ) {
        if (!NetworkUtils.isConnected()) {
            Toaster.showShort(R.string.server_connection_abnormal)
            return
        }

        val planId = mViewModel.planId
        if (planId.isNullOrBlank()) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }
        val familyGroupId = familyPrimaryGroupId?.takeIf { it.isNotBlank() }
        if (isFamilyRecipeActionMode() && familyGroupId == null) {
            Toaster.showShort(getString(R.string.recipe_plan_not_ready))
            return
        }

        // With no BaseActivity this returns with no toast.
        val confirmActivity = activity as? BaseActivity<*> ?: return
        confirmActivity.showLoading()
        val request = RecipeSelectionRequest(
            planId = planId,
            action = mode,
            dayIndex = selectedDay + 1,
            mealType = meal.mealType,
            slot = slot,
            selectedDishId = dishId.orEmpty(),
            replacedDishId = replacedDishId?.takeIf { it.isNotBlank() }
        )
        // Computed once so the endpoint choice and the response handling agree. familyGroupId is
        // non-null whenever this is true.
        val inFamilyMode = isFamilyRecipeActionMode() && familyGroupId != null
        val livedata = if (inFamilyMode) {
            familyViewModel.confirmFamilyRecipeSelection(familyGroupId!!, request)
        } else {
            mViewModel.confirmRecipeSelection(request)
        }
        livedata.observeOnce(viewLifecycleOwner) { response ->
            confirmActivity.hideLoading()
            if (response?.isSuccess == true) {
                // In family mode the returned selection is written into the cache before onSuccess
                // runs.
                if (inFamilyMode && response.data != null) {
                    mViewModel.applySelectionToCache(response.data)
                }
                onSuccess(response.data)
                // The day's expand state is captured before refreshing so it can be restored. If
                // there is no snapshot the map stays empty.
                val preserve = buildMap {
                    snapshotDayExpandStates(selectedDay)?.let { put(selectedDay, it) }
                }
                // Family mode always refreshes. Personal mode refreshes only when
                // closeDayCloseDialog is set, and then also refreshes the day-close data.
                if (inFamilyMode) {
                    refreshCurrentRecipeAfterPrep(preserve)
                } else if (closeDayCloseDialog) {
                    refreshCurrentRecipeAfterPrep(preserve) {
                        refreshRecipeDayCloseAfterRecipeUpdate(preserve, false)
                    }
                }
            } else if (!NetworkUtils.isConnected()) {
                Toaster.showShort(R.string.server_connection_abnormal)
            } else {
                Toaster.showShort(getString(R.string.recipe_selection_failed))
            }
        }
    }

    private fun resolveSelectedFoodDisplay(
        selectionData: RecipeSelectionData?,
        selected: RecipeCandidateOption,
        adjustment: String
    ): RecipeFoodDisplay {
        // The server's dish is preferred. The local candidate is used when it is absent or cannot
        // be mapped.
        val serverDish = selectionData?.selectedDish
        if (serverDish != null) {
            val fromApi = RecipePlanMapper.toDisplayFood(serverDish)
            if (fromApi != null) {
                return fromApi
            }
        }
        return toFoodDisplay(selected, adjustment)
    }

    private fun collectDishIds(meal: RecipeMealDisplay): List<String> {
        // Blank and null dish ids are dropped.
        return meal.foods.mapNotNull { it.dishId?.takeIf { id -> id.isNotBlank() } }
    }

    private fun toFoodDisplay(
        option: RecipeCandidateOption,
        adjustment: String = "none"
    ): RecipeFoodDisplay {
        return RecipeFoodDisplay(
            dishId = option.dishId,
            slot = option.slot ?: option.primaryTag,
            name = option.name,
            portion = option.portion,
            imageUrl = option.imageUrl,
            imageRes = option.imageRes,
            tags = option.tags,
            action = RecipeFoodAction.REFRESH,
            isOptional = option.isOptional,
            canSwap = true,
            adjustment = RecipeDishAdjustment.normalize(adjustment)
        )
    }

    private fun applyFoodDisplayToViews(
        updatedFood: RecipeFoodDisplay,
        meal: RecipeMealDisplay,
        tvFoodName: TextView,
        ivFood: ImageView,
        layoutTags: LinearLayout?,
        btnRefresh: View,
        clickTarget: View? = null
    ) {
        val clickView = clickTarget ?: ivFood
        bindFoodName(tvFoodName, updatedFood)
        RecipeFoodImageBinder.bind(ivFood, updatedFood.imageUrl, updatedFood.imageRes)
        RecipeDishAdjustment.bindBadge(
            RecipeDishAdjustment.findBadgeNearImage(ivFood),
            updatedFood.adjustment
        )
        layoutTags?.let { tags ->
            tags.removeAllViews()
            updatedFood.tags.forEach { tag ->
                tags.addView(createDisplayTagView(tag))
            }
        }
        // The food is kept on the view tag so click handlers read the latest bound food after a
        // rebind. The captured value is only a fallback.
        clickView.setTag(R.id.tag_recipe_food, updatedFood)
        // The click goes on clickTarget when it is a separate view, otherwise on the image.
        if (clickTarget != null && clickTarget != ivFood) {
            clickTarget.doOnClick(1000) {
                val food = clickTarget.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
                    ?: updatedFood
                onFoodItemClick(food)
            }
        } else {
            ivFood.doOnClick(1000) {
                val food = clickView.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
                    ?: updatedFood
                onFoodItemClick(food)
            }
        }
        if (updatedFood.canSwap) {
            bindSwapRefreshButton(btnRefresh, true) {
                val food = clickView.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
                    ?: updatedFood
                showSwitchDishDialogForViews(
                    food,
                    meal,
                    tvFoodName,
                    ivFood,
                    layoutTags,
                    btnRefresh,
                    clickTarget
                )
            }
            // Returns here so the swappable path skips the hiding below.
            findMealCardController(clickView)?.syncSwapButtonsVisibility()
            return
        }
        // A non-swappable dish is marked ineligible and its button hidden.
        btnRefresh.setTag(R.id.tag_recipe_swap_eligible, false)
        btnRefresh.visibility = View.GONE
    }

    /**
     * Walks up through the parents to the first view whose tag is a RecipeMealCardController.
     * Returns null if none is found.
     */
    private fun findMealCardController(start: View?): RecipeMealCardController? {
        var current: View? = start
        while (current != null) {
            (current.tag as? RecipeMealCardController)?.let { return it }
            current = current.parent as? View
        }
        return null
    }

    /** 标记刷新按钮是否可换菜；可换时恢复透明度并绑定换菜点击，按钮本身仍保持隐藏 */
    private fun bindSwapRefreshButton(
        btnRefresh: View,
        swapEligible: Boolean,
        onSwap: () -> Unit
    ) {
        // The caller's flag and canFamilySwapDish() must both hold.
        val showDefaultVisual = swapEligible && canFamilySwapDish()
        btnRefresh.setTag(R.id.tag_recipe_swap_eligible, showDefaultVisual)
        if (!showDefaultVisual) {
            btnRefresh.visibility = View.GONE
            return
        }
        btnRefresh.alpha = 1f
        btnRefresh.visibility = View.GONE
        btnRefresh.doOnClick(1000) {
            onSwap()
        }
    }

    private fun applyCandidateToViews(
        selected: RecipeCandidateOption,
        meal: RecipeMealDisplay,
        tvFoodName: TextView,
        ivFood: ImageView,
        layoutTags: LinearLayout?,
        btnRefresh: View,
        clickTarget: View? = null
    ) {
        applyFoodDisplayToViews(
            toFoodDisplay(selected),
            meal,
            tvFoodName,
            ivFood,
            layoutTags,
            btnRefresh,
            clickTarget
        )
    }

    private fun applyCandidateToFoodBinding(
        foodBinding: ItemRecipeFoodBinding,
        option: RecipeCandidateOption,
        meal: RecipeMealDisplay
    ) {
        applyCandidateToViews(
            selected = option,
            meal = meal,
            tvFoodName = foodBinding.tvFoodName,
            ivFood = foodBinding.ivFood,
            layoutTags = foodBinding.layoutTags,
            btnRefresh = foodBinding.btnRefresh,
            clickTarget = foodBinding.root
        )
    }

    // Starts the weight record page from the current top activity.
    private fun openWeightRecordPage() {
        /**
         * The bundle is empty, so the weight record page is opened without extras.
         */
        val intent = Intent(topActivity, WeightRecordActivity::class.java).putExtras(
            bundleOf()
        )
        /**
         * topActivity is an Activity, so no FLAG_ACTIVITY_NEW_TASK is needed.
         */
        topActivity.startActivity(intent)
    }

    /**
     * Two tags with the same type and category compare equal; category may be null.
     */
    private data class GroupSectionTag(
        val type: RecipeMealGroupType,
        val category: String?
    )

    private data class FamilyFoodRowsResult(
        val firstRow: View?,
        val coreGroupView: View?
    )

    private data class MealCardExpandState(
        val mainCollapsed: Boolean,
        val optionalSeparated: Boolean = false
    )
}

private const val FASTING_CARD_ACTION_FINISH_EARLY = "finish_early"
