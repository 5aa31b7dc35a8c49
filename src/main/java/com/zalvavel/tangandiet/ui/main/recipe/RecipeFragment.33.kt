package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFoodBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.models.recipe.RecipeSelectionData
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeAddDishDialog
import com.zalvavel.tangandiet.ui.main.recipe.dialog.RecipeSwitchDishDialog
import java.util.Locale

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {
    companion object

    private var recipeInteracted = false
    private var selectedDayIndex = 0
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private val rememberedMealExpandByDay = mutableMapOf<Int, List<MealCardExpandState>>()
    private fun bindWeightChangeTrend(@DrawableRes trendRes: Int, diff: Float, @StyleRes dualStyle: Int) {
        getMBinding().ivWeightTrend.visibility = View.VISIBLE
        getMBinding().ivWeightTrend.setImageResource(trendRes)
        getMBinding().tvWeightChange.text =formatWeightDiff(diff)
        getMBinding().tvWeightChange.setTextAppearance(dualStyle)
    }
    /**
     * The empty state hides the trend icon and shows placeholder text with a neutral style.
     */
    private fun bindWeightChangeEmpty() {
        getMBinding().ivWeightTrend.visibility = View.GONE
        getMBinding().tvWeightChange.setText(R.string.recipe_weight_change_empty)
        getMBinding().tvWeightChange.setTextAppearance(R.style.b_13_802D3130)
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
        getMBinding().tvWeightValue.text = ss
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
            action = "add",
            meal = meal,
            slot = null,
            excludeDishIds = collectDishIds(meal),
            checkUserCombo = true,
            callerPreferredLeftoverChips = previousSelectedLeftoverChips
        ) { pickData ->
            val dialog = RecipeAddDishDialog(requireContext(), pickData)
            // Picking an ingredient refetches with the same meal, exclusions and chips, and
            // refreshes the open dialog in place.
            dialog.setOnHighlightIngredient { ingredient ->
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
            dialog.setOnConfirm { selected ->
                recipeInteracted = true
                confirmSelection(
                    action = "add",
                    meal = meal,
                    selectedDishId = selected.dishId,
                    slot = selected.slot,
                    dayIndex = dayIndex,
                    checkUserCombo = true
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
            val categoryOrder = getMViewModel().cachedRecommendations?.categoryOrder ?: emptyList()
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
        tagsLayout: LinearLayout,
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
            callerPreferredLeftoverChips = callerPreferredLeftoverChips
        ) { pickData ->
            val dialog = RecipeSwitchDishDialog(requireContext(), pickData)
            // Same refetch as the initial load, with the chosen ingredient highlighted.
            dialog.setOnHighlightIngredient { ingredient ->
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
            dialog.setOnConfirm { selected ->
                recipeInteracted = true
                confirmSelection(
                    action = "swap",
                    meal = meal,
                    selectedDishId = selected.dishId,
                    slot = slot,
                    currentDishId = food.dishId,
                    checkUserCombo = checkUserCombo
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

}
