package com.norveto.ppscale

import android.os.Looper
import com.norveto.ppscale.util.ByteUtil
import org.robolectric.Shadows.shadowOf

/** Test helper: builds a scale's weighing frame and advertisement, and waits for the SDK's worker thread. */
object ScaleFrames {

    /** 11-byte frame: header, heart rate, reserved, weight (0.01 kg, LE), impedance (LE), unit, state, XOR. */
    fun frame(header: String, weight: Int, impedance: Int, unit: Int, state: String): String {
        val body = header + "0000" + le(weight, 2) + le(impedance, 3) + ByteUtil.decimal2Hex(unit) + state
        return body + ByteUtil.byteToString(byteArrayOf(ByteUtil.getXorValue(ByteUtil.stringToBytes(body))))
    }

    /** Manufacturer data as the scale advertises it: company id, its MAC, then the frame. */
    fun advertisement(mac: String, header: String, weight: Int, impedance: Int, unit: Int, state: String): ByteArray =
        ByteUtil.stringToBytes("FFFF" + mac.replace(":", "") + frame(header, weight, impedance, unit, state))

    private fun le(value: Int, bytes: Int): String =
        (0 until bytes).joinToString("") { ByteUtil.decimal2Hex((value shr (8 * it)) and 0xFF) }

    fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
