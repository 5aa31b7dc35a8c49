package com.zalvavel.tangandiet.ui.main.recipe

/**
 * 推荐候选菜品的选择数据。
 */
data class RecipeCandidatePickData(
    val options: List<RecipeCandidateOption>,
    val leftoverNames: List<String> = emptyList(),
    val leftoverChips: List<RecipeLeftoverChip> = emptyList(),
    val highlightIngredient: String? = null,
    val mode: String? = null,
    val leftoverUi: Boolean = false,
    val showDishTags: Boolean = false,
    val dishCategory: String? = null
)
