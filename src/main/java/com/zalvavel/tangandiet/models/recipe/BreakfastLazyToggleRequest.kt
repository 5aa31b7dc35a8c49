package com.zalvavel.tangandiet.models.recipe

/**
 * 早餐「懶人模式」開關請求參數。
 */
data class BreakfastLazyToggleRequest(
    /** true=開啟懶人模式；false=關閉 */
    val enabled: Boolean,
)
