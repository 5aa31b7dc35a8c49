/*
 * Bundles one user's completeness report: percentage scores, quality metadata, aggregate counts,
 * grouped items, and the items flagged for completion or refresh.
 */
package com.zalvavel.tangandiet.models.me

/**
 * Scalars default to null and lists to empty, so it builds with no arguments.
 */
data class HealthProfileCompletenessData(
    val userId: String? = null,
    val asOf: String? = null,
    val completenessPct: Double? = null,
    val freshnessPct: Double? = null,
    val qualitySource: String? = null,
    val qualityAsOf: String? = null,
    val qualityStatus: String? = null,
    val counts: HealthProfileCompletenessCounts? = null,
    val groups: List<HealthProfileCompletenessGroup> = emptyList(),
    val needsCompletion: List<HealthProfileCompletenessItem> = emptyList(),
    val needsRefresh: List<HealthProfileCompletenessItem> = emptyList(),
    val note: String? = null,
)
