/*
 * Works out which lunch and dinner dishes can be reused as leftovers, and writes those choices
 * into a dinner meal. mealFoods merges a meal's top-level foods and group foods into one list
 * without duplicates. leftoverCandidates and dinnerCandidates filter that list by the category
 * LunchLeftoverCategories assigns, and set each food's slot to that category. Preview item results
 * become LunchLeftoverDraft values, matched to known leftovers by dish id. applyDrafts then
 * applies the drafts to a dinner meal in order. No state is kept between calls.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import com.zalvavel.tangandiet.models.recipe.LunchPrepItemResult
import com.zalvavel.tangandiet.models.recipe.PrepLastNightItemResult
import com.zalvavel.tangandiet.models.recipe.RecipeFoodItem
import com.zalvavel.tangandiet.models.recipe.RecipeFoodTag

object LunchLeftoverHelper {

    /** 中餐里能归入剩菜分类的菜品（含原料组），按 dishId 或名称去重；不保持原序时按分类顺序排序并把 slot 改为所属分类。 */
    fun leftoverCandidates(
        lunch: RecipeMealDisplay?,
        categoryOrder: List<String> = emptyList(),
        preserveSourceOrder: Boolean = false
    ): List<RecipeFoodDisplay> {
        if (lunch == null) return emptyList()
        val source = mealFoods(lunch)
        // Blank category names are skipped but keep their position in the numbering, so ["A", " ",
        // "B"] maps A to 0 and B to 2. If a category repeats, toMap keeps its last index.
        val orderIndex = categoryOrder.mapIndexedNotNull { index, category ->
            category.trim().takeIf { it.isNotEmpty() }?.let { it to index }
        }.toMap()
        return source
            .mapNotNull { food -> LunchLeftoverCategories.categoryOf(food)?.let { food to it } }
            .distinctBy { (food, _) -> food.dishId?.takeIf(String::isNotBlank) ?: food.name }
            .let { pairs ->
                if (preserveSourceOrder) pairs
                else pairs.sortedWith(compareBy<Pair<RecipeFoodDisplay, String>> {
                    // Categories missing from categoryOrder sort after all listed ones. Ties keep
                    // their order in source, so two foods in category B stay in their meal order.
                    orderIndex[it.second] ?: Int.MAX_VALUE
                }.thenBy { pair -> source.indexOf(pair.first) })
            }
            .map { (food, category) ->
                if (preserveSourceOrder || food.slot == category) food else food.copy(slot = category)
            }
    }

    /** 晚餐里与给定分类相同的候选菜，排除已被占用的 dishId 以及已带剩菜复用/昨晚备菜标签的菜。 */
    fun dinnerCandidates(
        dinner: RecipeMealDisplay?,
        category: String?,
        claimedDinnerDishIds: Set<String>,
    ): List<RecipeFoodDisplay> {
        // A category that normalizes to null returns empty even when dinner is present.
        val targetCategory = LunchLeftoverCategories.normalize(category) ?: return emptyList()
        if (dinner == null) return emptyList()
        return mealFoods(dinner)
            .filter { LunchLeftoverCategories.categoryOf(it) == targetCategory }
            .filterNot { food ->
                val id = food.dishId
                // Foods with a null or blank dishId can never be excluded by the claimed set.
                !id.isNullOrBlank() && claimedDinnerDishIds.contains(id)
            }
            .filterNot { food ->
                food.tags.any { tag -> tag.text.contains("剩菜复用") || tag.text.contains("昨晚备菜") }
            }
            .map { food ->
                if (food.slot == targetCategory) food else food.copy(slot = targetCategory)
            }
    }

    private fun mealFoods(meal: RecipeMealDisplay): List<RecipeFoodDisplay> {
        // The "name:" prefix keeps a name-based key from matching a real dishId.
        fun key(food: RecipeFoodDisplay): String =
            food.dishId?.takeIf(String::isNotBlank) ?: "name:${food.name}"

        // 顶层菜品后出现的同 key 覆盖先前的值；原料组里的菜只在 key 未出现时补入
        val byKey = LinkedHashMap<String, RecipeFoodDisplay>()
        // LinkedHashMap keeps the position where a key first appeared, even when a later top-level
        // food replaces that key's value.
        meal.foods.forEach { food -> byKey[key(food)] = food }
        val fromGroups = meal.groups.flatMap { group -> group.foods }
        fromGroups.forEach { food -> byKey.putIfAbsent(key(food), food) }
        return byKey.values.toList()
    }

    fun leftoverReuseTag(text: String): RecipeTagDisplay =
        RecipeTagDisplay(text, RecipeTagStyle.ORANGE)

    /**
     * Keeps the order in which dish ids first appear. Drafts with a blank or missing id are
     * skipped.
     */
    fun selectedDishIds(drafts: List<LunchLeftoverDraft>): List<String> =
        drafts.mapNotNull { it.leftover.dishId?.takeIf(String::isNotBlank) }.distinct()

    fun draftsFromPrepLastNightPreview(
        items: List<PrepLastNightItemResult>?,
        leftovers: List<RecipeFoodDisplay>
    ): List<LunchLeftoverDraft> {
        if (items.isNullOrEmpty()) return emptyList()
        val leftoverById = leftovers.mapNotNull { food ->
            food.dishId?.takeIf(String::isNotBlank)?.let { it to food }
        }.toMap()
        // The leftover is looked up by dinnerDishId first, then taken from the mapped
        // selectedDish. An item with neither is dropped.
        return items.mapNotNull { item ->
            val leftover = leftoverById[item.dinnerDishId]
                ?: item.selectedDish?.let { RecipePlanMapper.toDisplayFood(it) }
                ?: return@mapNotNull null
            // Only the action "append", in any letter case, skips the replaced dish. Any other
            // action carries replacedLunchDish into the draft.
            val replaced = if (!item.action.equals("append", ignoreCase = true)) {
                item.replacedLunchDish?.let { RecipePlanMapper.toDisplayFood(it) }
            } else {
                null
            }
            LunchLeftoverDraft(leftover = leftover, replacedDinner = replaced)
        }
    }

    fun draftsFromLunchPrepPreview(
        items: List<LunchPrepItemResult>?,
        leftovers: List<RecipeFoodDisplay>
    ): List<LunchLeftoverDraft> {
        if (items.isNullOrEmpty()) return emptyList()
        val leftoverById = leftovers.mapNotNull { food ->
            food.dishId?.takeIf(String::isNotBlank)?.let { it to food }
        }.toMap()
        // Mirrors draftsFromPrepLastNightPreview, but matches on lunchDishId and uses
        // replacedDinnerDish.
        return items.mapNotNull { item ->
            val leftover = leftoverById[item.lunchDishId]
                ?: item.selectedDish?.let { RecipePlanMapper.toDisplayFood(it) }
                ?: return@mapNotNull null
            val replaced = if (!item.action.equals("append", ignoreCase = true)) {
                item.replacedDinnerDish?.let { RecipePlanMapper.toDisplayFood(it) }
            } else {
                null
            }
            LunchLeftoverDraft(leftover = leftover, replacedDinner = replaced)
        }
    }

    /** 把名称包含 leftoverTag 的标签改名为 prepTag（原有 label 时 label 也改为 prepTag）。 */
    fun ensurePrepLastNightTags(
        foods: List<RecipeFoodItem>,
        prepTag: String,
        leftoverTag: String = "剩菜复用"
    ): List<RecipeFoodItem> {
        return foods.map { food ->
            val tags = (food.tags ?: emptyList()).map { tag ->
                val name = tag.displayName().orEmpty()
                // A substring match, so any tag name that contains leftoverTag is renamed. label
                // is overwritten only when it was already non-null.
                if (name.contains(leftoverTag)) {
                    tag.copy(
                        name = prepTag,
                        label = if (tag.label != null) prepTag else tag.label
                    )
                } else {
                    tag
                }
            }
            // Null tags come back as an empty list.
            food.copy(tags = tags)
        }
    }

    fun asLeftoverReuseFood(leftover: RecipeFoodDisplay, tagText: String): RecipeFoodDisplay {
        val tag = leftoverReuseTag(tagText)
        // The new tag goes first, and existing tags containing tagText are removed, so calling
        // this again does not stack duplicate tags.
        return leftover.copy(
            tags = listOf(tag) + leftover.tags.filterNot { it.text.contains(tagText) }
        )
    }

    fun applyDrafts(
        dinner: RecipeMealDisplay,
        drafts: List<LunchLeftoverDraft>,
        tagText: String,
        categoryOrder: List<String>
    ): RecipeMealDisplay {
        var updated = dinner
        // Each draft works on the result of the previous one, so a later draft sees earlier
        // replacements and insertions.
        drafts.forEach { draft ->
            val food = asLeftoverReuseFood(draft.leftover, tagText)
            updated = if (draft.replacedDinner != null) {
                RecipePlanMapper.withFoodReplaced(updated, draft.replacedDinner, food)
            } else {
                RecipePlanMapper.withFoodInserted(updated, food, categoryOrder)
            }
        }
        return updated
    }
}
