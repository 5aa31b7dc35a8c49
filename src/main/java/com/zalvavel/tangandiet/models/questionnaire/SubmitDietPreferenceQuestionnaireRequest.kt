/*
 * Carries deprecated diet-preference answers as integer lists; allergies, diseases and
 * cuisinePreferences are required, while ingredientPreferences, fromHome and userId default to
 * null.
 */
package com.zalvavel.tangandiet.models.questionnaire

@Deprecated("Use QuestionnaireAnswersRequest via POST /api/questionnaires/diet_preference/answers")
data class SubmitDietPreferenceQuestionnaireRequest(
    val allergies: List<Int>,
    val diseases: List<Int>,
    val cuisinePreferences: List<Int>,
    val ingredientPreferences: List<Int>? = null,
    val fromHome: Boolean? = null,
    val userId: String? = null,
)
