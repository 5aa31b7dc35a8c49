/*
 * Tests reading stored records from two kinds of connected scale. For the Apple controller,
 * getHistoryData writes the F200 request; each notified record then reaches monitorHistoryData,
 * and a notified F200 ends the run. For a Dorre scale, frames on fff2 carry a start marker, a
 * member id with its records, and an end marker. The record helper appends a date to the same
 * frame layout used for live weighing, so history and live readings share the weight and impedance
 * encoding.
 */
package com.norveto.ppscale.device

import android.app.Application
import android.os.Looper
import com.dornenex.bluetooth.library.ScaleSimulator
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.ScaleFrames
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PeripheralApple.PPBlutoothPeripheralAppleController
import com.norveto.ppscale.util.ByteUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/** The job "read the scale's stored history": a connected scale is asked with F200 and sends its records back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScaleHistoryJobTest {

    /** A history record: the weighing frame, then year (LE), month, day, hour, minute, second. */
    private fun record(weight: Int, impedance: Int, year: Int, vararg time: Int): ByteArray =
        ByteUtil.stringToBytes(ScaleFrames.frame("CF", weight, impedance, 0, "00") +
            ByteUtil.hexToLittleEndianMode(ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(year), 4)) +
            time.joinToString("") { ByteUtil.decimal2Hex(it) })

    @Test
    fun readHistoryFromAConnectedScale() {
        // The simulator and SDK are reset so that writes from other tests do not show up in
        // written().
        ScaleSimulator.reset()
        PPBluetoothKit.init(RuntimeEnvironment.getApplication())
        val mac = "C8:47:8C:77:88:99"
        val service = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        val notify = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb")
        val write = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb")
        ScaleSimulator.advertise("flscale", mac, ByteArray(0))
        ScaleSimulator.addCharacteristic(mac, service, notify, 0x10, null)
        // Notifications come on fff4, and 0x08, the write bit, lets the controller send its
        // request on fff1.
        ScaleSimulator.addCharacteristic(mac, service, write, 0x08, null)
        val device = PPDeviceModel(mac, "flscale").apply {
            devicePeripheralType = PPScaleDefine.PPDevicePeripheralType.PeripheralApple
            // Marks the device as one with the history function before the connection starts.
            deviceFuncType = PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type
        }

        val states = mutableListOf<PPBleWorkState?>()
        val scale = PPBlutoothPeripheralAppleController()
        scale.startConnect(device, object : PPBleStateInterface {
            override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?) {
                states += ppBleWorkState
            }
            override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {}
        })
        // The test waits for a writable connection before asking for history.
        ScaleFrames.runUntil { states.contains(PPBleWorkState.PPBleWorkStateWritable) }

        val records = mutableListOf<String>()
        var ended = false
        scale.getHistoryData(object : PPHistoryDataInterface {
            override fun monitorHistoryData(bodyBaseModel: PPBodyBaseModel?, dateTime: String?) {
                records += "${bodyBaseModel!!.ppWeightKg} ${bodyBaseModel.impedance} $dateTime"
            }
            override fun monitorHistoryEnd(deviceModel: PPDeviceModel?) {
                ended = true
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // F200 must be the most recent frame the controller wrote.
        assertEquals("F200", ByteUtil.byteToString(ScaleSimulator.written(mac).last()))

        // 7020 and 510 give 70.2 kg and impedance 510. Its time fields are expected back formatted
        // as year-month-day hour:minute:second.
        ScaleSimulator.notify(mac, service, notify, record(7020, 510, 2025, 3, 14, 8, 30, 0))
        // A record from before 2000 means the scale's clock was never set; it is dropped.
        ScaleSimulator.notify(mac, service, notify, record(6900, 500, 1999, 1, 1, 0, 0, 0))
        // A notified F200 ends the history and triggers monitorHistoryEnd.
        ScaleSimulator.notify(mac, service, notify, ByteUtil.stringToBytes("F200"))
        ScaleFrames.runUntil { ended }
        scale.disConnect()

        // Only the first record is reported, so the record dated before 2000 produced no callback.
        assertEquals(listOf("70.2 510 2025-03-14 08:30:00"), records)
    }

    /** A Dorre scale sends its whole history on F2: a member id, then the records. */
    @Test
    fun readTheWholeHistoryFromADorreScale() {
        val mac = "CF:E5:11:22:33:77"
        ScaleFrames.torreScale(mac)
        val device = PPDeviceModel(mac, "Dorre").apply { devicePeripheralType = PPScaleDefine.PPDevicePeripheralType.PeripheralDorre }
        val scale = ScaleFrames.connectDorre(device)
        val records = mutableListOf<String>()
        var ended = false
        // The listener is set on the device helper directly; the Dorre frames below are pushed
        // without a getHistoryData request.
        scale.getTorreDeviceManager().getDeviceHelper()!!.historyDataInterface = object : PPHistoryDataInterface {
            override fun monitorHistoryData(bodyBaseModel: PPBodyBaseModel?, dateTime: String?) {
                records += "${bodyBaseModel!!.ppWeightKg} ${bodyBaseModel.impedance}"
            }
            override fun monitorHistoryEnd(deviceModel: PPDeviceModel?) {
                ended = true
            }
        }

        // Record: time (s, LE), index, age, sex, height (LE), athlete, weight (LE), heart rate, impedance type 01, impedance (LE).
        val record = "08E6D367" + "011E01" + "AA00" + "00" + "6C1B" + "00" + "01" + "FE010000"
        // The member id "m1" is turned into hex and padded to 128 hex characters, or 64 bytes.
        val memberId = ByteUtil.autoPadZero(ByteUtil.stringToHexString("m1"), 128)
        // The order is the start frame, then one record frame prefixed 0001 that holds the member
        // id and the record, then the end frame.
        for (frame in listOf("07020100", "0001$memberId$record", "07020300")) {
            ScaleSimulator.notify(mac, ScaleFrames.uuid("fff0"), ScaleFrames.uuid("fff2"), ByteUtil.stringToBytes(frame))
        }
        ScaleFrames.runUntil { ended }
        scale.disConnect()

        // The single record must come through as 70.2 kg with impedance 510.
        assertEquals(listOf("70.2 510"), records)
    }
}
