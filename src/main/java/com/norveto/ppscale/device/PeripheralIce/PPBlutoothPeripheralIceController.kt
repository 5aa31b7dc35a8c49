/*
 * After a successful connection, subscribes to every characteristic that has the notify property.
 * Each notification goes through the base class's single-thread executor into ScaleDataManager as
 * upper-case hex, along with the current device model. Parsed results reach the listener that
 * registDataChangeListener placed on the ScaleDataManager writer, not the base class's
 * bleStateInterface.
 */
package com.norveto.ppscale.device.PeripheralIce

import android.bluetooth.BluetoothGattCharacteristic
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.ScaleDataManager
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

/**
 * 连接型秤：连接后订阅所有可通知的特征值，收到的称重帧交给 ScaleDataManager 解析。
 */
class PPBlutoothPeripheralIceController : PPBlutoothPeripheralBaseController() {

    private val bleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            // Running on the executor parses frames one at a time, in the order they arrived.
            executorService?.execute {
                // The model is read when the task runs; if it is null by then, the frame is
                // dropped.
                val device = deviceModel ?: return@execute
                ScaleDataManager.holder.get().sendData(ByteUtil.byteToString(value), device)
            }
        }

        override fun onResponse(code: Int) {
            Logger.d("$tag bleNotifyResponse code: $code")
        }
    }

    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        val mac = deviceModel?.deviceMac
        val client = PPBluetoothKit.bluetoothClient
        if (code != BluetoothClient.REQUEST_SUCCESS || profile == null || mac == null || client == null) return
        for (service in profile.services) {
            for (character in service.characters) {
                // A bit test, so characteristics that only read, write or indicate get no
                // subscription.
                if (character.property and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                    client.notify(mac, service.uuid, character.uuid, bleNotifyResponse)
                }
            }
        }
    }

    fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        ScaleDataManager.holder.get().writer.dataChangeListener = dataChangeListener
    }
}
