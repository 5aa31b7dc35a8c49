/*
 * Maps a meal group's type, and for some groups its category string, to a background drawable and
 * a label color resource. Each drawable lookup has a color twin with the same branches, so the
 * same input always yields a matching background and label pair. The type-keyed functions take
 * every group type and hand CATEGORY groups to private category tables. The optional-prefixed
 * functions take only a category and know six of them. verticalLabel stacks text one character per
 * line.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.zalvavel.tangandiet.R

object RecipeMealGroupStyle {
    @DrawableRes
    fun backgroundRes(type: RecipeMealGroupType, category: String? = null): Int {
        return when (type) {
            RecipeMealGroupType.PREP -> R.drawable.bg_recipe_group_prep
            RecipeMealGroupType.CORE -> R.drawable.bg_recipe_group_core
            RecipeMealGroupType.STAPLE -> R.drawable.bg_recipe_group_staple
            RecipeMealGroupType.FRUIT -> R.drawable.bg_recipe_group_fruit
            // OPTIONAL ignores the category argument and always gets the nut background;
            // per-category choices live in optionalBackgroundRes.
            RecipeMealGroupType.OPTIONAL -> R.drawable.bg_recipe_group_nut
            RecipeMealGroupType.CATEGORY -> categoryBackgroundRes(category)
        }
    }

    @ColorRes
    fun labelColorRes(type: RecipeMealGroupType, category: String? = null): Int {
        return when (type) {
            RecipeMealGroupType.PREP -> R.color.recipe_group_prep_label
            RecipeMealGroupType.CORE -> R.color.recipe_group_core_label
            RecipeMealGroupType.STAPLE -> R.color.recipe_group_staple_label
            RecipeMealGroupType.FRUIT -> R.color.recipe_group_fruit_label
            RecipeMealGroupType.OPTIONAL -> R.color.recipe_group_nut_label
            RecipeMealGroupType.CATEGORY -> categoryLabelColorRes(category)
        }
    }

    /**
     * Any category outside the six listed, null included, falls back to the nut background.
     */
    @DrawableRes
    fun optionalBackgroundRes(category: String?): Int {
        return when (category) {
            "主食" -> R.drawable.bg_recipe_group_staple
            "核心" -> R.drawable.bg_recipe_group_core
            "水果" -> R.drawable.bg_recipe_group_fruit
            "蛋类" -> R.drawable.bg_recipe_group_egg
            "饮品" -> R.drawable.bg_recipe_group_drink
            "坚果" -> R.drawable.bg_recipe_group_nut
            else -> R.drawable.bg_recipe_group_nut
        }
    }

    @ColorRes
    fun optionalLabelColorRes(category: String?): Int {
        return when (category) {
            "主食" -> R.color.recipe_group_staple_label
            "核心" -> R.color.recipe_group_core_label
            "水果" -> R.color.recipe_group_fruit_label
            "蛋类" -> R.color.recipe_group_egg_label
            "饮品" -> R.color.recipe_group_drink_label
            "坚果" -> R.color.recipe_group_nut_label
            else -> R.color.recipe_group_nut_label
        }
    }

    /**
     * Knows only three categories, so a category that optionalBackgroundRes maps to staple, core
     * or fruit gets the nut background here.
     */
    @DrawableRes
    private fun categoryBackgroundRes(category: String?): Int {
        return when (category) {
            "蛋类" -> R.drawable.bg_recipe_group_egg
            "饮品" -> R.drawable.bg_recipe_group_drink
            "坚果" -> R.drawable.bg_recipe_group_nut
            else -> R.drawable.bg_recipe_group_nut
        }
    }

    @ColorRes
    private fun categoryLabelColorRes(category: String?): Int {
        return when (category) {
            "蛋类" -> R.color.recipe_group_egg_label
            "饮品" -> R.color.recipe_group_drink_label
            "坚果" -> R.color.recipe_group_nut_label
            else -> R.color.recipe_group_nut_label
        }
    }

    /**
     * Splits the text into UTF-16 chars joined by newlines, so "abc" becomes "a\nb\nc", three
     * lines of one char each.
     */
    fun verticalLabel(text: String): String = text.toCharArray().joinToString("\n")
}
