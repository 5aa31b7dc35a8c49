package com.zalvavel.tangandiet.models.auth

/**
 * 手机号验证码登录请求。
 */
data class PhoneLoginRequest(
    val phone: String,
    val code: String,
    val purpose: String = "login",
    val nickname: String? = null,
)
