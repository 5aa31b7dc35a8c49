package com.zalvavel.tangandiet.ui.main.recipe

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.longan.doOnClick
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.base.BaseFragment
import com.zalvavel.tangandiet.databinding.FragmentRecipeBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFamilyCategoryGroupBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeFamilyFoodRowBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeGroupSectionBinding
import com.zalvavel.tangandiet.databinding.ItemRecipeMealSectionBinding
import com.zalvavel.tangandiet.models.family.FamilyRecipeMemberView
import com.zalvavel.tangandiet.ui.main.recipe.family.FamilyMealMemberFilter

class RecipeFragment : BaseFragment<FragmentRecipeBinding>() {

    private var recipeInteracted: Boolean = false
    private var recipeDayDisplays: List<RecipeDayDisplay> = emptyList()
    private var familyMemberViews: List<FamilyRecipeMemberView> = emptyList()
    private var boundFamilyMemberViewsKey: String? = null
    /**
     * Keyed by day index; a day with no entry passes null as the selected member.
     */
    private val selectedFamilyMealMemberByDay = mutableMapOf<Int, String>()

    /** Re-applies the member filter to the family meal cards when the member list changed (or when forced). */
    private fun refreshFamilyMemberFilterUiIfNeeded(force: Boolean) {
        if (!isAdded || view == null || !isFamilyRecipeActionMode()) return
        val key = familyMemberViewsKey(familyMemberViews)
        // Unless forced, skip the work when the member list is the one already applied.
        if (!force && key == boundFamilyMemberViewsKey) return
        if (mBinding.layoutRecipePlan.isVisible && recipeDayDisplays.isNotEmpty()) {
            var rebound = false
            // Only day pages 0 to 2 are rebound.
            for (dayIndex in 0 until 3) {
                if (rebindFamilyMealsMemberFilterForDay(dayIndex)) {
                    rebound = true
                }
            }
            // Keep the old key when nothing could be rebound so a later refresh retries.
            if (rebound || force) {
                boundFamilyMemberViewsKey = key
            }
        } else {
            // Nothing is on screen to rebind, so the current member list is recorded as applied.
            boundFamilyMemberViewsKey = key
        }
    }

    private fun rebindFamilyMealsMemberFilterForDay(dayIndex: Int): Boolean {
        // The pager's first child is expected to be its RecyclerView. If it isn't, or the day page
        // holder isn't attached yet, report false so the caller keeps the old key.
        val recyclerView = mBinding.vpRecipeDays.getChildAt(0) as? RecyclerView ?: return false
        val holder = recyclerView.findViewHolderForAdapterPosition(dayIndex)
            as? RecipeDayPagerAdapter.DayPageHolder ?: return false
        val meals = recipeDayDisplays.getOrNull(dayIndex)?.meals.orEmpty()
        val inflater = layoutInflater
        val childCount = holder.content.childCount
        var rebound = false
        var mealIndex = 0
        for (i in 0 until childCount) {
            val child = holder.content.getChildAt(i)
            // Only meal cards carry a controller tag; other children are skipped.
            if (child.tag !is RecipeMealCardController) continue
            // mealIndex counts only meal cards, so the n-th card pairs with meals[n]; once the
            // cards outnumber the meals, stop and report what was rebound so far.
            val meal = meals.getOrNull(mealIndex) ?: return rebound
            if (meal.isLazyTarget && meal.lazyActive) {
                val sectionBinding = ItemRecipeMealSectionBinding.bind(child)
                rebindFamilyMealMemberFilter(sectionBinding, meal, inflater, dayIndex, mealIndex)
                rebound = true
            }
            // Advanced for every meal card, even ones not rebound, so later cards stay aligned
            // with their meals.
            mealIndex++
        }
        return rebound
    }

    private fun rebindFamilyMealMemberFilter(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        dayIndex: Int,
        mealIndex: Int,
    ) {
        val controller = sectionBinding.root.tag as? RecipeMealCardController
        bindFamilyMemberChips(
            sectionBinding, meal, inflater, dayIndex, mealIndex,
            controller?.isMainCollapsed != true,
        )
        val result = bindFamilyFoodRows(sectionBinding, meal, inflater, dayIndex)
        if (controller != null) {
            // Prefer the first bucket holding a core food, then the first rendered row, then the
            // container itself.
            controller.coreView = result.coreGroupView ?: result.firstRow ?: sectionBinding.layoutGroups
        }
        // Posted so the metrics are captured after the new rows have gone through layout.
        sectionBinding.layoutCollapseWindow.post {
            controller?.captureMetrics()
            updateRecipeDaysPagerHeight()
        }
    }

    private fun bindFamilyFoodRows(
        sectionBinding: ItemRecipeMealSectionBinding,
        meal: RecipeMealDisplay,
        inflater: LayoutInflater,
        dayIndex: Int,
    ): FamilyFoodRowsResult {
        val layoutGroups = sectionBinding.layoutGroups
        // A rebind replaces every earlier row instead of adding to it.
        layoutGroups.removeAllViews()
        val groupedFoods = meal.groups.flatMap { it.foods }
        // Group foods win whenever any group has foods; meal.foods is used only when the groups
        // yield none.
        val foods = groupedFoods.ifEmpty { meal.foods }
        val selectedMemberId = selectedFamilyMealMemberByDay[dayIndex]
        val filteredFoods = FamilyMealMemberFilter.filterFoods(
            foods, familyMemberViews, selectedMemberId, dayIndex, meal.mealType,
        )
        val allMembersText = getString(R.string.recipe_family_meal_members_all)
        val selfText = getString(R.string.record_member_self)
        // 12dp in pixels, truncated; at density 2.75 this gives 33.
        val rowSpacingPx = (resources.displayMetrics.density * 12f).toInt()
        // Staple-ban placeholders are kept out of the category buckets; only the first one is
        // rendered, in its own section after them.
        val stapleBanFoods = filteredFoods.filter { it.isStapleBanPlaceholder }
        val regularFoods = filteredFoods.filterNot { it.isStapleBanPlaceholder }

        class CategoryBucket(val label: String?, val foods: List<RecipeFoodDisplay>)

        // Consecutive foods with the same category label are grouped into one bucket.
        val buckets = mutableListOf<CategoryBucket>()
        var bucketLabel: String? = null
        var bucketFoods = mutableListOf<RecipeFoodDisplay>()
        fun flushBucket() {
            if (bucketFoods.isEmpty()) return
            buckets.add(CategoryBucket(bucketLabel, bucketFoods.toList()))
            bucketFoods = mutableListOf()
        }
        for (food in regularFoods) {
            val label = RecipePlanMapper.lazyCategoryLabel(food)
            if (bucketFoods.isNotEmpty() && label == bucketLabel) {
                bucketFoods.add(food)
                continue
            }
            flushBucket()
            bucketLabel = label
            bucketFoods.add(food)
        }
        flushBucket()

        var firstRow: View? = null
        var coreGroupView: View? = null
        buckets.forEachIndexed { bucketIndex, bucket ->
            val hasCore = bucket.foods.any {
                RecipePlanMapper.classifyFoodGroup(it) == RecipeMealGroupType.CORE
            }
            val groupBinding = ItemRecipeFamilyCategoryGroupBinding.inflate(inflater, layoutGroups, true)
            if (hasCore && coreGroupView == null) {
                coreGroupView = groupBinding.root
            }
            val label = bucket.label
            if (!label.isNullOrBlank()) {
                groupBinding.tvCategory.isVisible = true
                groupBinding.tvCategory.text = label
            } else {
                groupBinding.tvCategory.isVisible = false
            }
            // The divider is hidden only under the last bucket, and only when no staple-ban
            // section follows it.
            groupBinding.divider.isVisible =
                !(bucketIndex == buckets.lastIndex && stapleBanFoods.isEmpty())

            bucket.foods.forEachIndexed { foodIndex, food ->
                val row = ItemRecipeFamilyFoodRowBinding.inflate(inflater, groupBinding.layoutFoods, true)
                if (firstRow == null) {
                    firstRow = row.root
                }
                // The spacing goes only between rows of one bucket, never above a bucket's first
                // row.
                if (foodIndex > 0) {
                    val params = row.root.layoutParams as? LinearLayout.LayoutParams
                        ?: LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                        )
                    params.topMargin = rowSpacingPx
                    row.root.layoutParams = params
                }
                val meta = FamilyMealMemberFilter.rowMeta(
                    food, familyMemberViews, selectedMemberId, dayIndex, meal.mealType,
                    allMembersText, selfText,
                    familyLoginUserShowsAsSelf = familyLoginUserShowsAsSelf(),
                )
                row.tvFoodName.text = food.formattedCardName()
                row.tvFoodMembers.text = meta.memberText
                // Falls back to a fixed ARGB colour when the row meta gives none.
                row.tvFoodMembers.setTextColor(meta.memberTextColor ?: 0x802D3130.toInt())
                row.tvServing.isVisible = false
                RecipeFoodImageBinder.bind(row.ivFood, food.imageUrl, food.imageRes)
                // The click handler reads this tag when the tap happens, so it opens whatever dish
                // the row holds at that moment.
                row.root.setTag(R.id.tag_recipe_food, food)
                row.tvFoodMembers.isVisible = true
                row.root.doOnClick(1000) {
                    val clicked = row.root.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay
                        ?: return@doOnClick
                    onFoodItemClick(clicked)
                }
                when (food.action) {
                    RecipeFoodAction.INFO, RecipeFoodAction.BUY -> {
                        row.btnRefresh.isVisible = false
                        row.ivFoodInfo.isVisible = true
                        // INFO rows always get the vinegar tip; BUY rows get the oil tip unless
                        // the dish id or the name matches the vinegar entry.
                        val tipRes = if (food.action != RecipeFoodAction.INFO &&
                            food.dishId != "fixed-vinegar" &&
                            food.name != "\u918b"
                        ) {
                            R.string.recipe_oil_reference_tip
                        } else {
                            R.string.recipe_vinegar_reference_tip
                        }
                        row.ivFoodInfo.setOnClickListener {
                            showReferenceTip(row.ivFoodInfo, tipRes)
                        }
                    }
                    RecipeFoodAction.REFRESH -> {
                        row.ivFoodInfo.isVisible = false
                        val mealActionLocked = mViewModel.isMealActionLocked(dayIndex, meal.mealType)
                        // Refresh is enabled only while the meal isn't locked and the food can be
                        // swapped.
                        bindSwapRefreshButton(row.btnRefresh, !mealActionLocked && food.canSwap) {
                            recipeInteracted = true
                            // The row tag holds the current dish after a swap; fall back to the bound one.
                            val current = row.root.getTag(R.id.tag_recipe_food) as? RecipeFoodDisplay ?: food
                            // Core dishes go through the leftover pantry gate first, and the
                            // dialog receives the preferred leftovers it yields.
                            if (isCoreDishForLeftoverGate(current)) {
                                withLeftoverPantryGate { preferredLeftovers ->
                                    showSwitchDishDialogForFamilyRow(current, meal, row, preferredLeftovers)
                                }
                            } else {
                                showSwitchDishDialogForFamilyRow(current, meal, row)
                            }
                        }
                    }
                }
            }
        }

        val stapleBanFood = stapleBanFoods.firstOrNull()
        if (stapleBanFood != null) {
            val groupBinding = ItemRecipeGroupSectionBinding.inflate(inflater, layoutGroups, true)
            groupBinding.root.setBackgroundResource(R.drawable.bg_recipe_group_staple_ban)
            groupBinding.tvGroupLabel.setLabel(getString(R.string.recipe_group_staple))
            groupBinding.tvGroupLabel.setLabelColor(
                ContextCompat.getColor(
                    requireContext(),
                    RecipeMealGroupStyle.labelColorRes(RecipeMealGroupType.STAPLE),
                )
            )
            bindFoodDisplayItem(groupBinding.layoutGroupFoods, stapleBanFood, meal, inflater, dayIndex = dayIndex)
            // With no regular rows, the staple-ban section becomes the first row.
            if (firstRow == null) {
                firstRow = groupBinding.root
            }
        }
        return FamilyFoodRowsResult(firstRow, coreGroupView)
    }
}
