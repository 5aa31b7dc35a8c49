/*
 * Code-sending result with a required ok flag and nullable message text.
 */
package com.zalvavel.tangandiet.models.auth

data class SendCodeData(
    val ok: Boolean,
    val msg: String?,
)
