package com.zalvavel.tangandiet.models.questionnaire

import com.zalvavel.tangandiet.models.metabolism.RiskComparisonResponse
import com.zalvavel.tangandiet.models.metabolism.RiskLevelCopy

/**
 * 问卷答题 GET 接口 data
 * 均为可空（未有该字段时缺省为 null）。
 */
data class QuestionnaireAnswersGetData(
    val type: String? = null,
    val hasSubmitted: Boolean? = null,
    val canModify: Boolean? = null,
    val answers: Map<String, List<Int>>? = null,
    val textAnswers: Map<String, String>? = null,
    val scoreAnswers: Map<String, Int>? = null,
    val imageAnswers: Map<String, List<String>>? = null,
    val id: String? = null,
    val version: String? = null,
    val answeredAt: String? = null,
    val nextModifyAt: String? = null,
    val fastingGlucoseMmolL: Float? = null,
    val fastingInsulinUiuMl: Float? = null,
    val glucoseUnit: String? = null,
    val insulinUnit: String? = null,
    val homaIR: Float? = null,
    val assessmentId: String? = null,
    val primarySource: String? = null,
    val risk: String? = null,
    val level: String? = null,
    val scheme: String? = null,
    val score: Double? = null,
    val questionnaireScore: Double? = null,
    val createdAt: String? = null,
    val nextAssessAt: String? = null,
    val canAssess: Boolean? = null,
    val comparison: RiskComparisonResponse? = null,
    val riskLevelCopy: RiskLevelCopy? = null
)
