/*
 * Request body with the same health fields as HealthProfileData, plus the user id, all optional.
 */
package com.zalvavel.tangandiet.models.profile

data class UpdateHealthProfileRequest(
    val birthday: String? = null,
    val gender: String? = null,
    val heightCm: Float? = null,
    val weightKg: Float? = null,
    val waistCm: Float? = null,
    val userId: String? = null
)
