/*
 * Pairs a current and previous record with their change, a history list and a count, plus source
 * and score labels.
 */
package com.zalvavel.tangandiet.models.metabolism

/**
 * totalCount is a separate stored value, not computed from history.
 */
data class RiskComparisonResponse(
    val requestedSource: String? = null,
    val source: String? = null,
    val sourceLabel: String? = null,
    val scoreType: String? = null,
    val scoreUnit: String? = null,
    val comparisonBasis: String? = null,
    val bodyRuleBasis: String? = null,
    val hasComparison: Boolean = false,
    val current: RiskComparisonRecord? = null,
    val previous: RiskComparisonRecord? = null,
    val change: RiskComparisonChange? = null,
    val history: List<RiskComparisonRecord> = emptyList(),
    val totalCount: Int = 0
)
