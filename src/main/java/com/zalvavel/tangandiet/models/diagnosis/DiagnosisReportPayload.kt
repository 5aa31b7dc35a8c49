/*
 * Bundles a report's analysis, tongue, organ and advice sections with its identifiers, taking the
 * session id under either a snake_case or camelCase key.
 */
package com.zalvavel.tangandiet.models.diagnosis

import com.google.gson.annotations.SerializedName

// 诊断报告页面数据

data class DiagnosisReportPayload(
    @SerializedName("session_id") val sessionIdSnake: String? = null,
    val sessionId: String? = null,
    val diagnosisId: String? = null,
    val diagnosisDate: String? = null,
    val analysis: DiagnosisReportAnalysis? = null,
    val tongue: DiagnosisReportTongue? = null,
    val organ: DiagnosisReportOrgan? = null,
    val advice: DiagnosisReportAdvice? = null,
) {
    /**
     * The camelCase field wins, and the snake_case one is used only when it is null.
     */
    fun resolvedSessionId(): String? = sessionId ?: sessionIdSnake

    /**
     * True if any one of the four sections is present; ids and date alone don't count.
     */
    fun hasContent(): Boolean =
        analysis != null || tongue != null || organ != null || advice != null
}
