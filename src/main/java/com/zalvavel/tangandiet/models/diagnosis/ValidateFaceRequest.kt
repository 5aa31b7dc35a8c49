/*
 * Face validation request; unlike tongue and sublingual requests, sessionId is optional here.
 */
package com.zalvavel.tangandiet.models.diagnosis

data class ValidateFaceRequest(
    val url: String,
    val sessionId: String? = null,
    val userId: String? = null,
)
