/*
 * Gathers member details into one value: relationship, nickname, body measurements, birthday,
 * metabolic risk, and allergy, taste, disease and cuisine lists.
 */
package com.zalvavel.tangandiet.models.family

/**
 * Every property is nullable and defaults to null, so a caller sets only the fields it has.
 */
data class FamilyMemberUpdateRequest(
    val relationship: String? = null,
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
    val waistCm: Double? = null
)
