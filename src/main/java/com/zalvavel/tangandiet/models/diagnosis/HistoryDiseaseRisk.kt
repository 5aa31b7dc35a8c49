/*
 * Introduction plus disease risk entries; riskDetails keeps its camelCase JSON key.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class HistoryDiseaseRisk(
        val introduction: String? = null,
        val riskDetails: List<HistoryDiseaseRiskDetail> = emptyList()
)
