/*
 * Holds a stored diagnosis and its result and turns them into the UI report payload: toUiPayload
 * maps the raw result through mapMacroCuraToReportPayload, then rebuilds that payload with the
 * caller's session id and a formatted date.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportData(
    val diagnosis: DiagnosisReportMeta? = null,
    val result: DiagnosisReportResultWrapper? = null,
    val createdAt: String? = null
) {
    /**
     * Null when the diagnosis metadata is absent.
     */
    fun resolvedDiagnosisId(): String? = diagnosis?.id

    fun toUiPayload(fallbackSessionId: String? = null): DiagnosisReportPayload {
        val raw = result?.data
        // A blank or null diagnosis date falls through to the outer createdAt; if both are blank
        // or null, rawDate is null.
        val rawDate = diagnosis?.createdAt?.takeIf { it.isNotBlank() } ?: createdAt?.takeIf { it.isNotBlank() }
        val payload = mapMacroCuraToReportPayload(
            diagnosisId = diagnosis?.id,
            diagnosisDate = rawDate,
            raw = raw,
            faceImageUrl = diagnosis?.faceImageUrl,
            tongueImageUrl = diagnosis?.tongueImageUrl
        )
        // The mapper sets no sessionId, so the caller's fallback is the only session id here,
        // and the date is reformatted afterwards.
        return DiagnosisReportPayload(
            sessionId = fallbackSessionId,
            diagnosisId = payload.diagnosisId ?: diagnosis?.id,
            diagnosisDate = formatReportDate(payload.diagnosisDate ?: rawDate),
            analysis = payload.analysis,
            tongue = payload.tongue,
            organ = payload.organ,
            advice = payload.advice
        )
    }
}
