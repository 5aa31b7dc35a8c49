/*
 * Holds whole-profile and required-only tallies of present, missing and stale entries.
 */
package com.zalvavel.tangandiet.models.me

/**
 * Every count defaults to zero when not supplied.
 */
data class HealthProfileCompletenessCounts(
    val total: Int = 0,
    val present: Int = 0,
    val missing: Int = 0,
    val stale: Int = 0,
    val requiredTotal: Int = 0,
    val requiredPresent: Int = 0,
    val requiredMissing: Int = 0,
    val requiredStale: Int = 0,
)
