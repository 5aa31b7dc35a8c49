/*
 * Carries a personalization score, tags and texts, defaulting to zero or empty values.
 */
package com.zalvavel.tangandiet.models.me

data class RecipePersonalizationData(
    val score: Int = 0,
    val tags: List<RecipePersonalizationTag> = emptyList(),
    val notice: String = "",
    val collectedCount: Int = 0,
    val collectedText: String = ""
)
