/*
 * Holds an optional BMI label, score and introduction text, each nullable.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class HistoryWeightEval(
    val bmiLabel: String? = null,
    val bmiScore: Float? = null,
    val introduction: String? = null
)
