/*
 * Holds one family group and its member views; every field defaults to null, and memberCount is
 * stored as given rather than counted from members.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyGroupView(
    val id: String? = null,
    val kind: String? = null,
    val adminUserId: String? = null,
    val name: String? = null,
    val memberCount: Int? = null,
    val seatLimit: Int? = null,
    val role: String? = null,
    val members: List<FamilyMemberView>? = null,
)
