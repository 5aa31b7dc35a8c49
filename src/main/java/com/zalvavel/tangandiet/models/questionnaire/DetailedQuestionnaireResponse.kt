package com.zalvavel.tangandiet.models.questionnaire

// 详细问卷
data class DetailedQuestionnaireResponse(
    val id: String? = null,
    val answers: Map<String, Any>? = null,
    val answerCount: Int? = null,
    val answeredAt: String? = null,
    val nextUpdateAt: String? = null
)
