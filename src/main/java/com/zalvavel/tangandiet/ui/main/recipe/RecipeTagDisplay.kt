package com.zalvavel.tangandiet.ui.main.recipe

/**
 * 标签展示数据（纯数据，不依赖 Android View）
 */
data class RecipeTagDisplay(
    val text: String,
    val style: RecipeTagStyle,
    val backgroundColor: Int? = null,
    val textColor: Int? = null
)
