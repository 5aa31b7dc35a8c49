/*
 * Tests the Torre and Dorre scales over simulated GATT: measuring with F3 frames, the token
 * handshake, member id padding in TorreHelper, and the length of a user sync payload. The
 * connected tests follow one pattern. They declare characteristics under fff0 and connect with a
 * listener that records each PPBleWorkState. They then notify fff2 with control replies or fff3
 * with weighing frames, and read back the controller's writes through ScaleSimulator.written. Each
 * notification that must be answered first is followed by a runUntil wait or a main looper idle,
 * so the controller's reply is in place before the next step.
 */
package com.norveto.ppscale

import android.app.Application
import android.os.Looper
import com.dornenex.bluetooth.library.ScaleSimulator
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.DeviceAdvancedConfig
import com.dornenex.ppbase.vo.DeviceConfigVo
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.ScaleFrames.torreScale
import com.norveto.ppscale.ScaleFrames.uuid
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.device.PeripheralDorre.PPBlutoothPeripheralDorreController
import com.norveto.ppscale.device.PeripheralTorre.PPBlutoothPeripheralTorreController
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.CRC32Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The job "measure on a Torre scale": the scale is connected over GATT and its F3 weighing frames lock a weight. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TorreMeasureJobTest {

    /** F3 frame: state, weight (0.01 kg, LE), impedance (LE, 4 bytes), unit, heart rate. */
    private fun f3(state: String, weight: Int, impedance: Int, heart: Int): ByteArray =
        ByteUtil.stringToBytes(
            state + ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(weight, 4)) +
                ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(impedance, 8)) + "00" + ByteUtil.decimal2Hex(heart)
        )

    @Test
    fun measureOnATorreScale() {
        // The simulator and SDK are reset so that characteristics and writes from other tests do
        // not carry over.
        ScaleSimulator.reset()
        PPBluetoothKit.init(RuntimeEnvironment.getApplication())
        val mac = "CF:E5:11:22:33:44"
        val service = uuid("fff0")
        ScaleSimulator.advertise("Torre", mac, ByteArray(0))
        ScaleSimulator.addCharacteristic(mac, service, uuid("fff1"), 0x10, null)
        // fff2 gets 0x18, the write and notify bits, while fff1 and fff3 get only notify; fff2 is
        // the one characteristic here that takes writes.
        ScaleSimulator.addCharacteristic(mac, service, uuid("fff2"), 0x18, null)
        ScaleSimulator.addCharacteristic(mac, service, uuid("fff3"), 0x10, null)
        val device = PPDeviceModel(mac, "Torre").apply {
            devicePeripheralType = PPScaleDefine.PPDevicePeripheralType.PeripheralTorre
        }

        val states = mutableListOf<PPBleWorkState?>()
        val weights = mutableListOf<Float>()
        var locked: PPBodyBaseModel? = null
        var overWeight = false
        val scale = PPBlutoothPeripheralTorreController()
        scale.getTorreDeviceManager().registDataChangeListener(object : PPDataChangeListener {
            override fun monitorProcessData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                weights += bodyBaseModel!!.ppWeightKg
            }

            override fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
                locked = bodyBaseModel
            }

            override fun monitorOverWeight() {
                overWeight = true
            }
        })
        scale.startConnect(device, object : PPBleStateInterface {
            override fun monitorBluetoothWorkState(ppBleWorkState: PPBleWorkState?, deviceModel: PPDeviceModel?) {
                states += ppBleWorkState
            }

            override fun monitorBluetoothSwitchState(ppBleSwitchState: PPBleSwitchState?) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        ScaleFrames.runUntil { states.contains(PPBleWorkState.PPBleWorkStateWritable) }
        // Once the connection is writable, the device model is expected to hold an MTU of 241.
        assertEquals(241, device.mtu)

        // The first frame is retried until notify succeeds; state 00 with 6850 is a process
        // reading of 68.5 kg.
        ScaleFrames.runUntil { ScaleSimulator.notify(mac, service, uuid("fff3"), f3("00", 6850, 0, 0)) }
        // State 03 with zero weight is the frame the test expects to trigger monitorOverWeight.
        ScaleSimulator.notify(mac, service, uuid("fff3"), f3("03", 0, 0, 0))
        // State 02 locks: 7020, 510 and heart rate 72 give 70.2 kg, impedance 510 and heartRate
        // 72.
        ScaleSimulator.notify(mac, service, uuid("fff3"), f3("02", 7020, 510, 72))
        shadowOf(Looper.getMainLooper()).idle()
        // The listener is detached before disConnect, so only the three frames above feed the
        // assertions.
        scale.getTorreDeviceManager().unRegistDataChangeListener()
        scale.disConnect()

        // Only the state 00 frame is a process reading; neither the 03 frame nor the 02 frame adds
        // to weights.
        assertEquals(listOf(68.5f), weights)
        assertTrue(overWeight)
        val body = locked!!
        assertEquals(70.2f, body.ppWeightKg, 0.001f)
        assertEquals(510L, body.impedance)
        assertEquals(72, body.heartRate)
        // The locked model must carry a device model equal to the one passed to startConnect.
        assertEquals(device, body.deviceModel)
    }

    /** A scale that needs authentication gets the MAC key frame, then the token frame, before it becomes writable. */
    @Test
    fun authenticatedScaleMeasuresOnlyAfterItAcceptsTheToken() {
        // Runs the whole handshake twice, accepting and then rejecting. torreScale resets the
        // simulator and the SDK, so the second pass starts fresh with the same MAC.
        for (accepted in listOf(true, false)) {
            val mac = "CF:E5:11:22:33:55"
            torreScale(mac)
            val device = PPDeviceModel(mac, "Dorre").apply {
                devicePeripheralType = PPScaleDefine.PPDevicePeripheralType.PeripheralDorre
                // With needAuth set, the controller must exchange the key and token frames before
                // it reports Writable.
                needAuth = true
            }
            val states = mutableListOf<PPBleWorkState?>()
            var locked: PPBodyBaseModel? = null
            val scale = PPBlutoothPeripheralDorreController()
            scale.getTorreDeviceManager().registDataChangeListener(object : PPDataChangeListener {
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
            val written = { ScaleSimulator.written(mac).map { ByteUtil.byteToString(it) } }
            // The key frame is C006 followed by the six MAC bytes with the colons removed.
            val keyFrame = "C006CFE511223355"
            // The token frame is C204 followed by CRC32Util's checksum of the MAC hex string.
            val tokenFrame = "C204" + CRC32Util.crc32FromString("CFE511223355")
            ScaleFrames.runUntil { written().contains(keyFrame) }
            // The token must not be written before the scale answers the key frame.
            assertFalse(written().contains(tokenFrame))
            // C10100 on fff2 is the reply after which the controller writes the token frame, as
            // the next wait checks.
            ScaleSimulator.notify(mac, uuid("fff0"), uuid("fff2"), ByteUtil.stringToBytes("C10100"))
            ScaleFrames.runUntil { written().contains(tokenFrame) }
            // Exactly two writes are expected, in order: the key frame, then the token frame.
            assertEquals(listOf(keyFrame, tokenFrame), written())
            assertFalse(states.contains(PPBleWorkState.PPBleWorkStateWritable))
            // Only the last byte differs: C30100 accepts the token and C30101 rejects it.
            ScaleSimulator.notify(mac, uuid("fff0"), uuid("fff2"), ByteUtil.stringToBytes(if (accepted) "C30100" else "C30101"))
            shadowOf(Looper.getMainLooper()).idle()
            // A locking frame of 6420, or 64.2 kg, is sent in both passes; only the accepted pass
            // may report it.
            ScaleSimulator.notify(mac, uuid("fff0"), uuid("fff3"), f3("02", 6420, 480, 0))
            shadowOf(Looper.getMainLooper()).idle()
            scale.getTorreDeviceManager().unRegistDataChangeListener()
            scale.disConnect()

            if (accepted) {
                assertTrue(states.contains(PPBleWorkState.PPBleWorkStateWritable))
                assertEquals(64.2f, locked!!.ppWeightKg, 0.001f)
            } else {
                // A rejected token must report AuthFailed and must never report Writable or a
                // locked reading.
                assertTrue(states.contains(PPBleWorkState.PPBleWorkStateAuthFailed))
                assertFalse(states.contains(PPBleWorkState.PPBleWorkStateWritable))
                assertNull(locked)
            }
        }
    }

    /** An empty member id is filled to the id length in force when the frame is built, as a given id is. */
    @Test
    fun emptyIdIsFilledToTheCurrentIdLength() {
        // The current length is saved so the finally block can restore it, because userIdMormalLen
        // is shared state that would otherwise carry into later tests.
        val len = TorreHelper.userIdMormalLen
        // Both ids are padded to len * 2 hex characters each, so two empty ids give len * 4 zeros.
        assertEquals("0".repeat(len * 4), TorreHelper.getUseridHex("", ""))
        try {
            // The length is changed after the first call, which shows that getUseridHex reads the
            // current value. With 32, each id is padded to 64 hex characters, 128 in total.
            TorreHelper.userIdMormalLen = 32
            assertEquals(ByteUtil.autoPadZero(ByteUtil.stringToHexString("u1"), 64) + "0".repeat(64), TorreHelper.getUseridHex("u1", ""))
        } finally {
            TorreHelper.userIdMormalLen = len
        }
    }

    /** A user sync on a scale that shows avatars and nicknames sends, after its 05 03 01 header, the length it announces. */
    @Test
    fun userSyncSendsTheLengthItsHeaderAnnounces() {
        val mac = "CF:E5:11:22:33:66"
        torreScale(mac)
        // Config id 7 turns on avatar and nickname support, and the device refers to that config
        // through deviceSettingId 7.
        PPBluetoothKit.setConfigDeviceList(mutableListOf(DeviceConfigVo().apply {
            id = 7
            advancedConfig = DeviceAdvancedConfig().apply { isDorreSupportAvatar = "1"; supportNickname = 2 }
        }))
        val device = PPDeviceModel(mac, "Dorre").apply {
            devicePeripheralType = PPScaleDefine.PPDevicePeripheralType.PeripheralDorre
            deviceSettingId = 7
        }
        // connectDorre returns only once the connection is writable, so the sync can start writing
        // at once.
        val scale = ScaleFrames.connectDorre(device)
        val user = PPUserModel.Builder().setUserID("u1").setMemberId("m1").setAge(30).setHeight(170)
            .setWeightKg(65.0).setUserName("").build()
        // The sync is expected to open with the 050301E003 header frame, which the next wait looks
        // for.
        scale.getTorreDeviceManager().dorreDelegate.syncUserInfoStart(user)
        val written = { ScaleSimulator.written(mac).map { ByteUtil.byteToString(it) } }
        ScaleFrames.runUntil { written().contains("050301E003") }
        // 05020100 on fff2 is the reply after which the controller sends the payload and then
        // 050102, as the waits show.
        ScaleSimulator.notify(mac, uuid("fff0"), uuid("fff2"), ByteUtil.stringToBytes("05020100"))
        ScaleFrames.runUntil { written().contains("050102") }
        scale.disConnect()

        val frames = written()
        // The payload is every frame written strictly between the header and 050102, joined as
        // hex.
        val payload = frames.subList(frames.indexOf("050301E003") + 1, frames.indexOf("050102")).joinToString("")
        // Each byte takes two hex characters, so the payload must come to 0x3E0 (992) bytes.
        assertEquals(0x3E0, payload.length / 2)
    }
}
