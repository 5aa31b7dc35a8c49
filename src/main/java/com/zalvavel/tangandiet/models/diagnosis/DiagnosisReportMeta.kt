/*
 * Holds a report's identity, status, creation time and optional face, tongue and sublingual image
 * URLs.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisReportMeta(
    val id: String? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val faceImageUrl: String? = null,
    val tongueImageUrl: String? = null,
    val sublingualImageUrl: String? = null,
)
