package com.zalvavel.tangandiet.models.family

import com.zalvavel.tangandiet.models.me.RecipePersonalizationTag

/**
 * 家庭食谱个性化成员。
 */
data class FamilyRecipePersonalizationMember(
    val userId: String? = null,
    val relationship: String? = null,
    val relationshipLabel: String? = null,
    val nickname: String? = null,
    val gender: String? = null,
    val score: Int? = null,
    val tags: List<RecipePersonalizationTag>? = null,
    val notice: String? = null,
    val collectedCount: Int? = null,
    val collectedText: String? = null
)
