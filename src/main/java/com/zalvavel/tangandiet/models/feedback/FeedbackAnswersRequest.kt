package com.zalvavel.tangandiet.models.feedback

/**
 * Payload used when posting user-filled answers for a questionnaire.
 */
data class FeedbackAnswersRequest(
    val version: String? = null,
    val answers: Map<String, List<Int>>? = null,
    val textAnswers: Map<String, String>? = null,
    val scoreAnswers: Map<String, Int>? = null,
    val imageAnswers: Map<String, List<String>>? = null,
    val fromHome: Boolean? = null,
    val dishId: String? = null
)
