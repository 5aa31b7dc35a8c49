/*
 * Outcome of a photo submission; every field has a default of false, null or an empty feature
 * list.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class SubmitDiagnosisPhotosData(
    val ok: Boolean = false,
    val sessionId: String? = null,
    val diagnosisId: String? = null,
    val nextStep: String? = null,
    val features: List<DiagnosisFeature> = emptyList(),
    val message: String? = null,
)
