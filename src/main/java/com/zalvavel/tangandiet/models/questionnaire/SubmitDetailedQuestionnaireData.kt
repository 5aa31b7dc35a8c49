/*
 * Holds an id, answer count and two time strings, each nullable.
 */
package com.zalvavel.tangandiet.models.questionnaire

data class SubmitDetailedQuestionnaireData(
    val id: String?,
    val answerCount: Int?,
    val answeredAt: String?,
    val nextUpdateAt: String?,
)
