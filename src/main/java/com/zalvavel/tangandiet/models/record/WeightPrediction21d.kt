/*
 * Carries start and target weights with optional BMI values, direction and end date; the cycle
 * number defaults to 1.
 */
package com.zalvavel.tangandiet.models.record

data class WeightPrediction21d(
    val initialWeightKg: Float = 0f,
    val targetWeightKg: Float = 0f,
    val initialBmi: Float? = null,
    val targetBmi: Float? = null,
    val direction: String? = null,
    val cycleNumber: Int = 1,
    val cycleEndDate: String? = null
)
