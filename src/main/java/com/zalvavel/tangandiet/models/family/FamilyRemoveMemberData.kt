/*
 * Holds the outcome of a member removal; every field is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyRemoveMemberData(
    val ok: Boolean? = null,
    val groupId: String? = null,
    val userId: String? = null,
    val userIds: List<String>? = null,
)
