package com.zalvavel.tangandiet.models.recipe

/**
 * 早餐「懶人模式｜更換食譜」請求參數。
 */
data class BreakfastLazySwapRequest(
    /** 要更換的日期索引 */
    val dayIndex: Int? = 1,
)
