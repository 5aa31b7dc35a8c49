package com.zalvavel.tangandiet.models.recipe

/**
 * 菜品自定义区块。
 */
data class RecipeDishCustomSection(
    val name: String? = null,
    val items: List<RecipeDishCustomSectionItem>? = null
)
