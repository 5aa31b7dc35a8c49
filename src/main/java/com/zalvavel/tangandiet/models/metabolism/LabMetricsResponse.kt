/*
 * Carries a success flag with nullable risk details; score is null unless supplied.
 */
package com.zalvavel.tangandiet.models.metabolism

data class LabMetricsResponse(
    val ok: Boolean,
    val risk: String?,
    val level: String?,
    val scheme: String?,
    val score: Double? = null,
)
