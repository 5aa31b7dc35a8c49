/*
 * Drives one Torre scale connection over GATT from a shared singleton. Service discovery calls
 * targetF1, targetF2 and targetF3, which record the characteristics and subscribe, so every
 * notification flows to ProtocalTorreDeviceHelper.analyticalData. The F2 subscription then
 * triggers the MTU request, and its response marks the scale writable. Writes go out one packet at
 * a time, each waiting for the previous write callback. User and weight sync run in two phases:
 * this class sends a start command, the helper parses the scale's reply and calls back
 * syncUserInfo or syncUserSevenWeightInfoCF608, and that method sends the data and then an end
 * command.
 */
package com.norveto.ppscale.business.torre

import android.os.Handler
import android.os.Looper
import com.dornenex.bluetooth.library.BluetoothClient
import com.dornenex.bluetooth.library.connect.response.BleMtuResponse
import com.dornenex.bluetooth.library.connect.response.BleNotifyResponse
import com.dornenex.bluetooth.library.connect.response.BleWriteResponse
import com.dornenex.bluetooth.library.model.BleGattCharacter
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.business.ble.listener.PPBleSendResultCallBack
import com.norveto.ppscale.business.ble.listener.PPBleStateInterface
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.state.PPBleWorkState
import com.norveto.ppscale.business.torre.listener.OnDFUStateListener
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.PPKorreFoodInfo
import com.norveto.ppscale.vo.PPScaleSendState
import java.io.File
import java.util.UUID

/**
 * Torre 协议的 GATT 代理：持有蓝牙客户端与当前设备，记录服务发现后匹配到的 F1/F2/F3 与电量特征，
 * 向 F1/F2 写命令，并按 F2 应答推进用户信息与体重的下发；各协议子类覆盖其中不同的步骤。
 */
open class TorreDelegate : TorreCharacterFliterInterface {
    var mBleClient: BluetoothClient? = null
    var currentDevice: PPDeviceModel? = null
    var bleStateInterface: PPBleStateInterface? = null
    var protocalTorreDeviceHelper: ProtocalTorreDeviceHelper? = null
    var dfuListener: OnDFUStateListener? = null

    /**
     * One service field is shared by F1, F2 and F3; each target call overwrites it, and writes to
     * F1 and F2 use whichever service was recorded last.
     */
    var serverUUID: UUID? = null
    var characterUUID1: UUID? = null
    var characterUUID2: UUID? = null
    var characterUUID3: UUID? = null
    var batteryService: UUID? = null
    var batteryCharacter: UUID? = null

    /** 称重的用户 */
    var userModel: PPUserModel? = null

    /** syncUserInfoStart / syncUserSevenWeightStart 传入、等待秤应答后下发的用户 */
    var syncUserModel: PPUserModel? = null

    /** 本次连接的称重数据，F3 数据到来时更新 */
    var bodyBaseModel: PPBodyBaseModel? = null

    /** 正在下发的数据（十六进制），秤应答后分包发出 */
    var userDataHex: String? = null

    /** 正在下发给食物秤的食物 */
    var foodInfo: PPKorreFoodInfo? = null

    /** 当前等待的分包数据类型（TorreHelper.SEND_TAG_*） */
    var sendTag = TorreHelper.SEND_TAG_HISTORY

    /**
     * Main-looper handler used to report a missing firmware file asynchronously on the main
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * MTU 协商结果：成功时记下每次写入可带的字节数（MTU 减去 3 字节 ATT 头），失败时退回 20；
     * 之后秤即可写入。
     */
    var mtuResponse: BleMtuResponse = BleMtuResponse { code, data ->
        Logger.d("Torre requestMtu result  status = $code mtu = $data")
        val device = currentDevice
        if (device != null) {
            // For example, MTU 247 gives 244 bytes, while a failure, a null value or an MTU of 23
            // or less gives 20.
            device.mtu = if (code == BluetoothClient.REQUEST_SUCCESS && data != null && data > 23) data - 3 else 20
        }
        bleStateInterface?.monitorMtuChange(device)
        // Writable is reported whether or not negotiation succeeded, using the 20-byte fallback in
        // the failure case.
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateWritable, device)
    }

    /**
     * Subclasses may override this to set a different helper; bindDevice only reaches a helper
     * that is already set, so this must run first.
     */
    open fun initDeviceHelper() {
        protocalTorreDeviceHelper = ProtocalTorreDeviceHelper.getInstance()
    }

    fun bindBleClient(bleClient: BluetoothClient?) {
        mBleClient = bleClient
    }

    fun bindDevice(deviceModel: PPDeviceModel?) {
        currentDevice = deviceModel
        // Keeps the helper's device in step, and is skipped while no helper is set.
        protocalTorreDeviceHelper?.deviceModel = deviceModel
    }

    fun setBleStateInterfaceMethod(bleStateInterface: PPBleStateInterface?) {
        this.bleStateInterface = bleStateInterface
    }

    /** 断开当前设备；未绑定客户端或设备时不做任何事。 */
    fun closeGatt() {
        val mac = currentDevice?.deviceMac ?: return
        mBleClient?.disconnect(mac)
    }

    // ------------------------------------------------------------------ 写数据

    fun sendDataToF1(hex: String) = sendDataToF1(hex, null)

    fun sendDataToF1(hex: String, sendResultCallBack: PPBleSendResultCallBack?) {
        sendDataList(mutableListOf(ByteUtil.stringToBytes(hex)), characterUUID1, sendResultCallBack)
    }

    fun sendDataToF2(hex: String) = sendDataToF2(hex, null)

    fun sendDataToF2(hex: String, sendResultCallBack: PPBleSendResultCallBack?) {
        sendDataList(mutableListOf(ByteUtil.stringToBytes(hex)), characterUUID2, sendResultCallBack)
    }

    /** 依次写入每一包，前一包写成功后才写下一包；全部写完报告成功。 */
    fun sendDataToF2List(data: MutableList<ByteArray>?, sendResultCallBack: PPBleSendResultCallBack?) {
        sendDataList(data ?: mutableListOf(), characterUUID2, sendResultCallBack)
    }

    private fun sendDataList(data: MutableList<ByteArray>, character: UUID?, sendResultCallBack: PPBleSendResultCallBack?) {
        val mac = currentDevice?.deviceMac
        val client = mBleClient
        // All four values must be present; otherwise the callback gets PP_DEVICE_NO_CONNECT and
        // nothing is written.
        if (mac == null || client == null || serverUUID == null || character == null) {
            Logger.e("Torre send fail: device not connected")
            sendResultCallBack?.onResult(PPScaleSendState.PP_DEVICE_NO_CONNECT)
            return
        }
        writeNext(client, mac, character, data, 0, sendResultCallBack)
    }

    private fun writeNext(
        client: BluetoothClient, mac: String, character: UUID, data: MutableList<ByteArray>, index: Int,
        sendResultCallBack: PPBleSendResultCallBack?
    ) {
        // An empty list ends here at once with success; the last-activity time is updated only
        // after every packet is written.
        if (index >= data.size) {
            TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
            sendResultCallBack?.onResult(PPScaleSendState.PP_SEND_SUCCESS)
            return
        }
        Logger.d("Torre send ${ByteUtil.byteToString(data[index])}")
        client.write(mac, serverUUID, character, data[index], BleWriteResponse { code ->
            if (code == BluetoothClient.REQUEST_SUCCESS) {
                // The recursion happens inside the write callback, so at most one packet is in
                // flight; the first failure reports PP_SEND_FAIL and the remaining packets are
                // never sent.
                writeNext(client, mac, character, data, index + 1, sendResultCallBack)
            } else {
                sendResultCallBack?.onResult(PPScaleSendState.PP_SEND_FAIL)
            }
        })
    }

    /**
     * 订阅特征：property 带 indicate 位（0x20）而无 notify 位（0x10）时是指示，否则是通知；
     * 这里的蓝牙客户端对两者用同一个订阅。
     */
    fun notifyOrIndicate(mac: String?, service: UUID?, character: UUID?, property: Int, response: BleNotifyResponse) {
        // For example, 0x20 logs an indication, while 0x30, with both bits set, is treated as
        // notify; the subscription call is the same either way.
        if (property and 0x10 == 0 && property and 0x20 != 0) {
            Logger.d("Torre subscribe by indication $character")
        }
        mBleClient?.notify(mac, service, character, response)
    }

    // ------------------------------------------------------------------ 流程

    /** 鉴权失败：报告状态并断开。 */
    fun authFailed() {
        Logger.e("Torre 鉴权失败")
        // The state is reported before the disconnect request.
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateAuthFailed, currentDevice)
        closeGatt()
    }

    /** 用户信息发送完毕，告诉秤下发结束（05 01 02）。 */
    fun setUserInfoEnd() {
        sendDataToF2("050102")
    }

    /** 体重信息发送完毕，告诉秤下发结束（0A 01 02）。 */
    fun setUserSevenWeighInfoEnd() {
        sendDataToF2("0A0102")
    }

    /** 用户列表已收到，回复秤（06 01 03）。 */
    fun userListConfirmEnd() {
        sendDataToF2("060103")
    }

    /** 历史数据已收到，回复秤（07 01 05）。 */
    fun sendSyncHistoryEnd() {
        sendDataToF2("070105")
    }

    /** 解析历史记录时用的用户：正在同步的用户，没有时为称重用户。 */
    fun getSyncHistoryUserModel(): PPUserModel? = syncUserModel ?: userModel

    /** 开始下发用户信息：05 03 01 + 数据长度（2 字节小端）；秤应答后由 syncUserInfo 下发数据。 */
    open fun syncUserInfoStart(userModel: PPUserModel) {
        syncUserModel = userModel
        // The length is in bytes, half the hex length, written as 4 hex characters with the bytes
        // swapped: a 32-byte id gives 0020, sent as 2000.
        sendDataToF2("050301" + lengthHex(TorreHelper.getUseridHex(userModel.userID, userModel.memberID)))
    }

    /** 秤已准备好接收用户信息；基类只下发用户 id。 */
    open fun syncUserInfo() {
        // syncUserModel takes priority; with neither model set, nothing is sent and no callback
        // fires.
        val model = syncUserModel ?: userModel ?: return
        val hex = TorreHelper.getUseridHex(model.userID, model.memberID)
        // Split by the negotiated MTU, or 20 before negotiation. The end command follows only if
        // every packet succeeds, and a failed send reports nothing further from here.
        sendDataToF2List(ByteUtil.subAccordToMTU(hex, currentDevice?.mtu ?: 20), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) setUserInfoEnd()
            }
        })
    }

    /** 开始下发用户最近体重：0A 03 01 + 数据长度；秤应答后由 syncUserSevenWeightInfoCF608 下发数据。 */
    fun syncUserSevenWeightStartCF608(userModel: PPUserModel?) {
        // syncUserModel is replaced even with null, and then nothing is sent.
        syncUserModel = userModel
        val model = userModel ?: return
        sendDataToF2("0A0301" + lengthHex(sevenWeightHex(model)))
    }

    /** 秤已准备好接收体重信息：用户 id、目标体重与当前体重。 */
    open fun syncUserSevenWeightInfoCF608() {
        val model = syncUserModel ?: userModel ?: return
        sendDataToF2List(ByteUtil.subAccordToMTU(sevenWeightHex(model), currentDevice?.mtu ?: 20), object : PPBleSendResultCallBack {
            override fun onResult(sendState: PPScaleSendState?) {
                if (sendState == PPScaleSendState.PP_SEND_SUCCESS) setUserSevenWeighInfoEnd()
            }
        })
    }

    /**
     * Concatenated as user id, then target weight, then current weight; the start command computes
     * its length from this same string.
     */
    private fun sevenWeightHex(model: PPUserModel): String =
        TorreHelper.getUseridHex(model.userID, model.memberID) + TorreHelper.getTargetWeightHex(model.targetWeight) +
                TorreHelper.weightKgToHex(model.weightKg)

    private fun lengthHex(hex: String): String =
        ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(hex.length / 2, 4))

    /** 同步时间：F1 写 07 05 + 秒数（4 字节小端）+ 时制（timeType，如 24 小时制）。 */
    open fun syncTime24Hour(timeMills: Long, timeType: Int, resultCallBack: PPBleSendResultCallBack?) {
        // Milliseconds are truncated to seconds, padded to 8 hex characters and byte-swapped: 5000
        // ms is 00000005, sent as 05000000.
        val seconds = ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(timeMills / 1000, 8))
        sendDataToF1("0705" + seconds + ByteUtil.decimal2Hex(timeType), resultCallBack)
    }

    /** 设置秤的灯效；只有带 RGB 灯的协议支持。 */
    open fun setRGB(
        defaultColor: String,
        againColor: String,
        lossColor: String,
        lightEnable: Int,
        lightMode: Int,
        modeChangeInterface: PPTorreDeviceModeChangeInterface?
    ) {
        Logger.e("Torre setRGB not supported")
    }

    /**
     * 固件升级：先发 0B 05 01 + 文件长度（4 字节小端），再按 MTU 分包发文件；文件读不到时报告失败。
     */
    fun startDFU(dfuFilePath: String?, dfuStateListener: OnDFUStateListener?) {
        dfuListener = dfuStateListener
        val file = if (dfuFilePath == null) null else File(dfuFilePath)
        if (file == null || !file.isFile) {
            Logger.e("Torre startDFU file not found: $dfuFilePath")
            // Posted instead of called directly, so the failure reaches the listener later on the
            // main thread, even when this code already runs there.
            mainHandler.post(DfuFailRunnable(this))
            return
        }
        val bytes = file.readBytes()
        // The DFU flag is cleared before sending; analyticalDFUData also clears it on a failure
        // ack.
        TorreHelper.isDFU = false
        // The length is the file size in bytes as 8 hex characters, byte-swapped: 1000 bytes is
        // 000003E8, sent as E8030000.
        sendDataToF2("0B0501" + ByteUtil.hexToLittleEndianMode(ByteUtil.longToHexAndSpecLen(bytes.size.toLong(), 8)))
        // Packets are MTU-sized: a 1000-byte file with MTU 244 splits into four packets of 244
        // bytes and one of 24.
        val packetLen = currentDevice?.mtu ?: 20
        val packets = bytes.toList().chunked(packetLen).map { it.toByteArray() }.toMutableList()
        sendDataToF2List(packets, DfuSendResultCallback())
    }

    fun startSmartDFU(dfuFilePath: String?, firmwareVersion: String?, dfuStateListener: OnDFUStateListener?) {
        // firmwareVersion is only logged, and the transfer is the same as startDFU.
        Logger.d("Torre startSmartDFU version = $firmwareVersion")
        startDFU(dfuFilePath, dfuStateListener)
    }

    // ------------------------------------------------------------------ GATT

    override fun discoverServiceFail() {
        // A discovery failure is reported as a connection failure.
        bleStateInterface?.monitorBluetoothWorkState(PPBleWorkState.PPBleWorkStateConnectFailed, currentDevice)
    }

    override fun targetDeviceInfo(service: UUID?, characters: MutableList<BleGattCharacter>?) {}

    override fun targetF1(service: UUID?, character: UUID?, property: Int) {
        serverUUID = service
        characterUUID1 = character
        subscribe(character, property)
    }

    /** F2 订阅成功后协商 MTU。 */
    override fun targetF2(service: UUID?, character: UUID?, property: Int) {
        serverUUID = service
        characterUUID2 = character
        mBleClient?.notify(currentDevice?.deviceMac, service, character, object : BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                // Only F2 traffic refreshes the last-activity time on receipt; F1 and F3
                // notifications do not.
                TorreHelper.lastSendOrReceiveDataTime = System.currentTimeMillis()
                protocalTorreDeviceHelper?.analyticalData(ByteUtil.byteToString(value), currentDevice, character)
            }

            override fun onResponse(code: Int) {
                // Runs whatever the subscription result code is, so the MTU request and the later
                // writable report follow even a failed subscription.
                mBleClient?.requestMtu(currentDevice?.deviceMac, TorreHelper.normalMtuLen, mtuResponse)
            }
        })
    }

    /** F3 是称重数据，订阅前清零本次的称重。 */
    override fun targetF3(service: UUID?, character: UUID?, property: Int) {
        serverUUID = service
        characterUUID3 = character
        // A fresh model bound to the current device and weighing user, which protocoDataF3 then
        // reuses and updates.
        bodyBaseModel = PPBodyBaseModel().apply {
            deviceModel = currentDevice
            userModel = this@TorreDelegate.userModel
        }
        subscribe(character, property)
    }

    private fun subscribe(character: UUID?, property: Int) {
        // F1 and F3 share this handler, and analyticalData picks the parser from the
        // characteristic UUID.
        notifyOrIndicate(currentDevice?.deviceMac, serverUUID, character, property, object : BleNotifyResponse {
            override fun onNotify(service: UUID, character: UUID, value: ByteArray) {
                protocalTorreDeviceHelper?.analyticalData(ByteUtil.byteToString(value), currentDevice, character)
            }

            override fun onResponse(code: Int) {}
        })
    }

    override fun batteryRead(service: UUID?, character: UUID?) {
        // In this class these values are only stored.
        batteryService = service
        batteryCharacter = character
    }

    companion object {
        /**
         * Created on first access through Kotlin's synchronized lazy, with the base helper
         * installed, so getInstanceMethod never returns null despite its nullable type.
         */
        private val instance1 by lazy { TorreDelegate().apply { initDeviceHelper() } }

        @JvmStatic
        fun getInstanceMethod(): TorreDelegate? = instance1
    }
}
