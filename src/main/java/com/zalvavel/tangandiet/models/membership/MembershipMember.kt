/*
 * Holds an owner name plus a family tier as number and label, all nullable.
 */
package com.zalvavel.tangandiet.models.membership

data class MembershipMember(
    val ownerName: String? = null,
    val familyTier: Int? = null,
    val familyTierLabel: String? = null
)
