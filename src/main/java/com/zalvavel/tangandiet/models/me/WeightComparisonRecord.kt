/*
 * One weight, BMI and body-fat measurement with its timestamp, all nullable.
 */
package com.zalvavel.tangandiet.models.me

data class WeightComparisonRecord(
    val weightKg: Float? = null,
    val bmi: Float? = null,
    val bodyFatPct: Float? = null,
    val measuredAt: String? = null,
)
