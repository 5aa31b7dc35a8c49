/*
 * Holds one trend reading: either a single value or a systolic and diastolic pair, with optional
 * date, month, unit and status, all defaulting to null.
 */
package com.zalvavel.tangandiet.models.me

data class HealthIndicatorTrendPoint(
    val date: String? = null,
    val month: String? = null,
    val value: Float? = null,
    val systolic: Float? = null,
    val diastolic: Float? = null,
    val unit: String? = null,
    val status: String? = null
)
