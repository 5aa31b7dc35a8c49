/*
 * Gives the same two frames as DeviceCommand.Auth under other names, rebuilt on every read from
 * ValueFormatter's current MAC.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 写到 F2 的鉴权命令帧（Forre） */
object F2Command {
    object Type {
        val AUTH: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.keyFrame()
        val TOKEN: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.tokenFrame()
    }
}
