/*
 * Holds a notice's title and body text with an integer sort order, each defaulting to empty or
 * zero.
 */
package com.zalvavel.tangandiet.models.recipe

data class RecipeNoticeItem(
    val title: String = "",
    val body: String = "",
    val sortOrder: Int = 0
)
