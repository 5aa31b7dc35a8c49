/*
 * Holds a member's improvement with start and end scores; every field defaults to null.
 */
package com.zalvavel.tangandiet.models.me

data class HealthScoreMostImproved(
    val userId: String? = null,
    val name: String? = null,
    val improvement: Double? = null,
    val startScore: Double? = null,
    val endScore: Double? = null,
)
