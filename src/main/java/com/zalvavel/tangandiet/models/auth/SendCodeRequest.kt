/*
 * Pairs a phone with a purpose string that defaults to the first of two companion constants.
 */
package com.zalvavel.tangandiet.models.auth

/** 普通登录用途传入 purpose=login。 */
data class SendCodeRequest(
    val phone: String,
    val purpose: String = PURPOSE_LOGIN,
) {
    companion object {
        const val PURPOSE_LOGIN = "login"
        const val PURPOSE_FAMILY_INVITE = "family_invite"
    }
}
