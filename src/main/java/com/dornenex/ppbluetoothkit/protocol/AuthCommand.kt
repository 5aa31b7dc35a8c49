/*
 * A singleton whose KEY and TOKEN getters call ValueFormatter.textBuilder on every read instead of
 * storing a result.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 鉴权命令帧（Lorre） */
class AuthCommand private constructor() {
    val KEY: MutableList<ByteArray>
        get() = ValueFormatter.textBuilder.keyFrame()
    val TOKEN: MutableList<ByteArray>
        get() = ValueFormatter.textBuilder.tokenFrame()

    companion object {
        @JvmStatic
        val instance = AuthCommand()
    }
}
