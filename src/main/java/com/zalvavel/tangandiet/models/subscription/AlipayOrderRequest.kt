package com.zalvavel.tangandiet.models.subscription

/** 支付宝下单请求体 */
data class AlipayOrderRequest(
  val planId: String
)
