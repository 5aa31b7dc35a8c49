package com.zalvavel.tangandiet.models.family

/** 付费方信息。 */
data class FamilyFundedBy(
    val payerUserId: String? = null,
    val nickname: String? = null,
    val tier: Int? = null,
    val tierLabel: String? = null,
)
