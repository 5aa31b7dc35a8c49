/*
 * Sublingual validation request by image URL; sessionId is required, userId is optional.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class ValidateSublingualRequest(
    val url: String,
    val sessionId: String,
    val userId: String? = null,
)
