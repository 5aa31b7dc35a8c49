/*
 * Holds the result of a health-risk questionnaire evaluation, with every field nullable, and maps
 * it onto the general metabolic assessment model so callers can handle it like other assessments.
 */
package com.zalvavel.tangandiet.models.metabolism

/**
 * 健康风险问卷评估响应。
 * toAssessmentResponse 转换为 MetabolicAssessmentResponse：ok 缺省为 true，
 * primarySource 缺省为 "questionnaire"，questionnaireScore 缺省取 score。
 */
data class HealthRiskQuestionnaireResponse(
    val ok: Boolean? = null,
    val assessmentId: String? = null,
    val primarySource: String? = null,
    val risk: String? = null,
    val level: String? = null,
    val scheme: String? = null,
    val score: Double? = null,
    val questionnaireScore: Double? = null,
    val homaIR: Double? = null,
    val createdAt: String? = null,
    val nextAssessAt: String? = null,
    val canAssess: Boolean? = null,
    val comparison: RiskComparisonResponse? = null,
    val riskLevelCopy: RiskLevelCopy? = null
) {
    /**
     * Fields without a default are copied as they are, nulls included. For example, a response
     * with score 12.5 and no questionnaireScore yields an assessment where both score and
     * questionnaireScore are 12.5.
     */
    fun toAssessmentResponse(): MetabolicAssessmentResponse = MetabolicAssessmentResponse(
        ok = ok ?: true,
        assessmentId = assessmentId,
        primarySource = primarySource ?: "questionnaire",
        risk = risk,
        level = level,
        scheme = scheme,
        score = score,
        questionnaireScore = questionnaireScore ?: score,
        homaIR = homaIR,
        createdAt = createdAt,
        nextAssessAt = nextAssessAt,
        canAssess = canAssess,
        comparison = comparison,
        riskLevelCopy = riskLevelCopy
    )
}
