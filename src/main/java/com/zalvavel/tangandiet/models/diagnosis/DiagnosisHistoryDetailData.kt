/*
 * Holds one diagnosis history entry in detail, with an optional structured report and raw payload,
 * all defaulting to null.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisHistoryDetailData(
    val id: String? = null,
    val kind: String? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val report: HistoryStructuredReport? = null,
    val raw: MacroCuraRaw? = null,
)
