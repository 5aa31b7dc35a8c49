/*
 * Immutable holder for one recipe personalization tag, where every property has a default value.
 */
package com.zalvavel.tangandiet.models.me

/**
 * Nested items default to an empty list rather than null.
 */
data class RecipePersonalizationTag(
    val key: String = "",
    val colorGroup: Int = 1,
    val colors: RecipePersonalizationColors = RecipePersonalizationColors(),
    val filled: Boolean = false,
    val text: String = "",
    val badge: Int = 0,
    val split: Boolean = false,
    val items: List<RecipePersonalizationTagItem> = emptyList(),
    val action: String = ""
)
