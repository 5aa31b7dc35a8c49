/*
 * Describes one group of items with its completed and required-completed tallies.
 */
package com.zalvavel.tangandiet.models.me

/**
 * Counts default to zero and items to an empty list.
 */
data class HealthProfileCompletenessGroup(
    val key: String? = null,
    val label: String? = null,
    val completed: Int = 0,
    val total: Int = 0,
    val requiredCompleted: Int = 0,
    val requiredTotal: Int = 0,
    val items: List<HealthProfileCompletenessItem> = emptyList(),
)
