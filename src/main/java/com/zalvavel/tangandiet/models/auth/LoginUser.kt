/*
 * User record with id, phone and nickname, any of which may be null.
 */
package com.zalvavel.tangandiet.models.auth

data class LoginUser(
    val id: String?,
    val phone: String?,
    val nickname: String?,
)
