/*
 * Groups report advice into exercise and lifestyle text items, each list defaulting to empty.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportAdvice(
    val exerciseItems: List<DiagnosisReportTextItem> = emptyList(),
    val lifestyleItems: List<DiagnosisReportTextItem> = emptyList(),
)
