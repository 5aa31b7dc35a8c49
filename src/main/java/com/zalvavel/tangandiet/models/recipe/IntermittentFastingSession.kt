/*
 * Carries one fasting session's timestamps, meal details and progress figures; every field is
 * nullable with a null default, so any subset can be given.
 */
package com.zalvavel.tangandiet.models.recipe

/**
 * Times and dates are plain strings, not parsed types; phase is a String, so values outside
 * IntermittentFastingPhase are not rejected.
 */
data class IntermittentFastingSession(
    val id: String? = null,
    val phase: String? = null,
    val startEatingAt: String? = null,
    val plannedEndEatingAt: String? = null,
    val endEatingAt: String? = null,
    val fastingStartAt: String? = null,
    val fastingEndAt: String? = null,
    val hiddenMeal: String? = null,
    val finishedEarly: Boolean? = null,
    val firstMeal: String? = null,
    val secondMeal: String? = null,
    val firstMealName: String? = null,
    val secondMealName: String? = null,
    val startDate: String? = null,
    val secondMealAlert: Boolean? = null,
    val phaseTip: String? = null,
    val elapsedMs: Long? = null,
    val remainingMs: Long? = null,
    val progressPct: Double? = null,
    val nextAvailableDate: String? = null,
)
