package com.zalvavel.tangandiet.models.profile

/**
 * 更新用户信息请求体
 */
data class UpdateProfileRequest(
    val nickname: String? = null,
    val birthday: String? = null,
    val gender: String? = null,
    val heightCm: Float? = null,
    val weightKg: Float? = null,
    val waistCm: Float? = null,
    val avatarUrl: String? = null,
    val hometown: String? = null,
    val userId: String? = null
)
