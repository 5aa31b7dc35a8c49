/*
 * Drives a Morre-protocol food scale over BLE as a singleton that extends TorreDelegate and uses
 * ProtocalMorreDeviceHelper as its parser. The targetF1, targetF2 and targetF3 methods subscribe
 * to three characteristics. F1 and F3 notifications go to the helper as hex text. F2 carries auth
 * frames, DFU acks and other replies, and F2's subscription response starts either authentication
 * or the MTU request. The command methods build hex strings and write them to F1 or F2 through
 * base-class senders, and food and nutrient sync each need a start call that stores foodInfo
 * before the chunked send.
 */
package com.norveto.ppscale.business.morre

import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbluetoothkit.protocol.AuthCallback
import com.dornenex.ppbluetoothkit.protocol.AuthFrames
import com.dornenex.ppbluetoothkit.protocol.AuthHub
import com.dornenex.ppbluetoothkit.protocol.AuthManager
import com.dornenex.ppbluetoothkit.protocol.HexPadder
import com.dornenex.ppbluetoothkit.protocol.ValueFormatter
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.torre.TorreDelegate
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.UnitUtil
import com.norveto.ppscale.vo.LFFoodScaleGeneral
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPScaleSendState
import java.util.UUID

class MorreDelegate : TorreDelegate() {
    /**
     * Shared by every F3 notification parse, and replaced with a fresh object in grams each time
     * targetF3 runs.
     */
    var foodScaleGeneral: LFFoodScaleGeneral? = null

    companion object {
        /**
         * The lazy delegate creates the instance on first access with synchronized initialization,
         * so getInstanceMorre returns the same object each time.
         */
        private val instance1: MorreDelegate by lazy { MorreDelegate() }

        fun getInstanceMorre(): MorreDelegate = instance1
    }

    override fun initDeviceHelper() {
        Logger.e("dev_ initDeviceHelper")
        // changeMode2 casts protocalTorreDeviceHelper to ProtocalMorreDeviceHelper, so that cast
        // depends on this assignment.
        protocalTorreDeviceHelper = ProtocalMorreDeviceHelper.getInstance()
    }

    init {
        Logger.e("dev_ MorreDelegate")

        // Runs after foodScaleGeneral's initializer but before onAuthListenerMorre is created,
        // which is fine because only the helper is set here.
        initDeviceHelper()
    }

    /**
     * Both guards return before serverUUID or characterUUID1 are overwritten, so a call with no
     * device or client leaves the earlier UUIDs as they were.
     */
    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Morre targetF1 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Morre targetF1 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID1 = character
        mBleClient?.notify(currentDevice?.deviceMac, serverUUID,
                this.characterUUID1, object : BleNotifyResponse {
            override fun onNotify(serviceUUID: UUID, characterUUID: UUID, value: ByteArray) {
                val hex = ByteUtil.byteToString(value)
                Logger.d("Morre targetF1 onNotify1  mac = " + currentDevice?.deviceMac + " value = " + hex)
                // characterUUID1 is asserted non-null here; it was set from the character argument
                // just before subscribing.
                ProtocalMorreDeviceHelper.getInstance().analyticalData(hex, currentDevice, characterUUID1!!)
            }

            override fun onResponse(code: Int) {
                Logger.d("Morre targetF1 onResponse  code = $code")
            }
        })

        // The F1 characteristic is also read once. Its bytes are hex text, decoded to a string and
        // stored as calculateVersion. The result is dropped if the read fails or the device has
        // gone.
        mBleClient?.read(currentDevice?.deviceMac ?: null, serverUUID, this.characterUUID1) { code, values ->
            if (currentDevice == null || code != BluetoothClient.REQUEST_SUCCESS) return@read
            val str = ByteUtil.byteToString(values)
            Logger.d("Morre 计算版本号 = $str")
            val displayStr = ByteUtil.hexStringToString(str)
            Logger.d("Morre 计算版本号Str = $displayStr")
            currentDevice?.apply { calculateVersion = displayStr }
        }
    }


    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Morre targetF2 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Morre targetF2 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID2 = character
        mBleClient?.notify(currentDevice?.deviceMac, serverUUID, this.characterUUID2,
            object : BleNotifyResponse {
                override fun onNotify(serviceUUID: UUID, characterUUID: UUID, value: ByteArray) {
                    // Stamped on every F2 notification before routing, so auth, DFU and data
                    // traffic all count as recent activity.
                    TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
                    // compare the first byte unsigned so auth frames 0xC1/0xC3/0xC5 can match
                    if ((value[0].toInt() and 0xFF) == 0xc1 || (value[0].toInt() and 0xFF) == 0xc3 || (value[0].toInt() and 0xFF) == 0xc5) {
                        AuthHub.getInstance().onReceive(value)

                    } else if ((value[0].toInt()) == 0x0B) {
                        Logger.d("Morre targetF2 onNotify2  mac = " + currentDevice?.deviceMac + " DFU数据传输ACK[设备 ->APP]")
                        ProtocalMorreDeviceHelper.getInstance().analyticalDFUData(value, currentDevice, characterUUID2)
                    } else {
                        val hex = ByteUtil.byteToString(value)
                        ProtocalMorreDeviceHelper.getInstance().analyticalData(hex, currentDevice, characterUUID2!!)
                    }
                }

                override fun onResponse(code: Int) {
                    Logger.d("Morre targetF2 onResponse code = " + code)
                    // When auth is needed, the MTU request waits: onAuthListenerMorre requests it
                    // only after a successful auth, so both branches end with the same requestMtu
                    // call.
                    if (currentDevice?.needAuth == true) {
                        //鉴权
                        AuthHub.getInstance().setAuthCallback(onAuthListenerMorre)

                        Logger.d("开始鉴权")
                        ValueFormatter.textBuilder.mac = currentDevice?.deviceMac
                        AuthManager.startAuth()
                        sendDataToF2List(AuthFrames.Kind.START, null)

                    } else {
                        //mtu
                        Logger.d("Morre requestMtu 开始请求mtu")
                        mBleClient?.requestMtu(currentDevice?.deviceMac
                                ?: null, TorreHelper.normalMtuLen, mtuResponse)
                    }
                }
            })
    }

    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        if (currentDevice == null) {
            Logger.e("Morre targetF3 currentDevice is null")
            return
        }
        if (mBleClient == null) {
            Logger.e("Morre targetF3 mBleClient is null")
            return
        }
        serverUUID = service
        characterUUID3 = character
        // Resetting here means a new F3 subscription starts parsing from a fresh object rather
        // than from state left by an earlier connection.
        foodScaleGeneral = LFFoodScaleGeneral().apply {
            unit = PPUnitType.PPUnitG
        }
        // notifyOrIndicate receives the characteristic's property value, unlike F1 and F2, which
        // always call notify.
        notifyOrIndicate(currentDevice?.deviceMac, serverUUID, this.characterUUID3, property,
            object : BleNotifyResponse {
                override fun onNotify(serviceUUID: UUID, characterUUID: UUID, value: ByteArray) {
                    Logger.d("Morre targetF3 onNotify  mac = " + currentDevice?.deviceMac + " value = " + ByteUtil.byteToString(value))
                    val hex = ByteUtil.byteToString(value)
                    ProtocalMorreDeviceHelper.getInstance().analyticalDataMorre(hex, currentDevice!!, characterUUID3!!, foodScaleGeneral)
                }

                override fun onResponse(code: Int) {
                    Logger.d("Morre targetF3 onResponse  code = $code")
                }
            })
    }

    /**
     * 获取食物列表
     */
    fun getFoodListStart() {
        Logger.d("Morre getFoodListStart")
        // sendTag is set and the helper's buffer cleared before the request, so the reply is
        // gathered into an empty buffer.
        sendTag = TorreHelper.SEND_TAG_FOOD_LIST
        protocalTorreDeviceHelper?.clearStringBuffer()
        sendDataToF2("0D020500", null)
    }

    /**
     * 获取食物列表
     */
    fun getFoodListEnd() {
        Logger.d("Morre getFoodListEnd")
        sendDataToF2("0D020501", null)
    }

    /**
     * 添加食物信息
     */
    fun syncFoodInfoStart(foodInfo: PPKorreFoodInfo) {
        Logger.d("Morre syncUserInfo 开始同步食物信息")
        this.foodInfo = foodInfo
        // The start command is sent only for Morre protocol devices; for any other type, foodInfo
        // is still stored but nothing is written.
        if (currentDevice?.deviceProtocolType == PPScaleDefine.PPDeviceProtocolType.PPDeviceProtocolTypeMorre) {
            sendDataToF2("0D03014100")
        }
    }

    fun syncFoodInfo() {
        // Sends the foodInfo stored by syncFoodInfoStart, so that call must come first. The
        // MorreHelper payload is split by ByteUtil.subAccordToMTU using the device MTU, or 20 when
        // none is known. Only PP_SEND_SUCCESS leads to setFoodInfoEnd; any other state ends
        // without the end command.
        sendDataToF2List(ByteUtil.subAccordToMTU(foodInfo?.let { MorreHelper.getSyncFoodInfo(it) },
                currentDevice?.mtu ?: 20), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Morre syncFoodInfo 食物信息发送结束")
                    setFoodInfoEnd()
                }
            }
        })
    }

    /**
     * 添加食物信息
     */
    fun setFoodInfoEnd() {
        sendDataToF2("0D0102", null)
    }


    /**
     * 添加营养信息
     */
    fun syncFoodNutrientStart(foodInfo: PPKorreFoodInfo) {
        Logger.d("Morre syncFoodNutrient 开始同步食物信息")
        this.foodInfo = foodInfo
        // Unlike syncFoodInfoStart, this start command is sent whatever the protocol type.
        sendDataToF2("0F03014100")
    }

    fun syncFoodNutrient() {
        // Same chunking and success rule as syncFoodInfo, using the foodInfo stored by
        // syncFoodNutrientStart and ending with setFoodNutrientEnd.
        sendDataToF2List(ByteUtil.subAccordToMTU(foodInfo?.let { MorreHelper.getSyncFoodInfo(it) },
                currentDevice?.mtu ?: 20), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) {
                    Logger.d("Morre syncFoodNutrient 食物信息发送结束")
                    setFoodNutrientEnd()
                }
            }
        })
    }

    /**
     * 添加营养信息
     */
    fun setFoodNutrientEnd() {
        sendDataToF2("0F0102", null)
    }

    /**
     * 删除所有食物
     */
    fun deleteAllFood() {
        Logger.d("Morre deleteAllFood 删除全部食物信息")
        sendDataToF2("0D0303FF00")
    }

    /**
     * 删除对应编号食物
     */
    fun deleteFood(number: Int) {
        Logger.d("Morre deleteFood 删除食物信息 $number")
        // The number is converted by ByteUtil.decimal2Hex and placed between the fixed prefix and
        // the trailing byte.
        sendDataToF2("0D0303" + ByteUtil.decimal2Hex(number) + "00")
    }

    /**
     * 开始食物管理
     */
    fun startFoodManager() {
        Logger.d("Morre startFoodManager 开始食物管理")
        sendDataToF2("0D020600", null)
    }

    /**
     * 结束食物管理
     */
    fun endFoodManager() {
        Logger.d("Morre endFoodManager 结束食物管理")
        sendDataToF2("0D020601", null)
    }

    /**
     * 同步单位
     */
    fun syncUnitMorre(unitType: PPUnitType, sendResultCallBack: PPBleSendResultCallBack) {
        Logger.d("Morre syncUnitMorre unitType:$unitType")
        // The unit goes through UnitUtil.ppKorreUnitToInt and then decimal2Hex to fill the %s.
        // Unlike the food commands, this one is written to F1.
        val data = String.format("050201%s", ByteUtil.decimal2Hex(UnitUtil.ppKorreUnitToInt(unitType)))
        sendDataToF1(data, sendResultCallBack)
    }

    /**
     * 同步时钟24 制式
     */
    fun syncTimeMorre(timeMills: Long, timeType: Int, resultCallBack: PPBleSendResultCallBack?) {
        Logger.d("Morre syncTimeMorre 同步时间")
        // Passes all arguments straight to the base 24-hour time sync.
        super.syncTime24Hour(timeMills, timeType, resultCallBack)
    }

    /**
     * 切换成2模式
     */
    fun changeMode2(brewRatio: Double, changeMode2Result: ((success: Boolean) -> Unit)?) {
        Logger.d("Morre changeMode2 切换到手冲模式2 brewRatio:$brewRatio")
        (protocalTorreDeviceHelper as ProtocalMorreDeviceHelper).changeMode2Result = changeMode2Result
        // The ratio is clamped to 1..99 and scaled by 10 with truncation: 120.0 gives 990, 0.4
        // gives 10 and 15.67 gives 156. HexPadder then encodes it little-endian with width 4 for
        // the F1 command.
        val dataHex = HexPadder.toPaddedLittleEndianHex(
                if (brewRatio > 99.0) {
                    990
                } else if (brewRatio < 1) {
                    10
                } else {
                    (brewRatio * 10).toInt()
                }, 4, "hexToLittleEndianMode(...)")
        sendDataToF1("5702$dataHex", null)
    }

    /**
     * 获取设备食物历史数据
     */
    fun syncUserFoodHistory() {
        Logger.d("syncUserFoodHistory 获取设备食物历史数据")
        sendDataToF2("0E0109", null)
    }

    /**
     * 确认食物历史数据发送结束指令
     */
    fun syncUserFoodHistoryEnd(isSuccess: Boolean) {
        Logger.d("syncUserFoodHistory 确认食物历史数据发送结束指令")
        // isSuccess only picks the last byte: 00 for true, 01 for false.
        val data = if (isSuccess) {
            "0E020A00"
        } else {
            "0E020A01"
        }
        sendDataToF2(data, null)
    }

    /**
     * 获取设备食物历史数据
     */
    fun syncMemberFoodHistory() {
        Logger.d("syncMemberFoodHistory 获取设备食物历史数据")
        sendDataToF2("0E0103", null)
    }

    /**
     * 确认食物历史数据发送结束指令
     */
    fun syncMemberFoodHistoryEnd() {
        Logger.d("syncMemberFoodHistory 确认食物历史数据发送结束指令")
        sendDataToF2("0E0104", null)
    }

    /**
     * 保存当前食物
     */
    fun currentFoodSave() {
        Logger.d("Morre currentFoodSave 保存当前食物")
        sendDataToF2("0F0104", null)
    }

    /**
     * 归零
     */
    fun toZero() {
        Logger.d("Morre toZero 开始归零")
        // Zeroing is written to F1, not F2.
        sendDataToF1("5000", null)
    }

    /**
     * 鉴权回调
     */
    val onAuthListenerMorre = object : AuthCallback {
        override fun startAuthToken() {
            sendDataToF2List(AuthFrames.Kind.TOKEN, null)
        }

        override fun onAuthKeyResult(isSuccess: Boolean) {

        }

        override fun onAuthResult(isSuccess: Boolean) {
            if (isSuccess) {
                Logger.d("鉴权成功")
                //mtu
                Logger.d("requestMtu 开始请求mtu")
                mBleClient?.requestMtu(currentDevice?.deviceMac ?: null, TorreHelper.normalMtuLen, mtuResponse)
            } else {
                authFailed()
            }
        }
    }

}
