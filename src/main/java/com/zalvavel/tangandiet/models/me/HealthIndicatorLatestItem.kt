/*
 * Holds one indicator's latest reading, with every field nullable and defaulting to null so absent
 * data stays unset.
 */
package com.zalvavel.tangandiet.models.me

data class HealthIndicatorLatestItem(
    val value: Float? = null,
    val systolic: Float? = null,
    val diastolic: Float? = null,
    val unit: String? = null,
    val measuredAt: String? = null,
    val recordedAt: String? = null,
    val status: String? = null,
)
