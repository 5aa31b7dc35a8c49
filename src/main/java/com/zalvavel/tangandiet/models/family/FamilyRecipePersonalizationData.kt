/*
 * Groups nullable personalization fields, reusing RecipePersonalizationTag from the me models for
 * tags and nesting FamilyRecipePersonalizationMember entries under members.
 */
package com.zalvavel.tangandiet.models.family

import com.zalvavel.tangandiet.models.me.RecipePersonalizationTag

/**
 * Every field defaults to null, so a no-argument instance is valid.
 */
data class FamilyRecipePersonalizationData(
    val groupId: String? = null,
    val role: String? = null,
    val score: Int? = null,
    val tags: List<RecipePersonalizationTag>? = null,
    val notice: String? = null,
    val collectedCount: Int? = null,
    val collectedText: String? = null,
    val members: List<FamilyRecipePersonalizationMember>? = null,
)
