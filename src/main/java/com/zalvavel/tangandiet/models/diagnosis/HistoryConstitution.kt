package com.zalvavel.tangandiet.models.diagnosis

/**
 * HistoryConstitution
 * 历史体质诊断记录
 */
data class HistoryConstitution(
    /** 体质名称 */
    val physiqueName: String? = null,
    
    /** 体质得分 */
    val healthScore: Float? = null,
    
    /** 健康等级 */
    val healthLevel: String? = null,
    
    /** 健康提示 */
    val healthTip: String? = null,
    
    /** 机理 */
    val mechanism: String? = null,
    
    /** 风险概览 */
    val riskOverviews: List<HistoryRiskOverview> = emptyList()
)
