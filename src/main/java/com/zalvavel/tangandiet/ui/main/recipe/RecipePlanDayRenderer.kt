/*
 * Builds the views for one day of a recipe plan inside a caller's LinearLayout. renderMealsInto
 * walks the meals and passes each inflated meal section to bindMealGroups. bindMealGroups inflates
 * every non-optional group inline and gathers optional foods into separate detached cards. It then
 * wires a RecipeMealCardController to the section and hands it the constructor's height callbacks.
 * The controller is stored as the section root's tag, and its metrics are captured after layout.
 * Food taps go back out through onFoodClick, and tipPopup holds the single reference tip that this
 * renderer has open.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.databinding.ItemRecipeFoodBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeGroupSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeOptionalCardBinding
import com.zalvavel.tangandiet.ui.welcome.WelcomeBubbleTipPopup

/**
 * onContentHeightChanged and onContentHeightDelta are passed unchanged to every meal's controller.
 * onFoodClick receives the display model of a tapped food row or optional card.
 */
class RecipePlanDayRenderer(
    private val context: Context,
    private val onContentHeightChanged: () -> Unit,
    private val onContentHeightDelta: (Int) -> Unit,
    private val onFoodClick: (RecipeFoodDisplay) -> Unit
) {

    fun renderMealsInto(container: LinearLayout, dayIndex: Int, meals: List<RecipeMealDisplay>) {
        val inflater = LayoutInflater.from(context)
        // An empty list is replaced by three sections that have no foods, so a day without data
        // still shows three meal slots.
        val displayMeals = meals.ifEmpty { RecipePlanMapper.defaultMealSections() }
        displayMeals.forEachIndexed { mealIndex, meal ->
            val binding = ItemRecipeMealSectionBinding.inflate(inflater, container, true)
            binding.tvMealTitle.setText(meal.titleRes)
            // The mapper gives the first meal a null subtitle, so only later meals show the
            // subtitle row and its info icon.
            meal.subtitleRes?.let { subtitleRes ->
                binding.layoutMealSubtitle.visibility = View.VISIBLE
                binding.tvMealSubtitle.setText(subtitleRes)
                binding.ivMealOrderInfo.setOnClickListener {
                    showReferenceTip(binding.ivMealOrderInfo, R.string.recipe_meal_order_reference_tip)
                }
            } ?: run {
                binding.layoutMealSubtitle.visibility = View.GONE
            }
            // The add-dish button and the section's own optional area are hidden here whatever the
            // meal's canAdd says.
            binding.btnAddDish.visibility = View.GONE
            binding.layoutOptionalSection.visibility = View.GONE

            binding.btnMealExpand.visibility = View.VISIBLE
            binding.layoutMealContent.visibility = View.VISIBLE

            // The default expand state depends on the day index and the meal's position within
            // displayMeals.
            bindMealGroups(binding, meal, inflater, shouldExpandMeal(dayIndex, displayMeals, mealIndex))
        }
    }

    private fun bindMealGroups(
        binding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        expandByDefault: Boolean
    ) {
        // Each section gets its own controller, tagged on its root so code holding the section
        // view can reach it.
        val controller = RecipeMealCardController(binding)
        binding.root.tag = controller

        // A meal with no groups puts all its foods in one CORE group. For an empty default
        // section, this still inflates one empty core card.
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
        var coreCard: View? = null
        var firstCard: View? = null

        // Optional groups produce no inline view. Their foods are collected in order, so position
        // i in optionalFoods matches optional card i.
        groups.forEach { group ->
            if (group.type == RecipeMealGroupType.OPTIONAL) {
                optionalFoods.addAll(group.foods)
                return@forEach
            }
            val groupBinding = ItemRecipeGroupSectionBinding.inflate(inflater, binding.layoutGroups, true)
            // Keeps the first non-optional group as a fallback when no CORE group exists.
            firstCard = firstCard ?: groupBinding.root

            val slot = group.category
            // A group holding the staple-ban placeholder gets its own background instead of the
            // style chosen by type and slot.
            groupBinding.root.setBackgroundResource(
                if (group.foods.any { it.isStapleBanPlaceholder }) {
                    R.drawable.bg_recipe_group_staple_ban
                } else {
                    RecipeMealGroupStyle.backgroundRes(group.type, slot)
                }
            )
            groupBinding.tvGroupLabel.label = resolveGroupTitle(group)
            groupBinding.tvGroupLabel.setLabelColor(
                ContextCompat.getColor(context, RecipeMealGroupStyle.labelColorRes(group.type, slot))
            )
            // If several CORE groups are inflated, the last one is kept.
            if (group.type == RecipeMealGroupType.CORE) {
                coreCard = groupBinding.root
            }
            group.foods.forEach { food ->
                bindFoodDisplayItem(groupBinding.layoutGroupFoods, food, inflater)
            }
        }

        // Cards are built detached; they reach the screen only through the controller.
        val optionalCards = optionalFoods.map { food ->
            bindOptionalCard(binding.layoutOptionalCards, food, inflater)
        }
        // Prefers the core card, then the first group. The value is null only when every group was
        // optional.
        controller.setCoreView(coreCard ?: firstCard)
        // The card index maps back into optionalFoods; an out-of-range index is ignored by
        // getOrNull.
        controller.onOptionalCardClick = { index: Int ->
            optionalFoods.getOrNull(index)?.let(onFoodClick)
        }
        controller.onContentHeightChanged = onContentHeightChanged
        controller.onContentHeightDelta = onContentHeightDelta
        // The collapsed state and optional cards are set before bindExpandToggle and the
        // swap-button sync run.
        controller.setInitiallyCollapsed(!expandByDefault)
        controller.setOptionalCards(optionalCards)
        controller.bindExpandToggle()
        controller.syncSwapButtonsVisibility()
        // post defers captureMetrics until the newly inflated views have been laid out and have
        // measured sizes.
        binding.layoutCollapseWindow.post { controller.captureMetrics() }
    }

    private fun bindOptionalCard(
        container: LinearLayout,
        food: RecipeFoodDisplay,
        inflater: LayoutInflater
    ): View {
        // Inflated without attaching, because the caller decides where the returned card goes.
        val binding = ItemRecipeOptionalCardBinding.inflate(inflater, container, false)
        val slotTitle = food.slot
        binding.root.setBackgroundResource(RecipeMealGroupStyle.optionalBackgroundRes(slotTitle))
        // A null or blank slot falls back to the fruit group title.
        binding.tvGroupLabel.label =
            slotTitle?.takeIf { it.isNotBlank() } ?: context.getString(R.string.recipe_group_fruit)
        binding.tvGroupLabel.setLabelColor(
            ContextCompat.getColor(context, RecipeMealGroupStyle.optionalLabelColorRes(slotTitle))
        )
        bindFoodName(binding.tvFoodName, food)
        RecipeFoodImageBinder.bind(binding.ivFood, food.imageUrl, food.imageRes)
        RecipeDishAdjustment.bindBadge(binding.tvAdjustmentBadge, food.adjustment)
        // Tags whose text equals the slot are skipped, so the label is not repeated as a tag.
        food.tags
            .filter { it.text != slotTitle }
            .forEach { binding.layoutTags.addView(createDisplayTagView(it)) }
        binding.btnRefresh.visibility = View.GONE
        // Stores the model under tag_recipe_food so code holding the card view can recover it.
        binding.root.setTag(R.id.tag_recipe_food, food)
        return binding.root
    }

    private fun bindFoodDisplayItem(container: LinearLayout, food: RecipeFoodDisplay, inflater: LayoutInflater) {
        val binding = ItemRecipeFoodBinding.inflate(inflater, container, false)
        // The staple-ban placeholder row shows a fixed title and icon. It hides the badge, tags,
        // refresh and info icon, and it is not clickable, though it is still tagged with its
        // model.
        if (food.isStapleBanPlaceholder) {
            binding.tvFoodName.text = context.getString(R.string.recipe_staple_ban_title)
            binding.ivFood.setImageResource(R.mipmap.icon_zhushi)
            binding.tvAdjustmentBadge.visibility = View.GONE
            binding.layoutTags.removeAllViews()
            binding.btnRefresh.visibility = View.GONE
            binding.ivFoodInfo.visibility = View.GONE
            binding.root.isClickable = false
            binding.root.setTag(R.id.tag_recipe_food, food)
            container.addView(binding.root)
            return
        }

        bindFoodName(binding.tvFoodName, food)
        RecipeFoodImageBinder.bind(binding.ivFood, food.imageUrl, food.imageRes)
        RecipeDishAdjustment.bindBadge(binding.tvAdjustmentBadge, food.adjustment)
        food.tags.forEach { binding.layoutTags.addView(createDisplayTagView(it)) }
        binding.btnRefresh.visibility = View.GONE
        binding.root.setTag(R.id.tag_recipe_food, food)
        // Passes a 1000 ms click interval. The handler reads the model back from the view tag
        // rather than the captured food, so changing the tag changes what is reported.
        binding.root.doOnClick(1000) {
            (binding.root.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay)?.let(onFoodClick)
        }
        bindFoodInfoTip(binding, food)
        container.addView(binding.root)
    }

    private fun bindFoodName(nameView: TextView, food: RecipeFoodDisplay) {
        nameView.text = food.formattedCardName()
    }

    /**
     * One popup is shared by all tips. showReferenceTip dismisses the old one first, so this
     * renderer keeps at most one open.
     */
    private var tipPopup: PopupWindow? = null

    private fun bindFoodInfoTip(binding: ItemRecipeFoodBinding, food: RecipeFoodDisplay) {
        // The vinegar rule is checked first, so a food matching both rules gets the vinegar tip.
        // Any BUY food gets the oil tip, including a non-vinegar "fixed-" dish, which the mapper
        // marks BUY.
        val tipRes = when {
            food.action == RecipeFoodAction.INFO ||
                food.dishId == "fixed-vinegar" ||
                food.name == "醋" -> R.string.recipe_vinegar_reference_tip
            food.action == RecipeFoodAction.BUY ||
                food.dishId == "fixed-direct-drinking-oil" ||
                food.name.contains("直饮油") -> R.string.recipe_oil_reference_tip
            else -> null
        }
        if (tipRes == null) {
            binding.ivFoodInfo.visibility = View.GONE
            return
        }
        binding.ivFoodInfo.visibility = View.VISIBLE
        binding.ivFoodInfo.setOnClickListener {
            showReferenceTip(binding.ivFoodInfo, tipRes)
        }
    }

    private fun showReferenceTip(anchor: View, tipRes: Int) {
        tipPopup?.dismiss()
        tipPopup = WelcomeBubbleTipPopup.show(anchor, context.getString(tipRes))
    }

    private fun createDisplayTagView(tag: RecipeTagDisplay): TextView {
        return TextView(context).apply {
            text = tag.text
            textSize = 11f
            // Converts 18 dp to pixels; for example, at density 3 the minimum height is 54 px.
            minHeight = (18 * resources.displayMetrics.density).toInt()
            gravity = Gravity.CENTER_VERTICAL
            setPadding(
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_h),
                resources.getDimensionPixelSize(R.dimen.recipe_tag_padding_v)
            )
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = resources.getDimensionPixelSize(R.dimen.recipe_tag_margin_end)
            }
            // Colours are applied last, after text, size and padding are set.
            RecipeTagViewBinder.applyColors(this, tag)
        }
    }

    /**
     * Uses a non-blank titleText first, then titleRes. Failing both, it uses the category, or an
     * empty string when that is null.
     */
    private fun resolveGroupTitle(group: RecipeMealGroupDisplay): String {
        group.titleText?.takeIf { it.isNotBlank() }?.let { return it }
        group.titleRes?.let { return context.getString(it) }
        return group.category.orEmpty()
    }

    private fun shouldExpandMeal(dayIndex: Int, meals: List<RecipeMealDisplay>, mealIndex: Int): Boolean =
        RecipeMealDefaultExpand.shouldExpand(dayIndex, meals, mealIndex)

    companion object {
        private const val DAY_1_INDEX = 0
    }

}
