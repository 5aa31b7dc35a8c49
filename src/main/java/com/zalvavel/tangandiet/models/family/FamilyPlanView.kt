/*
 * Describes a plan's owner, tier and label, expiry, role, funding, groups, members and kinship
 * card, and every field defaults to null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyPlanView(
  val planId: String? = null,
  val ownerUserId: String? = null,
  val tier: Int? = null,
  val tierLabel: String? = null,
  val expiresAt: String? = null,
  val role: String? = null,
  val fundedBy: FamilyFundedBy? = null,
  val groups: List<FamilyGroupView>? = null,
  val members: List<FamilyMemberView>? = null,
  val kinshipCard: FamilyKinshipCardView? = null,
)
