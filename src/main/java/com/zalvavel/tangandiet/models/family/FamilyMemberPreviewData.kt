/*
 * Previews a member's profile; exists is its own flag, and every other field may be null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMemberPreviewData(
    val exists: Boolean? = null,
    val userId: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    val heightCm: Double? = null,
    val weightKg: Double? = null
)
