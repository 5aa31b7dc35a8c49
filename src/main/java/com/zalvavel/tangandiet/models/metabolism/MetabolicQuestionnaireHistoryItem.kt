package com.zalvavel.tangandiet.models.metabolism

/**
 * toAssessmentResponse always sets ok to true and carries no answers, glucose or insulin
 * values, units, measuredAt or has-flags.
 */
data class MetabolicQuestionnaireHistoryItem(
    val assessmentId: String? = null,
    val createdAt: String? = null,
    val primarySource: String? = null,
    val risk: String? = null,
    val level: String? = null,
    val scheme: String? = null,
    val score: Double? = null,
    val questionnaireScore: Double? = null,
    val homaIR: Double? = null,
    val hasQuestionnaire: Boolean? = null,
    val hasHomaIR: Boolean? = null,
    val answers: Map<String, List<Int>>? = null,
    val fastingGlucoseMmolL: Double? = null,
    val fastingInsulinUiuMl: Double? = null,
    val glucoseUnit: String? = null,
    val insulinUnit: String? = null,
    val measuredAt: String? = null
) {
    /** 转换为 [MetabolicAssessmentResponse] */
    fun toAssessmentResponse(): MetabolicAssessmentResponse =
        MetabolicAssessmentResponse(
            ok = true,
            assessmentId = assessmentId,
            primarySource = primarySource,
            risk = risk,
            level = level,
            scheme = scheme,
            score = score,
            questionnaireScore = questionnaireScore,
            homaIR = homaIR,
            createdAt = createdAt,
        )
}
