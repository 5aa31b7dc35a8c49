/*
 * Groups one shared unit with optional week, month and year series, each of which stays null when
 * not supplied.
 */
package com.zalvavel.tangandiet.models.me

data class HealthIndicatorTrend(
    val unit: String? = null,
    val week: HealthIndicatorTrendSeries? = null,
    val month: HealthIndicatorTrendSeries? = null,
    val year: HealthIndicatorTrendSeries? = null,
)
