/*
 * Carries the same nullable, null-by-default reading fields as HealthIndicatorLatestItem, plus an
 * id and a metric naming which indicator the record belongs to.
 */
package com.zalvavel.tangandiet.models.me

data class HealthIndicatorSubmitData(
    val id: String? = null,
    val metric: String? = null,
    val value: Float? = null,
    val systolic: Float? = null,
    val diastolic: Float? = null,
    val unit: String? = null,
    val measuredAt: String? = null,
    val recordedAt: String? = null,
    val status: String? = null,
)
