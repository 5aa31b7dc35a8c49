package com.norveto.ppscale

import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PeripheralDorre.PPBlutoothPeripheralDorreController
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

    /** Connects a Dorre scale's controller to [device] and waits until it is writable. */
    fun connectDorre(device: PPDeviceModel): PPBlutoothPeripheralDorreController {
        var writable = false
        val scale = PPBlutoothPeripheralDorreController()
        scale.startConnect(device, object : PPBleStateInterface {
            override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?) {
                writable = writable || ppBleWorkState == PPBleWorkState.PPBleWorkStateWritable
            }

            override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {}
        })
        runUntil { writable }
        return scale
    }

    fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
