/*
 * Holds three distinct status strings, usable as when branch labels.
 */
package com.zalvavel.tangandiet.models.me

/** 资料完整度项 status */
object HealthProfileCompletenessStatus {
    const val STALE = "stale"
    const val MISSING = "missing"
    const val COMPLETE = "complete"
}
