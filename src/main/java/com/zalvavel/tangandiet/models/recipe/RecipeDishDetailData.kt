package com.zalvavel.tangandiet.models.recipe

/**
 * 菜品详情数据。
 */
data class RecipeDishDetailData(
    val dish: RecipeDish? = null
)
