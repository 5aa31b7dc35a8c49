/*
 * Describes a deprecated diet-preference questionnaire result; every field is nullable and
 * defaults to null, and answer lists hold strings.
 */
package com.zalvavel.tangandiet.models.questionnaire

@Deprecated("Use QuestionnaireAnswersSaveData")
data class SubmitDietPreferenceQuestionnaireData(
    val id: String? = null,
    val answeredAt: String? = null,
    val nextModifyAt: String? = null,
    val canModify: Boolean? = null,
    val allergies: List<String>? = null,
    val cuisinePreferences: List<String>? = null,
    val diseases: List<String>? = null,
    val hasCurrentRecipe: Boolean? = null,
)
