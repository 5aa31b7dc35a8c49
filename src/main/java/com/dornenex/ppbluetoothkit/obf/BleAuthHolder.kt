package com.dornenex.ppbluetoothkit.obf

/**
 * 当前鉴权会话：秤的 MAC（组装 key 帧与 token）和秤在 C1 回复里给出的随机挑战值。
 */
object BleAuthHolder {
    class BleAuthInfo {
        var mac: String? = null
        var challenge: String? = null
    }

    var info: BleAuthInfo? = BleAuthInfo()
}
