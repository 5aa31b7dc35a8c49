package com.zalvavel.tangandiet.ui.main.recipe

import android.animation.AnimatorSet
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.manager.CurrentRecipeCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.toReportPayload
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyRecipeMemberView
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.ui.inspection.InspectionActivity
import com.zalvavel.tangandiet.ui.inspection.report.ConstitutionReportActivity
import com.zalvavel.tangandiet.ui.inspection.report.DiagnosisReportStore
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilySelectedTableStore
import com.zalvavel.tangandiet.ui.main.recipe.family.RecipeEditionStore
import com.zalvavel.tangandiet.ui.questionnaire.benefit.NewUserBenefitActivity
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var bannerHidesQuestionnaireEntry: Boolean? = null
    private var boundLunchLeftoverVisible: Boolean? = null
    private var boundMealVip: Boolean? = null
    private var boundPrepLastNightVisible: Boolean? = null
    private var boundTodayMealsLocked: Boolean? = null
    private var checkupConstitution: String? = null
    private var dayPagerAdapter: RecipeDayPagerAdapter? = null
    private var familyHeaderLoading = false
    private var familyPrimaryGroupId: String? = null
    private var hasBoundDayContent = false
    private var hasFamilyTables = false
    private var isOpeningConstitutionReport = false
    private var lastAppliedBannerSignature: String? = null
    private var lastRemoteHomeBanners: List<BannerItem>? = null
    private var newUserBenefitLaunched = false
    private var pendingScrollToFamilyRecipe = false
    private var rescueCelebrateAnimator: AnimatorSet? = null
    private var textLinkSwitcherReady = false
    private var tipPopup: PopupWindow? = null
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private var isCheckupNavigationEnabled = true
    private var boundLockedDayIndices: Set<Int> = emptySet()
    private val rememberedMealExpandByDay = mutableMapOf<Int, List<MealCardExpandState>>()
    private val fastingTickHandler = Handler(Looper.getMainLooper())
    private val fastingTickRunnable: Runnable
    private val dayPageChangeCallback: ViewPager2.OnPageChangeCallback
    private var recipeEditionPersonal = true
    private var familyMemberViews: List<FamilyRecipeMemberView> = emptyList()
    private var familyTableMembers: List<FamilyMemberView> = emptyList()
    private var boundFamilyMemberViewsKey = ""
    private val selectedFamilyMealMemberByDay = mutableMapOf<Int, String>()
    private val pendingFamilyHeaderSettles = mutableListOf<() -> Unit>()
    private val recipeNoticePageCallback: ViewPager2.OnPageChangeCallback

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
        val host = activity as? BaseActivity
        host?.showLoading()
        getMViewModel().getDiagnosisHistoryDetail("latest").observe(viewLifecycleOwner) { response ->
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
                detail.toReportPayload().copy(createdAt = detail.createdAt.formatDiagnosisCreatedAt())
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
            if (hasPlan || response.code == 404 || response.isSuccess) {
                AppSessionManager.hasCurrentRecipe = hasPlan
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
        getMViewModel().cachedRecommendations = null
        getMViewModel().planId = null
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
            FamilySelectedTableStore.selectedGroupId = selected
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
            RecipeEditionStore.personalEdition = personal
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
        val data = getMViewModel().cachedRecommendations ?: return false
        val hasPlan = !data.protocolPlan?.days.isNullOrEmpty()
        if (!hasPlan) return false
        applyRecipePlan(data, false)
        return true
    }

    private fun prefetchFamilyRecipeWithCachedGroupId() {
        if (recipeEditionPersonal || !isAdded || view == null) return
        // Without a stored table group there is nothing to prefetch.
        val selected = FamilySelectedTableStore.selectedGroupId.takeIf { it.isNotBlank() } ?: return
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
        getMViewModel().cachedRecommendations = null
        getMViewModel().planId = null
        getMViewModel().applyRecipeDayClose(null)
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
        getMViewModel().getCurrentRecipe().observeOnce(viewLifecycleOwner) { response ->
            if (!isAdded || !recipeEditionPersonal) return@observeOnce
            handleCurrentRecipeResult(response)
            refreshRecipeDayCloseLockAsync()
        }
    }

    private fun refreshRecipeDayCloseLockAsync(forceRebind: Boolean = false) {
        if (!isAdded || view == null) return
        val (memberId, kind) = recipeDayCloseScopeIds()
        getMViewModel().getRecipeDayClose(memberId, kind).observeOnce(viewLifecycleOwner) { response ->
            refreshRecipeDayCloseLockResult(forceRebind, response)
        }
    }

    companion object {
        private val DIAGNOSIS_DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy.MM.dd")
    }
}
