/*
 * Describes one regular item by name and unit, with rank and count both defaulting to zero.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyWeekReviewRegularItem(
    val rank: Int = 0,
    val name: String? = null,
    val count: Int = 0,
    val unit: String? = null
)
