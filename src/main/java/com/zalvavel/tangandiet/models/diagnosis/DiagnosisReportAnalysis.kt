/*
 * Holds the report's score, constitution, BMI, feature and risk values; each field is nullable or
 * defaults to an empty list, so any subset may be supplied.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportAnalysis(
    val score: Int? = null,
    val scoreLevel: String? = null,
    val scoreProgress: Float? = null,
    val constitutionType: String? = null,
    val constitutionTags: String? = null,
    val constitutionDesc: String? = null,
    val features: List<String> = emptyList(),
    val bmi: Float? = null,
    val bmiLevel: String? = null,
    val bmiProgress: Float? = null,
    val bmiDesc: String? = null,
    val risks: List<DiagnosisReportRisk> = emptyList()
)
