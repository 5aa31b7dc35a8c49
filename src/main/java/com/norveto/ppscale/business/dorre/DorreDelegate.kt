/*
 * Connects a Dorre scale over BLE on three characteristics (F1, F2, F3) and sends it user profiles
 * and weight history. Notifications from all three are handed as hex text to the shared
 * ProtocalDorreDeviceHelper; F2 notifications whose first byte has the 0x0B bits set go to its DFU
 * parser instead. Enabling F2 notifications starts authentication when the device needs it, and a
 * passed check, or no check at all, leads to the MTU request. Each sync is done in two calls: a
 * short start frame first, then a payload split into MTU-sized chunks. The payload is kept in
 * syncUserModel or syncUserWeightInfoHex until the second call reads it.
 */
package com.norveto.ppscale.business.dorre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.DeviceAdvanceHelper
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.dornenex.ppbluetoothkit.protocol.AuthCommands
import com.dornenex.ppbluetoothkit.protocol.AuthManager
import com.dornenex.ppbluetoothkit.protocol.AuthSession
import com.dornenex.ppbluetoothkit.protocol.ValueFormatter
import com.norveto.ppscale.business.ble.PPScaleHelper
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

class DorreDelegate: TorreDelegate(){

     init {
        // Runs after the TorreDelegate constructor, so this override replaces whatever helper the
        // base class holds with the Dorre protocol helper.
        Logger.e("liyp_ DorreDelegate")
        initDeviceHelper()
    }

    companion object {
        /**
         * The instance is built lazily on first use and shared from then on; DorreDeviceManager
         * takes this same instance as its delegate.
         */
        fun getInstanceDorre() = instance1
        private val instance1: DorreDelegate by lazy { DorreDelegate() }
    }

    override fun initDeviceHelper() {
        Logger.e("liyp_ initDeviceHelper")
        protocalTorreDeviceHelper = ProtocalDorreDeviceHelper.getInstance()
    }

    fun getUserInfoEditState(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        Logger.d("Dorre getUserInfoEditState 获取设备用户信息修改标识")
        // The listener is stored on the shared protocol helper before the request goes out, so the
        // device's reply can find it.
        protocalTorreDeviceHelper?.setTorreDeviceModeChangeInterface(modeChangeInterface)
        sendDataToF1("46020200")
    }
    fun setUserInfoEditState(
        isEdit: Boolean,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?
    ) {
        Logger.d("Dorre setUserInfoEditState 设置设备用户信息修改标识")
        protocalTorreDeviceHelper?.setTorreDeviceModeChangeInterface(modeChangeInterface)
        // The two commands differ only in the flag being written; both are sent on F1, not F2.
        if (isEdit){
            sendDataToF1("46020101")
        }else{
            sendDataToF1("46020100")
        }

    }

    override fun syncUserInfo() {
        // Prefers the model saved by syncUserInfoStart and falls back to the delegate's current
        // user when that is null.
        val userModel = this.syncUserModel ?: this.userModel
        var syncData: String? = null
        // The config checks run in a fixed order: avatar support wins over nickname support, and
        // the plain profile is the fallback.
        if (DeviceAdvanceHelper.isDorreSupportAvatar(
                PPScaleHelper.getConfigDevice(currentDevice?.deviceSettingId)?.advancedConfig
            )
        ) {
            // sync_head_portrait
            if (userModel != null) {
                syncData = DorreHelper.getSyncUserInfoAvatarHex(userModel, currentDevice)
            }
        } else if (DeviceAdvanceHelper.isSupportNickname(
                PPScaleHelper.getConfigDevice(currentDevice?.deviceSettingId)?.advancedConfig
            )
        ) {
            // sync_nick_name
            if (userModel != null) {
                syncData = DorreHelper.getSyncUserInfoHexAndNickName(userModel)

            }
        } else {
            if (userModel != null) {
                syncData = DorreHelper.getSyncUserInfoHex(userModel)
            }
        }

        // An unknown MTU falls back to 20-byte chunks; setUserInfoEnd runs only once every chunk
        // reports PP_SEND_SUCCESS.
        sendDataToF2List(ByteUtil.subAccordToMTU(syncData, currentDevice?.mtu?:20), object :
            PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Dorre syncUserInfo 用户信息发送结束")
                    setUserInfoEnd()
                }
            }
        })
    }

    override fun syncUserInfoStart(userModel: PPUserModel) {
        syncUserModel = userModel
        Logger.d("Dorre syncUserInfo 开始同步用户信息")
        val syncData:String?
        val configDevice = PPScaleHelper.getConfigDevice(currentDevice?.deviceSettingId)
        // Uses the same branch order as syncUserInfo, so for a given device config the start frame
        // and the later payload come from the same branch.
        if (DeviceAdvanceHelper.isDorreSupportAvatar(configDevice?.advancedConfig)) {
            syncData = "050301E003"
        } else if (DeviceAdvanceHelper.isSupportNickname(configDevice?.advancedConfig)) {
            syncData = "0503019800"
        } else {
            syncData = "0503018C00"
        }
        sendDataToF2(syncData)
    }

    fun syncUserSevenWeightStart(userModel: PPUserModel?) {
        syncUserModel = userModel
        Logger.d("Dorre syncUserSevenWeightStart 开始同步用户16天体重信息 " + userModel?.userName + " " + userModel?.userID)
        val deviceModel =
            PPScaleHelper.getConfigDevice(currentDevice?.deviceSettingId)
        val supporHistory: Boolean =
            DeviceAdvanceHelper.isSupportHistory(deviceModel?.advancedConfig)
        if (supporHistory) {
            var historicalDays = DeviceAdvanceHelper.getHistoricalDays(deviceModel?.advancedConfig)
            Logger.d("Dorre syncUserSevenWeightStart 开始同步用户" + historicalDays + "天/条体重信息")
            // The built payload is kept in a field so that syncUserSevenWeightInfoCF608 can send
            // it later.
            syncUserWeightInfoHex = DorreHelper.getSyncUserWeightInfoHex(userModel, historicalDays)
            // payload length in bytes, little-endian, padded to 4 hex digits
            val lengthHex: String =
                ByteUtil.hexToLittleEndianMode(
                    ByteUtil.autoLeftPadZero(
                        ByteUtil.decimal2Hex(
                            syncUserWeightInfoHex.length / 2
                        ), 4
                    )
                )
            // Worked example: a 40-character hex payload is 20 bytes, which is 0x14; padded it is
            // 0014 and swapped it is 1400, so the frame sent is 0A03011400.
            sendDataToF2(String.format("0A0301%s", lengthHex))
        }else{
            Logger.e("Dorre,七天体重下发前 设备不支持历史数据下发功能")
            // Devices without history support fall back to the base-class start path.
            super.syncUserSevenWeightStartCF608(userModel)
        }
    }

    override fun syncUserSevenWeightInfoCF608() {
        val deviceModel =
            PPScaleHelper.getConfigDevice(currentDevice?.deviceSettingId)
        val supportHistory = DeviceAdvanceHelper.isSupportHistory(deviceModel?.advancedConfig)
        if (supportHistory) {

            // The field starts as an empty string, so if no start call has filled it, this branch
            // only logs and nothing is sent.
            if (syncUserWeightInfoHex?.isNotEmpty() == true) {
                sendDataToF2List(
                    ByteUtil.subAccordToMTU(
                        syncUserWeightInfoHex,
                        currentDevice?.mtu?:20
                    ),
                    object : PPBleSendResultCallBack {
                        override fun onResult(sendState: PPScaleSendState?) {
                            if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                                Logger.d("Borre syncUserSevenWeightInfo 用户7天体重信息发送结束")
                                setUserSevenWeighInfoEnd()
                            }
                        }
                    })
            } else {
                Logger.e("Borre syncUserSevenWeightInfo 待下发数据是空的")
            }
        } else {
            super.syncUserSevenWeightInfoCF608()
        }
    }

    /**
     * Shared between syncUserSevenWeightStart, which writes it, and syncUserSevenWeightInfoCF608,
     * which sends it; it is not cleared after sending.
     */
    var syncUserWeightInfoHex = ""

    /**
     * Registered with AuthManager from targetF2 only when the device reports needAuth; the token
     * and key commands both go out on F2.
     */
    val onAuthListenerDorre =
        object : AuthCallback {
            override fun startAuthToken() {
                sendDataToF2List(AuthCommands.commands.authToken, null)
            }

            override fun onAuthResult(pass: Boolean) {
                if (pass) {
                    Logger.d("鉴权成功")
                    Logger.d("requestMtu 开始请求mtu")
                    // A passed check takes the same MTU request as the no-auth path in targetF2,
                    // so the rest of the connection flow is the same either way.
                    mBleClient?.requestMtu(currentDevice?.deviceMac, TorreHelper.normalMtuLen, mtuResponse)
                } else { //鉴权失败
                    authFailed()
                }
            }

            override fun onAuthKeyResult(isSuccess: Boolean) {

            }
        }

    /**
     * Both guards leave the UUID fields untouched when they return early.
     */
    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Dorre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Dorre targetF1 mBleClient is null")
            return
        }
        // serverUUID is one field shared by all three target methods, so it keeps whichever
        // service was set last.
        serverUUID = service
        characterUUID1 = character
        mBleClient?.notify(currentDevice?.deviceMac, serverUUID, characterUUID1, object : BleNotifyResponse {
            override fun onResponse(code: Int) {
                Logger.d("Dorre targetF1 onResponse  code = $code")
            }

            override fun onNotify(uuid: UUID, uuid1: UUID, bytes: ByteArray) {
                Logger.d("Dorre targetF1 onNotify1  mac = " + currentDevice?.deviceMac + " value = " + ByteUtil.byteToString(bytes))
                // Notify data is converted to hex text and parsed with F1's characteristic UUID,
                // so the helper can tell which channel it came from.
                ProtocalDorreDeviceHelper.getInstance().analyticalData(ByteUtil.byteToString(bytes)!!, currentDevice, characterUUID1!!)
            }

        })
        // The value read once from F1 is hex-decoded into a text string and stored on the device
        // as calculateVersion; failed reads leave it unchanged.
        mBleClient?.read(currentDevice?.deviceMac, serverUUID, characterUUID1) { code, data ->
            if (currentDevice != null && code == BluetoothClient.REQUEST_SUCCESS) {
                val version = ByteUtil.byteToString(data)
                Logger.d("Dorre 计算版本号 = $version")
                val versionFinal = ByteUtil.hexStringToString(version)
                Logger.d("Dorre 计算版本号Str = $versionFinal")
                currentDevice?.calculateVersion = versionFinal
            }
        }
    }

    //============================读取设备版本号End=============================
    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Dorre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Dorre targetF2 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID2 = character
        mBleClient?.notify(currentDevice?.deviceMac, serverUUID, characterUUID2, object : BleNotifyResponse {
            override fun onResponse(code: Int) {
                Logger.d("Dorre targetF2 onResponse  code = $code")
                // Runs when the subscription call returns, whatever the code is; ValueFormatter's
                // deviceMac is set before AuthSession.start, and then the key commands are sent.
                if (currentDevice?.needAuth == true) {
                    AuthManager.instance().register(onAuthListenerDorre)
                    Logger.d("开始鉴权")
                    ValueFormatter.builder.deviceMac = currentDevice?.deviceMac
                    AuthSession.start();
                    sendDataToF2List(AuthCommands.commands.authKey, null)
                }else{
                    Logger.d("Dorre requestMtu 开始请求mtu")
                    mBleClient?.requestMtu(
                        currentDevice?.deviceMac,
                        TorreHelper.normalMtuLen, mtuResponse
                    )
                }
            }

            override fun onNotify(uuid: UUID, uuid1: UUID, bytes: ByteArray) {
                //处理 targetF2 通知的数据解析
                val intByte = 11
                // Every F2 notification, DFU or not, refreshes the shared last-activity time.
                TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
                // `and` binds tighter than `==`, so this checks (byte and 0x0B) == 11, which is
                // true whenever bits 0, 1 and 3 are set; for example 0x0B, 0x0F and 0x1B all take
                // the DFU branch.
                if (bytes[0].toInt() and 0xb == intByte) {
                    Logger.d("Dorre targetF2 onNotify2  mac = "+currentDevice?.deviceMac+" DFU数据传输ACK[设备 ->APP]")
                    ProtocalDorreDeviceHelper.getInstance().analyticalDFUData(bytes, currentDevice, characterUUID2)
                }else {
                    ProtocalDorreDeviceHelper.getInstance().analyticalData(ByteUtil.byteToString(bytes)!!, currentDevice, characterUUID2!!)
                }
            }

        })
    }

    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Dorre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Dorre targetF3 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID3 = character
        // bodyBaseModel is reset to a zero-weight, zero-impedance kilogram record for the current
        // device and user before F3 is subscribed.
        val model = PPBodyBaseModel()
        model.deviceModel = currentDevice
        model.userModel = userModel
        model.impedance = 0L
        model.ppImpedance100EnCode = 0L
        model.weight = 0
        model.unit = PPUnitType.Unit_KG
        bodyBaseModel = model
        // Unlike F1 and F2, F3 passes the characteristic's property on, so notify or indicate can
        // be chosen from it.
        notifyOrIndicate(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID3,
            property,
            object : BleNotifyResponse {
                override fun onResponse(code: Int) {
                    Logger.d("Dorre targetF3 onResponse  code = $code")
                }

                override fun onNotify(uuid: UUID, uuid1: UUID, bytes: ByteArray) {
                    Logger.d("Dorre targetF3 onNotify  mac = " + currentDevice?.deviceMac + " value = " + ByteUtil.byteToString(bytes))
                    ProtocalDorreDeviceHelper.getInstance().analyticalData(ByteUtil.byteToString(bytes)!!, currentDevice, characterUUID3!!)
                }
            })
    }
}
