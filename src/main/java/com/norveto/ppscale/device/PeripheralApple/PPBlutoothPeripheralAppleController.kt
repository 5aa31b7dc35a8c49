/*
 * Drives one connected scale over BLE. When a connection succeeds, the GATT profile is handed to
 * GattProfileDispatcher with this controller as the filter. The target and battery methods then
 * record the write, notify, device-info and battery characteristics and report when the device is
 * writable. Outgoing commands are hex strings turned into bytes and sent through
 * getBleSendManager(service, character), so they use whatever write target targetWrite last
 * stored. Incoming notifications run on executorService and go either to the shared wifi filter or
 * to ScaleDataManager. Many commands first lazily create the shared ConfigWifiDataFilter and
 * attach the caller's listener there, and OTA and DFU steps are forwarded to OTAManager.
 */
package com.norveto.ppscale.device.PeripheralApple

import android.content.Context
import android.text.TextUtils
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.bluetooth.library.model.BleGattProfile
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.ConfigWifiDataFilter
import com.dornenex.ppbluetoothkit.protocol.ConfigWifiFilterHolder
import com.dornenex.ppbluetoothkit.protocol.GattProfileDispatcher
import com.dornenex.ppbluetoothkit.protocol.ScaleDataManager
import com.dornenex.ppbluetoothkit.protocol.SendBytesTask
import com.dornenex.ppbluetoothkit.protocol.SendListTask
import com.dornenex.ppbluetoothkit.protocol.UserInfoEncoder
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.PPScaleHelper
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.ota.OTAManager
import com.norveto.ppscale.business.ota.OnOTAStateListener
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.device.BleGattProfileFliterInterface
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState
import com.norveto.ppscale.vo.PPZoneType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PPBlutoothPeripheralAppleController: PPBlutoothPeripheralBaseController(), BleGattProfileFliterInterface {

    /**
     * Write target. It stays null until targetWrite assigns it, and it is passed together with
     * character into every getBleSendManager call in this class.
     */
    var service: UUID? = null         // service
    var character: UUID? = null  // character -> write
    /**
     * Set together with characterDeviceInfoCharacters by targetDeviceInfo. readDeviceInfo reads
     * them later and returns without reading anything while the list is still null.
     */
    var characterDeviceInfoService: UUID? = null         // service
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null // 查询设备信息
    /**
     * Stored by batteryRead and reused by readDeviceBattery for one-off reads, so a read before
     * batteryRead has run passes null UUIDs.
     */
    var characterBatteryService: UUID? = null         // service
    var characterBatteryUUID: UUID? = null  // 电量特征

    /**
     * Overwritten by getDeviceTime, readDeviceInfo and readDeviceBattery. The battery subscription
     * from batteryRead reports to whichever of those callers set it most recently.
     */
    var deviceInfoInterface: PPDeviceInfoInterface? = null

    /**
     * Set by startDFU and cleared to an empty string by exitUpgrade.
     */
    var dfuPath: String? = ""

    /**
     * Written by syncDeviceTimeWithZone. When it is UTC, syncTime uses sendSyncTimeUTC even for
     * devices that would otherwise get the send manager's sendSyncTimeData.
     */
    var mZoneType: PPZoneType = PPZoneType.PPZoneTypeSystem

    /**
     * Records the write target first and binds the device and client into the OTA delegate. The
     * writable state is reported afterwards, so a listener that sends on that event finds service
     * and character already set.
     */
    override fun targetWrite(service: UUID?, character: UUID?) {
        Logger.d("$tag targetWrite serviceUUID: $service uuid: $character")
        this.service = service
        this.character = character

        OTAManager.getInstance()?.otaDelegate?.bindDevice(deviceModel)
        OTAManager.getInstance()?.otaDelegate?.bindBleClient(PPBluetoothKit.getBluetoothClient())
        OTAManager.getInstance()?.otaDelegate?.targetResponseOTAState(service, character)
        // The writable state is posted 200 ms later on the main dispatcher instead of being
        // reported inside this call.
        GlobalScope.launch(Dispatchers.Main) {
            delay(200)
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, deviceModel)
        }
    }

    /**
     * Subscribes the shared bleNotifyResponse, so every notification from this characteristic goes
     * through that object's onNotify.
     */
    override fun targetNotify(service: UUID?, character: UUID?) {
        Logger.d("targetResponse serviceUUID: $service uuid: $character")
        PPBluetoothKit.getBluetoothClient()?.notify(deviceModel?.deviceMac, service, character, bleNotifyResponse)
    }

    /**
     * Returns without binding anything when no device is set. Otherwise it binds device and client
     * the same way targetWrite does, then forwards the UUIDs to the delegate's OTA2 handler.
     */
    override fun targetResponseOTA2(serverUUID: UUID, characterUUID1: UUID) {
        if (deviceModel == null) {
            Logger.e("targetResponseOTA2 currentDevice is null")
            return
        }
        OTAManager.getInstance()?.otaDelegate?.bindDevice(deviceModel)
        OTAManager.getInstance()?.otaDelegate?.bindBleClient(PPBluetoothKit.getBluetoothClient())
        OTAManager.getInstance()?.otaDelegate?.onResponseOTA2(serverUUID, characterUUID1)
    }

    /**
     * Same guard and binding as targetResponseOTA2, but it forwards to the delegate's OTA1
     * handler.
     */
    override fun targetResponseOTA1(serverUUID: UUID, characterUUID1: UUID) {
        if (deviceModel == null) {
            Logger.e("targetResponseOTA1 currentDevice is null")
            return
        }
        OTAManager.getInstance()?.otaDelegate?.bindDevice(deviceModel)
        OTAManager.getInstance()?.otaDelegate?.bindBleClient(PPBluetoothKit.getBluetoothClient())
        OTAManager.getInstance()?.otaDelegate?.onResponseOTA1(serverUUID, characterUUID1)
    }

    /**
     * Only stores the service and list reference. The actual reads happen later, in
     * readDeviceInfo.
     */
    override fun targetDeviceInfo(uuid: UUID?, characters: MutableList<BleGattCharacter>?) {
        this.characterDeviceInfoService = uuid
        this.characterDeviceInfoCharacters = characters
    }

    /**
     * On success the profile is dispatched with this controller as the filter. Any other code is
     * reported as a connect failure, and no profile handling is done.
     */
    override fun onConnectResponse(code: Int, bleGattProfile: BleGattProfile?) {
        val device = deviceModel
        Logger.d("$tag connect device onResponse code:$code deviceMac${device?.deviceMac}")
        if (code == BluetoothClient.REQUEST_SUCCESS) {
            GattProfileDispatcher.dispatchToFilter(bleGattProfile, this)
        } else {
            bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, deviceModel)
        }
    }

    /**
     * Keeps the battery UUIDs for readDeviceBattery and subscribes to battery notifications. Every
     * parsed value goes to deviceInfoInterface and also updates devicePower on the device model.
     */
    override fun batteryRead(service: UUID, character: UUID) {
        characterBatteryService = service
        characterBatteryUUID = character
        PPBluetoothKit.getBluetoothClient()
            ?.notify(deviceModel?.deviceMac, service, character, object :BleNotifyResponse {
            override fun onResponse(code: Int) {
                Logger.d("$tag batteryRead notify onResponse  code = $code")
            }

            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                // Notifications are dropped once there is no device model.
                val device = deviceModel ?: return
                // With two or more bytes only the first byte counts, read unsigned. For example
                // [0x55, 0x00] gives 85. [0xC8, 0x00] gives 200, which is outside 1..100 and is
                // reported as (-1, -1). A zero level is also treated as unsupported.
                if (value.size > 1) {
                    val notifyHex = ByteUtil.byteToString(value)
                    val power = value[0].toInt() and 0xff
                    if (power > 0 && power <= 100) {
                        Logger.d("${tag}batteryRead notify 电量 = $power")
                        deviceModel?.devicePower = power
                        deviceInfoInterface?.readDevicePower(power, 0)
                    } else {
                        Logger.e("${tag}batteryRead read 电量 不支持 hex=$notifyHex")
                        deviceInfoInterface?.readDevicePower(-1, -1)
                    }
                } else { // 如果是0-100 则取值
                    // A single-byte (or empty) value is turned into hex text and parsed by
                    // ByteUtil.hexToTen, with the same 1..100 acceptance.
                    val notifyHex = ByteUtil.byteToString(value)
                    try {
                        val hexTen = ByteUtil.hexToTen(notifyHex)
                        if (hexTen > 0 && hexTen <= 100) {
                            Logger.d("${tag}batteryRead notify 电量 = $hexTen")
                            deviceModel?.devicePower = hexTen
                            deviceInfoInterface?.readDevicePower(hexTen, 0)
                        } else {
                            Logger.e("${tag}batteryRead read 电量 不支持 hex=$notifyHex")
                            deviceInfoInterface?.readDevicePower(-1, -1)
                        }
                    } catch (e: java.lang.Exception) {
                        deviceInfoInterface?.readDevicePower(-1, -1)
                        Logger.e("${tag}batteryRead catch 电量 不支持 hex=$notifyHex")
                    }
                }
            }

        })
    }


    /**
     * Runs on executorService. A string of 38 or more characters loses its first 16, and one of 34
     * to 37 characters loses its first 12. Anything shorter is ignored. For example, a
     * 40-character string forwards its last 24 characters. The rest must pass
     * ScaleDataManager.isValidResponse, and a manager must be registered, before it is sent on.
     */
    override fun onSearchResponse(data: String?) {
        executorService?.execute{
            if (data == null) {
                return@execute
            }
            val outData: String
            if (data.length >= 38) {
                outData = data.substring(16)
            } else if (data.length >= 34) {
                outData = data.substring(12)
            } else {
                return@execute
            }
            if (ScaleDataManager.holder.get() == null || !ScaleDataManager.isValidResponse(outData)) {
                Logger.e("onSearchResponse sign is error outData:$outData")
                return@execute
            }

            // 获取设备模型
            val deviceModel = deviceModel ?: return@execute

            // 发送数据到设备管理器
            ScaleDataManager.holder.get()?.sendData(outData, deviceModel)
        }

    }

    /**
     * Resets lastConnectTime and queues the F300 bytes 300 ms later. The cache refresh, clearing
     * of pending requests and disconnect happen only inside that send's result callback, which
     * ignores the send state. Teardown therefore waits for the write to report back.
     */
    override fun disConnect() {
        lastConnectTime = 0
        val bleSendManager = getBleSendManager(service, character)
        val disconnectCallback = object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                Logger.d("$tag disConnect")

                PPBluetoothKit.getBluetoothClient()
                    ?.refreshCache(deviceModel?.deviceMac)
                PPBluetoothKit.getBluetoothClient()?.clearRequest(deviceModel?.deviceMac, 0)
                PPBluetoothKit.getBluetoothClient()?.disconnect(deviceModel?.deviceMac)
            }
        }
        val sender = bleSendManager.sender
        sender.handler.postDelayed(SendBytesTask(sender, ByteUtil.stringToBytes("F300"), disconnectCallback), 300L)
    }

    /**
     * Any one of three conditions selects the UTC path: a device with the wifi function type, the
     * Alternate4_1 calculation type, or a stored UTC zone. Each check returns early. Only when
     * none apply is the send manager's own time sync used.
     */
    fun syncTime(bleSendListener: PPBleSendResultCallBack? = null) {
        val device = deviceModel
        if (PPScaleHelper.isFuncTypeWifi(device?.deviceFuncType)) {
            sendSyncTimeUTC(bleSendListener)
            return
        }
        if (device?.deviceCalcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1) {
            sendSyncTimeUTC(bleSendListener)
            return
        }
        if (mZoneType == PPZoneType.PPZoneTypeUTC) {
            sendSyncTimeUTC(bleSendListener)
            return
        }
        getBleSendManager(service, character).sendSyncTimeData(bleSendListener)
    }

    /**
     * Stores the zone before dispatching so that syncTime sees it. Zone types other than System
     * and UTC only update mZoneType and send nothing, so the handler is never invoked in that
     * case.
     */
    fun syncDeviceTimeWithZone(zoneType: PPZoneType, handler: ((Int) -> Unit)? = null) {
        mZoneType = zoneType
        // 发送结果转换为 0 成功 / 1 失败
        val sendResultCallBack = if (handler == null) null else object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                handler.invoke(if (sendState == PPScaleSendState.PP_SEND_SUCCESS) 0 else 1)
            }
        }
        when (zoneType) {
            PPZoneType.PPZoneTypeSystem -> syncTime(sendResultCallBack)
            PPZoneType.PPZoneTypeUTC -> sendSyncTimeUTC(sendResultCallBack)
            else -> {}
        }
    }

    /**
     * The unit, user and device are encoded into a list of commands by UserInfoEncoder and sent in
     * order as one command list.
     */
    fun syncUnit(userUnit: PPUnitType?, userModel: PPUserModel, back: PPBleSendResultCallBack? = null) {
        Logger.d("$tag syncUnit:$userUnit")
        val list = UserInfoEncoder.encodeUnit(userUnit, userModel, deviceModel)
        getBleSendManager(service, character).sendCommandList(list, back)
    }

    /**
     * 同步UTC时间
     * @param finish
     */
    fun sendSyncTimeUTC(finish: PPBleSendResultCallBack?=null) {
        val sender = getBleSendManager(service, character).sender
        // The frame is "F1" followed by the year, month, day, hour, minute and second fields, each
        // converted by ByteUtil.decimal2Hex. The fields come from the current clock formatted in
        // Etc/GMT+0, whatever the phone's zone is. Each field is parsed with toInt first, so "05"
        // becomes 5 before conversion. The frame is queued 300 ms later through SendBytesTask.
        val format = SimpleDateFormat("yyyy/MM/dd/HH/mm/ss", Locale.getDefault())
        val timeZone = TimeZone.getTimeZone("Etc/GMT+0")
        format.timeZone = timeZone

        var utcTime = format.format(Date())
        Logger.d("UTC-0 发送UTC时间 : utctime = $utcTime")
        println("utc:$utcTime")
        var utc = "F1"
        for (time in utcTime.split("/")) {
            val hexString = ByteUtil.decimal2Hex(time.toInt())
            utc += hexString
        }
        sender.handler.postDelayed(SendBytesTask(sender, ByteUtil.stringToBytes(utc), finish), 300L)
    }

    /**
     * The listener is stored on this controller and, if a ScaleDataManager is registered, on its
     * writer, so replies handled by the manager can reach it. F100 is then queued 300 ms later.
     */
    fun getDeviceTime(bleSendListener: PPBleSendResultCallBack? = null, deviceInfoInterface: PPDeviceInfoInterface?) {
        this.deviceInfoInterface = deviceInfoInterface
        val dataManager = ScaleDataManager.holder.get()
        if (dataManager != null) {
            dataManager.writer.deviceInfoInterface = deviceInfoInterface
        }
        val sender = getBleSendManager(service, character).sender
        sender.handler.postDelayed(SendBytesTask(sender, ByteUtil.stringToBytes("F100"), bleSendListener), 300L)
    }

    /**
     * Sends the F201 bytes immediately, with no delay. sendDeleteHistoryData sends the same bytes.
     */
    fun deleteHistoryData(bleSendListener: PPBleSendResultCallBack?) {
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F201"), bleSendListener)
    }

    /**
     * Nothing is stored when no ScaleDataManager is registered at call time.
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        val dataManager = ScaleDataManager.holder.get()
        if (dataManager != null) {
            dataManager.writer.dataChangeListener = dataChangeListener
        }
    }

    /**
     * Issues one read per discovered device-info characteristic without waiting between them. Each
     * read fills a field on the device model. readDeviceInfoComplete fires when the reply for the
     * characteristic at the end of the list arrives.
     */
    fun readDeviceInfo(deviceInfoInterface: PPDeviceInfoInterface?, finish: PPBleSendResultCallBack? = null) {
        this.deviceInfoInterface = deviceInfoInterface
        val characters = characterDeviceInfoCharacters ?: return
        // 会回调多次
        val lastUUID = characters[characters.size - 1]

        for (character in characters) { // 内部会等待最后一个特征读完后回调
            val uuid = character.uuid
            readDeviceInfoFromCharcter(uuid, deviceInfoInterface, lastUUID, finish) // 获取 FirmwareVersion & softwareRevision
        }
    }

    /**
     * Decodes the reply bytes to text and routes it by the standard Device Information
     * characteristic UUID. Per the logs, 2a24 is the model number, 2a28 the software revision,
     * 2a26 the firmware revision, 2a27 the hardware revision and 2a25 the serial number. The read
     * result code is not checked before decoding.
     */
    private fun readDeviceInfoFromCharcter(
        uuid: UUID,
        deviceInfoInterface: PPDeviceInfoInterface?,
        lastObj: BleGattCharacter,
        finish: PPBleSendResultCallBack? = null
    ) {
        val characterID = uuid.toString()
        PPBluetoothKit.getBluetoothClient()?.read(
            deviceModel?.deviceMac, characterDeviceInfoService, uuid
        ) { code, data ->
            val name = ByteUtil.hexStringToString(ByteUtil.byteToString(data))
            // Only on a device named "Health Scale5" does the model number also trigger a time
            // sync. A model number of "UTC-0" forces the UTC frame; any other model number goes
            // through syncTime's usual choice.
            if (characterID.contains("00002a24")) { // 00002a24-0000-1000-8000-00805f9b34fb
                Logger.d("modelNumber = $name")
                deviceModel?.modelNumber = name
                if (deviceModel?.deviceName.equals("Health Scale5")) {
                    if (name != null && name == "UTC-0") {
                        sendSyncTimeUTC(finish)
                    } else {
                        syncTime(finish)
                    }
                }
            } else if (characterID.contains("00002a28")) {
                Logger.d("softwareRevision = $name")
                deviceModel?.softwareVersion = name
            } else if (characterID.contains("00002a26")) {
                Logger.d("firmwareVersion = $name")
                deviceModel?.firmwareVersion = name
            } else if (characterID.contains("00002a27")) {
                //硬件版本
                Logger.d("hardwareRevision = $name")
                deviceModel?.hardwareVersion = name
            } else if (characterID.contains("00002a25")) { // serialNumber
                //序列号
                Logger.d("serialNumber = $name")
                deviceModel?.serialNumber = name
            }
            val lastUUID = lastObj.uuid.toString()
            // Both strings are full UUID strings of the same format, so this containment check
            // amounts to equality with the final characteristic.
            if (lastUUID.contains(characterID)) { // 判断是否是最后一个读取结束
                if (deviceInfoInterface != null) {
                    deviceInfoInterface.readDeviceInfoComplete(deviceModel)
                } else {
                    Logger.e("readDeviceInfoFromCharcter deviceInfoInterface is null")
                }
            }
        }
    }

    /**
     * Tests the history bit with a mask: the device's function flags ANDed with the history type
     * must equal that type. Without the bit it only logs, and the listener is never called. A
     * missing device returns silently.
     */
    fun getHistoryData(historyDataInterface: PPHistoryDataInterface, bleSendListener: PPBleSendResultCallBack? = null) {
        val deviceModel = deviceModel ?: return
        if ((deviceModel.deviceFuncType and PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) == PPScaleDefine.PPDeviceFuncType.PPDeviceFuncTypeHistory.type) {
            val dataManager = ScaleDataManager.holder.get()
            if (dataManager != null) {
                dataManager.writer.historyListener = historyDataInterface
            }
            // The history listener is placed on the manager's writer before the request goes out,
            // so the reply can find it. F200 is then sent immediately.
            getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F200"), bleSendListener)
        } else {
            Logger.e("The device does not support history data")
        }
    }

    fun startTestOTA(bleSendListener: PPBleSendResultCallBack? = null) {
        // The text is passed through ByteUtil.stringToHexString and then ByteUtil.stringToBytes
        // before it is written.
        val byteString = ByteUtil.stringToHexString("AT+OTA")
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes(byteString), bleSendListener)

    }

    /**
     * Uses the same check, lock, recheck sequence as the other wifi commands to create the shared
     * filter only when it is absent. It then attaches the OTA listener and sends EF00.
     */
    fun startUserOTA(bleSendListener: PPBleSendResultCallBack? = null, otaStateListener: OnOTAStateListener? = null) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.otaListener = otaStateListener
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("EF00"), bleSendListener)

    }

    /**
     * The IP, which may be null, is encoded behind F700, split by UserInfoEncoder.toSendList and
     * sent as an ordered command list. Replies go to the wifi listener attached on the shared
     * filter.
     */
    fun sendModifyServerIp(serverIP: String?, configWifiInfoInterface: PPConfigWifiInfoInterface?, bleSendListener: PPBleSendResultCallBack? = null) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.wifiInfoListener = configWifiInfoInterface
        val data = UserInfoEncoder.encodeCommand("F700", serverIP)
        val menu = UserInfoEncoder.toSendList(data)
        getBleSendManager(service, character).sendCommandList(menu, bleSendListener)
    }

    fun sendModifyServerDomain(domain: String, configWifiInfoInterface: PPConfigWifiInfoInterface?, bleSendListener: PPBleSendResultCallBack? = null) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.wifiInfoListener = configWifiInfoInterface
        val domainStr = if (domain.contains("http://")) domain.replace("http://", "") else domain
        val data = UserInfoEncoder.encodeCommand("F800", domainStr)
        val menu = UserInfoEncoder.toSendList(data)
        getBleSendManager(service, character).sendCommandList(menu, bleSendListener)
    }

    /**
     * A single read rather than a subscription. It uses the battery UUIDs stored by batteryRead
     * and applies the same 1..100 rules and (-1, -1) failure report as the notify path.
     */
    fun readDeviceBattery(deviceInfoInterface: PPDeviceInfoInterface?) {
        this.deviceInfoInterface = deviceInfoInterface
        if (deviceModel == null) return
        val deviceService = characterBatteryService
        Logger.d(tag+"readDeviceBattery read 电量 characterBatteryUUID = "+characterBatteryUUID?.toString())
        PPBluetoothKit.getBluetoothClient()?.read(deviceModel?.deviceMac, deviceService, characterBatteryUUID){code,data ->
            val notifyHex: String = ByteUtil.byteToString(data)
            try {
                // As in the notify path, an out-of-range first byte in a multi-byte reply is
                // reported as (-1, -1).
                if (data != null && data.size > 1) {
                    val notifyHex = ByteUtil.byteToString(data)
                    val power = data[0].toInt() and 0xff
                    if (power > 0 && power <= 100) {
                        Logger.d("${tag}batteryRead notify 电量 = $power")
                        deviceModel?.devicePower = power
                        deviceInfoInterface?.readDevicePower(power, 0)
                    } else {
                        Logger.e("${tag}batteryRead read 电量 不支持 hex=$notifyHex")
                        deviceInfoInterface?.readDevicePower(-1, -1)
                    }
                } else { // 如果是0-100 则取值
                    // Here the single-byte conversion sits inside the outer try, so a parse
                    // failure is logged with the read code and reported as (-1, -1).
                    val hexTen = ByteUtil.hexToTen(notifyHex)
                    if (hexTen > 0 && hexTen <= 100) {
                        Logger.d("${tag}readDeviceBattery 电量=$hexTen")
                        deviceModel?.devicePower = hexTen
                        deviceInfoInterface?.readDevicePower(hexTen, 0)
                    } else {
                        Logger.e("${tag}readDeviceBattery 电量 不支持 hex=" + notifyHex + " i=" + code)
                        deviceInfoInterface?.readDevicePower(-1, -1)
                    }
                }
            } catch (e: java.lang.Exception) {
                Logger.e("${tag}readDeviceBattery catch 电量 不支持 hex=" + notifyHex + " i=" + code)
                deviceInfoInterface?.readDevicePower(-1, -1)
            }
        }
    }

    /**
     * Each notification is queued on executorService and skipped if there is no executor. The wifi
     * check reads the current device model on every call. Wifi-capable devices pass the raw bytes
     * to the holder's filter. Others convert them to a hex string and feed ScaleDataManager, but
     * only when both a device and a manager exist.
     */
    private val bleNotifyResponse = object : BleNotifyResponse{
        override fun onResponse(code: Int) {
            Logger.d("bleNotifyResponse code: $code")
        }

        override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
            executorService?.execute {
                if (PPScaleHelper.isFuncTypeWifi(deviceModel?.deviceFuncType)) {
                    Logger.d("reciveData:" + ByteUtil.byteToString(value))
                    val dataFilterBase = ConfigWifiFilterHolder.get()
                    dataFilterBase?.handleReceivedData(value, deviceModel)
                } else {
                    val reciveData = ByteUtil.byteToString(value)
                    Logger.d("reciveData:$reciveData")
                    val device = deviceModel ?: return@execute
                    val dataManager = ScaleDataManager.holder.get() ?: return@execute
                    dataManager.sendData(reciveData, device)

                }
            }
        }
    }

    /**
     * Identical bytes to deleteHistoryData, also sent without delay. The only difference is the
     * default value for the listener.
     */
    fun sendDeleteHistoryData(bleSendListener: PPBleSendResultCallBack? = null) {
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F201"), bleSendListener)
    }

    /**
     * Attaches the wifi listener and clears the filter's domain receive fields before sending
     * F501. A reply to this request therefore starts from an empty domain buffer and a zero
     * expected length.
     */
    fun getDeviceDomain(configWifiInfoInterface: PPConfigWifiInfoInterface?, bleSendListener: PPBleSendResultCallBack? = null) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.wifiInfoListener = configWifiInfoInterface
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        val dataFilter = ConfigWifiDataFilter.instance
        if (dataFilter != null) {
            dataFilter.receiveState = -1
            dataFilter.receiveStartTime = -1L
            dataFilter.wifiDomainHex = ""
            dataFilter.expectedDomainLength = 0
        }
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F501"), bleSendListener)
    }

    /**
     * Attaches the wifi listener to the shared filter and sends F500 immediately.
     */
    fun getWiFiParmameters(configWifiInfoInterface: PPConfigWifiInfoInterface?, bleSendListener: PPBleSendResultCallBack? = null) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.wifiInfoListener = configWifiInfoInterface
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F500"), bleSendListener)
    }

    /**
     * The listener is attached even when the SSID is empty. In that case CONFIG_STATE_OTHER_FAIL
     * is reported and nothing is sent.
     */
    fun configWifiData(ssid: String, password: String?, configWifiInfoInterface: PPConfigWifiInfoInterface?, bleSendListener: PPBleSendResultCallBack? = null) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.wifiInfoListener = configWifiInfoInterface
        if (TextUtils.isEmpty(ssid)) {
            configWifiInfoInterface?.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL)
            return
        }

        val bleSendManager = getBleSendManager(service, character)
        // Every send result is forwarded to bleSendListener. Any state other than success also
        // reports CONFIG_STATE_PASSWORD_ERR. A successful send gives no config callback here, so
        // further progress arrives only through the filter's wifi listener.
        val sendListener = object : PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (bleSendListener != null) {
                    bleSendListener.onResult(sendState)
                }
                if (sendState != PPScaleSendState.PP_SEND_SUCCESS) { // 发送成功之后就 不给回调了
                    configWifiInfoInterface?.monitorConfigFail(PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR)
                }
            }

        }
        val sender = bleSendManager.sender
        // The SSID and password are encoded into a list by UserInfoEncoder.encodeWifi. The list is
        // sent 300 ms later through SendListTask.
        sender.handler.postDelayed(SendListTask(sender, UserInfoEncoder.encodeWifi(ssid, password), sendListener), 300L)
    }

    /**
     * Sends the same F300 bytes that disConnect uses, but immediately and without refreshing or
     * disconnecting the link.
     */
    fun disWifi(bleSendListener: PPBleSendResultCallBack? = null) {
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F300"), bleSendListener)
    }

    /**
     * Attaches the wifi listener to the shared filter and sends F400 immediately.
     */
    fun sendDeleteWifiConfig(configWifiInfoInterface: PPConfigWifiInfoInterface?, bleSendListener: PPBleSendResultCallBack? = null) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.wifiInfoListener = configWifiInfoInterface
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F400"), bleSendListener)
    }

    /**
     * Unlike the wifi commands, this sets the filter's setInfoListener before sending F901.
     */
    fun sendResetDevice(setInfoInterface: PPDeviceSetInfoInterface, bleSendListener: PPBleSendResultCallBack?) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.setInfoListener = setInfoInterface
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.stringToBytes("F901"), bleSendListener)
    }

    fun startUpgradeRequest(binPath: String?, context: Context?) {
        OTAManager.getInstance()?.startUpgradeRequest(binPath, context)
    }

    fun resetSendListener() {
        getBleSendManager(service, character).sender
    }

    /**
     * The 10-byte frame is passed through ByteUtil.getXor before it is written. The open and close
     * frames differ only in their second byte, 44 versus 43.
     */
    fun openHeartRateSwitch(bleSendListener: PPBleSendResultCallBack? = null) {
        val data = ByteUtil.stringToBytes("FD440000000000000000")

        getBleSendManager(service, character).sender.sendBytes(ByteUtil.getXor(data), bleSendListener)
    }

    fun closeHeartRateSwitch(bleSendListener: PPBleSendResultCallBack? = null) {
        val data = ByteUtil.stringToBytes("FD430000000000000000")
        getBleSendManager(service, character).sender.sendBytes(ByteUtil.getXor(data), bleSendListener)
    }

    /**
     * The result arrives only through the filter's stateCallback. The FDA0 frame is sent with no
     * send listener, so a failed write is not reported to the caller.
     */
    fun fetchHeartRateSwitch(listener: ((Int) -> Unit)?) {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        ConfigWifiDataFilter.instance?.stateCallback = listener

        val data = ByteUtil.stringToBytes("FDA00000000000000000")
        getBleSendManager(service, character).sender
            .sendBytes(ByteUtil.getXor(data), null)
    }

    /**
     * Stores the path, registers the listener and marks the delegate as in OTA before asking
     * OTAManager for internal code mode. On success the upgrade starts with the same path and
     * context. On failure the listener gets onUpdateFail(0), and it stays registered with the
     * manager.
     */
    fun startDFU(context: Context?, dfuPath: String?, otaStateListener: OnOTAStateListener?) {
        this.dfuPath = dfuPath
        OTAManager.getInstance()?.addOnOtaStateListener(otaStateListener)
        val otaDelegate = OTAManager.getInstance()?.otaDelegate
        otaDelegate?.isOTA = true

        OTAManager.getInstance()?.startInternalCodeMode { success: Boolean ->
            if (success) {
                OTAManager.getInstance()?.startUpgradeRequest(dfuPath, context)
            } else {
                otaStateListener?.onUpdateFail(0)
            }
        }
    }

    /**
     * Clears the stored path, then asks OTAManager to leave the upgrade.
     */
    fun exitUpgrade() {
        dfuPath = ""
        OTAManager.getInstance()?.exitUpgrade()
    }
}
