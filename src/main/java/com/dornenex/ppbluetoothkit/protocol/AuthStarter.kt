/*
 * Calls AuthManager.reset, which sets authing to true and leaves the callback as it is.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 开始新一次鉴权 */
object AuthStarter {
    @JvmStatic
    fun start() = AuthManager.getInstance().reset()
}
