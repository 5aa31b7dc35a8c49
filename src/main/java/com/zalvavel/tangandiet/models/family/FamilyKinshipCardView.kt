/*
 * Combines a family card's status, ids, name, member count and seat limit, and flags with nested
 * member, candidate and poster views.
 */
package com.zalvavel.tangandiet.models.family

/**
 * Every property is nullable with a null default, so any of them may be omitted.
 */
data class FamilyKinshipCardView(
    val status: String? = null,
    val groupId: String? = null,
    val planId: String? = null,
    val name: String? = null,
    val memberCount: Int? = null,
    val seatLimit: Int? = null,
    val revocable: Boolean? = null,
    val members: List<FamilyMemberView>? = null,
    val candidates: List<FamilyKinshipCandidateView>? = null,
    val claimed: Boolean? = null,
    val canGenerateRecipe: Boolean? = null,
    val poster: FamilyKinshipPosterView? = null
)
