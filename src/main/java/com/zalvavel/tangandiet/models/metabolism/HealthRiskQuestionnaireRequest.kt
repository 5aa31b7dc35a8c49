package com.zalvavel.tangandiet.models.metabolism

/**
 * 健康风险问卷提交请求。
 * answers 为自由 object。
 */
data class HealthRiskQuestionnaireRequest(
    val answers: Map<String, Any?>,
    val userId: String? = null
)
