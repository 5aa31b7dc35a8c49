/*
 * Immutable data class holding one boolean flag, ok, compared by value.
 */
package com.zalvavel.tangandiet.models.profile

data class UpdateProfileData(
    val ok: Boolean
)
