package com.zalvavel.tangandiet.models.profile

/**
 * 用户信息
 */
data class UserProfile(
    val userId: String?,
    val nickname: String?,
    val phone: String?,
    val avatarUrl: String?,
    val birthday: String?,
    val gender: String?,
    val heightCm: Float?,
    val currentWeightKg: Float?,
    val waistCm: Float? = null,
    val constitution: String? = null,
    val hometown: String? = null,
    val allergies: List<Any>? = null
) {
    /** 是否已填写基本档案 */
    fun hasCompletedBasicProfile(): Boolean =
        !gender.isNullOrBlank() && !birthday.isNullOrBlank() && (heightCm ?: 0f) > 0
    
    /** 是否已填写籍贯 */
    fun hasHometown(): Boolean = !hometown.isNullOrBlank()

    /** 是否已填写过敏信息 */
    fun hasAllergies(): Boolean = allergies?.isNotEmpty() == true
}
