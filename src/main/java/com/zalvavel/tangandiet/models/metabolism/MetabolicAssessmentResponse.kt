/*
 * Holds one metabolic assessment result from the backend, with every field nullable and defaulting
 * to null when absent. hasAssessedResult decides whether a real assessment exists: an explicit
 * exists=false wins, otherwise any non-blank risk, level or assessmentId counts.
 */
package com.zalvavel.tangandiet.models.metabolism

/**
 * 代谢评估响应
 */
data class MetabolicAssessmentResponse(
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
    val nextAssessAt: String? = null,  // 下次可评估时间
    val canAssess: Boolean? = null,    // 是否可以评估
    val exists: Boolean? = null,       // 评估是否存在
    val deprecated: Boolean? = null,   // 是否已废弃
    
    // 风险对比信息
    val comparison: RiskComparisonResponse? = null,
    
    // 风险等级详细文案
    val riskLevelCopy: RiskLevelCopy? = null,
    
    // 新用户标识
    val isNewUser: Boolean? = null
) {
    /**
     * 评估来源
     * lab=化验报告，questionnaire=问卷
     */
    companion object {
        /**
         * Values that primarySource can be compared against: lab report or questionnaire.
         */
        const val SOURCE_LAB = "lab"
        const val SOURCE_QUESTIONNAIRE = "questionnaire"
    }
    
    /**
     * 判断是否表示“已完成一次真实评估”
     * 允许后端未返回 exists 标记时使用 risk、level 或 assessmentId 兜底
     */
    fun hasAssessedResult(): Boolean {
        // Only an explicit false stops here, while a null exists falls through to the result-field
        // checks.
        if (exists == false) return false
        // 后端未返回 exists 标记时，使用结果字段兜底判定
        if (!risk.isNullOrBlank()) return true
        if (!level.isNullOrBlank()) return true
        // For example, exists=null with blank risk and level but a non-blank assessmentId returns
        // true.
        if (!assessmentId.isNullOrBlank()) return true
        return false
    }
}
