/*
 * Holds one solar-term risk report parsed from JSON; snake_case keys map through @SerializedName,
 * and missing keys leave nulls or an empty detail list.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class SolarTermsRisks(
    val describe: String? = null,
    val introduction: String? = null,
    @SerializedName("risk_details")
    val riskDetails: List<HistorySolarRiskDetail> = emptyList(),
    @SerializedName("risk_level")
    val riskLevel: String? = null,
    @SerializedName("season_name")
    val seasonName: String? = null,
    @SerializedName("solar_name")
    val solarName: String? = null,
    val tip: String? = null,
)
