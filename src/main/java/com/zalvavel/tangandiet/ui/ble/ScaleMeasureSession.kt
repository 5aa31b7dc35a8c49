/*
 * Connects to one scale, chosen by its peripheral type, and turns the vendor SDK's callbacks into
 * Listener events on the main thread. start() hands off to a per-type starter. The starter
 * registers dataChangeListener, begins a MAC search or a GATT connection with bleStateInterface,
 * and records disconnectAction. stop() runs that action once and sets released, after which post()
 * drops every pending and later event. The peripherals come from ScalePeripheralHolders rather
 * than being created here.
 */
package com.zalvavel.tangandiet.ui.ble

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.borre.BorreDeviceManager
import com.norveto.ppscale.business.dorre.DorreDeviceManager
import com.norveto.ppscale.business.forre.ForreDeviceManager
import com.norveto.ppscale.business.state.PPBleSwitchState
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.TorreDeviceManager
import com.norveto.ppscale.device.PeripheralApple.PPBlutoothPeripheralAppleController
import com.norveto.ppscale.device.PeripheralBanana.PPBlutoothPeripheralBananaController
import com.norveto.ppscale.device.PeripheralBorre.PPBlutoothPeripheralBorreController
import com.norveto.ppscale.device.PeripheralCoconut.PPBlutoothPeripheralCoconutController
import com.norveto.ppscale.device.PeripheralDorre.PPBlutoothPeripheralDorreController
import com.norveto.ppscale.device.PeripheralDurian.PPBlutoothPeripheralDurianController
import com.norveto.ppscale.device.PeripheralForre.PPBlutoothPeripheralForreController
import com.norveto.ppscale.device.PeripheralIce.PPBlutoothPeripheralIceController
import com.norveto.ppscale.device.PeripheralJambul.PPBlutoothPeripheralJambulController
import com.norveto.ppscale.device.PeripheralTorre.PPBlutoothPeripheralTorreController

/** 连接 → 测量回调 */
class ScaleMeasureSession(
    private val device: ScaleScanDevice,
    private val listener: Listener
) {
    /**
     * Events arrive on the main thread through post(), except onError("mac_empty"), which the
     * broadcast starters call directly on the caller's thread.
     */
    interface Listener {
        fun onConnected()
        fun onProcessWeight(weightKg: Float)
        fun onLocked(result: ScaleMeasureResult)
        fun onError(reason: String)
        fun onOverWeight()
        fun onDisconnected(reason: String?)
    }

    /**
     * Handler on the main looper, so listener calls run on the UI thread whatever thread the SDK
     * calls back on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set only by stop(). post() checks it both before queuing and inside the queued block, so
     * events queued just before stop() still never reach the listener.
     */
    private var released = false
    /**
     * Teardown for whichever path start() took. It stays null if start() was never called or the
     * broadcast path bailed on an empty MAC, and then stop() only sets released.
     */
    private var disconnectAction: (() -> Unit)? = null

    /**
     * Put in place of dataChangeListener on teardown, so the peripheral keeps a listener that
     * ignores every event instead of one that calls into this session.
     */
    private val emptyDataChangeListener = object : PPDataChangeListener {
        override fun monitorDataFail(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            // 取消接收数据
        }
    }

    /**
     * Any peripheral type not listed falls through to the Apple GATT path.
     */
    fun start() {
        val model = device.deviceModel
        when (model.devicePeripheralType) {
            PPScaleDefine.PPDevicePeripheralType.PeripheralBanana -> startBroadcastBanana(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralJambul -> startBroadcastJambul(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralApple -> startGattApple(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralCoconut -> startGattCoconut(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralIce -> startGattIce(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralDurian -> startGattDurian(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralTorre -> startGattTorre(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralBorre -> startGattBorre(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralDorre -> startGattDorre(model)
            PPScaleDefine.PPDevicePeripheralType.PeripheralForre -> startGattForre(model)
            else -> startGattApple(model)
        }
    }

    /**
     * A second call returns at once. runCatching swallows any exception from the SDK teardown, so
     * the action is still cleared.
     */
    fun stop() {
        if (released) return
        released = true
        runCatching { disconnectAction?.invoke() }
        disconnectAction = null
    }

    private val dataChangeListener = object : PPDataChangeListener {
        override fun monitorProcessData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            // Live frames without a body model are dropped rather than reported.
            val w = bodyBaseModel?.ppWeightKg ?: return
            post { listener.onProcessWeight(w) }
        }

        // Final locked reading. It falls back to this session's device model when the SDK passes
        // none. If the body-fat calculation throws, it still reports a result holding only the
        // weight, so any lock with a body model ends in onLocked.
        override fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, extra: PPDeviceModel?) {
            val base = bodyBaseModel ?: return
            val deviceModel = extra ?: device.deviceModel
            val result = try {
                ScaleBodyFatCalculator.calculate(base, deviceModel)
            } catch (_: Exception) {
                ScaleMeasureResult(base.ppWeightKg)
            }
            post { listener.onLocked(result) }
        }

        // Both arguments are ignored, and every failure maps to the fixed reason "measure_failed".
        override fun monitorDataFail(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {
            post { listener.onError("measure_failed") }
        }

        override fun monitorOverWeight() {
            post { listener.onOverWeight() }
        }
    }

    private val bleStateInterface = object : PPBleStateInterface {
        override fun monitorBluetoothWorkState(
            state: PPBleWorkState?,
            deviceModel: PPDeviceModel?
        ) {
            // Connected and Writable both raise onConnected, so the listener can see it more than
            // once for one connection.
            when (state) {
                PPBleWorkState.PPBleWorkStateConnected,
                PPBleWorkState.PPBleWorkStateWritable,
                -> post { listener.onConnected() }
                // A null reason separates a plain disconnect from "bluetooth_off".
                PPBleWorkState.PPBleWorkStateDisconnected -> post {
                    listener.onDisconnected(null)
                }
                else -> Unit
            }
        }

        // Only the off state is reported; turning Bluetooth on raises nothing.
        override fun monitorBluetoothSwitchState(state: PPBleSwitchState?) {
            if (state == PPBleSwitchState.PPBleSwitchStateOff) {
                post { listener.onDisconnected("bluetooth_off") }
            }
        }
    }

    /**
     * The broadcast path searches by MAC with startSearch and posts onConnected as soon as the
     * search starts, without waiting for a work state from bleStateInterface.
     */
    private fun startBroadcastBanana(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.banana
        peripheral.setDeviceModel(model)
        peripheral.registDataChangeListener(dataChangeListener)
        val mac = model.deviceMac
        // Without a MAC no search can run. The inert listener is swapped back in, onError fires
        // synchronously, and disconnectAction stays unset.
        if (mac.isNullOrEmpty()) {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            listener.onError("mac_empty")
            return
        }
        peripheral.startSearch(mac, bleStateInterface)
        // The inert listener goes in before the search stops, so a late frame cannot reach this
        // session.
        disconnectAction = {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            peripheral.stopSeach()
        }
        post { listener.onConnected() }
    }

    /**
     * Same flow as startBroadcastBanana, on the jambul holder.
     */
    private fun startBroadcastJambul(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.jambul
        peripheral.setDeviceModel(model)
        peripheral.registDataChangeListener(dataChangeListener)
        val mac = model.deviceMac
        if (mac.isNullOrEmpty()) {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            listener.onError("mac_empty")
            return
        }
        peripheral.startSearch(mac, bleStateInterface)
        disconnectAction = {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            peripheral.stopSeach()
        }
        post { listener.onConnected() }
    }

    /**
     * GATT path: onConnected comes later, from bleStateInterface. setDeviceModel is called here
     * and on the broadcast paths, but not for Coconut, Ice or Durian.
     */
    private fun startGattApple(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.apple
        peripheral.setDeviceModel(model)
        peripheral.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            peripheral.disConnect()
        }
    }

    /**
     * Same as the Apple path except setDeviceModel; the model reaches the SDK only through
     * startConnect.
     */
    private fun startGattCoconut(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.coconut
        peripheral.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            peripheral.disConnect()
        }
    }

    private fun startGattIce(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.ice
        peripheral.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            peripheral.disConnect()
        }
    }

    private fun startGattDurian(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.durian
        peripheral.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            peripheral.registDataChangeListener(emptyDataChangeListener)
            peripheral.disConnect()
        }
    }

    /**
     * Torre-style managers take the listener and drop it with unRegistDataChangeListener on
     * teardown, instead of swapping in emptyDataChangeListener. If the manager is null, no data
     * listener is registered but the connection still starts, so only state events arrive.
     */
    private fun startGattTorre(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.torre
        val deviceManager = peripheral.getTorreDeviceManager()
        deviceManager?.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            deviceManager?.unRegistDataChangeListener()
            peripheral.disConnect()
        }
    }

    /**
     * The Borre holder also exposes its manager through getTorreDeviceManager.
     */
    private fun startGattBorre(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.borre
        val deviceManager = peripheral.getTorreDeviceManager()
        deviceManager?.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            deviceManager?.unRegistDataChangeListener()
            peripheral.disConnect()
        }
    }

    private fun startGattDorre(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.dorre
        val deviceManager = peripheral.getTorreDeviceManager()
        deviceManager?.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            deviceManager?.unRegistDataChangeListener()
            peripheral.disConnect()
        }
    }

    /**
     * Forre reads the manager through the torreDeviceManager property and otherwise matches Torre.
     */
    private fun startGattForre(model: PPDeviceModel) {
        val peripheral = ScalePeripheralHolders.forre
        val deviceManager = peripheral.torreDeviceManager
        deviceManager?.registDataChangeListener(dataChangeListener)
        peripheral.startConnect(model, bleStateInterface)
        disconnectAction = {
            deviceManager?.unRegistDataChangeListener()
            peripheral.disConnect()
        }
    }

    /**
     * The second check runs on the main thread, because stop() can run between queuing and
     * execution.
     */
    private fun post(block: () -> Unit) {
        if (released) return
        mainHandler.post {
            if (!released) block()
        }
    }
}
