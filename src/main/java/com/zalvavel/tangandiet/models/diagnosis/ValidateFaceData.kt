/*
 * Face validation result; all fields have defaults, so a bare instance reports ok as false.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class ValidateFaceData(
    val ok: Boolean = false,
    val sessionId: String? = null,
    val features: List<DiagnosisFeature> = emptyList(),
    val message: String? = null,
    val nextStep: String? = null,
)
