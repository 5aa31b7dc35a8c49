/*
 * Holds one shopping-list entry with its dishes, day indexes and counts; all nine fields are
 * nullable with null defaults, so any subset may be present.
 */
package com.zalvavel.tangandiet.models.recipe

data class ShoppingListItem(
    val name: String? = null,
    val part: String? = null,
    val dishNames: List<ShoppingListDishName>? = null,
    val dishCount: Int? = null,
    val dayCount: Int? = null,
    val dayIndexes: List<Int>? = null,
    val duplicate: Boolean? = null,
    val hasLeftover: Boolean? = null,
    val defaultSelected: Boolean? = null
)
