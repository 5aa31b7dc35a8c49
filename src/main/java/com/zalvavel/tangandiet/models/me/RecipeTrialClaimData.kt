/*
 * Immutable trial claim result in which every field is nullable and defaults to null.
 */
package com.zalvavel.tangandiet.models.me

data class RecipeTrialClaimData(
    val ok: Boolean? = null,
    val daysGranted: Int? = null,
    val recipeDays: Int? = null,
    val expiresAt: String? = null,
    val expiresAtSource: String? = null
)
