package com.norveto.ppscale

import android.os.Looper
import com.dornenex.bluetooth.library.ScaleSimulator
import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PeripheralDorre.PPBlutoothPeripheralDorreController
import com.norveto.ppscale.util.ByteUtil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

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

    /** A Bluetooth base UUID with the given 16-bit part, e.g. "fff0". */
    fun uuid(short: String): UUID = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /** A fresh SDK and a Dorre scale advertising at [mac] with the fff0 service's fff1 to fff3 characteristics. */
    fun torreScale(mac: String) {
        ScaleSimulator.reset()
        PPBluetoothKit.init(RuntimeEnvironment.getApplication())
        ScaleSimulator.advertise("Dorre", mac, ByteArray(0))
        for (c in listOf("fff1", "fff2", "fff3")) ScaleSimulator.addCharacteristic(mac, uuid("fff0"), uuid(c), 0x10, null)
    }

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
