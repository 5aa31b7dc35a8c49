/*
 * Describes one group's member changes together with its plan id, member and change counts, a
 * regenerate flag and recipe auto-update timing, all nullable.
 */
package com.zalvavel.tangandiet.models.family

import com.google.gson.annotations.SerializedName

/**
 * The two recipeAutoUpdate properties carry Gson SerializedName annotations that give their own
 * names, so their JSON keys match the Kotlin names.
 */
data class FamilyMemberUpdatesData(
    val groupId: String? = null,
    val groupName: String? = null,
    val memberCount: Int? = null,
    val planId: String? = null,
    val changeCount: Int? = null,
    val healthStatusChanged: Int? = null,
    val canRegenerate: Boolean? = null,
    val members: List<FamilyMemberChange>? = null,
    @SerializedName("recipeAutoUpdateAt") val recipeAutoUpdateAt: String? = null,
    @SerializedName("recipeAutoUpdateDays") val recipeAutoUpdateDays: Int? = null
)
