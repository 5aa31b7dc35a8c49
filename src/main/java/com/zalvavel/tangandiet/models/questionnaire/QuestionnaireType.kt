/*
 * Names the three questionnaire kinds as fixed string identifiers.
 */
package com.zalvavel.tangandiet.models.questionnaire

object QuestionnaireType {
    const val METABOLIC = "metabolic"
    const val LIFESTYLE = "lifestyle"
    const val DIET_PREFERENCE = "diet_preference"
}
