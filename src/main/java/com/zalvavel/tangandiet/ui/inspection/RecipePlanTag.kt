package com.zalvavel.tangandiet.ui.inspection

/**
 * 标签数据
 */
data class RecipePlanTag(
    val textRes: Int,
    val style: RecipePlanTagStyle,
)
