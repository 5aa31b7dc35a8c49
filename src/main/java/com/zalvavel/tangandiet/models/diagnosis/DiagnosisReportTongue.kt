/*
 * Face and tongue part of a report: an image URL and a list of text items for each, with both
 * lists empty by default.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportTongue(
    val faceImageUrl: String? = null,
    val tongueImageUrl: String? = null,
    val faceItems: List<DiagnosisReportTextItem> = emptyList(),
    val tongueItems: List<DiagnosisReportTextItem> = emptyList(),
)
