/*
 * Summarizes one diagnosis history entry for a list, carrying physique name, health score and up
 * to three image URLs; every field may be null.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisHistoryItem(
    val id: String? = null,
    val kind: String? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val physiqueName: String? = null,
    val healthScore: Double? = null,
    val faceImageUrl: String? = null,
    val tongueImageUrl: String? = null,
    val sublingualImageUrl: String? = null,
)
