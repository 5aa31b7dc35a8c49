/*
 * Works out the seat count for a family table, preferring a positive group limit over the plan
 * tier.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

/** 家庭同桌席位数解析。 */
object FamilySeatLimits {

    fun resolve(
        groupSeatLimit: Int?,
        planTier: Int?,
        isAffiliate: Boolean = false,
        fallback: Int = 3,
    ): Int {
        // Affiliates fall back to 2 and never use the plan tier.
        if (isAffiliate) {
            return groupSeatLimit?.takeIf { it > 0 } ?: 2
        }
        groupSeatLimit?.takeIf { it > 0 }?.let { return it }
        return planMemberLimit(planTier, fallback)
    }

    /**
     * Only tiers 3 and 6 map directly; any other tier uses the fallback, floored at 1, so a
     * fallback of 0 gives 1.
     */
    fun planMemberLimit(planTier: Int?, fallback: Int = 3): Int = when (planTier) {
        3 -> 3
        6 -> 6
        else -> fallback.coerceAtLeast(1)
    }
}
