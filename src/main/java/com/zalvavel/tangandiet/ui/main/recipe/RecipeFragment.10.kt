package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Intent
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyPlanView
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import com.zalvavel.tangandiet.ui.inspection.RecipeGeneratingActivity
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMetabolicGate
import com.zalvavel.tangandiet.ui.main.recipe.fasting.IntermittentFastingStore
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismActivity

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var familyActivePlan: FamilyPlanView? = null
    private var familyPrimaryGroupId: String? = null
    private var dayPagerAdapter: RecipeDayPagerAdapter? = null
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private var selectedDayIndex: Int = 0
    private val rememberedMealExpandByDay = mutableMapOf<Int, List<MealCardExpandState>>()
    private var pendingMealExpandResetAfterPull = false

    private var preservedDayIndex: Int? = null
    private var preservedScrollY: Int? = null
    private var recipeEditionPersonal = false
    private var boundMealVip: Boolean? = null
    private var boundLunchLeftoverVisible: Boolean? = null
    private var boundPrepLastNightVisible: Boolean? = null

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
        boundMealVip = mViewModel.isVip()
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
        val vipChanged = boundMealVip != null && boundMealVip != mViewModel.isVip()
        val leftoverChanged = hasLunchLeftoverVisibilityChanged()
        mViewModel.setPlanId(data.planId)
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
                mBinding.scrollContent.scheduleScrollRestore(restoreScrollY)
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
        boundMealVip = mViewModel.isVip()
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
        boundMealVip = mViewModel.isVip()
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
                mBinding.scrollContent.scheduleScrollRestore(savedScrollY)
            }
        }
    }

}
