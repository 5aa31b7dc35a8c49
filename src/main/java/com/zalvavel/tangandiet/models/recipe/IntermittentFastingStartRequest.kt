/*
 * Requires startHour and startMinute, with no range check; the rescue-day flag is optional.
 */
package com.zalvavel.tangandiet.models.recipe

data class IntermittentFastingStartRequest(
    val startHour: Int,
    val startMinute: Int,
    val abandonRescueDayToday: Boolean? = null,
)
