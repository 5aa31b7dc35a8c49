/*
 * Drives a scale whose GATT profile is passed, on a successful connection, to
 * GattProfileDispatcher.dispatchToFilter, with this controller acting as the filter. Through that
 * filter the notify characteristic is subscribed with bleNotifyResponse, and the write service and
 * characteristic are stored and reported as Writable. Incoming bytes become strings that
 * ScaleDataManager handles on executorService. syncTime, getHistoryData, deleteHistoryData and
 * syncUnit all build a send manager from the stored service and character, so they depend on
 * targetWrite having run first. Listeners are attached to the writer of the ScaleDataManager in
 * its holder and are silently dropped when the holder is empty.
 */
package com.norveto.ppscale.device.PeripheralDurian

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.dornenex.ppbluetoothkit.protocol.ScaleDataManager
import com.dornenex.ppbluetoothkit.protocol.UserInfoEncoder
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import java.util.UUID

class PPBlutoothPeripheralDurianController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {

    var userModel: PPUserModel? = null
    /**
     * Set by targetWrite, and null until then; every send method passes these two fields to
     * getBleSendManager.
     */
    var service: UUID? = null
    var character: UUID? = null
    /**
     * Filled by targetDeviceInfo with the device information service and its characteristics.
     */
    var characterDeviceInfoService: UUID? = null
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null

    private val bleNotifyResponse: BleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID, uuid: UUID, value: ByteArray) {
            // Notifications are handled off the callback thread; if executorService is null the
            // data is dropped.
            executorService?.execute {
                val dataStr = ByteUtil.byteToString(value)
                val scaleDataManager = ScaleDataManager.holder.get()
                if (scaleDataManager != null) {
                    // The payload goes on as a string together with the current deviceModel, and
                    // nothing is forwarded when no ScaleDataManager is held.
                    scaleDataManager.sendCommand(dataStr, deviceModel)
                }
            }
        }

        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: $code")
        }

    }

    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        Logger.e(tag + " connect device onResponse code:" + code + " deviceMac" + deviceModel?.deviceMac)
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            GattProfileDispatcher.dispatchToFilter(bleGattProfile, this)
        } else {
            if (bleStateInterface != null)
                bleStateInterface!!.monitorBluetoothWorkState(
                    PPBleWorkState.PPBleWorkStateConnectFailed, getDeviceModel()
                )
        }
    }

    /**
     * The subscription uses the MAC of the current deviceModel, and the client call is skipped
     * when the kit has no client.
     */
    override fun targetNotify(service: UUID, character: UUID?) {
        Logger.d("targetResponse serviceUUID: $service uuid: $character")
        val bluetoothClient = PPBluetoothKit.getBluetoothClient()
        bluetoothClient?.notify(
            deviceModel?.deviceMac,
            service,
            character,
            bleNotifyResponse
        )
    }

    override fun targetWrite(service: UUID, character: UUID?) {
        Logger.d("targetWrite serviceUUID: $service uuid: $character")
        this.service = service
        this.character = character
        if (bleStateInterface != null) {
            bleStateInterface!!.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateWritable, getDeviceModel()
            )
        }
    }

    override fun batteryRead(serviceUUID: UUID?, uuid: UUID?) {

    }

    override fun targetDeviceInfo(service: UUID, characters: MutableList<BleGattCharacter>?) {
        this.characterDeviceInfoService = service
        this.characterDeviceInfoCharacters = characters
    }
    /**
     * 同步时间
     */
    fun syncTime(bleSendListener: PPBleSendResultCallBack?) {
        val bleSendManager = getBleSendManager(service, character)
        bleSendManager.sendSyncTimeData(bleSendListener)
    }

    /**
     * 获取历史记录
     * 获取本地保存的历史数据
     */
    fun getHistoryData(historyDataInterface: PPHistoryDataInterface) {
        // The local copy allows the null check and smart cast, and keeps the model fixed during
        // the checks below.
        val deviceModel = deviceModel

        // 按位判断设备是否支持历史数据
        if (deviceModel!=null){
            // This is a bitwise flag test: with a history flag of, say, 0x04, a deviceFuncType of
            // 0x06 passes because 0x06 and 0x04 gives 0x04, while 0x03 gives 0 and fails.
            if ((deviceModel.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) == PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) {
                val scaleDataManager = ScaleDataManager.holder.get()
                if (scaleDataManager != null) {
                    // The listener is set before the request goes out, so that the reply has a
                    // receiver.
                    scaleDataManager.writer.historyListener = historyDataInterface
                }
                val bytes = ByteUtil.stringToBytes("F200")
                val bleSendManager = getBleSendManager(service, character)
                // No result callback is given, so the caller never learns whether this request was
                // sent.
                bleSendManager.sender.sendBytes(bytes, null)
            } else {
                Logger.e("The device does not support history data")
            }
        }
    }

    /**
     * This applies the same flag test as getHistoryData, and a null model gives false.
     */
    fun isSupportHistoryData(deviceModel:PPDeviceModel?):Boolean {
        return (deviceModel!=null) && ((deviceModel.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) == PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type)
    }


    /**
     * 删除本地所有历史数据
     */
    fun deleteHistoryData(bleSendListener: PPBleSendResultCallBack?) {
        val bleSendManager = getBleSendManager(service, character)
        // Unlike getHistoryData, this sends without checking the history flag.
        bleSendManager.sender.sendBytes(ByteUtil.stringToBytes("F201"), bleSendListener)
    }

    /**
     * 同步单位与用户信息
     */
    fun syncUnit(
        userUnit: PPUnitType,
        userModel: PPUserModel,
        bleSendListener: PPBleSendResultCallBack?
    ) {
        Logger.d(tag + " syncUnit:" + userUnit)
        val bleSendManager = getBleSendManager(service, character)
        // UserInfoEncoder builds the payload from the user model and unit, and the result goes to
        // bleSendListener.
        bleSendManager.sendBytes(UserInfoEncoder.encode(userModel, userUnit), bleSendListener)
    }



    /**
     * 注册数据监听回调
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        val scaleDataManager = ScaleDataManager.holder.get()
        if (scaleDataManager != null) {
            // This replaces any listener registered earlier, since the writer holds only one.
            scaleDataManager.writer.dataChangeListener = dataChangeListener
        }
    }


}
