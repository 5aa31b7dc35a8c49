/*
 * Each Auth read builds a fresh frame list from the MAC currently held by
 * ValueFormatter.textBuilder.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 发给秤的命令帧（Borre） */
object DeviceCommand {
    object Auth {
        val AUTH_START: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.keyFrame()
        val AUTH_TOKEN: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.tokenFrame()
    }
}
