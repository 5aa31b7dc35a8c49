/*
 * Solar-term part of a report: term and season names, a risk level, several texts, and scored
 * riskDetails, which is empty by default.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportSolarTerm(
    val solarName: String? = null,
    val seasonName: String? = null,
    val riskLevel: String? = null,
    val describe: String? = null,
    val introduction: String? = null,
    val tip: String? = null,
    val riskDetails: List<DiagnosisReportSolarRiskDetail> = emptyList(),
)
