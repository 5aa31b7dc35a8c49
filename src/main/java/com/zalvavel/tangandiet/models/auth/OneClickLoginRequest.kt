/*
 * Carries one access token string as an immutable value with data-class equality.
 */
package com.zalvavel.tangandiet.models.auth

data class OneClickLoginRequest(val accessToken: String)
