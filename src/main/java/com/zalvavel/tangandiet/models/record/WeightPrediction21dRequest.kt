/*
 * Holds required height, weight and waist measurements; only userId may be omitted.
 */
package com.zalvavel.tangandiet.models.record

data class WeightPrediction21dRequest(
    val heightCm: Float,
    val weightKg: Float,
    val waistCm: Float,
    val userId: String? = null
)
