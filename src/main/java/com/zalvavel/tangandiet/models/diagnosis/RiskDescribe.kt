/*
 * Holds optional introduction text and risk details read from the risk_details JSON key.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

data class RiskDescribe(
    val introduction: String? = null,
    @SerializedName("risk_details")
    val riskDetails: List<HistoryDiseaseRiskDetail> = emptyList()
)
