/*
 * Holds plan data whose every field defaults to null, so any may be absent.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyOpenData(
  val planId: String? = null,
  val tier: Int? = null,
  val expiresAt: String? = null,
  val personalExpiresAt: String? = null,
  val orderKey: String? = null,
  val groups: List<FamilyGroupView>? = null,
)
