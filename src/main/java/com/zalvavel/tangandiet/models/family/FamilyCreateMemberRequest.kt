package com.zalvavel.tangandiet.models.family

/** 添加家庭成员的请求体。 */
data class FamilyCreateMemberRequest(
    val relationship: String,
    val phone: String? = null,
    val code: String? = null,
    val nickname: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    val heightCm: Double? = null,
    val weightKg: Double? = null,
    val metabolicRisk: String? = null,
    val allergies: List<String>? = null,
    val tastePreferences: List<String>? = null,
    val diseases: List<String>? = null,
    val cuisinePreferences: List<String>? = null,
    val waistCm: Double? = null,
)
