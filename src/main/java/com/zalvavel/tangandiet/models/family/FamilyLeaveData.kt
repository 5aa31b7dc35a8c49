/*
 * Carries a single ok flag, which stays null when not supplied.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyLeaveData(
    val ok: Boolean? = null
)
