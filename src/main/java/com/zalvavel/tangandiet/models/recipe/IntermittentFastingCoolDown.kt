/*
 * Holds cool-down state; every field is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.recipe

data class IntermittentFastingCoolDown(
    val active: Boolean? = null,
    val daysLeft: Int? = null,
    val lastStartDate: String? = null,
    val nextAvailableDate: String? = null,
)
