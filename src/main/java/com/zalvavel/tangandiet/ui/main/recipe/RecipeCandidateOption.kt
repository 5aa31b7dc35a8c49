/*
 * Plain data for one recommended dish shown as a pickable candidate, with its display tags and
 * optional remote image.
 */
package com.zalvavel.tangandiet.ui.main.recipe

data class RecipeCandidateOption(
    val dishId: String,
    val name: String,
    val portion: String,
    val imageRes: Int,
    /** 远程图片地址 */
    val imageUrl: String? = null,
    /** 槽位 */
    val slot: String? = null,
    val tags: List<RecipeTagDisplay>,
    /** 主标签 */
    val primaryTag: String? = null,
    val isOptional: Boolean = false,
    val source: String? = null,
    val mainIngredients: List<String> = emptyList()
)
