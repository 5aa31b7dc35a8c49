/*
 * Holds one questionnaire submission: answers grouped by kind under string keys, optional fasting
 * glucose and insulin values with unit strings, and a user id.
 */
package com.zalvavel.tangandiet.models.questionnaire

/**
 * Every property is nullable and defaults to null, so callers set only the fields they have.
 */
data class QuestionnaireAnswersRequest(
    val answers: Map<String, List<Int>>? = null,
    val textAnswers: Map<String, String>? = null,
    val scoreAnswers: Map<String, Int>? = null,
    val imageAnswers: Map<String, List<String>>? = null,
    val fromHome: Boolean? = null,
    val fastingGlucoseMmolL: Float? = null,
    val fastingInsulinUiuMl: Float? = null,
    val glucoseUnit: String? = null,
    val insulinUnit: String? = null,
    val userId: String? = null
)
