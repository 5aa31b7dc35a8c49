/*
 * Describes one uploaded image by id, photo type, expiring URL, MIME type, byte size and SHA-256
 * digest; size defaults to 0.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class DiagnosisImageUploadData(
    val imageId: String? = null,
    val photoType: String? = null,
    val url: String? = null,
    val urlExpiresAt: String? = null,
    val mimeType: String? = null,
    val size: Long = 0,
    val sha256: String? = null,
)
