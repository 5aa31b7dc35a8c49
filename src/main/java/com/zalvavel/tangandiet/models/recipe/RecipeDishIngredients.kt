package com.zalvavel.tangandiet.models.recipe

/**
 * 菜品主料与辅料。
 */
data class RecipeDishIngredients(
    val main: List<String>? = null,
    val auxiliary: List<String>? = null
)
