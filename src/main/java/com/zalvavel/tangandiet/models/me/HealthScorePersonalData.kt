/*
 * Carries one user's score series for each period, with completeness and freshness percentages and
 * a note; the lists default to empty and all other fields to null.
 */
package com.zalvavel.tangandiet.models.me

data class HealthScorePersonalData(
    val scope: String? = null,
    val userId: String? = null,
    val asOf: String? = null,
    val daily: List<HealthScorePoint> = emptyList(),
    val weekly: List<HealthScorePoint> = emptyList(),
    val monthly: List<HealthScorePoint> = emptyList(),
    val completenessPct: Double? = null,
    val freshnessPct: Double? = null,
    val note: String? = null,
)
