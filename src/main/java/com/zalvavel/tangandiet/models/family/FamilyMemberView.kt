/*
 * Carries one family member's display fields: identity, relationship, contact, age, gender, BMI
 * and metabolic risk with text forms, boolean flags and group IDs.
 */
package com.zalvavel.tangandiet.models.family

/**
 * Every property is nullable and defaults to null, so an instance can hold any subset of fields.
 */
data class FamilyMemberView(
    val userId: String? = null,
    val relationship: String? = null,
    val relationshipLabel: String? = null,
    val avatarUrl: String? = null,
    val phone: String? = null,
    val virtual: Boolean? = null,
    val nickname: String? = null,
    val recipeReady: Boolean? = null,
    val age: Int? = null,
    val gender: String? = null,
    val bmi: Double? = null,
    val bmiText: String? = null,
    val metabolicRisk: String? = null,
    val metabolicRiskText: String? = null,
    val profileText: String? = null,
    val badge: String? = null,
    val removable: Boolean? = null,
    val role: String? = null,
    val seated: Boolean? = null,
    val groupIds: List<String>? = null,
    val profileUpdateMessageId: String? = null
)
