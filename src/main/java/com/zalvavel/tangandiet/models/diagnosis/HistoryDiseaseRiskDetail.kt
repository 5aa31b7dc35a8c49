/*
 * One scored disease risk feature with its description, group, level and health suggestion.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a missing health_score stays null rather than reading as
 * zero.
 */
data class HistoryDiseaseRiskDetail(
        @SerializedName("feature_desc")
        val featureDesc: String? = null,
        @SerializedName("feature_name")
        val featureName: String? = null,
        val group: String? = null,
        @SerializedName("health_score")
        val healthScore: Float? = null,
        @SerializedName("health_suggest")
        val healthSuggest: String? = null,
        @SerializedName("risk_level")
        val riskLevel: String? = null
)
