/*
 * Carries the tier, duration in days and order key for opening a plan, all of them required.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyOpenPlanRequest(
  val tier: Int,
  val durationDays: Int,
  val orderKey: String,
)
