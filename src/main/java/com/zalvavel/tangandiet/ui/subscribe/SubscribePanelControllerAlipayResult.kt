/*
 * Launches Alipay payment for an order string from a coroutine, using the controller's activity as
 * the host.
 */
package com.zalvavel.tangandiet.ui.subscribe

import com.alipay.sdk.app.EnvUtils
import com.alipay.sdk.app.PayTask

import kotlinx.coroutines.CoroutineScope

/**
 * 拉起支付宝支付
 */
internal class SubscribePanelControllerAlipayResult(
    private val controller: SubscribePanelController,
    private val orderInfo: String
) :
    suspend (CoroutineScope) -> Map<String, String>? {
  override suspend fun invoke(scope: CoroutineScope): Map<String, String>? {
    return try {
      EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE)
      PayTask(controller.activity).payV2(orderInfo, true)
    } catch (e: Throwable) {
      // Any throwable becomes null, so callers see failure only as a missing result.
      null
    }
  }
}
