/*
 * Holds an optional title and a nullable list of regular items that defaults to empty.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyWeekReviewRegulars(
    val title: String? = null,
    val items: List<FamilyWeekReviewRegularItem>? = emptyList()
)
