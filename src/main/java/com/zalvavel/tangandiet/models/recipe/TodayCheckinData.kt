/*
 * Holds one day's check-in record; every field defaults to false or null.
 */
package com.zalvavel.tangandiet.models.recipe

data class TodayCheckinData(
    val checkedIn: Boolean = false,
    val date: String? = null,
    val followed: Boolean? = null,
    val id: String? = null,
    val note: String? = null,
    val recordedAt: String? = null,
)
