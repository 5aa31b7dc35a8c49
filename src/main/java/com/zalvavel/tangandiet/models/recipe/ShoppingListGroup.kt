/*
 * Gathers ShoppingListItem entries under key, title, tab and step, every field nullable,
 * defaulting null.
 */
package com.zalvavel.tangandiet.models.recipe

data class ShoppingListGroup(
    val key: String? = null,
    val title: String? = null,
    val tab: String? = null,
    val step: Int? = null,
    val defaultSelected: Boolean? = null,
    val items: List<ShoppingListItem>? = null,
)
