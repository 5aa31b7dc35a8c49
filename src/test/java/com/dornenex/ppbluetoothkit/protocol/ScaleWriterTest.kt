/*
 * Feeds hex frames built by ScaleFrames into ScaleWriter and checks which listener callbacks fire,
 * recorded as strings in events. write clears events, sends one frame, then idles the main looper
 * so callbacks posted there run before the result is read. The first test covers the state byte
 * and frame type. The second covers frames rejected for their check byte, header or length, and
 * the suppression of repeated locked frames.
 */
package com.dornenex.ppbluetoothkit.protocol

import android.app.Application
import android.os.Looper
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.ScaleFrames
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Parsing of the scale's weighing frames: weight, impedance, unit and the state byte. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScaleWriterTest {

    private val events = mutableListOf<String>()
    private val writer = ScaleWriter().apply {
        dataChangeListener = object : PPDataChangeListener {
            override fun monitorProcessData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                events += "process ${bodyBaseModel!!.ppWeightKg}"
            }

            override fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                events += "lock ${bodyBaseModel!!.ppWeightKg} ${bodyBaseModel.impedance} ${bodyBaseModel.unit}"
            }

            override fun monitorDataFail(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                events += "fail"
            }

            override fun monitorOverWeight() {
                events += "overweight"
            }
        }
    }
    private val device = PPDeviceModel("C8:47:8C:11:22:33", "flscale")

    private fun write(frame: String): List<String> {
        events.clear()
        writer.writeData(frame, device)
        shadowOf(Looper.getMainLooper()).idle()
        return events.toList()
    }

    @Test
    fun stateByteSelectsProcessLockOrOverweight() {
        // Weights are in hundredths of a kilogram, so 1234 is expected as 12.34. State 01 gives a
        // process event, 00 a lock and 02 overweight.
        assertEquals(listOf("process 12.34"), write(ScaleFrames.frame("CE", 1234, 0, 0, "01")))
        assertEquals(listOf("lock 80.05 456 Unit_LB"), write(ScaleFrames.frame("CF", 8005, 456, PPUnitType.Unit_LB.type, "00")))
        assertEquals(listOf("overweight"), write(ScaleFrames.frame("CE", 20500, 0, 0, "02")))
        // A CE frame carries no impedance, whatever its impedance bytes hold.
        assertEquals(listOf("lock 60.0 0 Unit_KG"), write(ScaleFrames.frame("CE", 6000, 500, 0, "00")))
        // A locked frame of zero weight is a failed measurement.
        assertEquals(listOf("fail"), write(ScaleFrames.frame("CF", 0, 500, 0, "00")))
    }

    @Test
    fun badFramesAndRepeatsAreDropped() {
        val lock = ScaleFrames.frame("CF", 7020, 510, 0, "00")
        // Keeps the first 20 characters and ends with whichever of 01 or 00 differs from the real
        // last byte, so the check byte no longer matches.
        val badXor = lock.substring(0, 20) + (if (lock.endsWith("00")) "01" else "00")
        assertEquals(listOf<String>(), write(badXor))
        // The same frame with a different first byte.
        assertEquals(listOf<String>(), write("AB" + lock.substring(2)))
        // The frame cut one byte short.
        assertEquals(listOf<String>(), write(lock.substring(0, 20)))
        // A broadcast scale repeats its locked frame; it is reported once.
        assertEquals(1, write(lock).size)
        assertEquals(listOf<String>(), write(lock))
        // A frame that differs only in its state byte is reported. After that, the original lock
        // frame counts as new again.
        assertEquals(1, write(ScaleFrames.frame("CF", 7020, 510, 0, "01")).size)
        assertEquals(1, write(lock).size)
    }
}
