/*
 * The same two frame lists as AuthCommand, named authKey and authToken. Each property read asks
 * textBuilder again.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 鉴权命令帧（Dorre） */
object AuthCommands {
    val commands = Commands()

    class Commands {
        val authKey: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.keyFrame()
        val authToken: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.tokenFrame()
    }
}
