package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeGroupSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.models.recipe.LunchPrepRequest
import com.zalvavel.tangandiet.models.recipe.PrepLastNightRequest
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private lateinit var recipeDayDisplays: List<RecipeDayDisplay>
    private var selectedDayIndex = 0
    private var recipeInteracted = false
    private var familyPrimaryGroupId: String? = null
    private var pendingScrollRestoreY: Int? = null
    private var scrollRestoreLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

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
        val baseActivity = activity as? BaseActivity ?: return
        baseActivity.showLoading()
        // Same request as in applyPrepTomorrowDrafts except for the last flag, which is false
        // here. The returned items become the preview drafts.
        val request = PrepLastNightRequest(
            getMViewModel().planId,
            2,
            dishIds,
            false,
        )
        // The null check is repeated so familyGroupId smart-casts to non-null for the family call.
        val liveData = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            getFamilyViewModel().submitFamilyPrepLastNight(familyGroupId, request)
        } else {
            getMViewModel().submitPrepLastNight(request)
        }
        observeOnce(liveData, viewLifecycleOwner) { response ->
            baseActivity.hideLoading()
            if (response == null || !response.isSuccess()) {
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
        val baseActivity = activity as? BaseActivity ?: return
        baseActivity.showLoading()
        val request = PrepLastNightRequest(
            getMViewModel().planId,
            2,
            dishIds,
            true,
        )
        val liveData = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            getFamilyViewModel().submitFamilyPrepLastNight(familyGroupId, request)
        } else {
            getMViewModel().submitPrepLastNight(request)
        }
        observeOnce(liveData, viewLifecycleOwner) { response ->
            if (response == null || !response.isSuccess()) {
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
        val baseActivity = activity as? BaseActivity ?: return
        baseActivity.showLoading()
        val request = LunchPrepRequest(
            getMViewModel().planId,
            apiDayIndex.coerceIn(1, 2),
            dishIds,
            true,
        )
        val liveData = if (isFamilyRecipeActionMode() && familyGroupId != null) {
            getFamilyViewModel().submitFamilyLunchPrep(familyGroupId, request)
        } else {
            getMViewModel().submitLunchPrep(request)
        }
        observeOnce(liveData, viewLifecycleOwner) { response ->
            if (response == null || !response.isSuccess()) {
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
            val hasStapleBan = group.foods.any { it.isStapleBanPlaceholder() }
            groupBinding.root.tag = groupSectionTag(group.type, groupCategory)
            groupBinding.root.setBackgroundResource(
                if (hasStapleBan) {
                    R.drawable.bg_recipe_group_staple_ban
                } else {
                    RecipeMealGroupStyle.backgroundRes(group.type, groupCategory)
                }
            )
            groupBinding.tvGroupLabel.setLabel(resolveGroupTitle(group))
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
        controller.coreView = coreSectionRoot ?: firstSectionRoot
        controller.onOptionalCardClick = { clicked ->
            onOptionalCardClick(optionalCards, optionalFoods, clicked)
        }
        controller.onContentHeightChanged = {
            logMealExpandToBottom("onContentHeightChanged")
        }
        controller.onContentHeightDelta = { delta ->
            adjustScrollAfterMealContentHeightChange(dayIndex, delta)
        }

        controller.onExpandStateChanged = {
            updateRememberedExpandAt(dayIndex, mealIndex, controller)
        }
        controller.initiallyCollapsed = !expandByDefault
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

}
