/*
 * Groups a list of monthly weight points with an optional date range and weight bounds, all
 * defaulting to null or empty.
 */
package com.zalvavel.tangandiet.models.me

data class WeightTrendYearSeries(
    val startDate: String? = null,
    val endDate: String? = null,
    val maxWeight: Float? = null,
    val minWeight: Float? = null,
    val points: List<WeightTrendMonthPoint> = emptyList(),
)
