/*
 * LorreDelegate drives a BLE food scale through three characteristics on top of TorreDelegate. F1
 * carries plain notifications and a one-time read of the calculation version. F2 carries auth
 * frames, DFU acks and most command traffic. F3 carries weight frames that are parsed into a
 * shared LFFoodScaleGeneral. Commands are hex strings; longer payloads are split by MTU and sent
 * as a list. Sync flows must run in order: a start command carrying the length, then the data
 * packets, then an end command that the send-success callback issues.
 */
package com.norveto.ppscale.business.lorre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.dornenex.ppbluetoothkit.protocol.AuthCommand
import com.dornenex.ppbluetoothkit.protocol.AuthManager
import com.dornenex.ppbluetoothkit.protocol.AuthStarter
import com.dornenex.ppbluetoothkit.protocol.ValueFormatter
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPFoodHistoryDataInterface
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.LFFoodScaleGeneral
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPKorreUserModel
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

/**
 * A single shared instance comes from getInstanceLorre; its init wires the Lorre protocol helper
 * and the auth callback before any characteristic is targeted.
 */
class LorreDelegate : TorreDelegate() {

    /**
     * Assigned in init. On auth success it requests the normal MTU, the same step targetF2 takes
     * when no auth is needed. On failure it calls authFailed.
     */
    val onAuthListenerLorre: AuthCallback
    /**
     * Recreated on every targetF3 call and handed to analyticalDataLorre with each F3
     * notification, so parsed state persists between frames of one subscription only.
     */
    var foodScaleGeneral: LFFoodScaleGeneral? = null

    companion object {
        /**
         * The first call to getInstanceLorre builds the object, running init, and later calls
         * return that same object.
         */
        private val instance1:LorreDelegate by lazy {
            LorreDelegate()
        }

        fun getInstanceLorre():LorreDelegate = instance1
    }

    init {
        Logger.e("dev_ LorreDelegate")
        // Runs in init so protocalTorreDeviceHelper already points at ProtocalLorreDeviceHelper
        // when any command or buffer clear is issued.
        initDeviceHelper()
        onAuthListenerLorre = object :AuthCallback{
            override fun onAuthResult(isSuccess: Boolean) {
                if (isSuccess) {
                    Logger.d("鉴权成功")
                    Logger.d("requestMtu 开始请求mtu")
                    mBleClient?.requestMtu(currentDevice?.deviceMac, TorreHelper.normalMtuLen, mtuResponse)
                } else {
                    authFailed()
                }
            }

            // Left empty: the outcome that matters is reported through onAuthResult.
            override fun onAuthKeyResult(isSuccess: Boolean) {
            }

            override fun startAuthToken() {
                // The token command is sent on F2 as a packet list when AuthManager asks for it.
                sendDataToF2List(AuthCommand.instance.TOKEN, null)
            }

        }
    }

    override fun initDeviceHelper() {
        Logger.e("dev_ initDeviceHelper")
        protocalTorreDeviceHelper =  ProtocalLorreDeviceHelper.getInstance()
    }

    fun syncTimeLorre(timeMills: Long, timeType: Int, resultCallBack: PPBleSendResultCallBack?) {
        Logger.d("Lorre syncTimeLorre 同步时间")
        // Passes straight through to the inherited 24-hour time sync with the same arguments.
        super.syncTime24Hour(timeMills, timeType, resultCallBack)
    }

    fun syncUnitLorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack) {
        Logger.d("Lorre syncUnitLorre unitType:${unitType}")
        // The frame is "050201" followed by the unit code from UnitUtil.ppKorreUnitToInt in hex.
        // Unlike most commands here, it goes to F1.
        var data = String.format("050201%s", ByteUtil.decimal2Hex(UnitUtil.ppKorreUnitToInt(unitType)))
        sendDataToF1(data, sendResultCallBack)
    }


    override fun targetF1(service: UUID?, character: UUID?, property:Int) {
        if (currentDevice == null) {
            Logger.e("Borre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Lorre targetF1 mBleClient is null")
            return
        }
        // serverUUID is shared: targetF1, targetF2 and targetF3 all overwrite it, so it holds
        // whichever service was targeted last.
        this.serverUUID = service
        this.characterUUID1 = character
        mBleClient?.notify(currentDevice?.deviceMac, this.serverUUID, this.characterUUID1, object :
            BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                // The payload is converted to hex and parsed against characterUUID1; the !!
                // operators throw if either value is null.
                val hexValue = ByteUtil.byteToString(value)
                Logger.d("Lorre targetF1 onNotify1  mac = ${currentDevice?.deviceMac} value = $hexValue")
                (ProtocalLorreDeviceHelper.getInstance()).analyticalData(hexValue!!, currentDevice, this@LorreDelegate.characterUUID1!!)
            }

            override fun onResponse(code: Int) {
                Logger.d("Lorre targetF1 onResponse  code = $code")
            }
        })

        // 读取计算版本号
        mBleClient?.read(currentDevice?.deviceMac, this.serverUUID, this.characterUUID1) { code, data ->
            if (currentDevice != null && code == BluetoothClient.REQUEST_SUCCESS) {
                // Runs only on a successful read while a device is still set. The bytes are turned
                // into hex and then decoded as text by hexStringToString before being stored as
                // calculateVersion.
                val hexDatas = ByteUtil.byteToString(data)
                Logger.d("Lorre 计算版本号 = $hexDatas")
                val calculateVersion = ByteUtil.hexStringToString(hexDatas)
                Logger.d("Lorre 计算版本号Str = $calculateVersion")
                currentDevice?.calculateVersion = calculateVersion
            }
        }
    }

    override fun targetF2(service: UUID?, character: UUID?, property:Int) {
        if (currentDevice == null) {
            Logger.e("Lorre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Lorre targetF2 mBleClient is null")
            return
        }
        this.serverUUID = service
        this.characterUUID2 = character
        mBleClient?.notify(currentDevice?.deviceMac, this.serverUUID, this.characterUUID2, object :
            BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, datas: ByteArray) {
                // Every F2 packet, whatever its type, refreshes the shared last send/receive
                // timestamp.
                TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
                // Each notification is assumed to carry at least one byte, because the first byte
                // is read before any check.
                val r = datas[0]
                // The first byte picks the route. 0xC1, 0xC3 and 0xC5 go raw to AuthManager, and
                // 0x0B is a DFU ack passed as raw bytes. Anything else is hex-encoded and parsed
                // like F1 data.
                if (r == 0xC1.toByte() || r == 0xC3.toByte() || r == 0xC5.toByte()) {
                    AuthManager.getInstance().receive(datas)
                } else if (r == 0x0B.toByte()) {
                    Logger.d("Lorre targetF2 onNotify2  mac = ${currentDevice?.deviceMac} DFU数据传输ACK[设备 ->APP]")
                    (ProtocalLorreDeviceHelper.getInstance()).analyticalDFUData(datas, currentDevice, this@LorreDelegate.characterUUID2)
                } else {
                    val hexValue = ByteUtil.byteToString(datas)
                    (ProtocalLorreDeviceHelper.getInstance()).analyticalData(hexValue!!, currentDevice, this@LorreDelegate.characterUUID2!!)
                }

            }

            override fun onResponse(code: Int) {
                Logger.d("Lorre targetF2 onResponse code = $code")
                // 需要鉴权时先鉴权，否则直接请求mtu
                val needAuth = currentDevice?.needAuth ?: false
                if (needAuth) {
                    // The listener is registered and the formatter's MAC is set before
                    // AuthStarter.start and the KEY command. This way the result of the exchange
                    // reaches onAuthListenerLorre, which then requests the MTU.
                    AuthManager.getInstance().setAuthListener(onAuthListenerLorre)
                    Logger.d("开始鉴权")
                    ValueFormatter.textBuilder.deviceMac = currentDevice?.deviceMac
                    AuthStarter.start()
                    sendDataToF2List(AuthCommand.instance.KEY, null)
                } else {
                    // 模拟鉴权成功的数据调整mtu逻辑
                    Logger.d("Lorre requestMtu 开始请求mtu")
                    // Without auth, the MTU request follows immediately, as if auth had succeeded.
                    mBleClient?.requestMtu(currentDevice?.deviceMac, TorreHelper.normalMtuLen, mtuResponse)
                }
            }

        })
    }

    override fun targetF3(service: UUID?, character: UUID?, property:Int) {
        if (currentDevice == null) {
            Logger.e("Lorre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Lorre targetF3 mBleClient is null")
            return
        }
        this.serverUUID = service
        this.characterUUID3 = character
        // A fresh model defaulting to grams is created each time, discarding any unit parsed under
        // the previous subscription.
        foodScaleGeneral = LFFoodScaleGeneral()
        foodScaleGeneral?.unit = PPUnitType.PPUnitG
        // Unlike F1 and F2, this subscription goes through notifyOrIndicate and forwards the
        // characteristic's property.
        notifyOrIndicate(currentDevice?.deviceMac, this.serverUUID, this.characterUUID3, property, object :
            BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                Logger.d("Lorre targetF3 onNotify  mac = ${currentDevice?.deviceMac} value = ${ByteUtil.byteToString(value)}")
                val hexValue = ByteUtil.byteToString(value)
                (ProtocalLorreDeviceHelper.getInstance()).analyticalDataLorre(hexValue!!, currentDevice!!, this@LorreDelegate.characterUUID3!!, this@LorreDelegate.foodScaleGeneral)
            }

            override fun onResponse(code: Int) {
                Logger.d("Lorre targetF3 onResponse  code = $code")
            }
        })
    }

    /**
     * 获取设备食物列表数据
     */
    fun getFoodListStart() {
        Logger.d("Lorre getFoodListStart")
        // The tag is set and the buffer cleared before the request, so the reply packets
        // accumulate from empty under the food-list tag.
        sendTag = TorreHelper.SEND_TAG_FOOD_LIST
        protocalTorreDeviceHelper?.clearStringBuffer()
        // The trailing byte pairs with getFoodListEnd: "0D020500" starts the list and "0D020501"
        // ends it.
        sendDataToF2("0D020500", null)
    }

    fun currentFoodSave() {
        Logger.d("Lorre currentFoodSave 保存当前食物")
        sendDataToF2("0F0104", null)
    }

    /**
     * 设置食物信息数据长度
     */
    fun syncFoodInfoStart(foodInfo: PPKorreFoodInfo) {
        Logger.d("Lorre syncUserInfo 开始同步食物信息")
        this.foodInfo = foodInfo
        // The hex payload is kept in userDataHex so that syncFoodInfo can send it after the device
        // accepts this length header.
        userDataHex = LorreHelper.getSyncFoodInfo(foodInfo, currentDevice)
        userDataHex?.let {
            // The length counts bytes, not hex characters, padded to four hex digits and
            // byte-swapped. For example, 300 hex characters give 150 bytes, which becomes "96",
            // then "0096", then "9600", so the frame sent is "0D03019600".
            var lengthStr = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(it.length / 2), 4)
            lengthStr = ByteUtil.hexToLittleEndianMode(lengthStr)
            sendDataToF2("0D0301$lengthStr")
        }
    }

    /**
     * 同步食物信息数据
     */
    fun syncFoodInfo() {
        // Requires syncFoodInfoStart to have filled userDataHex first; otherwise it only logs and
        // returns.
        if (userDataHex.isNullOrEmpty()) {
            Logger.e("Lorre syncFoodInfo 食物信息数据为空")
            return
        }

        // Chunks use the device MTU, or 20 when none is known. Only a successful send triggers
        // setFoodInfoEnd ("0D0102"); on failure no end command is sent.
        sendDataToF2List(ByteUtil.subAccordToMTU(userDataHex, currentDevice?.mtu?:20), object :PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Lorre syncFoodInfo 食物信息发送结束")
                    setFoodInfoEnd()
                }
            }

        })
    }

    /**
     * 食物营养素同步开始
     */
    fun syncFoodNutrientStart(foodInfo: PPKorreFoodInfo) {
        Logger.d("Lorre syncFoodNutrient 开始同步食物信息")
        this.foodInfo = foodInfo
        // This builds the same payload as syncFoodInfoStart and overwrites the same userDataHex.
        // Only the command prefix "0F0301" differs.
        userDataHex = LorreHelper.getSyncFoodInfo(foodInfo, currentDevice)
        userDataHex?.let {
            var lengthStr = ByteUtil.autoLeftPadZero(ByteUtil.decimal2Hex(it.length / 2), 4)
            lengthStr = ByteUtil.hexToLittleEndianMode(lengthStr)
            sendDataToF2("0F0301$lengthStr")
        }
    }

    /**
     * 同步食物营养素数据
     */
    fun syncFoodNutrient() {
        if (userDataHex.isNullOrEmpty()) {
            Logger.e("Lorre syncFoodNutrient 食物营养元素为空")
            return
        }

        // Mirrors syncFoodInfo but closes with setFoodNutrientEnd ("0F0102").
        sendDataToF2List(ByteUtil.subAccordToMTU(userDataHex, currentDevice?.mtu?:20), object :PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Lorre syncFoodNutrient 食物信息发送结束")
                    setFoodNutrientEnd()
                }
            }

        })
    }

    /**
     * 删除所有食物列表数据
     */
    fun deleteAllFood() {
        Logger.d("Lorre deleteAllFood 删除全部食物信息")
        // FF in the record-id position addresses every stored food.
        sendDataToF2("0D0303FF00")
    }

    /**
     * 删除指定食物数据
     */
    fun deleteFood(number: Int) {
        Logger.d("Lorre deleteFood 删除食物信息 $number")
        // The record number is not left-padded here, unlike the length in syncFoodInfoStart, so
        // its width comes straight from decimal2Hex.
        var recordIdStr = ByteUtil.decimal2Hex(number)
        sendDataToF2("0D0303${recordIdStr}00")
    }

    /**
     * 开始食物管理
     */
    fun startFoodManager(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.d("Lorre startFoodManager 开始食物管理")
        // The final byte pairs with endFoodManager: 00 starts management and 01 ends it.
        sendDataToF2("0D020600", sendResultCallBack)
    }

    /**
     * 结束食物管理
     */
    fun endFoodManager(sendResultCallBack: PPBleSendResultCallBack?) {
        Logger.d("Lorre endFoodManager 结束食物管理")
        sendDataToF2("0D020601", sendResultCallBack)
    }



    /**
     * Set by syncMemberFoodHistoryStart and read later by syncMemberFoodHistoryToSendUserInfo, so
     * the start call must come first.
     */
    var userFoodListUserModel: PPKorreUserModel? = null
    var foodUserModel: PPKorreUserModel? = null

    /**
     * 同步历史称重数据
     */
    fun syncMemberFoodHistoryStart(userModel: PPKorreUserModel?, foodHistoryDataInterface: PPFoodHistoryDataInterface) {
        Logger.d("syncMemberFoodHistory 开始确认同步历史数据")
        userFoodListUserModel = userModel
        // Only a failed send is reported, through monitorHistoryFail; a successful send calls
        // nothing here.
        sendDataToF2("0E03018000", object: PPBleSendResultCallBack{
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState != PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("syncUserFoodHistory 确认同步历史数据失败")
                    foodHistoryDataInterface?.monitorHistoryFail()
                }
            }
        })
    }

    fun syncMemberFoodHistory() {
        Logger.d("syncMemberFoodHistory 获取设备食物历史数据")
        sendDataToF2("0E0103", null)
    }

    /**
     * 同步历史称重数据结束
     */
    fun syncMemberFoodHistoryEnd() {
        Logger.d("syncMemberFoodHistory 确认食物历史数据发送结束指令")
        sendDataToF2("0E0104", null)
    }

    /**
     * 下发同步食物历史数据的用户信息
     */
    fun syncMemberFoodHistoryToSendUserInfo() {

        // The tag and both the string buffer and the food history list are reset before the user
        // ID goes out, so the history that follows starts from empty.
        sendTag = TorreHelper.SEND_TAG_MEMBER_FOOD_HISTORY
        protocalTorreDeviceHelper?.clearStringBuffer()
        ProtocalLorreDeviceHelper.getInstance().clearFoodHistoryList()

        val model = userFoodListUserModel
        Logger.d(String.format("syncMemberFoodHistory 开始下发用户信息 uid:%s", model?.userID))
        // The user and member IDs, hex-encoded by LorreHelper, are split by MTU (default 20). If
        // no model was stored, nulls are passed through. A successful send is followed by the
        // "0E0102" end command.
        sendDataToF2List(ByteUtil.subAccordToMTU(
            LorreHelper.getUseridHex(model?.userID, model?.memberID),
            currentDevice?.mtu ?: 20
        ), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("syncMemberFoodHistory 用户食物历史数据用户ID数据下发完成[App->设备]")
                    syncMemberFoodHistoryToUserInfoEnd()
                }
            }

        })
    }

    /**
     * 用户信息下发结束
     */
    fun syncMemberFoodHistoryToUserInfoEnd() {
        Logger.d("syncMemberFoodHistory 用户食物历史数据用户ID数据下发结束指令")
        sendDataToF2("0E0102", null)
    }

    /**
     * 请求同步食物历史数据
     */
    fun syncUserFoodHistory() {
        Logger.d("syncUserFoodHistory 获取设备食物历史数据")
        sendDataToF2("0E0109", null)
    }

    /**
     * 确认食物历史数据发送结束
     */
    fun syncUserFoodHistoryEnd(isSuccess: Boolean) {
        Logger.d("syncUserFoodHistory 确认食物历史数据发送结束指令")
        // The closing byte reports the outcome to the device: 00 after success and 01 after
        // failure.
        if (isSuccess) {
            sendDataToF2("0E020A00", null)
        } else {
            sendDataToF2("0E020A01", null)
        }
    }

    /**
     * 食物信息同步结束
     */
    fun setFoodInfoEnd() {
        sendDataToF2("0D0102", null)
    }

    /**
     * 食物营养素同步结束
     */
    fun setFoodNutrientEnd() {
        sendDataToF2("0F0102", null)
    }

    /**
     * 归零
     */
    fun toZero() {
        Logger.d("Lorre toZero 开始归零")
        // Zeroing is sent on F1, like the unit change.
        sendDataToF1("5000", null)
    }

    /**
     * 食物列表同步结束
     */
    fun getFoodListEnd() {
        Logger.d("Lorre getFoodListEnd")
        sendDataToF2("0D020501", null)
    }
}
