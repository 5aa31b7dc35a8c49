/*
 * Adapts the Torre device delegate to the Borre scale protocol by subscribing to three BLE
 * characteristics, routing incoming bytes and building outgoing hex commands. Notifications go to
 * ProtocalBorreDeviceHelper, AuthManager, or the helper's DFU parser, depending on the
 * characteristic and the first byte. Once the F2 subscription answers, the delegate either runs
 * authentication or goes straight to the MTU request; a successful authentication also ends in
 * that MTU request. User sync runs in two steps: a start method stores syncUserModel and sends a
 * short start command, then a payload method builds the data from syncUserModel (falling back to
 * userModel) and sends it. The encoder used depends on the protocol type (Borre_A, Borre_B,
 * Borre_C or other) and, for user info, on nickname support.
 */
package com.norveto.ppscale.business.borre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeBorre_A
import com.dornenex.ppbase.PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeBorre_B
import com.dornenex.ppbase.PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeBorre_C
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.dornenex.ppbluetoothkit.protocol.AuthManager
import com.dornenex.ppbluetoothkit.protocol.AuthStarter
import com.dornenex.ppbluetoothkit.protocol.DeviceCommand
import com.dornenex.ppbluetoothkit.protocol.ValueFormatter
import com.norveto.ppscale.business.ble.PPScaleHelper
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

class BorreDelegate : TorreDelegate() {
    companion object {
        /**
         * Lazily created shared instance, exposed through instanceBorre under the base
         * TorreDelegate type.
         */
        private val instance1 by lazy { BorreDelegate() }

        val instanceBorre: TorreDelegate
            get() = instance1
    }

    init {
        Logger.e("dbg_ BorreDelegate")
        // Installs the Borre protocol helper during construction, so protocalTorreDeviceHelper is
        // set before any command method runs.
        initDeviceHelper()
    }

    /**
     * Registered with AuthManager in targetF2 once the device reports that it needs auth. A
     * successful result requests the normal MTU with the same mtuResponse as the no-auth path; a
     * failed result calls authFailed. The token step sends its command without a result callback.
     */
    val onAuthListenerBorre: AuthCallback =
        object : AuthCallback {

            override fun startAuthToken() {
                sendDataToF2List(DeviceCommand.Auth.AUTH_TOKEN, null)
            }

            override fun onAuthKeyResult(isSuccess: Boolean) {

            }

            override fun onAuthResult(isSuccess: Boolean) {
                if (isSuccess) {
                    Logger.d("鉴权成功")

                    Logger.d("requestMtu 开始请求mtu")
                    mBleClient?.requestMtu(currentDevice?.deviceMac, TorreHelper.normalMtuLen, mtuResponse)

                } else {
                    authFailed()
                }

            }

        }

    /**
     * Passed only to the Borre_C weight-history encoder; it starts at 0.
     */
    var commandTemp =0

    /**
     * Sets the mode-change listener on the helper first, then sends the query command over the F1
     * channel.
     */
    fun getRGBMode(modeChangeInterface: PPTorreDeviceModeChangeInterface?){
        Logger.d("Borre getRGBMode")
        protocalTorreDeviceHelper?.setTorreDeviceModeChangeInterface(modeChangeInterface)
        sendDataToF1("450100")
    }
    /**
     * Removes every '#' and drops the first two characters of an 8-character value. For example,
     * "#80FF0000" becomes "FF0000", which yields [255, 0, 0]. Any other length left after that
     * returns null. Non-hex characters make toInt(16) throw NumberFormatException.
     */
    fun hexToRgb(hexColor: String): IntArray? {
        var hex = hexColor.replace("#", "")

        if (hex.length == 8 ) hex = hex.substring(2)

        return if (hex.length == 6) {
            val r = hex.substring(0, 2).toInt(16)
            val g = hex.substring(2, 4).toInt(16)
            val b = hex.substring(4, 6).toInt(16)
            intArrayOf(r, g, b)
        } else {
            null
        }
    }

    override fun initDeviceHelper() {
        Logger.e("dbg_ initDeviceHelper")
        protocalTorreDeviceHelper = ProtocalBorreDeviceHelper.instance
    }
    /**
     * Frame layout: "39", "0B", the enable byte, the mode byte, then three 6-digit RGB values. For
     * example, lightEnable=1, lightMode=0, "#FF0000", "#00FF00" and an invalid third colour give
     * "390B0100FF000000FF00FFFFFF". Any flag value other than 1 encodes as "00", and an
     * unparseable colour falls back to FFFFFF.
     */
    override fun setRGB(
        defaultColor: String,
        againColor: String,
        lossColor: String,
        lightEnable: Int,
        lightMode: Int,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?
    ){
        protocalTorreDeviceHelper?.setTorreDeviceModeChangeInterface(modeChangeInterface)
        val switch = if (lightEnable == 1) "01" else "00"
        val bgTypeStr = if (lightMode == 1) "01" else "00"
        val onBgColorRgb = hexToRgb(defaultColor)
        val onTextColorRgb = hexToRgb(againColor)
        val offTextColorRgb = hexToRgb(lossColor)
        val onBgColorStr = if (onBgColorRgb != null) String.format("%02X%02X%02X", onBgColorRgb[0], onBgColorRgb[1], onBgColorRgb[2]) else "FFFFFF"
        val onTextColorStr = if (onTextColorRgb != null) String.format("%02X%02X%02X", onTextColorRgb[0], onTextColorRgb[1], onTextColorRgb[2]) else "FFFFFF"
        val offTextColorStr = if (offTextColorRgb != null) String.format("%02X%02X%02X", offTextColorRgb[0], offTextColorRgb[1], offTextColorRgb[2]) else "FFFFFF"
        sendDataToF1("39${"0B"}${switch}${bgTypeStr}${onBgColorStr}${onTextColorStr}${offTextColorStr}")
    }
    override fun syncUserInfo() {
        // Prefers the model stored by syncUserInfoStart; uses the delegate's userModel only when
        // none was stored.
        var userModel: PPUserModel? =if (syncUserModel == null) this.userModel else syncUserModel

        var configDevice = PPScaleHelper.getConfigDevice(currentDevice?.deviceSettingId)
        // Nickname support counts only when the device config has an advancedConfig whose
        // supportNickname is 2.
        var supportNickName = (configDevice != null) && (configDevice!!.advancedConfig != null) && (configDevice.advancedConfig.supportNickname === 2)
        // Nickname support, Borre_A or Borre_B selects the BorreA encoder. Otherwise, Borre_C
        // selects its own encoder and all other types use CF608. A null user produces an empty
        // payload.
        val sendHex =
           if ((!supportNickName) && currentDevice?.deviceProtocolType != PPDeviceProtocolTypeBorre_A && currentDevice?.deviceProtocolType != PPDeviceProtocolTypeBorre_B) {
            if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_C) {
                if (userModel != null) BorreHelper.getSyncUserInfoBorreCHex(userModel) else ""
            } else {
                if (userModel != null) BorreHelper.getSyncUserInfoCF608Hex(userModel) else ""
            }
        } else {
            if (userModel != null) BorreHelper.getSyncUserInfoBorreAHex(userModel) else ""
        }
        // Splits the hex into pieces according to the device MTU; 20 is used when no MTU is
        // recorded.
        val subDataAccordMTU = ByteUtil.subAccordToMTU(sendHex, currentDevice?.mtu?:20)
        sendDataToF2List(subDataAccordMTU, object : PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Borre syncUserInfo 用户信息发送结束")
                    // Only PP_SEND_SUCCESS ends the user-info step; every other send state leaves
                    // it unfinished.
                    setUserInfoEnd()
                }
            }

        })


    }

    /**
     * Stores the model for the later syncUserInfo payload. It uses the same nickname and protocol
     * test as syncUserInfo, so the start command matches the encoder chosen there.
     */
    override fun syncUserInfoStart(userModel: PPUserModel) {
        Logger.d("Borre syncUserInfo 开始同步用户信息")
        if (currentDevice != null) {
            val currentDeviceCalcuteType = currentDevice?.deviceCalcuteType?.type
            if (PPScaleHelper.isCalcute8(currentDeviceCalcuteType)) {
                // Changes the caller's model in place: athlete mode is turned off for
                // calculation-8 devices.
                userModel.isAthleteMode = false
            }
        }
        this.syncUserModel = userModel
        val config = PPScaleHelper.getConfigDevice(currentDevice?.deviceSettingId)
        val supportNickName =
            config != null && config.advancedConfig != null && (config.advancedConfig
                .supportNickname === 2)

        if (!supportNickName && !(currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_A ) && !(currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_B)) {
            if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_C) {
                // Both non-nickname branches send the same start command; only the nickname,
                // Borre_A and Borre_B case uses "0503019300".
                sendDataToF2("0503018700")
            }else {
                sendDataToF2("0503018700")
            }
        }else{
            sendDataToF2("0503019300")
        }

    }

    /**
     * Picks the history encoder by protocol type: Borre_A uses the 14-entry form, Borre_B the
     * 16-entry form, Borre_C its own encoder with commandTemp, and any other type the seven-entry
     * form. A null user sends an empty payload.
     */
    override fun syncUserSevenWeightInfoCF608() {
        var userModel: PPUserModel? = if (this.syncUserModel == null) this.userModel else this.syncUserModel

        val sendHex =
           if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_A ) {
                if (userModel != null) BorreHelper.getSyncUser14WeightInfoHex(userModel) else ""
            }else if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_B) {
                if (userModel != null) BorreHelper.getSyncUser16WeightInfoHex(userModel) else ""
            }
            else if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_C) {
                if (userModel != null) BorreHelper.getSyncUserWeightInfoBorreCHex(userModel,commandTemp) else ""
            }
            else {
                if (userModel != null) BorreHelper.getSyncUserSevenWeightInfoHex(userModel) else ""
            }
        val subDataAccordMTU = ByteUtil.subAccordToMTU(sendHex, currentDevice?.mtu?:20)
        sendDataToF2List(subDataAccordMTU, object : PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Borre syncUserSevenWeightInfo 用户7天体重信息发送结束")
                    // Only a successful send marks the weight-history step as ended.
                    setUserSevenWeighInfoEnd()
                }
            }

        })




    }

      /**
       * Stores the model even when it is null, in which case syncUserSevenWeightInfoCF608 falls
       * back to userModel. The start command sent depends on the protocol type.
       */
      fun syncUserSevenWeightStart(userModel: PPUserModel?) {
        this.syncUserModel = userModel
        Logger.d("Borre syncUserSevenWeightStart 开始同步用户14天体重信息 ${userModel?.userName} ${userModel?.userID}")
        if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_A){
            sendDataToF2("0A0301EB00")
        }else if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_B){
            sendDataToF2("0A0301F700")
        }else if (currentDevice?.deviceProtocolType == PPDeviceProtocolTypeBorre_C){
            sendDataToF2("0A0301B300")
        }else {
            sendDataToF2("0A0301C100")
        }

    }
    /**
     * Stops early, with only a log, when there is no current device or BLE client. Notifications
     * from F1 are converted to hex strings and parsed with characterUUID1.
     */
    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF1 currentDevice is null")
            return
        }

        if (mBleClient == null) {
            Logger.e("Borre targetF1 mBleClient is null")
            return
        }

        serverUUID = service
        characterUUID1 = character
        mBleClient?.notify(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID1,
            object : BleNotifyResponse {
                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    var valueBase64 = ByteUtil.byteToString(value)
                    Logger.d("Borre targetF1 onNotify1  mac = ${currentDevice?.deviceMac} value = ${valueBase64}")
                    ProtocalBorreDeviceHelper.instance
                        .analyticalData(valueBase64, currentDevice, characterUUID1!!)
                }

                override fun onResponse(code: Int) {
                    Logger.d("Borre targetF1 onResponse  code = ${code}")
                }

            })

        // Reads F1 once and stores the decoded string as the device's calculation version. The
        // read result is ignored if it fails or if the device is cleared before the callback
        // arrives.
        mBleClient?.read(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID1
        ) { code, value ->
            if (currentDevice == null || code != BluetoothClient.REQUEST_SUCCESS) {
                return@read
            }
            var valueBase64 = ByteUtil.byteToString(value)
            Logger.d("Borre 计算版本号 = ${valueBase64}")
            var s = ByteUtil.hexStringToString(valueBase64)
            Logger.d("Borre 计算版本号Str = ${s}")
            currentDevice?.setCalculateVersion(s)
        }
    }
    /**
     * Stops early without a device or client. The F2 notification handler routes each packet by
     * its first byte.
     */
    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF2 currentDevice is null")
            return
        }

        if (mBleClient == null) {
            Logger.e("Borre targetF2 mBleClient is null")
            return
        }

        serverUUID = service
        characterUUID2 = character
        mBleClient?.notify(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID2,
            object : BleNotifyResponse {
                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    // Every F2 packet refreshes the shared last-traffic timestamp kept in
                    // TorreHelper.
                    TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()

                    // Compare the header as an unsigned byte
                    val head = value[0].toInt() and 0xFF
                    // Header routing works like this: 0xC1, 0xC3 or 0xC5 passes the raw bytes to
                    // AuthManager. Otherwise, a byte with all of the 0x0B bits set goes to the DFU
                    // parser; for example, 0x0B, 0x2B and 0xCB all match. Anything else, such as
                    // 0x10, is parsed as a hex string. The handler reads value[0], so it expects
                    // at least one byte.
                    if (head == 0xC1 || head == 0xC3 || head == 0xC5){
                        AuthManager.getInstance().receiveData(value)
                    }else if (value[0].toInt() and 0x0B == 0x0B) {
                        Logger.d("Borre targetF2 onNotify2  mac = ${currentDevice?.deviceMac} DFU数据传输ACK[设备 ->APP]")
                        ProtocalBorreDeviceHelper.instance.analyticalDFUData(value, currentDevice, characterUUID2!!)
                    } else {
                        var valueBase64 = ByteUtil.byteToString(value)
                        ProtocalBorreDeviceHelper.instance
                            .analyticalData(valueBase64, currentDevice, characterUUID2!!)
                    }
                }

                // Runs whatever code the subscription returns and continues the connection
                // sequence from here. A null device counts as not needing auth.
                override fun onResponse(code: Int) {
                    Logger.d("Borre targetF2 onResponse  code = ${code}")
                    var needAuth = currentDevice?.getNeedAuth() ?: false//是否需要鉴权
                    if (needAuth) {
                        // The callback has to be registered before the start command is sent, so
                        // that auth replies routed from the F2 notifications reach
                        // onAuthListenerBorre.
                        AuthManager.getInstance().setAuthCallback(onAuthListenerBorre)
                        Logger.d("开始鉴权")
                        ValueFormatter.textBuilder.mac = currentDevice?.getDeviceMac()
                        AuthStarter.start()
                        sendDataToF2List(DeviceCommand.Auth.AUTH_START, null)
                    } else {
                        Logger.d("Borre requestMtu 开始请求mtu")
                        mBleClient?.requestMtu(
                            currentDevice?.deviceMac,
                            TorreHelper.normalMtuLen,
                            mtuResponse
                        )
                    }
                }

            })
    }
    /**
     * Stops early without a device or client, then resets bodyBaseModel before subscribing. The
     * new model has the current device and user, zero weight and impedance, and kilograms as the
     * unit.
     */
    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF3 currentDevice is null")
            return
        }

        if (mBleClient == null) {
            Logger.e("Borre targetF3 mBleClient is null")
            return
        }

        serverUUID = service
        characterUUID3 = character
        val createBodyModel = PPBodyBaseModel()
        createBodyModel.deviceModel = currentDevice
        createBodyModel.userModel = userModel
        createBodyModel.impedance = 0L
        createBodyModel.ppImpedance100EnCode = 0L
        createBodyModel.weight = 0
        createBodyModel.unit = PPUnitType.Unit_KG
        this.bodyBaseModel = createBodyModel
        // notifyOrIndicate takes the characteristic's property value. Each F3 packet is passed as
        // a hex string to analyticalData with characterUUID3.
        notifyOrIndicate(
            currentDevice?.deviceMac,
            serverUUID,
            characterUUID3,
            property,
            object : BleNotifyResponse {
                override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                    Logger.d("Borre targetF3 onNotify  mac = ${currentDevice?.deviceMac} value = ${ByteUtil.byteToString(value)}")
                    var valueBase64 = ByteUtil.byteToString(value)
                    ProtocalBorreDeviceHelper.instance
                        .analyticalData(valueBase64, currentDevice, characterUUID3!!)
                }

                override fun onResponse(code: Int) {
                    Logger.d("Borre targetF3 onResponse  code = ${code}")
                }

            })
    }


}
