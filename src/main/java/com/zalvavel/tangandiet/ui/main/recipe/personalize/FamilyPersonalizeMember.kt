package com.zalvavel.tangandiet.ui.main.recipe.personalize

import com.zalvavel.tangandiet.models.me.RecipePersonalizationTag

/**
 * 家庭个性化页的一位成员（由 [FamilyPersonalizeMocks.mapMembers] 从接口数据映射）。
 */
data class FamilyPersonalizeMember(
    val id: String,
    val name: String,
    val progress: Int,
    val pending: String,
    val avatarRes: Int,
    val accentColor: Int,
    val collectedCount: Int,
    val relationship: String,
    val collectedText: String,
    val notice: String,
    val tags: List<RecipePersonalizationTag>,
)
