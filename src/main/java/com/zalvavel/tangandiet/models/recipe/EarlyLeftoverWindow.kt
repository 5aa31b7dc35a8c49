package com.zalvavel.tangandiet.models.recipe

/** 提早處理剩食的可操作視窗 */
data class EarlyLeftoverWindow(
    val open: Boolean? = null,
    val targetDayIndex: Int? = null,
    val pantryRegistered: Boolean? = null,
    val targetDate: String? = null,
    val closesAt: String? = null,
)
