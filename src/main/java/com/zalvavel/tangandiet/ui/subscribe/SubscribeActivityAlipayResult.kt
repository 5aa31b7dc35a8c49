/*
 * Launches Alipay payment for the given order string from a coroutine, yielding the SDK's result
 * map.
 */
package com.zalvavel.tangandiet.ui.subscribe

import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask

import kotlinx.coroutines.CoroutineScope

/**
 * 拉起支付宝支付
 */
internal class SubscribeActivityAlipayResult(
    private val activity: SubscribeActivity,
    private val orderInfo: String
) :
    suspend (CoroutineScope) -> Map<String, String>? {
  override suspend fun invoke(scope: CoroutineScope): Map<String, String>? {
    return try {
      EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)
      PayTask(activity).payV2(orderInfo, true)
    } catch (e: Throwable) {
      // Any thrown error, including SDK failures, yields null instead of propagating.
      null
    }
  }
}
