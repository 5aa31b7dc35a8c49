/*
 * Describes one subscription plan: current and original price, optional tag and badge, and period.
 */
package com.zalvavel.tangandiet.models.subscription

data class SubscriptionPlan(
    val id: String = "",
    val title: String = "",
    val currentPrice: Double = 0.0,
    val originalPrice: Double = 0.0,
    val tag: String? = null,
    val badge: String? = null,
    val period: String = ""
)
