/*
 * Phone login result pairing a token with its user; either may be null.
 */
package com.zalvavel.tangandiet.models.auth

data class PhoneLoginData(
    val token: String?,
    val user: LoginUser?,
)
