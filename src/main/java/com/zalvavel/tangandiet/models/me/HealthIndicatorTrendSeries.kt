/*
 * Describes one trend series, with its date range, max and min bounds for single values and for
 * systolic and diastolic readings, and its points.
 */
package com.zalvavel.tangandiet.models.me

data class HealthIndicatorTrendSeries(
    val startDate: String? = null,
    val endDate: String? = null,
    val maxValue: Float? = null,
    val minValue: Float? = null,
    val maxSystolic: Float? = null,
    val minSystolic: Float? = null,
    val maxDiastolic: Float? = null,
    val minDiastolic: Float? = null,
    val points: List<HealthIndicatorTrendPoint> = emptyList()
)
