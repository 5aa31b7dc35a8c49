/*
 * Exposes the key and token frames as START and TOKEN, each obtained from textBuilder on every
 * access.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 鉴权命令帧（Morre） */
object AuthFrames {
    object Kind {
        val START: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.keyFrame()
        val TOKEN: MutableList<ByteArray>
            get() = ValueFormatter.textBuilder.tokenFrame()
    }
}
