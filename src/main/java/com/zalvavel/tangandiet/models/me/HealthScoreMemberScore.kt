/*
 * Holds one member's daily, weekly and monthly score points and best week, each defaulting to
 * empty or null.
 */
package com.zalvavel.tangandiet.models.me

data class HealthScoreMemberScore(
    val userId: String? = null,
    val name: String? = null,
    val daily: List<HealthScorePoint> = emptyList(),
    val weekly: List<HealthScorePoint> = emptyList(),
    val monthly: List<HealthScorePoint> = emptyList(),
    val bestWeek: HealthScorePoint? = null,
)
