/*
 * Holds a shopping list's plan details, selected day indexes, leftover flags, days and groups,
 * each nullable and defaulting to null.
 */
package com.zalvavel.tangandiet.models.recipe

/**
 * Days and groups nest the ShoppingListDay and ShoppingListGroup models.
 */
data class ShoppingListData(
    val planId: String? = null,
    val planDate: String? = null,
    val selectedDayIndexes: List<Int>? = null,
    val includeLeftover: Boolean? = null,
    val leftoverAvailable: Boolean? = null,
    val totalCount: Int? = null,
    val motto: String? = null,
    val days: List<ShoppingListDay>? = null,
    val groups: List<ShoppingListGroup>? = null
)
