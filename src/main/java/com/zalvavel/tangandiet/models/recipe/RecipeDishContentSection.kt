package com.zalvavel.tangandiet.models.recipe

/**
 * 菜品内容区块定义。
 */
data class RecipeDishContentSection(
    val key: String? = null,
    val title: String? = null,
    val sortOrder: Int? = null
)
