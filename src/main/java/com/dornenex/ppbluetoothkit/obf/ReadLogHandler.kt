package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.norveto.ppscale.util.ByteUtil

/**
 * 解析秤在日志特征值上回的鉴权帧（C1/C3/C5，格式见 ProtocolCommands），结果交给 AuthCallback。
 */
class ReadLogHandler private constructor() {
    private var authListener: AuthCallback? = null

    fun setAuthListener(listener: AuthCallback?) {
        authListener = listener
    }

    fun handleReadLog(value: ByteArray) {
        val hex = ByteUtil.byteToString(value)
        Logger.d("ReadLogHandler handleReadLog $hex")
        val passed = hex.length >= 4 && hex.substring(2, 4) == "00"
        when (hex.substring(0, 2)) {
            "C1" -> {
                authListener?.onAuthKeyResult(passed && hex.length >= 12)
                if (passed && hex.length >= 12) {
                    BleAuthHolder.info?.challenge = hex.substring(4, 12)
                    authListener?.startAuthToken()
                }
            }
            "C3" -> authListener?.onAuthResult(passed)
            "C5" -> authListener?.onAuthResult(false)
        }
    }

    companion object {
        @Volatile
        private var instance: ReadLogHandler? = null

        fun getInstance(): ReadLogHandler =
            instance ?: synchronized(ReadLogHandler::class.java) {
                instance ?: ReadLogHandler().also { instance = it }
            }
    }
}
