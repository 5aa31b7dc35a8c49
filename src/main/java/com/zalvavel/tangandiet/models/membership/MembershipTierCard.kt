package com.zalvavel.tangandiet.models.membership

/**
 * 会员档位卡片。
 */
data class MembershipTierCard(
    val key: String? = null,
    val title: String? = null,
    val tier: Int? = null,
    val quota: Int? = null,
    val benefitTitle: String? = null,
    val current: Boolean? = null,
    val locked: Boolean? = null,
    val periods: List<MembershipPeriodItem>? = null
)
