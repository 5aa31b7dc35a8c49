/*
 * A named score inside a solar-term risk; either field may be absent.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportSolarRiskDetail(
    val name: String? = null,
    val score: Float? = null,
)
