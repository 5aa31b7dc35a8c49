/*
 * Holds body measurements and before-and-after weight and BMI values for a prediction over a
 * number of days.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction

data class PredictionResult(
    val heightCm: Int,
    val currentWeightKg: Float,
    val predictedWeightKg: Float,
    val age: Int,
    val gender: String,
    val days: Int,
    val currentBmi: Float,
    val predictedBmi: Float,
    val direction: String? = null,
    val targetDate: String? = null
)
