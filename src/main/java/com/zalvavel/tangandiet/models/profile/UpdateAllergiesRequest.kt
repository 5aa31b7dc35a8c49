/*
 * Request body pairing an untyped allergies list with the user id.
 */
package com.zalvavel.tangandiet.models.profile

data class UpdateAllergiesRequest(
    val allergies: List<Any>? = null,
    val userId: String? = null
)
