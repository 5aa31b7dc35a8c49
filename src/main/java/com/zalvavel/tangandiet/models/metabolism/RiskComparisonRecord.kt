/*
 * Holds one scored entry with its source, score, risk label and rank, level and scheme; every
 * field is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.metabolism

data class RiskComparisonRecord(
    val id: String? = null,
    val source: String? = null,
    val scoreType: String? = null,
    val score: Double? = null,
    val risk: String? = null,
    val riskRank: Int? = null,
    val level: String? = null,
    val scheme: String? = null,
    val assessedAt: String? = null
)
