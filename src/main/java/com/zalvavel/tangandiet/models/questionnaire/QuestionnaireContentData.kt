/*
 * Holds questionnaire content with every field nullable, so absent values stay null.
 */
package com.zalvavel.tangandiet.models.questionnaire

/**
 * 问卷内容返回的数据
 */
data class QuestionnaireContentData(
    val type: String? = null,
    val version: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val status: String? = null,
    val questions: List<QuestionnaireQuestion>? = null
) {
    /**
     * A null question list reads as empty, so callers can loop without null checks.
     */
    val questionList: List<QuestionnaireQuestion>
        get() = questions ?: emptyList()
}
