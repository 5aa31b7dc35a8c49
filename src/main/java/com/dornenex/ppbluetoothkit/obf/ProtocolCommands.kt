package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbluetoothkit.protocol.Md5Hasher
import com.norveto.ppscale.util.ByteUtil

/**
 * 发给秤的鉴权帧（写在日志特征值上）。握手：
 * 1. key：C0 + 秤 MAC（6 字节）；秤回复 C1 + 状态（00 通过）+ 4 字节挑战值。
 * 2. token：C2 + MD5(MAC 文本 + 挑战值十六进制) 的前 8 字节；秤回复 C3 + 状态（00 通过）。
 * 秤随时可回 C5 + 原因，表示拒绝鉴权。回复由 ReadLogHandler 解析。
 */
object ProtocolCommands {
    class AuthCommands {
        val key: MutableList<ByteArray>
            get() = mutableListOf(ByteUtil.stringToBytes("C0" + macHex()))

        val token: MutableList<ByteArray>
            get() {
                val info = BleAuthHolder.info
                val digest = Md5Hasher.md5Hex((info?.mac ?: "") + (info?.challenge ?: ""))
                return mutableListOf(ByteUtil.stringToBytes("C2" + digest.substring(0, 16).uppercase()))
            }

        private fun macHex(): String = (BleAuthHolder.info?.mac ?: "").replace(":", "").uppercase().padStart(12, '0')
    }

    val auth = AuthCommands()
}
