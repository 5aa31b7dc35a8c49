/*
 * Holds an optional ok flag and user ID, both defaulting to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyDeleteMemberData(
    val ok: Boolean? = null,
    val userId: String? = null,
)
