package com.zalvavel.tangandiet.models.me

/**
 * Wrapper data trend cân nặng. WEEK/MONTH dùng [week]/[month]
 * (daily granularity), YEAR dùng [year].
 */
data class WeightTrendData(
    val week: WeightTrendDailySeries? = null,
    val month: WeightTrendDailySeries? = null,
    val year: WeightTrendYearSeries? = null
)
