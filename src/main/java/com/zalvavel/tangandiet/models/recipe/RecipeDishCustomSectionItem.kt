package com.zalvavel.tangandiet.models.recipe

/**
 * 菜品自定义区块条目。
 */
data class RecipeDishCustomSectionItem(
    val title: String? = null,
    val content: String? = null
)
