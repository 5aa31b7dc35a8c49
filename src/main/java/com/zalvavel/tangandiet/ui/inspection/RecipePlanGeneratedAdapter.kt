/*
 * Shows a generated recipe plan as a RecyclerView list with three kinds of rows: a static title, a
 * source-information panel and a recipe-plan card. getItemViewType maps each sealed item to a
 * view-type code, and onCreateViewHolder inflates the matching binding. onBindViewHolder then
 * casts the holder back using the same mapping. The source panel fills its fixed step rows from
 * RecipePlanGeneratedProvider.sourceSteps by position. The card has three day tabs, but only the
 * first tab lists meals, and every render rebuilds the meal and food views from scratch.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemRecipePlanFoodBinding
import com.zalvavel.tangandiet.databinding.ItemRecipePlanGeneratedTitleBinding
import com.zalvavel.tangandiet.databinding.ItemRecipePlanMealSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipePlanRecipeCardBinding
import com.zalvavel.tangandiet.databinding.ItemRecipePlanSourceInfoBinding
import com.zalvavel.tangandiet.databinding.ItemRecipePlanSourceStepBinding
import com.zalvavel.tangandiet.ui.main.recipe.RecipeDialogLauncher

/**
 * The item list is only read by position in the overrides below and is never changed here.
 */
class RecipePlanGeneratedAdapter(
    private val items: List<RecipePlanGeneratedItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These codes are returned by getItemViewType and switched on in onCreateViewHolder, so
         * they must stay distinct.
         */
        private const val VIEW_TYPE_TITLE = 0
        private const val VIEW_TYPE_SOURCE = 1
        private const val VIEW_TYPE_RECIPE = 2
        /**
         * Tab positions follow the order of dayTabs, and index 0 (tvDay1) is the only tab whose
         * meals are rendered.
         */
        private const val DAY_1_INDEX = 0
        private const val DAY_2_INDEX = 1
        private const val DAY_3_INDEX = 2
    }

    override fun getItemViewType(position: Int): Int {
        // The when is exhaustive over the sealed class, so adding a subtype will not compile until
        // it is mapped here and in onBindViewHolder.
        return when (items[position]) {
            RecipePlanGeneratedItem.Title -> VIEW_TYPE_TITLE
            RecipePlanGeneratedItem.SourceInfo -> VIEW_TYPE_SOURCE
            is RecipePlanGeneratedItem.RecipePlanCard -> VIEW_TYPE_RECIPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any code other than title or source falls through to the recipe card, which makes the
        // card the fallback layout.
        return when (viewType) {
            VIEW_TYPE_TITLE -> {
                TitleViewHolder(ItemRecipePlanGeneratedTitleBinding.inflate(inflater, parent, false))
            }
            VIEW_TYPE_SOURCE -> {
                SourceInfoViewHolder(ItemRecipePlanSourceInfoBinding.inflate(inflater, parent, false))
            }
            else -> {
                RecipePlanViewHolder(ItemRecipePlanRecipeCardBinding.inflate(inflater, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because RecyclerView creates the holder for the view type that
        // getItemViewType returned for this same position.
        when (val item = items[position]) {
            // The title layout has only static content, so there is nothing to bind.
            RecipePlanGeneratedItem.Title -> Unit
            RecipePlanGeneratedItem.SourceInfo -> (holder as SourceInfoViewHolder).bind()
            is RecipePlanGeneratedItem.RecipePlanCard -> (holder as RecipePlanViewHolder).bind(item.meals)
        }
    }

    override fun getItemCount(): Int = items.size

    private class TitleViewHolder(binding: ItemRecipePlanGeneratedTitleBinding) : RecyclerView.ViewHolder(binding.root)

    private class SourceInfoViewHolder(
        private val binding: ItemRecipePlanSourceInfoBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The order must match sourceSteps: the step at index 0 goes to stepBasic, the step at
            // index 1 goes to stepHealth, and so on.
            val sourceStepBindings = listOf(
                binding.stepBasic,
                binding.stepHealth,
                binding.stepQuestionnaire,
                binding.stepConstitution,
                binding.stepMetabolic
            )
            RecipePlanGeneratedProvider.sourceSteps.forEachIndexed { index, sourceStep ->
                bindStep(sourceStepBindings[index], sourceStep)
            }
        }

        private fun bindStep(stepBinding: ItemRecipePlanSourceStepBinding, step: RecipePlanSourceStep) {
            stepBinding.tvStepTitle.setText(step.titleRes)
            stepBinding.tvStepBadge.setText(step.badgeRes)
            stepBinding.tvStepDesc.setText(step.descRes)
            // Visibility is set in both branches, so a recycled row that showed a note hides it
            // when the next step has none.
            step.noteRes?.let {
                stepBinding.tvStepNote.isVisible = true
                stepBinding.tvStepNote.setText(it)
            } ?: run {
                stepBinding.tvStepNote.isVisible = false
            }
        }
    }

    private class RecipePlanViewHolder(
        private val binding: ItemRecipePlanRecipeCardBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The list order defines which tab each index in selectDayTab refers to.
         */
        private val dayTabs by lazy {
            listOf(binding.tvDay1, binding.tvDay2, binding.tvDay3)
        }

        fun bind(meals: List<RecipePlanMeal>) {
            // Selection is reset to day 1 on every bind, because a recycled holder may still show
            // another tab as selected.
            selectDayTab(DAY_1_INDEX)

            // The listeners are replaced on each bind and capture the current card's meals, while
            // the day 2 and day 3 tabs pass an empty list.
            binding.tvDay1.setOnClickListener { selectDayTab(DAY_1_INDEX, meals) }
            binding.tvDay2.setOnClickListener { selectDayTab(DAY_2_INDEX, emptyList()) }
            binding.tvDay3.setOnClickListener { selectDayTab(DAY_3_INDEX, emptyList()) }

            renderMeals(meals)
        }

        private fun selectDayTab(index: Int, meals: List<RecipePlanMeal> = RecipePlanGeneratedProvider.day1Meals) {
            selectDayTab(index)
            // Any index other than day 1 resolves to an empty list; for example, index 2 gives
            // emptyList, so renderMeals clears the area and adds no sections.
            val resolvedMeals = if (index == DAY_1_INDEX) meals else emptyList()
            renderMeals(resolvedMeals)
        }

        private fun selectDayTab(index: Int) {
            // Each tab is restyled, so exactly one tab gets the bold, primary-coloured selected
            // look and the rest revert to normal.
            dayTabs.forEachIndexed { tabIndex, tabView ->
                val isSelected = tabIndex == index
                tabView.setBackgroundResource(
                    if (isSelected) R.drawable.bg_recipe_day_tab_item_selected
                    else R.drawable.bg_recipe_plan_step_badge
                )
                tabView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
                tabView.setTextColor(
                    ContextCompat.getColor(
                        tabView.context,
                        if (isSelected) R.color.questionnaire_primary else R.color.recipe_detail_text_hint
                    )
                )
            }
        }

        private fun renderMeals(meals: List<RecipePlanMeal>) {
            // Old sections are cleared first, because without this, switching tabs or rebinding a
            // recycled card would stack duplicate meals.
            binding.layoutMeals.removeAllViews()
            val inflater = LayoutInflater.from(binding.root.context)

            meals.forEach { meal ->
                val mealBinding = ItemRecipePlanMealSectionBinding.inflate(inflater, binding.layoutMeals, true)
                mealBinding.tvMealTitle.setText(meal.titleRes)
                mealBinding.tvMealSubtitle.setText(meal.subtitleRes)

                meal.foods.forEach { food ->
                    bindFoodItem(mealBinding.layoutFoods, food, inflater)
                }
            }
        }

        private fun bindFoodItem(container: ViewGroup, food: RecipePlanFood, inflater: LayoutInflater) {
            // The food row is attached directly to the meal's food container in the same way.
            val itemBinding = ItemRecipePlanFoodBinding.inflate(inflater, container, true)
            itemBinding.tvFoodName.setText(food.nameRes)
            itemBinding.tvFoodPortion.setText(food.portionRes)
            itemBinding.ivFood.setImageResource(food.imageRes)
            RecipePlanTagBinder.bindTags(
                container.context,
                itemBinding.layoutTags,
                food.tags
            )
            // Tapping a food opens the recipe dialog, which is looked up by the food's name
            // resource.
            itemBinding.root.setOnClickListener {
                RecipeDialogLauncher.showForName(container.context, food.nameRes)
            }
        }
    }
}
