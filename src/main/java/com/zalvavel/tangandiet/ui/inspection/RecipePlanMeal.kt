package com.zalvavel.tangandiet.ui.inspection

/**
 * 餐次数据
 */
data class RecipePlanMeal(
    val titleRes: Int,
    val subtitleRes: Int,
    val foods: List<RecipePlanFood>,
)
