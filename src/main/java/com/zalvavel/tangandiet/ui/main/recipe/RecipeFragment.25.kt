package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFamilyFoodRowBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFoodBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeLazyFoodRowBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeOptionalCardBinding
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var recipeInteracted = false
    private var tipPopup: PopupWindow? = null

    private fun showSwitchDishDialogForFamilyRow(
        food: RecipeFoodDisplay,
        meal: RecipeMealDisplay,
        row: ItemRecipeFamilyFoodRowBinding,
        preferredLeftoverChips: List<RecipeLeftoverChip>
    ) {
        showSwitchDishDialogForViews(
            food = food,
            meal = meal,
            nameView = row.tvFoodName,
            iconView = row.ivFood,
            layout = null,
            refreshView = row.btnRefresh,
            rowView = row.root,
            preferredLeftoverChips = preferredLeftoverChips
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
        controller.setOnOptionalCardClick(null)
        controller.setOnContentHeightChanged {
            updateRecipeDaysPagerHeight()
        }
        controller.setOnContentHeightDelta { delta ->
            if (dayIndex != mBinding.vpRecipeDays.currentItem) return@setOnContentHeightDelta
            adjustRecipeDaysPagerHeightBy(delta)
        }
        controller.setOnExpandStateChanged {
            updateRememberedExpandAt(dayIndex, mealIndex, controller)
        }
        controller.setInitiallyCollapsed(!expandByDefault)
        controller.setOptionalCards(emptyList(), expanded = false)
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
        cardBinding.tvGroupLabel.setLabel(
            groupName?.takeIf(String::isNotBlank)
                ?: getString(R.string.recipe_group_fruit)
        )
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
            canSwap = !mealActionLocked && food.canSwap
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
                iconView = cardBinding.ivFood,
                layout = cardBinding.layoutTags,
                refreshView = cardBinding.btnRefresh,
                rowView = cardBinding.root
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
                    canSwap = !mealActionLocked && food.canSwap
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
        nameView.text = formattedCardName(food)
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
}
