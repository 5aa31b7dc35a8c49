/*
 * Groups the per-organ result items with an optional solar-term entry; organs default to empty.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportOrgan(
    val organs: List<DiagnosisReportOrganItem> = emptyList(),
    val solarTerm: DiagnosisReportSolarTerm? = null,
)
