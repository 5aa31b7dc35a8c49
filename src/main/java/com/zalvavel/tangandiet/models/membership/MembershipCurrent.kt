/*
 * Holds the current membership's tier, period, expiry, renewal, channel, quota and price values as
 * nullable fields.
 */
package com.zalvavel.tangandiet.models.membership

/**
 * Every field defaults to null, so callers can build a partial instance with named arguments.
 */
data class MembershipCurrent(
    val tier: String? = null,
    val tierLabel: String? = null,
    val period: String? = null,
    val periodLabel: String? = null,
    val expiresAt: String? = null,
    val daysLeft: Int? = null,
    val autoRenew: Boolean? = null,
    val channel: String? = null,
    val quota: Int? = null,
    val listPrice: Double? = null,
    val periodDays: Int? = null
)
