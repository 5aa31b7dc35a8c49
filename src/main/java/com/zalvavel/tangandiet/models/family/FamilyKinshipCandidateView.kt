/*
 * Describes one kinship candidate with ids, relationship and label, contact and gender details,
 * plus virtual and hasPhone flags.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyKinshipCandidateView(
    val userId: String? = null,
    val relationship: String? = null,
    val relationshipLabel: String? = null,
    val nickname: String? = null,
    val phone: String? = null,
    val gender: String? = null,
    val virtual: Boolean? = null,
    val hasPhone: Boolean? = null
)
