/*
 * Checks that a kitchen scale read from broadcasts reports one process reading and then a locked
 * one. It also checks that UnitUtils.getValue formats readings by the device's unit and accuracy.
 * ScaleSimulator advertisements feed the Grapes controller, and its FoodScaleDataChangeListener
 * collects formatted process values and the locked reading. runUntil lets each advertisement be
 * delivered before the next one replaces it.
 */
package com.norveto.ppscale.device

import android.app.Application
import com.dornenex.bluetooth.library.ScaleSimulator
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.ScaleFrames
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PeripheralGrapes.PPBlutoothPeripheralGrapesController
import com.norveto.ppscale.util.UnitUtils
import com.norveto.ppscale.vo.LFFoodScaleGeneral
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The job "weigh food on a kitchen scale": the broadcast reading locks and is shown in the scale's unit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FoodScaleJobTest {

    @Test
    fun weighFoodOnABroadcastKitchenScale() {
        ScaleSimulator.reset()
        PPBluetoothKit.init(RuntimeEnvironment.getApplication())
        val mac = "C8:47:8C:AA:BB:CC"
        // Weight 0.1 g steps; the impedance bytes of the weighing frame carry the sign byte (00 = positive).
        ScaleSimulator.advertise("kitchen", mac, ScaleFrames.advertisement(mac, "CE", 1180, 0, PPUnitType.PPUnitG.type, "01"))
        // No peripheral type is set; the test drives PPBlutoothPeripheralGrapesController
        // directly.
        val device = PPDeviceModel(mac, "kitchen")

        val shown = mutableListOf<String>()
        var locked: LFFoodScaleGeneral? = null
        val scale = PPBlutoothPeripheralGrapesController()
        scale.setDeviceModel(device)
        scale.registDataChangeListener(object : FoodScaleDataChangeListener() {
            override fun processData(foodScaleGeneral: LFFoodScaleGeneral, deviceModel: PPDeviceModel?) {
                shown += UnitUtils.getValue(foodScaleGeneral, deviceModel)
            }

            override fun lockedData(foodScaleGeneral: LFFoodScaleGeneral, deviceModel: PPDeviceModel?) {
                locked = foodScaleGeneral
            }
        })
        scale.startSearch(mac, object : PPBleStateInterface {
            override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?) {}
            override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {}
        })
        // The test waits for the first process reading before it swaps in the locking
        // advertisement.
        ScaleFrames.runUntil { shown.isNotEmpty() }
        // State 00 locks the reading: 1234 tenths of a gram, shown as 123.4 in grams.
        ScaleSimulator.advertise("kitchen", mac, ScaleFrames.advertisement(mac, "CE", 1234, 0, PPUnitType.PPUnitG.type, "00"))
        ScaleFrames.runUntil { locked != null }
        scale.stopSeach()

        // 1180 tenths of a gram is shown as "118.0", and this is the only process reading.
        assertEquals(listOf("118.0"), shown)
        assertEquals("123.4", UnitUtils.getValue(locked!!, device))

        // A negative (tared) reading in lb:oz on a 0.05-accuracy scale shows one leading minus.
        val tared = LFFoodScaleGeneral().apply { lfWeightKg = 500.0; thanZero = 0; unit = PPUnitType.PPUnitLBOZ }
        // The accuracy type is changed only after searching ends, so it affects only the tared
        // example below.
        device.deviceAccuracyType = PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005
        // thanZero = 0 marks the reading as negative; the expected text has a single minus before
        // pounds:ounces.
        assertEquals("-1:1.64", UnitUtils.getValue(tared, device))
    }
}
