/*
 * Holds the title, subtitle and action text for an empty review, all nullable.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyWeekReviewEmpty(
    val title: String? = null,
    val subtitle: String? = null,
    val action: String? = null,
)
