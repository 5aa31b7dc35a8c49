/*
 * Turns recipe candidate payloads into pick options and tag lists for the UI. toPickData first
 * settles the leftover chip list (server leftovers, else preferred chips, else preferred names).
 * It then decides whether the leftover UI applies and sends each candidate through the private
 * toOption chain. toOptions and the public toOption reuse that chain with both leftover UI and
 * dish tags off. Candidates without a non-blank id or name are dropped, and an option's tags come
 * from either the leftover rule or the dish's own tags, never both.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.graphics.Color
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.models.recipe.RecipeCandidateDish
import com.zalvavel.tangandiet.models.recipe.RecipeCandidateItem
import com.zalvavel.tangandiet.models.recipe.RecipeCandidatesData

object RecipeCandidatesMapper {

    private val LEFTOVER_TAG_BG = Color.parseColor("#139866")
    private val COMBO_TAG_BG = Color.parseColor("#3E9199")
    private val LEFTOVER_TAG_FG = Color.WHITE
    private val COMBO_TAG_FG = Color.WHITE

    fun toPickData(
        data: RecipeCandidatesData?,
        leftoverEntry: Boolean,
        preferredLeftoverChips: List<RecipeLeftoverChip> = emptyList(),
        preferredLeftoverNames: List<String> = emptyList(),
        highlightIngredient: String? = null,
        dishCategory: String? = null,
    ): RecipeCandidatePickData {
        // Names are trimmed and blank ones dropped, blank kinds become null, and on duplicate
        // names the first entry is kept.
        val leftoverChips = data?.leftovers.orEmpty()
            .mapNotNull { item ->
                val name = item.name?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                RecipeLeftoverChip(name = name, kind = item.kind?.trim()?.takeIf { it.isNotEmpty() })
            }
            .distinctBy { it.name }

        // Preferred chips, falling back to plain preferred names
        val preferredChips = preferredLeftoverChips
            .mapNotNull {
                val name = it.name.trim().takeIf { s -> s.isNotEmpty() } ?: return@mapNotNull null
                RecipeLeftoverChip(name = name, kind = it.kind?.trim()?.takeIf { s -> s.isNotEmpty() })
            }
            .distinctBy { it.name }
            .ifEmpty {
                preferredLeftoverNames
                    .mapNotNull { it.trim().takeIf { s -> s.isNotEmpty() }?.let { n -> RecipeLeftoverChip(n) } }
                    .distinctBy { it.name }
            }
        // Server leftovers replace the preferred list entirely; the two are never merged.
        val chips = leftoverChips.ifEmpty { preferredChips }
        val leftoverNames = chips.map { it.name }

        // The source match is exact and case-sensitive, and the result is false whenever
        // leftoverEntry is false.
        val hasLeftoverCandidate = leftoverEntry &&
            data?.candidates.orEmpty().any { it.source == "leftover" }
        // With leftoverEntry set, one candidate whose source is "leftover" is enough to turn the
        // leftover UI on even when there are no chips.
        val leftoverUi = leftoverEntry &&
            (chips.isNotEmpty() || preferredChips.isNotEmpty() || hasLeftoverCandidate)

        // Dish tags are only shown outside the leftover UI
        val showDishTags = !leftoverUi

        val options = data?.candidates.orEmpty().mapNotNull { candidate ->
            toOption(candidate, leftoverUi, leftoverNames, showDishTags = showDishTags)
        }

        return RecipeCandidatePickData(
            options = options,
            leftoverNames = leftoverNames,
            leftoverChips = chips,
            highlightIngredient = highlightIngredient?.trim()?.takeIf { it.isNotEmpty() }
                ?: data?.highlightIngredient?.trim()?.takeIf { it.isNotEmpty() }
                ?: leftoverNames.firstOrNull(),
            mode = data?.mode,
            leftoverUi = leftoverUi,
            showDishTags = showDishTags,
            dishCategory = dishCategory?.trim()?.takeIf { it.isNotEmpty() },
        )
    }

    fun toOptions(candidates: List<RecipeCandidateItem>?): List<RecipeCandidateOption> {
        return candidates.orEmpty().mapNotNull { toOption(it, leftoverUi = false, leftoverNames = emptyList(), showDishTags = false) }
    }

    fun toOption(dish: RecipeCandidateDish?): RecipeCandidateOption? {
        return toOption(dish, null, false, emptyList(), false)
    }

    private fun toOption(
        item: RecipeCandidateItem,
        leftoverUi: Boolean,
        leftoverNames: List<String>,
        showDishTags: Boolean,
    ): RecipeCandidateOption? {
        return toOption(item.dish, item.source, leftoverUi, leftoverNames, showDishTags)
    }

    private fun toOption(
        dish: RecipeCandidateDish?,
        source: String?,
        leftoverUi: Boolean,
        leftoverNames: List<String>,
        showDishTags: Boolean,
    ): RecipeCandidateOption? {
        if (dish == null) return null
        // Blank ids or names reject the dish, but the kept values are not trimmed.
        val id = dish.id?.takeIf { it.isNotBlank() } ?: return null
        val name = dish.name?.takeIf { it.isNotBlank() } ?: return null
        // A dish counts as optional if any tag's display text contains either phrase, or if its
        // trimmed category or slot equals "蛋类".
        val isSupplement = dish.tags.orEmpty().any { tag ->
            val display = tag.displayName().orEmpty()
            display.contains("非必选") || display.contains("未饱可加")
        } || dish.category?.trim() == "蛋类" || dish.slot?.trim() == "蛋类"
        val mainIngredients = dish.ingredients?.main.orEmpty()
            .mapNotNull { it.trim().takeIf { s -> s.isNotEmpty() } }

        // leftoverUi is checked first; toPickData always passes showDishTags as its opposite.
        val tags = when {
            leftoverUi -> buildLeftoverTags(mainIngredients, leftoverNames)
            showDishTags -> buildDishTags(dish)
            else -> emptyList()
        }

        return RecipeCandidateOption(
            dishId = id,
            name = name,
            portion = dish.portion.orEmpty(),
            imageRes = R.drawable.bg_recipe_food_placeholder,
            imageUrl = dish.imageUrl?.takeIf { it.isNotBlank() },
            slot = dish.category?.takeIf { it.isNotBlank() } ?: dish.slot?.takeIf { it.isNotBlank() },
            tags = tags,
            primaryTag = tags.firstOrNull()?.text
                ?: dish.category?.takeIf { it.isNotBlank() }
                ?: dish.slot,
            isOptional = isSupplement,
            source = source,
            mainIngredients = mainIngredients,
        )
    }

    private fun buildLeftoverTags(
        mainIngredients: List<String>,
        leftoverNames: List<String>,
    ): List<RecipeTagDisplay> {
        // Matching is exact and case-sensitive; for example, mains ["A","B","C"] with leftovers
        // ["A","B"] gives 2, so both tags are added.
        val usedCount = mainIngredients.count { it in leftoverNames.toSet() }
        if (usedCount <= 0) return emptyList()
        val tags = mutableListOf(
            RecipeTagDisplay("剩材", RecipeTagStyle.HIGHLIGHT, LEFTOVER_TAG_BG, LEFTOVER_TAG_FG),
        )
        if (usedCount > 1) {
            tags.add(
                RecipeTagDisplay("食材结合", RecipeTagStyle.BLUE, COMBO_TAG_BG, COMBO_TAG_FG),
            )
        }
        return tags
    }

    private fun buildDishTags(dish: RecipeCandidateDish): List<RecipeTagDisplay> {
        return dish.tags.orEmpty().mapNotNull { tag ->
            val display = tag.displayName() ?: return@mapNotNull null
            // Tags containing "非必选" are not shown; they only feed isOptional.
            if (display.contains("非必选")) return@mapNotNull null
            RecipeTagDisplay(
                text = display,
                style = mapTagStyle(display),
                backgroundColor = parseColorOrNull(tag.displayBackgroundColor()),
                textColor = parseColorOrNull(tag.displayTextColor()),
            )
        }
    }

    /**
     * The first matching branch wins, so "低GI必吃" maps to NORMAL despite containing "必"; ignoreCase
     * only affects Latin letters such as "gi".
     */
    private fun mapTagStyle(tag: String): RecipeTagStyle {
        return when {
            tag.contains("低GI", ignoreCase = true) -> RecipeTagStyle.NORMAL
            tag.contains("春", ignoreCase = true) ||
                tag.contains("夏", ignoreCase = true) ||
                tag.contains("秋", ignoreCase = true) ||
                tag.contains("冬", ignoreCase = true) -> RecipeTagStyle.ORANGE
            tag.contains("零食", ignoreCase = true) -> RecipeTagStyle.BLUE
            tag.contains("必", ignoreCase = true) -> RecipeTagStyle.WARNING
            else -> RecipeTagStyle.HIGHLIGHT
        }
    }

    private fun parseColorOrNull(color: String?): Int? {
        if (color.isNullOrBlank()) return null
        // Color.parseColor throws on unrecognised formats; runCatching turns that into a null
        // colour.
        return runCatching { Color.parseColor(color) }.getOrNull()
    }
}
