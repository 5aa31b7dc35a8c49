/*
 * Carries a campaign claim result; every field is nullable, defaulting to null.
 */
package com.zalvavel.tangandiet.models.campaign

data class LaunchCampaignClaimData(
    val ok: Boolean? = null,
    val daysGranted: Int? = null,
    val expiresAt: String? = null,
    val expiresAtSource: String? = null,
)
