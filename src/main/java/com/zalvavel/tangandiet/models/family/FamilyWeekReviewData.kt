/*
 * Bundles one week's review for a group, nesting execution, nutrition, regulars and empty-state
 * sections, each of which may be null.
 */
package com.zalvavel.tangandiet.models.family

/**
 * hasCheckin is the only non-nullable field and defaults to false.
 */
data class FamilyWeekReviewData(
    val groupId: String? = null,
    val weekStart: String? = null,
    val weekEnd: String? = null,
    val title: String? = null,
    val hint: String? = null,
    val hasCheckin: Boolean = false,
    val execution: FamilyWeekReviewExecution? = null,
    val nutrition: FamilyWeekReviewNutrition? = null,
    val regulars: FamilyWeekReviewRegulars? = null,
    val empty: FamilyWeekReviewEmpty? = null,
)
