package com.zalvavel.tangandiet.ui.main.recipe.family

/**
 * The kinship ("礼尚往来") table shown under the family tables: pending until the card is
 * activated, then its members against its own seat limit (2 by default).
 */
data class FamilyAffiliateTable(
    val activated: Boolean,
    val members: List<FamilyManageMember> = emptyList(),
    val seatLimit: Int = 2,
    val groupId: String? = null,
    val name: String? = null,
)
