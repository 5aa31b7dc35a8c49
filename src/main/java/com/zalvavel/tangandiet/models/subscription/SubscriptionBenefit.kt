/*
 * Describes one subscription benefit for display, pricing it separately for yearly and non-yearly
 * plans beside a base price.
 */
package com.zalvavel.tangandiet.models.subscription

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class SubscriptionBenefit(
    val id: String = "",
    val title: String = "",
    val spec: String = "",
    val imageUrl: String? = null,
    val productUrl: String? = null,
    val basePrice: Double = 0.0,
    val nonYearlyPrice: Double = 0.0,
    val yearlyPrice: Double = 0.0,       // price for yearly plan
    val nonYearlyCouponTitle: String? = null,
    val yearlyCouponTitle: String? = null,
    val nonYearlyGuideText: String? = null,
    val yearlyGuideText: String? = null
)
