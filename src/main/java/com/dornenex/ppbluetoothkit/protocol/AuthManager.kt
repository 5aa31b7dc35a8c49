/*
 * One lazily created instance holds a single callback and the authing flag for every entry point.
 * receiveData dispatches on the first byte and takes the result from the third. A good key reply
 * asks the callback to start the token step. A failed key reply, any token reply and a rejection
 * all clear authing and report a final result. reset only sets authing and leaves the callback in
 * place.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.util.Logger

/**
 * 秤的鉴权流程：APP 发鉴权开始帧（C0，带设备 MAC），秤回 C1；成功后 APP 发令牌帧（C2，MAC 的 CRC32），
 * 秤回 C3；C5 表示秤拒绝。应答帧第 2 字节为结果，00 为成功。结果交给当前的 AuthCallback。
 */
class AuthManager private constructor() {
    private var authCallback: AuthCallback? = null

    /** 鉴权开始帧已发出、尚未收到结果 */
    var authing = false
        private set

    /**
     * Only one callback is held. Every alias below replaces it rather than adding another, so the
     * last caller wins.
     */
    fun setAuthCallback(callback: AuthCallback?) {
        authCallback = callback
    }

    fun register(callback: AuthCallback?) = setAuthCallback(callback)

    fun addListener(callback: AuthCallback?) = setAuthCallback(callback)

    fun setListener(callback: AuthCallback?) = setAuthCallback(callback)

    fun setAuthListener(callback: AuthCallback?) = setAuthCallback(callback)

    fun receive(value: ByteArray?) = receiveData(value)

    /** 新一次鉴权开始。 */
    fun reset() {
        authing = true
    }

    fun receiveData(value: ByteArray?) {
        // Null or empty input is dropped without touching the callback or authing.
        if (value == null || value.isEmpty()) return
        val head = value[0].toInt() and 0xFF
        // Index 2 carries the result. A frame shorter than three bytes counts as failure, so C1 00
        // gives false.
        val success = value.size > 2 && value[2].toInt() == 0
        // Read once, so a callback swapped during this dispatch cannot split one reply across two
        // callbacks.
        val callback = authCallback
        Logger.d("AuthManager receive head = ${Integer.toHexString(head)} success = $success")
        // Any other head byte is ignored and leaves authing unchanged.
        when (head) {
            0xC1 -> {
                callback?.onAuthKeyResult(success)
                // On success authing stays true, because the token reply is still to come.
                if (success) {
                    callback?.startAuthToken()
                } else {
                    authing = false
                    callback?.onAuthResult(false)
                }
            }
            0xC3 -> {
                authing = false
                callback?.onAuthResult(success)
            }
            // C5 ends the session as a failure, whatever the result byte says.
            0xC5 -> {
                authing = false
                callback?.onAuthResult(false)
            }
        }
    }

    companion object {
        private val instance1 by lazy { AuthManager() }

        @JvmStatic
        fun getInstance(): AuthManager = instance1

        @JvmStatic
        fun instance(): AuthManager = instance1

        /** 开始新一次鉴权。 */
        @JvmStatic
        fun startAuth() = instance1.reset()
    }
}
