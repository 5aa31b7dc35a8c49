/*
 * Carries intermittent fasting flags, cooldown length, cooldown details and session; every field
 * is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class IntermittentFastingStatus(
    val buttonVisible: Boolean? = null,
    val canStart: Boolean? = null,
    val canUpdateStart: Boolean? = null,
    val coolDownDays: Int? = null,
    val coolDown: IntermittentFastingCoolDown? = null,
    val session: IntermittentFastingSession? = null,
)
