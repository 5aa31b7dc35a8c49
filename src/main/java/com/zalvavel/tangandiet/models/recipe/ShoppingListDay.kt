/*
 * Describes one plan day by index, date and labels, every field defaulting null.
 */
package com.zalvavel.tangandiet.models.recipe

data class ShoppingListDay(
    val dayIndex: Int? = null,
    val date: String? = null,
    val label: String? = null,
    val weekday: String? = null,
    val selectable: Boolean? = null,
    val selected: Boolean? = null,
)
