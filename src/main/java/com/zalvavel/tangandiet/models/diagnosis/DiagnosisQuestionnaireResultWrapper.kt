/*
 * Response envelope: a status code defaulting to 0 and an optional questionnaire payload.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisQuestionnaireResultWrapper(
    val code: Int = 0,
    val data: DiagnosisQuestionnairePayload? = null
)
