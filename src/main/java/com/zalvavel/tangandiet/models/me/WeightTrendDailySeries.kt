package com.zalvavel.tangandiet.models.me

/**
 * Timeseries trend theo daily granularity — dùng cho WEEK + MONTH.
 * Shape giống nhau (chỉ số lượng điểm khác).
 */
data class WeightTrendDailySeries(
    val startDate: String? = null,
    val endDate: String? = null,
    val maxWeight: Float? = null,
    val minWeight: Float? = null,
    val points: List<WeightTrendDailyPoint> = emptyList()
)
