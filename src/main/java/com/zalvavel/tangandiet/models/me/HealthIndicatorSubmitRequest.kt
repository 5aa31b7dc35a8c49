/*
 * Metric, unit and measuredAt are required, while value takes any Number and systolic and
 * diastolic take only whole Ints.
 */
package com.zalvavel.tangandiet.models.me

data class HealthIndicatorSubmitRequest(
    val metric: String,
    val value: Number? = null,
    val unit: String,
    val measuredAt: String,
    val userId: String? = null,
    val systolic: Int? = null,
    val diastolic: Int? = null,
)
