/*
 * Day option where only selected is mutable; selectable starts true, selected false.
 */
package com.zalvavel.tangandiet.models.recipe

data class ShoppingListDayOption(
    val dayIndex: Int,
    val date: String?,
    val title: String,
    val dateLabel: String,
    val selectable: Boolean = true,
    var selected: Boolean = false,
)
