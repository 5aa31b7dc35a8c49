/*
 * Carries a BMI label, score and texts; only label and score map from renamed snake_case keys.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class BmiEvaluate(
    @SerializedName("bmi_label")
    val bmiLabel: String? = null,
    @SerializedName("bmi_score")
    val bmiScore: Float? = null,
    val describe: String? = null,
    val introduction: String? = null
)
