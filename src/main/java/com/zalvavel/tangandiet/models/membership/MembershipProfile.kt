package com.zalvavel.tangandiet.models.membership

/**
 * 会员资料摘要（昵称、头像）。
 */
data class MembershipProfile(
    val nickname: String? = null,
    val avatarUrl: String? = null,
)
