/*
 * Holds one family member's latest reading for a metric; every field is nullable and defaults to
 * null, so missing values stay null.
 */
package com.zalvavel.tangandiet.models.family

data class FamilyMetabolicMemberLatest(
    val userId: String? = null,
    val label: String? = null,
    val avatarUrl: String? = null,
    val value: Float? = null,
    val unit: String? = null,
    val status: String? = null,
    val bucket: String? = null,
    val measuredAt: String? = null,
    val recordedAt: String? = null,
    val systolic: Float? = null,
    val diastolic: Float? = null
)
