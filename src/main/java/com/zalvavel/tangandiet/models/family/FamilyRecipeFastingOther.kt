/*
 * Holds one other person's fasting entry, with every field nullable and defaulting to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyRecipeFastingOther(
    val userId: String? = null,
    val label: String? = null,
    val phase: String? = null,
    val phaseTip: String? = null,
    val hiddenMeal: String? = null,
    val startDate: String? = null,
)
