/*
 * Drives one connected scale over Bluetooth Low Energy: it locates the GATT services after
 * connecting, subscribes to notifications and forwards incoming bytes as hex strings to
 * ScaleDataManager for parsing. The target callbacks store the service and characteristic UUIDs in
 * fields, and the later read, send and OTA methods depend on them. Device-information, battery and
 * light-intensity reads go through PPBluetoothKit.bluetoothClient and report to a
 * PPDeviceInfoInterface. Write commands are built as hex strings, converted to bytes and sent
 * through a BleSendManager bound to the stored write service and characteristic. Firmware upgrade
 * is delegated to OTAManager.
 */
package com.norveto.ppscale.device.PeripheralCoconut

import android.content.Context
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.obf.BleSendManager
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.dornenex.ppbluetoothkit.protocol.ScaleDataManager
import com.dornenex.ppbluetoothkit.protocol.UserInfoEncoder
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.ota.OTAManager
import com.norveto.ppscale.business.ota.OnOTAStateListener
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.UnitUtil
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Relies on deviceModel, executorService, bleStateInterface, tag and getBleSendManager from the
 * base controller, and on the filter interface callbacks to be told which UUIDs to use.
 */
public class PPBlutoothPeripheralCoconutController : PPBlutoothPeripheralBaseController(),
    BleGattProfileFliterInterface {

    /**
     * The write target. Only targetWrite sets it, and every send method passes it to
     * getBleSendManager, so sends made before targetWrite runs get null UUIDs.
     */
    var character: UUID? = null
    var service: UUID? = null
    /**
     * Set by startDFU and reset to an empty string by exitUpgrade.
     */
    var dfuPath: String? = ""


    /**
     * Only readDeviceBattery assigns this. Until then, battery and light results from
     * notifications reach no listener; a valid battery level is still stored on deviceModel.
     */
    var deviceInfoInterface: PPDeviceInfoInterface? = null

    /**
     * Recorded by targetDeviceInfo and read back by readDeviceInfo and readDeviceInfoFromCharcter.
     */
    var characterDeviceInfoService: UUID? = null
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null

    /**
     * Recorded by batteryRead and reused by readDeviceBattery and readLightIntensity for their
     * one-off reads.
     */
    var characterBatteryService: UUID? = null
    var characterBatteryUUID: UUID? = null

    /**
     * Shared notify handler that targetNotify subscribes with the measurement characteristic.
     */
    private val bleNotifyResponse: BleNotifyResponse = object : BleNotifyResponse {
        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            // Runs on the base executor, so parsing does not happen on the Bluetooth callback
            // thread. If executorService is null, the notification is dropped.
            executorService?.execute {
                val receiverData: String? = ByteUtil.byteToString(value)
                Logger.d("PPBlutoothPeripheralCoconutController bleNotifyResponse receiverData: $receiverData")

                // Passes the hex text to ScaleDataManager together with the current device model.
                // Nothing is parsed when no deviceModel is set.
                deviceModel?.let {  deviceModel->
                    ScaleDataManager.holder.get().sendCommand(receiverData!!, deviceModel)
                }
            }

        }

        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: $code")
        }
    }

    /**
     * On success, the profile is handed to GattProfileDispatcher with this controller as the
     * filter. The dispatcher can then call the target methods below, which record UUIDs and start
     * notifications.
     */
    override fun onConnectResponse(code: Int, profile: BleGattProfile?) {
        Logger.e("$tag connect device onResponse code:$code deviceMac:${deviceModel?.deviceMac}")
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            // 通过gatt获取相应service和characters
            GattProfileDispatcher.dispatchToFilter(profile, this)
        } else{
            // Any code other than REQUEST_SUCCESS is reported to the state listener as a connect
            // failure, and no services are set up.
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed,deviceModel)
        }
    }

    /**
     * Handles advertisement data as hex text, two characters per byte, and forwards an 11-byte
     * slice of it to ScaleDataManager.
     */
    override fun onSearchResponse(receiverData: String?) {
        executorService?.execute {

            Logger.d("$tag onSearchResponse receiverData: $receiverData")
            if (receiverData != null) {
                deviceModel?.let { model ->
                    if (receiverData.isEmpty() || receiverData.length != (deviceModel?.advLength ?: 0) shl 1) {
                        Logger.e("$tag onSearchResponse len error data:$receiverData advLength:${model.advLength}")
                        return@let
                    }
                    // Converts the byte index after macAddressStart into a hex-character index.
                    // For example, macAddressStart 8 gives start 18 and end 40.
                    val startPosition = (model.macAddressStart + 1) shl 1
                    val endPosition = startPosition + 11 * 2
                    // Guards the substring when the model's offsets point past the end of the
                    // advertisement.
                    if (endPosition > receiverData.length) {
                        Logger.e("$tag onSearchResponse len error data:$receiverData startPosition:$startPosition")
                        return@let
                    }
                    val macStartString = receiverData.substring(startPosition, endPosition)

                    ScaleDataManager.holder.get().sendCommand(macStartString, deviceModel!!)

                }
            }
       }

    }


    /**
     * Clears the stored path before telling OTAManager to leave upgrade mode.
     */
    fun exitUpgrade() {
        dfuPath = ""
        OTAManager.getInstance()?.exitUpgrade()
    }


    /**
     * 目标设备的deviceInfo
     *
     * @param serviceUUID UUID serviceUUID
     * @param characters  device Information List
     */
    override fun targetDeviceInfo(
        serviceUUID: UUID?,
        characters: List<BleGattCharacter>?
    ) {
        // Only stores the values; nothing is read until readDeviceInfo is called.
        characterDeviceInfoService = serviceUUID
        characterDeviceInfoCharacters = characters
    }

    /**
     * Starts one asynchronous read per stored device-information characteristic. Completion is
     * signalled from within the read callbacks, not when this method returns. With no stored list,
     * nothing is read and no completion is reported.
     */
    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?) {
        val unknownCharacter = characterDeviceInfoCharacters
        if (unknownCharacter != null) {

            // The last characteristic in the list serves as the completion marker passed to every
            // read.
            val lastCharacter = unknownCharacter[unknownCharacter.size - 1]
            Logger.d(tag + " readDeviceInfo lastCharacter: " + lastCharacter.uuid)

            for (character in unknownCharacter) {
                val uuid = character.uuid
                readDeviceInfoFromCharcter(uuid, deviceInfoInterface, lastCharacter)
            }
        }
    }

    /**
     * Remembers the listener so that both this read and later battery notifications report to it.
     */
    fun readDeviceBattery(deviceInfoInterface: PPDeviceInfoInterface?) {
        this.deviceInfoInterface = deviceInfoInterface

        PPBluetoothKit.bluetoothClient?.let { bluetoothClient ->
            bluetoothClient.read(deviceModel?.deviceMac,
                characterBatteryService,
                characterBatteryUUID
            ) { code: Int, data: ByteArray? ->
                onProtolBattery(data)
            }
        }
    }

    /**
     * Reads one characteristic, decodes its bytes as text and stores the text on the matching
     * deviceModel field. The match is found by checking whether the UUID string contains the
     * standard 16-bit Device Information characteristic codes.
     */
    private fun readDeviceInfoFromCharcter(uuid: UUID, deviceInfoInterface: PPDeviceInfoInterface?, lastObj: BleGattCharacter) {
        val characterID = uuid.toString()
        PPBluetoothKit.bluetoothClient?.let { bluetoothClient ->
            bluetoothClient.read(
                deviceModel?.deviceMac,
                characterDeviceInfoService,
                uuid
            ) { _, data ->
                val hexStringData = ByteUtil.byteToString(data)
                // Goes from bytes to hex and then to a string, so the value is read as text rather
                // than as a number.
                val utf8String = ByteUtil.hexStringToString(hexStringData)

                Logger.d("$tag readDeviceInfoFromCharcter uuid:$characterID")
                // UUIDs that match none of these codes are read and logged but stored nowhere.
                if (characterID.contains("00002a24")) {
                    Logger.d("$tag modelNumber = $utf8String")
                    deviceModel?.modelNumber = utf8String
                } else if (characterID.contains("00002a28")) {
                    Logger.d("$tag softwareRevision = $utf8String")
                    deviceModel?.softwareVersion = utf8String
                } else if (characterID.contains("00002a25")) {
                    Logger.d("$tag serialNumber = $utf8String")
                    deviceModel?.serialNumber = utf8String
                } else if (characterID.contains("00002a26")) {
                    Logger.d("$tag firmwareVersion = $utf8String")
                    deviceModel?.firmwareVersion = utf8String
                } else if (characterID.contains("00002a27")) {
                    Logger.d("$tag hardwareVersion = $utf8String")
                    deviceModel?.hardwareVersion = utf8String
                }
                // readDeviceInfoComplete fires in the callback whose UUID matches the marker
                // characteristic, whether or not the other reads have returned yet.
                val lcharacterID = lastObj.uuid.toString()
                if (lcharacterID.contains(characterID)) {
                    deviceInfoInterface?.readDeviceInfoComplete(deviceModel)
                }
            }
        }
    }

    /**
     * 目标Notify
     *
     * @param serviceUUID     serviceUUID
     * @param notifyCharacter characterUUID
     */
    override fun targetNotify(
        serviceUUID: UUID?,
        notifyCharacter: UUID?)
    {
        // Subscribes the shared bleNotifyResponse, so every value on this characteristic flows
        // into ScaleDataManager.
        Logger.d("targetResponse serviceUUID: $serviceUUID uuid: $notifyCharacter")

        PPBluetoothKit.bluetoothClient?.let { bluetoothClient ->
            bluetoothClient.notify(deviceModel?.deviceMac, serviceUUID, notifyCharacter, bleNotifyResponse)
        }

    }

    /**
     * 回复Notify
     *
     * @param serviceUUID  target service UUID
     * @param writeCharacter target character UUID
     */
    override fun targetWrite(serviceUUID: UUID?, writeCharacter: UUID?) {
        Logger.d("$tag targetWrite serviceUUID: $serviceUUID uuid: $writeCharacter")
        // These two fields become the target for every later command send.
        this.service = serviceUUID
        this.character = writeCharacter
        // Binds the device and client to the OTA delegate before passing it the write UUIDs, so
        // the delegate can use them when it handles the response state.
        OTAManager.getInstance()?.otaDelegate?.bindDevice(deviceModel)
        OTAManager.getInstance()?.otaDelegate?.bindBleClient(PPBluetoothKit.bluetoothClient)

        OTAManager.getInstance()?.otaDelegate?.targetResponseOTAState(serviceUUID, writeCharacter)

        // 延迟200毫秒再进行操作
        GlobalScope.launch(Dispatchers.Main) {
            // Runs on the main dispatcher, so the Writable state reaches the listener on the UI
            // thread after the UUIDs and OTA bindings are in place.
            delay(200)
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, deviceModel)
        }
    }

    /**
     * 目标设备的OTA1特征
     *
     * @param serviceUUID      UUID serviceUUID
     * @param chatacterOTA UUID character
     */
    override fun targetResponseOTA1(serviceUUID: UUID?,
                                    chatacterOTA: UUID?) {
        // Without a device, no OTA binding happens and the delegate is never given the OTA1
        // characteristic.
        if (deviceModel == null) {
            Logger.e("targetResponseOTA1 currentDevice is null")
            return
        }
        // Binding is repeated here because this callback may arrive before or without targetWrite.
        OTAManager.getInstance()?.otaDelegate?.bindDevice(
            deviceModel
        )
        OTAManager.getInstance()?.otaDelegate?.bindBleClient(PPBluetoothKit.bluetoothClient)

        OTAManager.getInstance()?.otaDelegate?.onResponseOTA1(serviceUUID, chatacterOTA)
    }

    /**
     * 目标设备的OTA2特征
     *
     * @param serviceUUID      UUID serviceUUID
     * @param chatacterOTA UUID character ota2
     */
    override fun targetResponseOTA2(
        serviceUUID: UUID?,
        chatacterOTA: UUID?)
    {
        // Same guard as for OTA1: with no device model, the delegate never receives the OTA2
        // UUIDs.
        if (deviceModel == null) {
            Logger.e("targetResponseOTA2 currentDevice is null")
            return
        }
        OTAManager.getInstance()?.otaDelegate?.bindDevice(deviceModel)
        OTAManager.getInstance()?.otaDelegate?.bindBleClient(PPBluetoothKit.bluetoothClient)

        OTAManager.getInstance()?.otaDelegate?.onResponseOTA2(serviceUUID, chatacterOTA)

    }

    /**
     * Takes the first byte of the value as the battery percentage.
     */
    private fun onProtolBattery(data: ByteArray?) {
        val strData = ByteUtil.byteToString(data)
        Logger.i("$tag onProtolBattery strData:$strData")
        if (strData != null && strData.length > 0) {
            // Two hex characters make one byte. For example, "5A" gives 90, which is stored on
            // deviceModel and reported with status 0.
            val powerStr = strData.substring(0, 2)
            val power = ByteUtil.hexToTen(powerStr)
            Logger.i("$tag onProtolBattery powerStr:$powerStr power:$power")

            // Only values from 1 to 100 count as a level. Zero is reported as 0 with status -1.
            // Values above 100 are ignored without calling the listener.
            if (power > 0 && power <= 100) {
                deviceModel?.devicePower = power
                deviceInfoInterface?.readDevicePower(power, 0)

            } else if (power == 0) {
                deviceInfoInterface?.readDevicePower(0, -1)

            }

        } else {
            // Null or empty data is reported like a zero reading: 0 with status -1.
            deviceInfoInterface?.readDevicePower(0, -1)
        }
    }

    /**
     * Takes the second byte of the same battery value as the light intensity.
     */
    private fun onProtolLightIntensit(data: ByteArray?) {
        val strData = ByteUtil.byteToString(data)
        Logger.i("$tag onProtolLightIntensit strData:$strData")
        // More than four hex characters, meaning at least three bytes, are needed before the
        // second byte is read.
        if (strData != null && strData.length > 4) {
            // Only solar-powered models report light intensity; for others, the value is only
            // logged.
            if (deviceModel?.devicePowerType == PPScaleDefine.PPDevicePowerType.PPDevicePowerTypeSolar) {
                // Characters 2 to 4 hold the second byte. For example, "5A3C00" gives "3C", which
                // is 60.
                val illuminationStr = strData.substring(2, 4)
                Logger.i("$tag onProtolBattery illuminationStr:$illuminationStr")
                deviceInfoInterface?.onLightIntensityChange(ByteUtil.hexToTen(illuminationStr))
            }
        }
    }

    /**
     * Reuses the battery UUIDs, so it only works after batteryRead has stored them.
     */
    fun readLightIntensity() {
        PPBluetoothKit.bluetoothClient?.let { bluetoothClient ->
            bluetoothClient.read(deviceModel?.deviceMac, characterBatteryService, characterBatteryUUID) { _, data ->
                onProtolLightIntensit(data)
            }
        }
    }

    /**
     * Stores the UUIDs, subscribes to notifications and issues one immediate read.
     */
    override fun batteryRead(serviceUUID: UUID?, characterUUID: UUID?) {
        characterBatteryService = serviceUUID
        characterBatteryUUID = characterUUID

        // Each notification updates both battery level and light intensity from the same bytes.
        PPBluetoothKit.bluetoothClient?.let { bluetoothClient ->
            bluetoothClient.notify(
                deviceModel?.deviceMac, serviceUUID, characterUUID, object : BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {

                onProtolBattery(value)
                onProtolLightIntensit(value)

            }

            override fun onResponse(code: Int) {
                Logger.d("$tag batteryRead notify onResponse  code = $code")

            }
        })
        }

        // This initial read only handles light intensity; the battery level comes from
        // notifications or from readDeviceBattery.
        PPBluetoothKit.bluetoothClient?.let { bluetoothClient ->
            bluetoothClient.read(
                deviceModel?.deviceMac,
                characterBatteryService,
                characterBatteryUUID
            ) { code, data ->
                onProtolLightIntensit(data)
            }
        }

    }

    /**
     * Installs the listener on the ScaleDataManager writer, which is the same writer object that
     * getHistoryData gives its history listener to.
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        ScaleDataManager.holder.get().writer.dataChangeListener = dataChangeListener
    }

    //soft reset
    fun sendResetDevice() {
        // Sends the fixed two-byte command "F901" without a result callback.
        val bleSendManager: BleSendManager = getBleSendManager(service, character)
        val resetDeviceData = ByteUtil.stringToBytes("F901")
        bleSendManager.connectionInfo.sendBytes(resetDeviceData, null)
    }

    fun sendSyncTime(sendResultCallBack: PPBleSendResultCallBack?) {

        // The bytes and their framing come from BleSendManager; this method only supplies the
        // stored write target.
        val bleSendManager: BleSendManager = getBleSendManager(service, character)
        bleSendManager.sendSyncTimeData(sendResultCallBack)
    }

    fun sendSyncUserAndUnitData(
        userUnit: PPUnitType?, userModel: PPUserModel?,
        sendResultCallBack: PPBleSendResultCallBack?)
    {
        // Builds one hex-string frame from the user and unit settings, converts it to bytes and
        // sends it to the stored write characteristic.
        val bleSendManager: BleSendManager = getBleSendManager(service, character)

        // With no device model, an empty device name is used to choose the unit code.
        val unitInt: Int = if (deviceModel == null) UnitUtil.getUnitInt(userUnit, "") else
           UnitUtil.getUnitInt(userUnit, deviceModel?.deviceName)

        // Encoded user fields go right after the leading "FD". The layout that follows is fixed:
        // unit, "00", athlete flag, sex, age, height, "0000".
        val encode = UserInfoEncoder.encode(userModel, deviceModel)

        // A null user gives default fields: athlete "00", sex "01" (not female), and age and
        // height "00".
        val userData = StringBuffer()
            .append("FD")
            .append(encode)
            .append(ByteUtil.decimal2Hex(unitInt))
            .append("00")
            .append(if (userModel != null && userModel.isAthleteMode) "02" else "00")
            .append(if (userModel != null && userModel.sex == PPUserGender.PPUserGenderFemale) "00" else "01")
            .append(if (userModel != null) ByteUtil.decimal2Hex(userModel.age) else "00")
            .append(if (userModel != null) ByteUtil.decimal2Hex(userModel.userHeight) else "00")
            .append("0000")
            .toString()

        // The hex text is turned into bytes, and ByteUtil.getXor is then applied before sending.
        val sendData = ByteUtil.stringToBytes(userData)
        val data = ByteUtil.getXor(sendData)

        bleSendManager.connectionInfo.sendBytes(data, sendResultCallBack)
    }

    /**
     * Registers the history listener, then requests stored records with the command "F200".
     */
    fun getHistoryData(historyDataInterface: PPHistoryDataInterface) {

        // With no device model, nothing is sent and no listener is registered.
        deviceModel?.let { deviceModel ->
            if ((deviceModel.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) !=
                PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type)
            {
                Logger.e("The device does not support history data")

                return
            }

            // Set before the request is sent, so the replies have a listener to go to.
            ScaleDataManager.holder.get().writer.historyListener = historyDataInterface

            val historyDataData = ByteUtil.stringToBytes("F200")
            val bleSendManager: BleSendManager = getBleSendManager(service, character)
            bleSendManager.connectionInfo.sendBytes(historyDataData, null)

        }
    }

    /**
     * Sends "F201" with no result callback. deleteHistoryData sends the same bytes but reports
     * through a callback.
     */
    fun sendDeleteHistoryData() {

        val bleSendManager: BleSendManager = getBleSendManager(service, character)
        val clearDataData = ByteUtil.stringToBytes("F201")
        bleSendManager.connectionInfo.sendBytes(clearDataData, null)
    }

    fun deleteHistoryData(bleSendListener: PPBleSendResultCallBack?) {

        val bleSendManager: BleSendManager = getBleSendManager(service, character)
        val clearDataData = ByteUtil.stringToBytes("F201")
        bleSendManager.connectionInfo.sendBytes(clearDataData, bleSendListener)
    }

    /**
     * Uses the same bit test as getHistoryData. A null device returns false.
     */
    fun isSupportHistoryData(device: PPDeviceModel?): Boolean {
        if (device != null) {
            return ((device.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type)
                    == PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type)
        }
        return false
    }

    /**
     * Stores the firmware path, registers the listener, marks the delegate as upgrading and starts
     * OTAManager in internal-code mode.
     */
    fun startDFU(context: Context?, dfuPath: String?, otaStateListener: OnOTAStateListener?) {

        this.dfuPath = dfuPath
        OTAManager.getInstance()?.addOnOtaStateListener(otaStateListener)
        // Set before the upgrade starts.
        OTAManager.getInstance()?.otaDelegate?.isOTA = true
        // Receives the same path, context and listener that were passed in.
        val dfuInternalCodeMode = DfuInternalCodeMode(dfuPath, context, otaStateListener)
        OTAManager.getInstance()?.startInternalCodeMode(dfuInternalCodeMode)
    }

}
