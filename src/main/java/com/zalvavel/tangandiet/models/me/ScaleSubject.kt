/*
 * Immutable description of one scale subject in which every field is nullable and defaults to
 * null.
 */
package com.zalvavel.tangandiet.models.me

/**
 * age holds whole numbers, while heightCm and currentWeightKg are Double values and so can hold
 * fractions.
 */
data class ScaleSubject(
    val userId: String? = null,
    val relationship: String? = null,
    val relationshipLabel: String? = null,
    val nickname: String? = null,
    val gender: String? = null,
    val birthday: String? = null,
    val age: Int? = null,
    val heightCm: Double? = null,
    val currentWeightKg: Double? = null,
    val self: Boolean? = null,
    val profileReady: Boolean? = null
)
