/*
 * Tongue validation request; sessionId must be given, while userId defaults to null.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class ValidateTongueRequest(
    val url: String,
    val sessionId: String,
    val userId: String? = null,
)
