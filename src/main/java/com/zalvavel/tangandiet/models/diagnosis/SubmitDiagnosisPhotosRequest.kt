/*
 * Session id, face URL and tongue URL are required; sublingual URL and user id may be omitted.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class SubmitDiagnosisPhotosRequest(
    val sessionId: String,
    val faceUrl: String,
    val tongueUrl: String,
    val sublingualUrl: String? = null,
    val userId: String? = null,
)
