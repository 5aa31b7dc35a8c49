/*
 * Logout result with a non-null ok flag and an optional message.
 */
package com.zalvavel.tangandiet.models.auth

data class LogoutData(
    val ok: Boolean,
    val msg: String?,
)
