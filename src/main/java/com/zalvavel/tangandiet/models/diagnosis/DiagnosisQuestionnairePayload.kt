/*
 * Carries an optional questionnaire title plus question texts and options, with each list
 * defaulting to empty.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisQuestionnairePayload(
    val title: String? = null,
    val questions: List<String> = emptyList(),
    val options: List<DiagnosisFeatureOption> = emptyList(),
)
