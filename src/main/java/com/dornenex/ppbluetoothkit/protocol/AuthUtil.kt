/*
 * clear() calls AuthManager.reset, which sets authing to true and keeps the current callback.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 清掉上一次鉴权的状态，开始新一次鉴权 */
object AuthUtil {
    @JvmStatic
    fun clear() = AuthManager.getInstance().reset()
}
