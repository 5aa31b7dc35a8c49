/*
 * Bundles the subscription page's flags, optional promotion start and end strings, and its plan
 * and benefit lists into one value.
 */
package com.zalvavel.tangandiet.models.subscription

data class SubscriptionPageConfig(
    val hasActiveSubscription: Boolean = false,
    val isFirstSubscription: Boolean = true,
    val purchaseEnabled: Boolean = true,
    val promotionStart: String? = null,
    val promotionEnd: String? = null,
    val plans: List<SubscriptionPlan> = emptyList(),
    val benefits: List<SubscriptionBenefit> = emptyList()
)
