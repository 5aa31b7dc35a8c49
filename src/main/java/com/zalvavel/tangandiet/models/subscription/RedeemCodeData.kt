package com.zalvavel.tangandiet.models.subscription

/**
 * 兑换码结果数据（ok / days / msg / isFirstSubscription）
 */
data class RedeemCodeData(
  val ok: Boolean,
  val msg: String?,
  val days: Int,
  val isFirstSubscription: Boolean
)
