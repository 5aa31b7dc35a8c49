/*
 * A lazily created singleton that only forwards: callbacks and incoming bytes both go to the
 * shared AuthManager. A callback set here replaces one set through any other entry point.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 鉴权应答的入口（Morre）：交给 AuthManager 处理。 */
class AuthHub private constructor() {
    fun setAuthCallback(callback: AuthCallback?) = AuthManager.getInstance().setAuthCallback(callback)

    fun onReceive(value: ByteArray?) = AuthManager.getInstance().receiveData(value)

    companion object {
        private val instance1 by lazy { AuthHub() }

        @JvmStatic
        fun getInstance(): AuthHub = instance1
    }
}
