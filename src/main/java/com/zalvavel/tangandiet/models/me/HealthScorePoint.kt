/*
 * One labelled score for a span; the score defaults to 0.0, the other fields to null.
 */
package com.zalvavel.tangandiet.models.me

data class HealthScorePoint(
    val key: String? = null,
    val label: String? = null,
    val start: String? = null,
    val end: String? = null,
    val score: Double = 0.0,
)
