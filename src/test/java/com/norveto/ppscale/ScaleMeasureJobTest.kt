package com.norveto.ppscale

import android.app.Application
import android.os.Looper
import com.dornenex.bluetooth.library.ScaleSimulator
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.PeripheralBanana.PPBlutoothPeripheralBananaController
import com.norveto.ppscale.device.PeripheralIce.PPBlutoothPeripheralIceController
import com.norveto.ppscale.search.PPSearchManager
import com.norveto.ppscale.util.ByteUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.UUID

/** The job "measure on the scale": a broadcast scale is found, its weight locks and body fat is computed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScaleMeasureJobTest {

    private val state = object : PPBleStateInterface {
        override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?) {}
        override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {}
    }

    @Test
    fun measureOnTheScale() {
        ScaleSimulator.reset()
        PPBluetoothKit.initSdk(RuntimeEnvironment.getApplication(), "key", "secret", "lefu.config")
        val mac = "C8:47:8C:11:22:33"
        ScaleSimulator.advertise("flscale", mac, ScaleFrames.advertisement(mac, "CF", 6850, 520, 0, "01"))

        val found = mutableListOf<PPDeviceModel>()
        PPSearchManager.getInstance()!!.startSearchDeviceList(10_000, { model, _ -> model?.let(found::add) }, state)
        shadowOf(Looper.getMainLooper()).idle()
        PPSearchManager.getInstance()!!.stopSearch()
        val device = found.single()
        assertEquals(PPScaleDefine.PPDevicePeripheralType.PeripheralBanana, device.devicePeripheralType)

        val weights = mutableListOf<Float>()
        var locked: PPBodyBaseModel? = null
        val scale = PPBlutoothPeripheralBananaController()
        scale.setDeviceModel(device)
        scale.registDataChangeListener(object : PPDataChangeListener {
            override fun monitorProcessData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                weights += bodyBaseModel!!.ppWeightKg
            }

            override fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                locked = bodyBaseModel
            }
        })
        scale.startSearch(mac, state)
        ScaleFrames.runUntil { weights.isNotEmpty() }
        ScaleSimulator.advertise("flscale", mac, ScaleFrames.advertisement(mac, "CF", 7020, 510, 0, "00"))
        ScaleFrames.runUntil { locked != null }
        scale.stopSeach()

        assertEquals(listOf(68.5f), weights)
        val body = locked!!
        assertEquals(70.2f, body.ppWeightKg, 0.001f)
        assertEquals(510L, body.impedance)
        body.userModel = PPUserModel.Builder().setSex(PPUserGender.PPUserGenderMale).setHeight(175).setAge(30).build()
        val fat = PPBodyFatModel(body)
        assertEquals(BodyFatErrorType.PP_ERROR_TYPE_NONE, fat.errorType)
        assertTrue("body fat ${fat.ppFat}", fat.ppFat in 5f..40f)
        assertEquals(70.2f - fat.ppBodyfatKg, fat.ppLoseFatWeightKg, 0.01f)
    }

    @Test
    fun measureOnAConnectedScale() {
        ScaleSimulator.reset()
        PPBluetoothKit.initSdk(RuntimeEnvironment.getApplication(), "key", "secret", "lefu.config")
        val mac = "C8:47:8C:44:55:66"
        val service = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb")
        val notify = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb")
        ScaleSimulator.advertise("flscale", mac, ByteArray(0))
        ScaleSimulator.addCharacteristic(mac, service, notify, 0x10, null)
        val device = PPDeviceModel(mac, "flscale").apply {
            devicePeripheralType = PPScaleDefine.PPDevicePeripheralType.PeripheralIce
        }

        val states = mutableListOf<PPBleWorkState?>()
        var locked: PPBodyBaseModel? = null
        val scale = PPBlutoothPeripheralIceController()
        scale.registDataChangeListener(object : PPDataChangeListener {
            override fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                locked = bodyBaseModel
            }
        })
        scale.startConnect(device, object : PPBleStateInterface {
            override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?) {
                states += ppBleWorkState
            }
            override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(states.contains(PPBleWorkState.PPBleWorkStateConnected))

        val frame = ByteUtil.stringToBytes(ScaleFrames.frame("CF", 5555, 612, 0, "00"))
        ScaleFrames.runUntil { ScaleSimulator.notify(mac, service, notify, frame) }
        ScaleFrames.runUntil { locked != null }
        scale.disConnect()

        assertEquals(55.55f, locked!!.ppWeightKg, 0.001f)
        assertEquals(612L, locked!!.impedance)
        assertEquals(PPBleWorkState.PPBleWorkStateDisconnected, states.last())
    }
}
