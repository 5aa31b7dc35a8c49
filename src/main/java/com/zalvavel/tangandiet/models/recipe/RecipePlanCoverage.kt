/*
 * Groups window bounds as strings, two day counts, a completion flag and two lists of date
 * strings, all nullable and defaulting to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipePlanCoverage(
    val windowStart: String? = null,
    val windowEnd: String? = null,
    val requiredDays: Int? = null,
    val availableDays: Int? = null,
    val isComplete: Boolean? = null,
    val reusedDates: List<String>? = null,
    val generatedDates: List<String>? = null
)
