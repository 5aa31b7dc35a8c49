package com.zalvavel.tangandiet.models.family

import com.zalvavel.tangandiet.models.me.MePermissions
import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus

/**
 * 家庭食谱计划数据。
 */
data class FamilyRecipePlanData(
    val planId: String? = null,
    val planDate: String? = null,
    val recipeUpdatedLabel: String? = null,
    val groupId: String? = null,
    val memberCount: Int? = null,
    val title: String? = null,
    val notes: List<String>? = null,
    val breakfastLazyMode: Boolean? = null,
    val healthStatusChanged: Int? = null,
    val recipeAutoUpdateAt: String? = null,
    val recipeAutoUpdateDays: Int? = null,
    val fasting: FamilyRecipeFastingStatus? = null,
    /** 家庭间歇性断食状态。 */
    val familyFasting: IntermittentFastingStatus? = null,
    val days: List<FamilyRecipeDay>? = null,
    val memberViews: List<FamilyRecipeMemberView>? = null,
    val permissions: MePermissions? = null
)
