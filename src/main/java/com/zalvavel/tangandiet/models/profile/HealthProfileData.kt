/*
 * Health profile response where every field, including height, weight and waist, may be null.
 */
package com.zalvavel.tangandiet.models.profile

data class HealthProfileData(
    val birthday: String? = null,
    val gender: String? = null,
    val heightCm: Float? = null,
    val weightKg: Float? = null,
    val waistCm: Float? = null
)
