package com.zalvavel.tangandiet.ui.main.recipe

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dylanc.longan.doOnClick
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseActivity
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFoodBinding
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesRequest
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionRequest
import com.zalvavel.tangandiet.utils.NetworkUtils

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var familyPrimaryGroupId: String? = null
    private var hasFamilyTables: Boolean = false
    private var selectedDayIndex = 0
    private var recipeEditionPersonal: Boolean = false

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
        val loadingActivity = activity as? BaseActivity ?: run {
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
            mode = mode,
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
                response = response?.data,
                isLeftoverUi = leftoverUi,
                preferredLeftoverChips = preferredLeftoverChips,
                sentHighlight = highlight,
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
        val confirmActivity = activity as? BaseActivity ?: return
        confirmActivity.showLoading()
        val request = RecipeSelectionRequest(
            planId = planId,
            mode = mode,
            dayIndex = selectedDay + 1,
            mealType = meal.mealType,
            slot = slot,
            dishId = dishId,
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
                    mViewModel.applySelectionToCache(response.data, preserveExpand = false)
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

}
