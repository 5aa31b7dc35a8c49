package com.zalvavel.tangandiet.models.subscription

/** 兑换码兑换 */
data class RedeemCodeRequest(
    val code: String
)
