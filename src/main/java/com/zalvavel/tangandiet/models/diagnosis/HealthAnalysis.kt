/*
 * Carries one health assessment read from JSON; every field is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

/**
 * mechanism lacks SerializedName, so its JSON key is the field name itself.
 */
data class HealthAnalysis(
    @SerializedName("health_level")
    val healthLevel: String? = null,
    @SerializedName("health_score")
    val healthScore: Float? = null,
    @SerializedName("health_tip")
    val healthTip: String? = null,
    val mechanism: String? = null,
    @SerializedName("physique_name")
    val physiqueName: String? = null
)
