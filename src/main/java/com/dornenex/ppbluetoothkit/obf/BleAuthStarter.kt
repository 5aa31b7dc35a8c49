package com.dornenex.ppbluetoothkit.obf

/**
 * 开始一次新的鉴权：清掉上一次的挑战值，之后发出的 key 帧开启新的握手。
 */
object BleAuthStarter {
    fun start() {
        BleAuthHolder.info?.challenge = null
    }
}
