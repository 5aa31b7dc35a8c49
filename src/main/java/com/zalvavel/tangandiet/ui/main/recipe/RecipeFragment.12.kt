package com.zalvavel.tangandiet.ui.main.recipe

import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.models.recipe.RecipeRecommendationsData
import java.util.Locale

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {
    private var selectedDayIndex = 0
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private var preservedScrollY: Int? = null
    private var preservedDayIndex: Int? = null
    /**
     * Last-bound state, kept so rebinding happens only when it changes; null means never bound.
     */
    private var boundTodayMealsLocked: Boolean? = null
    private var boundLockedDayIndices: Set<Int> = emptySet()
    private var boundLunchLeftoverVisible: Boolean? = null
    private var boundPrepLastNightVisible: Boolean? = null
    private val rememberedMealExpandByDay = mutableMapOf<Int, List<MealCardExpandState>>()
    private var recipeEditionPersonal = false

    // Per-day lock flags from the protocol plan win; otherwise fall back to today's day-close lock.
    private fun actionLockedDayIndices(): Set<Int> {
        val viewModel = getMViewModel()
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
        val viewModel = getMViewModel()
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
        getMViewModel().getRecipeDayClose(uid, pid).observeOnce(viewLifecycleOwner) {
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
        val planDate = getMViewModel().cachedRecommendations?.planDate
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
        getDayTabs().forEachIndexed { index, tab ->
            val day = recipeDayDisplays.getOrNull(index)
            // Non-personal editions show the formatted date or the raw date text. Personal
            // editions show a date only for VIP users, and a day number otherwise.
            val title = if (!recipeEditionPersonal) {
                formatVipDayTitle(day?.date) ?: day?.date?.takeIf { it.isNotBlank() }.orEmpty()
            } else {
                if (getMViewModel().isVip) {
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
        getDayTabs().forEach { tab ->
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

    companion object {
        /**
         * Month and day are not zero-padded, so March 5 prints as 3.5.
         */
        private val DAY_TAB_DATE_FORMATTER =
            java.time.format.DateTimeFormatter.ofPattern("M.d", Locale.CHINA)
    }
}
