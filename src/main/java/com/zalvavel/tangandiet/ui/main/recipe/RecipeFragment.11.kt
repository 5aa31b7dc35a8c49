package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyRecipePlanMapper
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    /** 每天餐卡展开状态快照：key=dayIndex */
    private val rememberedMealExpandByDay = mutableMapOf<Int, List<MealCardExpandState>>()
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private var dayPagerAdapter: RecipeDayPagerAdapter? = null

    private var boundMealVip: Boolean? = null
    private var boundLunchLeftoverVisible: Boolean? = null
    private var boundPrepLastNightVisible: Boolean? = null
    private var familyEditionExpiredFromCurrent: Boolean = false

    private var familyPrimaryGroupId: String? = null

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
            observeOnce(getFamilyViewModel().getFamilyRecipesCurrent(familyGroupId), viewLifecycleOwner) { response ->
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
                    getMViewModel().setCachedRecommendations(data)
                    getMViewModel().setPlanId(data.planId)
                    applyRecipePlan(data, refreshSubscription = false, softRebind = true, forcedExpandByDay = expandSnapshot)
                    refreshFamilyMemberFilterUiIfNeeded(force = true)
                    refreshRecipeDayCloseLockAsync()
                } else if (response == null && !NetworkUtils.isConnected()) {
                    Toaster.showShort(R.string.server_connection_abnormal)
                }
                after?.invoke()
            }
            return
        }

        observeOnce(getMViewModel().getCurrentRecipe(), viewLifecycleOwner) { response ->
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
                    refreshSubscription = false,
                    softRebind = true,
                    forcedExpandByDay = expandSnapshot,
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
        getMViewModel().fetchCountdownTimes().observe(viewLifecycleOwner) { response ->
            applyCountdownDrivenUi(allowDialog = response?.message != "cache")
            if (hasLunchLeftoverVisibilityChanged()) {
                rebindCurrentDayMealsPreservingScroll()
            } else if (boundMealVip != null && boundMealVip != getMViewModel().isVip) {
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
        updateRiskReassessBanner(allowDialog = allowDialog)
    }

    private fun rebindCurrentDayMealsPreservingScroll() {
        if (!isAdded || recipeDayDisplays.isEmpty() || getMBinding().layoutRecipePlan.visibility != View.VISIBLE) return
        val scrollBeforeRebind = getMBinding().scrollContent.scrollY
        rememberAllVisibleMealExpandStates()
        (0 until 3).forEach { rebindDayMeals(it, preserveExpandState = true) }
        // Records the values this bind used so later countdown refreshes can detect a change.
        boundMealVip = getMViewModel().isVip
        boundLunchLeftoverVisible = shouldShowLunchLeftoverEntry()
        boundPrepLastNightVisible = shouldShowPrepTomorrowEntry()
        // Posted so the pager height is measured after the new cards are laid out.
        getMBinding().vpRecipeDays.post { updateRecipeDaysPagerHeight() }
        if (scrollBeforeRebind > 0) scheduleScrollRestore(getMBinding().scrollContent, scrollBeforeRebind)
    }

    private fun rebindDayMeals(
        dayIndex: Int,
        preserveExpandState: Boolean = false,
        forcedExpandStates: List<MealCardExpandState>? = null,
        restoreScroll: Boolean = true,
    ) {
        if (!isAdded || recipeDayDisplays.isEmpty() || getMBinding().layoutRecipePlan.visibility != View.VISIBLE) return
        // The pager holds three days, so an out-of-range index is clamped, for example 5 becomes 2
        // and -1 becomes 0.
        val safeIndex = dayIndex.coerceIn(0, 2)
        val meals = recipeDayDisplays.getOrNull(safeIndex)?.meals
            ?.takeIf { it.isNotEmpty() }
            ?: RecipePlanMapper.defaultMealSections()
        // ViewPager2's first child is its internal RecyclerView; the holder is null when that page
        // is not currently bound.
        val recyclerView = getMBinding().vpRecipeDays.getChildAt(0) as? RecyclerView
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
            val scrollYBeforeRebind = getMBinding().scrollContent.scrollY.takeIf {
                restoreScroll &&
                    (preserveExpandState || forcedExpandStates != null) &&
                    safeIndex == getMBinding().vpRecipeDays.currentItem &&
                    it > 0
            }
            // Old cards are removed first so rendering does not append duplicates.
            holder.content.removeAllViews()
            renderMealsInto(holder.content, safeIndex, meals, expandStates)
            if (safeIndex == getMBinding().vpRecipeDays.currentItem) {
                holder.content.post {
                    updateRecipeDaysPagerHeight()
                    scrollYBeforeRebind?.let { scrollTargetY ->
                        scheduleScrollRestore(getMBinding().scrollContent, scrollTargetY)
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
        val recyclerView = getMBinding().vpRecipeDays.getChildAt(0) as? RecyclerView ?: return null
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
            states.add(MealCardExpandState(controller.isMainCollapsed(), controller.isOptionalSeparated()))
        }
        return states
    }

    private fun rememberMealExpandStates(dayIndex: Int, container: LinearLayout) {
        captureMealExpandStates(container).takeIf { it.isNotEmpty() }?.let {
            rememberedMealExpandByDay[dayIndex] = it
        }
    }

    private fun rememberAllVisibleMealExpandStates() {
        val recyclerView = getMBinding().vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
        for (child in recyclerView.children) {
            val holder = recyclerView.getChildViewHolder(child) as? RecipeDayPagerAdapter.DayPageHolder ?: continue
            val dayIndex = holder.bindingAdapterPosition
            // Holders being removed or animated report NO_POSITION and cannot be mapped to a day.
            if (dayIndex == RecyclerView.NO_POSITION) continue
            rememberMealExpandStates(dayIndex, holder.content)
        }
    }

    private fun rememberMealExpandStatesFromLiveOrKeep(dayIndex: Int) {
        val recyclerView = getMBinding().vpRecipeDays.getChildAt(0) as? RecyclerView ?: return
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
                add(MealCardExpandState(isMainCollapsed = !shouldExpandMeal(dayIndex, meals, index)))
            }
        }
        // A shorter snapshot is padded with collapsed entries; for example, 2 stored states for 4
        // meals leaves meals 2 and 3 collapsed.
        while (current.size < mealCount) {
            current.add(MealCardExpandState(isMainCollapsed = true))
        }
        if (mealIndex in current.indices) {
            current[mealIndex] = MealCardExpandState(
                isMainCollapsed = controller.isMainCollapsed(),
                isOptionalSeparated = controller.isOptionalSeparated(),
            )
            rememberedMealExpandByDay[dayIndex] = current
        }
    }

}
