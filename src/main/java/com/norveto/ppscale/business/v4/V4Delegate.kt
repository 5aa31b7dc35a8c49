/*
 * Drives one connected scale over BLE through a lazily created, process-wide singleton. GATT
 * discovery calls the V4CharacterFliterInterface hooks, which record service and characteristic
 * UUIDs and enable notifications. After that, the public sync, query, Wi-Fi, log and OTA methods
 * build hex commands and send them through sendData or sendBleDataList, which point a
 * BleSendManager at currentDevice, serverUUID and either the write or the read-log characteristic.
 * Incoming notifications go to ProtocalV4DataHelper, chosen by sendTag and header bytes, or to
 * AuthManager for auth frames. bindBleClient and bindDevice must run first, since most paths
 * dereference mBleClient and currentDevice with !!, and the UUID fields stay null until discovery
 * fills them.
 */
package com.norveto.ppscale.business.v4

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleReadResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.obf.BleCommandSender
import com.dornenex.ppbluetoothkit.obf.BleSendManager
import com.dornenex.ppbluetoothkit.obf.BleSendManagerBuilder
import com.dornenex.ppbluetoothkit.obf.LittleEndianHex
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.dornenex.ppbluetoothkit.protocol.AuthCommands
import com.dornenex.ppbluetoothkit.protocol.AuthManager
import com.dornenex.ppbluetoothkit.protocol.AuthStarter
import com.dornenex.ppbluetoothkit.protocol.ValueFormatter
import com.dornenex.ppbluetoothkit.protocol.UserInfoEncoder
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.ppscale.business.ble.listener.BleReviveDataHandle
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.ble.listener.PPDeviceLogInterface
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.ota.OnOTAStateListener
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.DateUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

class V4Delegate private constructor() : V4CharacterFliterInterface {

    var TAG = "V4Delegate " //打印tag
    var currentDevice: PPDeviceModel? = null// 设备对象
    /**
     * Holds the handler that sendModifyServerDomain installs; that handler maps hex replies
     * starting with 0C to Wi-Fi configuration failure states.
     */
    var dataHandle: BleReviveDataHandle? = null
    /**
     * Decides how targetNotify routes incoming frames. It starts as HISTORY; getHistory sets
     * HISTORY, getWifiList sets WIFI_LIST and syncLog sets LOG, and the value stays until one of
     * those is called again.
     */
    var sendTag = TorreHelper.SEND_TAG_HISTORY
    var bleStateInterface: PPBleStateInterface? = null
    var deviceInfoInterface: PPDeviceInfoInterface? = null
    var deviceSetInfoInterface: PPDeviceSetInfoInterface? = null
    /**
     * Set by readDeviceInfo during discovery and used as the service for every read in
     * readDeviceInfoFromCharcter.
     */
    var characterDeviceInfoService: UUID? = null //设备信息服务
    var characterDeviceInfoCharacters: List<BleGattCharacter>? = null
    /**
     * This field and characterBatteryUUID are filled by batteryRead; readDeviceBattery reads with
     * them, so they are null until discovery reaches the battery service.
     */
    var characterBatteryService: UUID? = null
    var characterBatteryUUID: UUID? = null
    /**
     * Overwritten by targetNotify, targetWrite and targetReadLog, so every send uses the service
     * recorded last, for both the write and the read-log characteristic.
     */
    var serverUUID: UUID? = null
    /**
     * The characteristic that the ...ToF2 send methods target; it also carries auth frames and log
     * data back.
     */
    var characterReadLog: UUID? = null
    var characterWriteUUID: UUID? = null
    /**
     * Only whether this is null matters; isHasDFUServer reads it.
     */
    var dfuServerUUID: UUID? = null

    var mBleClient: BluetoothClient? = null
    /**
     * Created on the first send and then reconfigured from the current fields on every later send,
     * so a new device or new UUIDs take effect on the next command.
     */
    private var bleSendManager: BleSendManager? = null

    /**
     * Starts one asynchronous read for a single device-information characteristic and stores the
     * decoded text in the matching field of currentDevice. Completion is tied to the response for
     * lastObj, not to a count of answered reads.
     */
    private fun readDeviceInfoFromCharcter(
        characterUuid: UUID,
        deviceInfoInterface: PPDeviceInfoInterface?,
        lastObj: BleGattCharacter
    ) {
        if (currentDevice != null) {
            // The UUID is kept as a string so that the response can match it by substring and
            // compare it with lastObj.
            var currentObj = characterUuid.toString()
            mBleClient!!.read(
                currentDevice!!.deviceMac,
                characterDeviceInfoService,
                characterUuid,
                object : BleReadResponse {
                    override fun onResponse(code: Int, data: ByteArray?) {
                        if (currentDevice != null) {
                            // The raw bytes become a hex string and then text; value is what gets
                            // stored in the device fields.
                            var value = ByteUtil.hexStringToString(ByteUtil.byteToString(data))
                            // The branch is chosen by a substring of the full UUID string. A UUID
                            // matching none of the five stores nothing, but it can still trigger
                            // completion if it belongs to lastObj.
                            if (currentObj.contains("00002a25")) {
                                Logger.d("$TAG" + "serialNumber = " + value)
                                currentDevice!!.serialNumber = value
                            } else if (currentObj.contains("00002a26")) {
                                Logger.d("$TAG" + "firmwareRevision = " + value)
                                currentDevice!!.firmwareVersion = value
                            } else if (currentObj.contains("00002a27")) {
                                Logger.d("$TAG" + "hardwareRevision = " + value)
                                currentDevice!!.hardwareVersion = value
                            } else if (currentObj.contains("00002a28")) {
                                Logger.d("$TAG" + "softwareRevision = " + value)
                                currentDevice!!.softwareVersion = value
                            } else if (currentObj.contains("00002a24")) {
                                // Only modelNumber turns a null value into an empty string; the
                                // other fields take value as it is.
                                if (null == value) {
                                    currentDevice!!.modelNumber = ""
                                } else {
                                    currentDevice!!.modelNumber = value
                                }
                            }
                            // The string forms are compared, so completion fires exactly when the
                            // read that answers is the one started for the last characteristic in
                            // the list.
                            if (lastObj.uuid.toString() == currentObj){
                                if (deviceInfoInterface != null) {
                                    Logger.d("$TAG" + "readDeviceInfoFromCharcter readDeviceInfoComplete")
                                    deviceInfoInterface.readDeviceInfoComplete(currentDevice)
                                }else{
                                    Logger.e("$TAG" + "readDeviceInfoFromCharcter deviceInfoInterface is null")
                                }
                            }
                        }
                    }
                })
        } else {
            Logger.e("$TAG" + "readDeviceInfoFromCharcter but device is null")
        }
    }

    /**
     * Shared MTU callback used by targetNotify and by both auth results. Either outcome leaves a
     * usable mtu on the device and notifies monitorMtuChange, so the listener hears even when the
     * request failed.
     */
    var mtuResponse: BleMtuResponse = object : BleMtuResponse {
        override fun onResponse(code: Int, data: Int?) {
            Logger.d(TAG + "requestMtu result  status = " + code + " mtu = " + data)
            if (code == BluetoothClient.REQUEST_SUCCESS) {
                // As in TorreDelegate, the device keeps the bytes one write can carry: the MTU
                // less its 3-byte ATT header.
                if (currentDevice != null && data != null) {
                    // For example, a granted 185 gives mtu 182, and a granted 23 or less gives 20.
                    currentDevice!!.mtu = if (data > 23) data - 3 else 20
                }
                if (bleStateInterface != null) {
                    bleStateInterface!!.monitorMtuChange(currentDevice)
                }
            } else {
                // On a failed request the device falls back to 20 bytes per write.
                if (currentDevice != null) {
                    currentDevice!!.mtu = 20
                }
                if (bleStateInterface != null) {
                    bleStateInterface!!.monitorMtuChange(currentDevice)
                }
            }
        }
    }


//==========================================================================================================================


    fun bindBleClient(client: BluetoothClient?) {
        // Kept for the reads, notifications, MTU requests and disconnects made directly in this
        // class.
        mBleClient = client
        BleSendManager.getInstance().connectionInfo
        // BleCommandSender holds the client statically, so the send path picks up the same client
        // without it being passed in again.
        BleCommandSender.bluetoothClient = client
    }

    fun bindDevice(device: PPDeviceModel?) {
        // Only the device reference changes; UUIDs recorded for an earlier device stay until
        // discovery overwrites them.
        currentDevice = device
    }


    fun syncUnit(unitType: PPUnitType, callBack: PPBleSendResultCallBack?) {
        // The frame is FD, 00, one unit byte and seven zero bytes, ten bytes in all, which then
        // pass through ByteUtil.getXor. It stays ten bytes only if decimal2Hex returns exactly two
        // hex digits.
        val value = ByteUtil.decimal2Hex(UnitUtil.unitTorre2Int(unitType))
        val commandCmd = "FD00$value"+"00000000000000"
        val byte = ByteUtil.stringToBytes(commandCmd)
        val xorData = ByteUtil.getXor(byte)
        sendDataToWrite(xorData, callBack)
    }

    fun syncTime(timeMillis: Long, callBack: PPBleSendResultCallBack?) {
        // DateUtil builds the whole frame; the !! below throws if it returns null.
        val commandCmd = DateUtil.getCmdSyncTimeCMD(timeMillis)
        Logger.d("$TAG" + "syncTime syncTimeCMDHex:" + commandCmd)
        sendDataToWrite(commandCmd!!, callBack)
    }

    fun syncFat(pureFat: Int, callBack: PPBleSendResultCallBack?) {
        // 将体脂数据转换为小端模式的16进制字符串
        val fatHex: String = LittleEndianHex.format(pureFat, 4, "hexToLittleEndianMode(...)")
        Logger.d("$TAG" + "syncFat bodyFat:" + pureFat + " hex:" + fatHex)
        // If fatHex has four hex digits, FD40 plus fatHex plus six zero bytes gives ten bytes, the
        // same length as the syncUnit frame before getXor.
        val commandCmd = "FD40$fatHex"+"000000000000" // 拼接命令
        val bytes = ByteUtil.stringToBytes(commandCmd)
        val xorBytes = ByteUtil.getXor(bytes)
        sendDataToWrite(xorBytes, callBack)
    }


    /**
     * Builds FD37, 00, 00, mode, sex, age, height, 00, 00 as ten bytes. For a 30-year-old, 170 cm
     * male not in athlete mode this is FD37 00 00 00 01 1E AA 00 00. A null model sends mode 00,
     * sex 01, age 00 and height 00. Age and height must fit in one byte each to keep the layout.
     */
    fun syncUserInfo(model: PPUserModel?, callBack: PPBleSendResultCallBack?) {
        var command = "FD37"
        command += "00"
        command += "00"
        command += if (model != null && model.isAthleteMode) "02" else "00" // 体育模式
        command += if (model != null && model.sex == PPUserGender.PPUserGenderFemale) "00" else "01" // 性别
        command += if (model != null) ByteUtil.decimal2Hex(model.age) else "00" // 年龄
        command += if (model != null) ByteUtil.decimal2Hex(model.userHeight) else "00" // 身高
        command += "00"
        command += "00"
        val bytes = ByteUtil.stringToBytes(command)
        val sendData = ByteUtil.getXor(bytes)
        sendDataToWrite(sendData, callBack)
    }

    fun syncLogStart(logFilePath: String, logInterface: PPDeviceLogInterface?) {
        // The log path and listener must be registered before the start frame goes out, so the
        // helper has a target for the log data that comes back on the read-log characteristic.
        ProtocalV4DataHelper.getInstance()!!.setTorreDeviceLogInterface(logFilePath, logInterface)
        sendDataToF2("010101", null)
    }

    /**
     * Sets the LOG tag and clears the helper's buffer before requesting a log chunk. totalLen and
     * startPoint are inserted verbatim, so they must already be hex text; a null startPoint is
     * formatted as the text null.
     */
    fun syncLog(totalLen: String, startPoint: String?) {
        sendTag = TorreHelper.SEND_TAG_LOG
        ProtocalV4DataHelper.getInstance()!!.clearStringBuffer()
        val sendStr = String.format("010902%s%s", totalLen, startPoint)
        sendDataToF2(sendStr, null)
    }

    /**
     * Only records the service and its characteristics; no reads happen until
     * readDeviceInfoFromCharacter is called.
     */
    override fun readDeviceInfo(service: UUID?, characters: List<BleGattCharacter>?) {
        characterDeviceInfoService = service
        characterDeviceInfoCharacters = characters
    }

    /**
     * Records the battery UUIDs and subscribes to battery notifications. mBleClient and
     * currentDevice must already be set, because both are dereferenced with !!.
     */
    override fun batteryRead(service: UUID?, character: UUID?) {
        characterBatteryService = service
        characterBatteryUUID = character
        mBleClient!!.notify(currentDevice!!.deviceMac,
            characterBatteryService,
            characterBatteryUUID,
            object : BleNotifyResponse {
                override fun onNotify(service: UUID?, character: UUID?, value: ByteArray?) {
                    if (currentDevice != null) {
                        val hex = ByteUtil.byteToString(value)
                        // The payload hex is read as one decimal number. For example, 4B gives 75,
                        // which is reported as readDevicePower(75, 0).
                        val power = ByteUtil.hexToTen(hex)
                        // Only 1 to 100 counts as a level and updates devicePower. Zero or
                        // anything above 100 is passed on with second argument 1 and leaves
                        // devicePower unchanged.
                        if (power > 0 && power <= 0x64) {
                            Logger.d("$TAG" + "batteryRead notify 电量 = " + power)
                            currentDevice!!.devicePower = power
                            if (deviceInfoInterface != null) {
                                deviceInfoInterface!!.readDevicePower(power, 0)
                            }
                        } else {
                            Logger.d("$TAG" + "batteryRead notify 电量 充电中 hex=" + hex)
                            if (deviceInfoInterface != null) {
                                deviceInfoInterface!!.readDevicePower(power, 1)
                            }
                        }
                    }

                }

                override fun onResponse(code: Int) {
                    Logger.d("$TAG" + "targetReadLog onResponse  code = " + code)
                }
            })
    }

    override fun targetNotify(service: UUID?, character: UUID?) {
        // Returns before recording serverUUID, so a missing device or client leaves the earlier
        // service in place.
        if (currentDevice == null) {
            Logger.e("$TAG" + "targetNotify currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("$TAG" + "targetNotify mBleClient is null")
            return
        }
        serverUUID = service
        mBleClient!!.notify(currentDevice!!.deviceMac,
            serverUUID,
            character,
            object : BleNotifyResponse {
                override fun onNotify(service: UUID?, character: UUID?, value: ByteArray) {
                    val valueHex = ByteUtil.byteToString(value)
                    Logger.d("$TAG" + "targetNotify mac = " + currentDevice!!.deviceMac + " value = " + valueHex)
                    // The checks run in order and the first match wins. A frame with AA at index 2
                    // under the HISTORY tag goes to the older history parser, even if index 1 is
                    // also AA. AA at index 1 goes to the newer parser under any tag. A first byte
                    // of 00 is treated as Wi-Fi data only under the WIFI_LIST tag. Frames of two
                    // bytes or fewer always fall through to protocoFilterData.
                    if (sendTag == TorreHelper.SEND_TAG_HISTORY && value.size > 2 && value[2] == 0xAA.toByte()) {
                        ProtocalV4DataHelper.getInstance()!!
                            .protocoFilterHistoryData(value, currentDevice)
                    } else if (value.size > 2 && value[1] == 0xAA.toByte()) {
                        ProtocalV4DataHelper.getInstance()!!
                            .protocoFilterHistoryDataNew(value, currentDevice)
                    } else if (sendTag == TorreHelper.SEND_TAG_WIFI_LIST && value.size > 2 && value[0].toInt() == 0x00) {
                        ProtocalV4DataHelper.getInstance()!!
                            .protocoFilterWifiData(valueHex!!, currentDevice)
                    } else {
                        ProtocalV4DataHelper.getInstance()!!.protocoFilterData(valueHex!!, currentDevice!!)
                    }
                }

                override fun onResponse(code: Int) {
                    Logger.d("$TAG" + "targetNotify onResponse  code = " + code)
                    // Devices that need auth skip the MTU request here; theirs comes from
                    // onAuthListener once authentication succeeds.
                    if (!currentDevice!!.needAuth) {
                        Logger.d("$TAG" + "requestMtu 开始请求mtu")
                        mBleClient!!.requestMtu(
                            currentDevice!!.deviceMac,
                            TorreHelper.normalMtuLen,
                            mtuResponse
                        )
                    }
                }
            })
    }

    override fun targetWrite(service: UUID?, character: UUID?) {
        serverUUID = service
        characterWriteUUID = character
        // Non-auth devices are reported Writable as soon as the write characteristic is known;
        // auth devices are reported Writable only from onAuthResult.
        if (null != currentDevice && !currentDevice!!.needAuth) {
            if (bleStateInterface != null) {
                bleStateInterface!!.monitorBluetoothWorkState(
                    PPBleWorkState.PPBleWorkStateWritable, currentDevice
                )
            }
        }
    }

    override fun targetReadLog(service: UUID?, character: UUID?) {
        if (currentDevice == null) {
            Logger.e("$TAG" + "targetReadLog currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("$TAG" + "targetReadLog mBleClient is null")
            return
        }
        serverUUID = service
        // Stored here because both the auth handshake and log transfer write to this same
        // characteristic.
        characterReadLog = character
        mBleClient!!.notify(
            currentDevice!!.deviceMac,
            serverUUID,
            characterReadLog,
            object : BleNotifyResponse {
                override fun onNotify(service: UUID?, character: UUID?, value: ByteArray) {
                    // The first byte selects the handler. C1, C3 and C5 are auth frames for
                    // AuthManager, and everything else is log data.
                    when (value[0]) {
                        0xC1.toByte(), 0xC3.toByte(), 0xC5.toByte() -> {
                            AuthManager.getInstance().receiveData(value)
                        }
                        else -> {
                            ProtocalV4DataHelper.getInstance()!!
                                .protocoFilterReadLogData(value, currentDevice)
                        }
                    }
                }

                override fun onResponse(code: Int) {
                    Logger.d("$TAG" + "targetReadLog onResponse  code = " + code)
                    // The auth handshake starts only after the read-log notification is enabled.
                    // Answers arrive on this characteristic as C1/C3/C5 frames and reach
                    // AuthManager, which calls back onAuthListener. The listener is set before
                    // the key is sent so that the first reply has somewhere to go.
                    if (currentDevice!!.needAuth) {
                        AuthManager.getInstance().setAuthCallback(onAuthListener)
                        Logger.d("开始鉴权")
                        // The device MAC is handed to ValueFormatter.textBuilder before
                        // AuthStarter.start runs. The key frames from AuthCommands then go out as
                        // a list with response on the read-log characteristic.
                        val instance = ValueFormatter.textBuilder
                        instance!!.mac = currentDevice!!.deviceMac
                        AuthStarter.start()
                        val readLogKey = AuthCommands.commands.authKey
                        sendDataToF2List(readLogKey,null)
                    }
                }
            })
    }

    /**
     * Receives AuthManager's progress. startAuthToken sends the token frames on the read-log
     * characteristic. Each result either continues the connection setup or reports AuthFailed.
     */
    var onAuthListener: AuthCallback = object : AuthCallback {
        override fun startAuthToken() {
            val readLogToken = AuthCommands.commands.authToken
            sendDataToF2List(readLogToken,null)
        }
        override fun onAuthResult(result: Boolean) {
            // On success the device is first reported Writable and then the MTU is requested, with
            // mtuResponse sending the later MTU update.
            if (result) {
                Logger.d("鉴权成功")
                Logger.d("requestMtu 开始请求mtu")
                if (bleStateInterface != null) {
                    bleStateInterface!!.monitorBluetoothWorkState(
                        PPBleWorkState.PPBleWorkStateWritable, currentDevice
                    )
                }
                mBleClient!!.requestMtu(currentDevice!!.deviceMac, TorreHelper.normalMtuLen, mtuResponse)
            } else {
                authFailed()
            }
        }
        override fun onAuthKeyResult(result: Boolean) {
            // Unlike onAuthResult, a successful key result only requests the MTU and does not
            // report Writable.
            if (result) {
                Logger.d("鉴权成功")
                Logger.d("requestMtu 开始请求mtu")
                mBleClient!!.requestMtu(
                    currentDevice!!.deviceMac,
                    TorreHelper.normalMtuLen,
                    mtuResponse
                )
            } else {
                authFailed()
            }
        }
    }

    override fun dfuServer(service: UUID?, characters: MutableList<BleGattCharacter>?) {
        // Only the service UUID is kept; the characteristic list is not stored.
        dfuServerUUID = service
    }

    fun isHasDFUServer():Boolean{
        return dfuServerUUID != null
    }

    //==========================================================================================================================

    fun authFailed() {
        // Only reports the AuthFailed state; the link is not disconnected here.
        if (bleStateInterface != null) {
            bleStateInterface!!.monitorBluetoothWorkState(
                PPBleWorkState.PPBleWorkStateAuthFailed, currentDevice
            )
        }
    }

    /**
     * Sends a list of frames through the shared manager. The first call builds it with the current
     * device, service, characteristic and client, and later calls update the same instance.
     * needResponse true uses sendCommandList and false uses sendCommandListOnThread. In this class
     * only sendDataListNoResponse passes false.
     */
    private fun sendBleDataList(
        data: MutableList<ByteArray>,
        characterUUID: UUID?,
        sendResultCallBack: PPBleSendResultCallBack?,
        needResponse: Boolean
    ) {
        if (bleSendManager == null) {
            bleSendManager = BleSendManagerBuilder()
                .deviceModel(currentDevice)
                .serviceUuid(serverUUID)
                .characteristicUuid(characterUUID)
                .client(mBleClient)
                .build()
        } else {
            bleSendManager!!.setDeviceModel(currentDevice)
            bleSendManager!!.setServiceUuid(serverUUID)
            bleSendManager!!.setBluetoothClient(mBleClient)
            bleSendManager!!.setCharacteristicUuid(characterUUID)
        }
        Logger.d("$TAG" + "sendBleDataList isResponse = " + needResponse)
        if (needResponse) {
            bleSendManager!!.sendCommandList(data, sendResultCallBack)
        } else {
            bleSendManager!!.sendCommandListOnThread(data, sendResultCallBack)
        }
    }

    /**
     * Sends one frame. The first call with no manager writes the connection details into the
     * shared BleSendManager's connectionInfo, sets the static client and takes
     * BleSendManager.instance. Later calls overwrite the service and characteristic on the
     * existing manager. Whichever of sendData and sendBleDataList runs first decides how
     * bleSendManager is created.
     */
    fun sendData(bytes: ByteArray, characterUUID: UUID?, resultCallBack: PPBleSendResultCallBack?) {
        if (bleSendManager == null) {
            val info: PPDeviceModel? = currentDevice
            val serviceUuid: UUID? = serverUUID
            val client = mBleClient
            val instance = BleSendManager.getInstance()
            val manager = instance.connectionInfo
            // With no current device the first call leaves connectionInfo as it was, and the send
            // still goes out with whatever it already held.
            if (info != null) {
                manager.deviceModel = info
                manager.serviceUuid = serviceUuid
                manager.characteristicUuid = characterUUID
                info.deviceFuncType
            }
            BleCommandSender.bluetoothClient = client
            bleSendManager = BleSendManager.instance
        } else {
            bleSendManager!!.setDeviceModel(currentDevice)
            bleSendManager!!.connectionInfo.serviceUuid = serverUUID
            bleSendManager!!.setBluetoothClient(mBleClient)
            bleSendManager!!.connectionInfo.characteristicUuid = characterUUID
        }
        // The bytes go out through connectionInfo, so the characteristic set just above decides
        // the destination.
        bleSendManager!!.connectionInfo.sendBytes(bytes, resultCallBack)
    }

    fun sendDataToWrite(data: ByteArray, sendResultCallBack: PPBleSendResultCallBack?) {
        sendData(data, characterWriteUUID, sendResultCallBack)
    }

    /**
     * Here F2 means the read-log characteristic. The hex string is converted to bytes by the
     * string overload of sendData.
     */
    fun sendDataToF2(data: String, sendResultCallBack: PPBleSendResultCallBack?) {
        sendData(data, characterReadLog, sendResultCallBack)
    }

    fun sendDataToF2List(data: MutableList<ByteArray>, sendResultCallBack: PPBleSendResultCallBack?) {
        sendBleDataList(data, characterReadLog, sendResultCallBack, true)
    }

    fun sendDataToWriteList(
        data: MutableList<ByteArray>,
        sendResultCallBack: PPBleSendResultCallBack?
    ) {
        sendBleDataList(data, characterWriteUUID, sendResultCallBack, true)
    }

    /**
     * The string overloads treat data as hex text: "F200", for example, becomes the two bytes F2
     * 00.
     */
    fun sendDataToWrite(data: String, sendResultCallBack: PPBleSendResultCallBack?) {
        sendData(data, characterWriteUUID, sendResultCallBack)
    }

    fun sendDataToWrite(data: String) {
        sendData(data, characterWriteUUID, null)
    }


    //==========================================================================================================================

    fun controlImpendance(
        state: Int,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?
    ) {
        // State 0 sends one fixed frame and any other value sends the other. The mode-change
        // interface is registered first so that the helper can pass on the device's reply.
        Logger.d("$TAG" + "controlImpendance state:" + state)
        ProtocalV4DataHelper.getInstance()!!.setTorreDeviceModeChangeInterface(modeChangeInterface)
        sendDataToWrite(if (state == 0) "FD410000000000000000BC" else "FD380000000000000000C5")
    }

    fun controlHeartRate(
        state: Int,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?
    ) {
        Logger.d("$TAG" + "controlHeartRate state:" + state)
        ProtocalV4DataHelper.getInstance()!!.setTorreDeviceModeChangeInterface(modeChangeInterface)
        // State 0 selects the first fixed frame and every other value the second.
        sendDataToWrite(if (state == 0) "FD440000000000000000B9" else "FD430000000000000000BE")
    }

    /**
     * 主动查询阻抗, 心率当前的开启状态
     */
    fun getImpendanceState(stateInterface: PPTorreDeviceModeChangeInterface?) {
        // Sends the same query frame as getHeartRateState. The caller's interface replaces
        // whichever one was registered before.
        ProtocalV4DataHelper.getInstance()!!.setTorreDeviceModeChangeInterface(stateInterface)
        sendDataToWrite("FDA000000000000000005D");
    }

    /**
     * 主动查询阻抗, 心率当前的开启状态
     */
    fun getHeartRateState(stateInterface: PPTorreDeviceModeChangeInterface?) {
        ProtocalV4DataHelper.getInstance()!!.setTorreDeviceModeChangeInterface(stateInterface)
        sendDataToWrite("FDA000000000000000005D");
    }

    /**
     * 心跳包
     */
    fun keepAlive() {
        Logger.d("$TAG" + "keepAlive")
        // Sent on the write characteristic with no result callback.
        sendDataToWrite("1000")
    }

    fun switchBaby(mode: Int, callback: PPBleSendResultCallBack?) {
        // Mode 0 selects FD3B and every other value FD3C. Eight zero bytes follow, making ten
        // bytes before getXor.
        val command = if (mode == 0) "FD3B" else "FD3C"
        val content = "0000000000000000"
        val commandHex = ByteUtil.stringToBytes(command + content)
        val checkData = ByteUtil.getXor(commandHex)
        sendDataToWrite(checkData, callback)
    }

    fun exitWifiList(){
        // Does not reset sendTag, which stays WIFI_LIST until another method changes it.
        sendDataToWrite("FB01");//退出
    }

    fun getWifiList(configWifiInfoInterface: PPConfigWifiInfoInterface?){
        // With WIFI_LIST set, targetNotify hands frames that start with 00 to the Wi-Fi parser.
        // The buffer and stored models are cleared first so that the new list does not mix with
        // earlier results.
        sendTag = TorreHelper.SEND_TAG_WIFI_LIST
        Logger.e(TAG + " targetF2 获取wifi列表")
        ProtocalV4DataHelper.getInstance()!!.clearStringBuffer()
        ProtocalV4DataHelper.getInstance()!!.setConfigWifiInfoInterface(configWifiInfoInterface)
        ProtocalV4DataHelper.getInstance()!!.clearWifiModels()
        val command = "FB00";
        sendDataToWrite(command );
    }

    fun configWifi(ssid: String?, password: String?,configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        ProtocalV4DataHelper.getInstance()!!.setConfigWifiInfoInterface(configWifiInfoInterface)
        Logger.d(TAG + "configWifi: $ssid")
        // UserInfoEncoder produces the full frame list. It is sent with response and no send
        // callback, so the only listener left is the interface registered with the helper.
        val frames = UserInfoEncoder.encodeWifi(ssid, password)
        sendDataToWriteList(frames, null)
    }


    fun sendModifyServerIp(ip: String?, configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        ProtocalV4DataHelper.getInstance()!!.setConfigWifiInfoInterface(configWifiInfoInterface)
        // encodeCommand builds the F700 payload from the IP text, and toSendList splits it into
        // frames for the list sender.
        val encoded = UserInfoEncoder.encodeCommand("F700", ip)
        sendDataToWriteList(UserInfoEncoder.toSendList(encoded), null)
    }


    fun sendModifyServerDomain(domain: String, configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        var domainName = domain
        val handle: BleReviveDataHandle = object : BleReviveDataHandle {
            override fun onReciveData(data: ByteArray) {}
            override fun onReciveDataHex(data: String) {
                Logger.d("$TAG" + "dataHandle reciveData:" + data)
                if (data.startsWith("0C")) {
                    // The last two hex characters hold the error code. Codes of 10 or more are
                    // reduced by 10, so 0E gives 14, then 4, which maps to
                    // CONFIG_STATE_GET_CONFIG_FAIL. Codes other than 1, 3, 4, 5 and 6 map to
                    // CONFIG_STATE_OTHER_FAIL.
                    val errCodeHex = data.substring(data.length - 2)
                    var errCode = ByteUtil.hexToTen(errCodeHex)
                    Logger.e("$TAG" + "V4 配网失败 errCode:" + errCode)
                    if (configWifiInfoInterface != null) {
                        if (errCode >= 10) {
                            errCode -= 10
                        }
                        configWifiInfoInterface.monitorConfigFail(
                            if (errCode == 1) PPConfigWifiAppleStateMenu.CONFIG_STATE_LOW_BATTERY_LEVEL else if (errCode == 3) PPConfigWifiAppleStateMenu.CONFIG_STATE_REGIST_FAIL else if (errCode == 4) PPConfigWifiAppleStateMenu.CONFIG_STATE_GET_CONFIG_FAIL else if (errCode == 5) PPConfigWifiAppleStateMenu.CONFIG_STATE_ROUTER_FAIL else if (errCode == 6) PPConfigWifiAppleStateMenu.CONFIG_STATE_PASSWORD_ERR else PPConfigWifiAppleStateMenu.CONFIG_STATE_OTHER_FAIL
                        )
                    }
                }
            }
        }
        // getInstance returns this same singleton, so the handler ends up on this object.
        V4Delegate.getInstance()!!.dataHandle = handle
        if (domainName.contains("http://")) {
            domainName = domainName.replace("http://", "")
        } else if (domainName.contains("https://")) {
            domainName = domainName.replace("https://", "")
        }
        ProtocalV4DataHelper.getInstance()!!.setConfigWifiInfoInterface(configWifiInfoInterface)
        Logger.d("$TAG" + "sendModifyServerDomain: " + domainName)
        // Only logs whether the frames were sent; the configuration outcome arrives through the
        // handler above.
        val sendResultCallBack: PPBleSendResultCallBack = object : PPBleSendResultCallBack {
            override fun onResult(state: PPScaleSendState?) {
                if (state == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("$TAG" + "sendModifyServerDomain Success")
                } else {
                    Logger.d("$TAG" + "sendModifyServerDomain Fail")
                }
            }
        }
        val list = UserInfoEncoder.toSendList(UserInfoEncoder.encodeCommand("F800", domainName))
        sendDataToWriteList(list, sendResultCallBack)
    }

    fun sendData(data: String, characterUUID: UUID?, callBack: PPBleSendResultCallBack?) {
        // Converts the hex text with ByteUtil.stringToBytes and passes the result to the byte
        // overload.
        sendData(ByteUtil.stringToBytes(data), characterUUID, callBack)
    }

    fun sendDataListNoResponse(
        data: MutableList<ByteArray>,
        characterUUID: UUID?,
        sendResultCallBack: PPBleSendResultCallBack?
    ) {
        // The send time is stamped on TorreHelper's shared field before the frames go out without
        // response.
        TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
        sendBleDataList(data, characterUUID, sendResultCallBack, false)
    }

    fun deleteHistory(callBack: PPBleSendResultCallBack?) {
        // F201 is sent with the caller's callback; getHistory uses F200 on the same
        // characteristic.
        sendDataToWrite("F201", callBack)
    }

    fun disConnect() {
        // Does nothing unless both the device and the client are set. Otherwise the cache is
        // refreshed and pending requests are cleared before the disconnect. The stored device and
        // UUIDs are not cleared.
        if (currentDevice != null && mBleClient != null) {
            Logger.d("$TAG" + "closeGatt  address = " + currentDevice!!.deviceMac)
            mBleClient!!.refreshCache(currentDevice!!.deviceMac)
            mBleClient!!.clearRequest(currentDevice!!.deviceMac, 0)
            mBleClient!!.disconnect(currentDevice!!.deviceMac)
        }
    }

    fun getHistory(historyDataInterface: PPHistoryDataInterface?) {
        // The HISTORY tag must be set and the buffer cleared before F200 goes out, so targetNotify
        // sends the replies to the history parsers into an empty buffer.
        sendTag = TorreHelper.SEND_TAG_HISTORY
        ProtocalV4DataHelper.getInstance()!!.clearStringBuffer()
        ProtocalV4DataHelper.getInstance()!!.setHistoryDataInterface(historyDataInterface)
        sendDataToWrite("F200")
    }

    fun resetDevice(resetDeviceInterface: PPDeviceSetInfoInterface?) {
        // The reset listener is registered with the helper before F901 is sent.
        ProtocalV4DataHelper.getInstance()!!.setResetDeviceInterface(resetDeviceInterface)
        sendDataToWrite("F901")
    }

    fun getWifiInfo(configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        ProtocalV4DataHelper.getInstance()!!.setConfigWifiInfoInterface(configWifiInfoInterface)
        // The result is reported through the registered Wi-Fi interface, since no send callback is
        // passed.
        sendDataToWrite("F500")
    }

    /**
     * 确认同步日志数据结束
     */
    fun confirmSyncLogEnd() {
        // Sent on the read-log characteristic like syncLogStart; sendTag stays LOG.
        val cmd = "010103"
        sendDataToF2(cmd, null)
    }

    /**
     * 退出wifi配网
     */
    fun exitConfigWifi() {
        sendDataToWrite("0D00");
    }

    fun setDeviceSetInfoInterfaceMethod(deviceSetInfoInterface: PPDeviceSetInfoInterface?) {
        this.deviceSetInfoInterface = deviceSetInfoInterface
    }

    fun readDeviceBattery(deviceInfoInterface: PPDeviceInfoInterface?) {
        // The interface is stored before the early returns, so later battery notifications from
        // batteryRead still reach it even if this read is skipped.
        this.deviceInfoInterface = deviceInfoInterface
        if (currentDevice == null) {
            return
        }
        if (mBleClient == null) {
            return
        }
        // Uses the battery UUIDs recorded by batteryRead and applies the same rule: 1 to 100 is a
        // level with flag 0, anything else is reported with flag 1.
        mBleClient!!.read(
            currentDevice!!.deviceMac,
            characterBatteryService,
            characterBatteryUUID,
            object : BleReadResponse {
                override fun onResponse(code: Int, data: ByteArray?) {
                    if (currentDevice != null) {
                        val hex = ByteUtil.byteToString(data)
                        val power = ByteUtil.hexToTen(hex)
                        if (power > 0 && power <= 0x64) {
                            Logger.d("$TAG" + "batteryRead read 电量 = " + power)
                            currentDevice!!.devicePower = power
                            deviceInfoInterface?.readDevicePower(power, 0)
                        } else {
                            deviceInfoInterface?.readDevicePower(power, 1)
                            Logger.d("$TAG" + "batteryRead read 电量 充电中 hex=" + hex)
                        }
                    }
                }
            })

    }

    fun setBleStateInterfaceMethod(handle: PPBleStateInterface?) {
        this.bleStateInterface = handle
    }

    fun readDeviceInfoFromCharacter(deviceInfoInterface: PPDeviceInfoInterface?) {
        // Both a null list and an empty list end here with only a log entry.
        if (characterDeviceInfoCharacters == null || characterDeviceInfoCharacters!!.isEmpty()) {
            Logger.e("$TAG" + "characterDeviceInfoCharacters is null")
            return
        }

        // The last entry decides when completion is reported. If its uuid is null, no read is
        // started for it and readDeviceInfoComplete never fires.
        val lastObj = characterDeviceInfoCharacters!![characterDeviceInfoCharacters!!.size - 1]
        // All reads are started at once without waiting for earlier ones, and their responses are
        // handled separately.
        for (obj in characterDeviceInfoCharacters!!) {
            if (obj != null) {
                val uuid = obj.uuid
                if (uuid != null && lastObj != null) {
                    readDeviceInfoFromCharcter(uuid, deviceInfoInterface ,lastObj)
                }
            }
        }
    }

    fun startOpenDFU(callback: PPBleSendResultCallBack?) {
        //进入OpenDFU模式
        val commandCmd = "AT+DFU=100"
        // The ASCII command is turned into hex text, and the string send path turns it back into
        // the same bytes. The !! throws if the conversion returns null.
        val commandHex = ByteUtil.stringToHexString(commandCmd)
        sendDataToWrite(commandHex!!, callback)
    }

    fun startUserOTA(stateListener: OnOTAStateListener?) {
        // The OTA listener is registered before EF00 is sent; the send callback only logs.
        ProtocalV4DataHelper.getInstance()!!.setOtaStateListener(stateListener)
        val sendStr = "EF00"
        sendDataToWrite(sendStr, object : PPBleSendResultCallBack {
            override fun onResult(state: PPScaleSendState?) {
                Logger.d("startUserOTA sendState = $state")
            }
        })
    }

    //进入本地OTA模式 AT+TTA
    fun startLocalOTA(stateListener: OnOTAStateListener?) {
        // The local OTA command goes through the same ASCII-to-hex conversion as startOpenDFU,
        // after the listener is registered.
        ProtocalV4DataHelper.getInstance()!!.setOtaStateListener(stateListener)
        val commandCmd = "AT+TTA"
        val commandHex = ByteUtil.stringToHexString(commandCmd)
        sendDataToWrite(commandHex!!, object : PPBleSendResultCallBack {
            override fun onResult(state: PPScaleSendState?) {
                Logger.d("startLocalOTA sendState = $state")
            }
        })
    }

    companion object {
        //============================单例=====================================================//
        @Volatile
        private var instance: V4Delegate? = null

        fun getInstance(): V4Delegate? {
            if (instance == null) {
                synchronized(V4Delegate::class.java) {
                    if (instance == null) {
                        instance = V4Delegate()
                    }
                }
            }
            return instance
        }
    }


}
