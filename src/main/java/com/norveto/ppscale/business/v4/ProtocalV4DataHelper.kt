/*
 * Decodes hex-encoded frames from a V4 Bluetooth scale and routes each one to the listener
 * registered for it. protocoFilterData dispatches single frames by their leading hex prefix: live
 * weight and impedance, Wi-Fi and SN config replies, OTA results and mode-switch replies.
 * Multi-frame transfers (history records, Wi-Fi scan lists, device logs) are collected in the
 * shared numberList and stringBuffer and only parsed when an end frame arrives. A measurement is
 * built up in baseModel across several frames before it is published, and the duplicate filter
 * state (lastReciveData, lastTimes) is shared by the Wi-Fi, CF and CE paths.
 */
package com.norveto.ppscale.business.v4

import android.content.Context

import com.dornenex.bluetooth.library.beacon.BeaconItem
import com.dornenex.bluetooth.library.utils.ByteUtils
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.obf.HexFieldUtil
import com.dornenex.ppbluetoothkit.obf.HexIntUtil
import com.dornenex.ppbluetoothkit.obf.HexSliceUtil
import com.dornenex.ppbluetoothkit.obf.ScaleFrameUtil
import com.dornenex.ppbluetoothkit.protocol.ScaleWriter
import com.google.gson.Gson
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPDeviceLogInterface
import com.norveto.ppscale.business.ble.listener.PPDeviceSetInfoInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.business.ble.listener.PPTorreDeviceModeChangeInterface
import com.norveto.ppscale.business.ble.listener.ProtocalFilterImpl
import com.norveto.ppscale.business.ota.OnOTAStateListener
import com.norveto.ppscale.business.torre.TorreHelper
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.DateUtil
import com.norveto.ppscale.util.FileUtilCallBack
import com.norveto.ppscale.util.FileUtilsKotlin
import com.norveto.ppscale.vo.PPWifiModel

import kotlin.jvm.JvmStatic

/**
 * Process-wide singleton reached through getInstance; all listeners and buffers live on this one
 * instance, so a setter call replaces the previous listener for every caller.
 */
class ProtocalV4DataHelper private constructor() {


    /**
     * Stored by init; none of the methods shown here read it.
     */
    var context : Context? = null

    /**
     * Used by the CF and CE lock branches to serialize and re-parse baseModel into a separate
     * PPBodyBaseModel before handing it to the listener.
     */
    var gson: Gson = Gson()

    fun init(context: Context?) {
        this.context = context
    }

    private var configWifiInfoInterface: PPConfigWifiInfoInterface? = null
    private var deviceSetInfoInterface: PPDeviceSetInfoInterface? = null
    private var historyDataInterface: PPHistoryDataInterface? = null
    private var dataChangeListener: PPDataChangeListener? = null
    /**
     * ssid and password collect paged 0A and 0B replies until the last page arrives.
     */
    private var ssid: String = ""
    private var password: String = ""
    /**
     * Raw hex frames queued by protocoFilterWifiData or protocoFilterHistoryDataNew. They are
     * consumed by calculateWifiData on FB00 or by calculateHistory on F200, and emptied only by
     * clearStringBuffer.
     */
    private val numberList: MutableList<String> = ArrayList()
    /**
     * Grows across scans; only clearWifiModels empties it, so an FB00 without queued frames
     * reports the previous list again.
     */
    private val wifiModels = mutableListOf<PPWifiModel>()
    /**
     * Measurement under construction. BF and DF frames add impedances, and CF and CE frames add
     * weight, unit and heart rate. The CF lock branch sets it back to null so the next measurement
     * starts empty.
     */
    var baseModel: PPBodyBaseModel? = null
    /**
     * Last frame accepted by the duplicate filter, paired with lastTimes in milliseconds.
     */
    private var lastReciveData = ""
    private var lastTimes: Long = 0
    var logFilePath: String? = null  // 日志文件保存路径
    private var torreDeviceLogInterface: PPDeviceLogInterface? = null
    var modeChangeInterface: PPTorreDeviceModeChangeInterface? = null
    private var otaStateListener: OnOTAStateListener? = null

    fun setOtaStateListener(otaStateListener: OnOTAStateListener?) {
        this.otaStateListener = otaStateListener
    }

    fun setTorreDeviceModeChangeInterface(modeChangeInterface: PPTorreDeviceModeChangeInterface?) {
        this.modeChangeInterface = modeChangeInterface
    }

    /**
     * The path is passed to FileUtilsKotlin when a log transfer ends; a null path is sent as an
     * empty string.
     */
    fun setTorreDeviceLogInterface(logFilePath: String, torreDeviceLogInterface: PPDeviceLogInterface?) {
        this.logFilePath = logFilePath
        this.torreDeviceLogInterface = torreDeviceLogInterface
    }

    companion object {

        /**
         * Volatile plus the second null check inside synchronized lets getInstance create exactly
         * one instance when threads race on first use.
         */
        @Volatile
        private var instance: ProtocalV4DataHelper? = null
        private const val TAG = "ProtocalV4DataHelper"

        @JvmStatic
        fun getInstance(): ProtocalV4DataHelper {
            if (instance == null) {
                synchronized(ProtocalV4DataHelper::class.java) {
                    if (instance == null) {
                        instance = ProtocalV4DataHelper()
                    }
                }
            }
            return instance!!
        }

        /**
         * Splits a byte run into consecutive [type][length][payload] items. Parsing stops at the
         * first item parse rejects, so bytes after a bad length are dropped.
         */
        fun parseBeacon(bytes: ByteArray): List<BeaconItem> {
            val list: MutableList<BeaconItem> = ArrayList()
            var begin = 0
            while (begin < bytes.size) {
                val item = parse(bytes, begin) ?: break
                list.add(item)
                // Skips the two header bytes plus the declared length. For example, 01 02 AA BB 0E
                // 01 48 gives a type 1 item at 0, the next at 4, and then stops at 7.
                begin += 2 + item.len
            }
            return list
        }

        /**
         * Returns null when fewer than two header bytes remain, when the length is not positive,
         * or when no payload byte follows the header.
         */
        fun parse(bytes: ByteArray, startIndex: Int): BeaconItem? {
            if (bytes.size - startIndex < 2) {
                return null
            }
            // Byte is signed, so a length byte of 0x80 or above reads as negative and ends
            // parsing, just like 0.
            val length = bytes[startIndex + 1]
            if (length <= 0) {
                return null
            }
            val type = bytes[startIndex]
            if (startIndex + 2 >= bytes.size) {
                return null
            }
            // Index of the last payload byte. For startIndex 4 and length 1 this is 6; it is
            // clamped to the array end, so a truncated item keeps its declared len but yields
            // fewer bytes.
            var end = startIndex + 2 + length - 1
            if (end >= bytes.size) {
                end = bytes.size - 1
            }
            val adStructure = BeaconItem()
            adStructure.type = type.toInt() and 0xff
            adStructure.len = length.toInt()
            adStructure.bytes = ByteUtils.getBytes(bytes, startIndex + 2, end)
            return adStructure
        }
    }

    fun setHistoryDataInterface(historyDataInterface: PPHistoryDataInterface?) {
        this.historyDataInterface = historyDataInterface
    }

    /**
     * Copies three listeners out of the filter; dataChangeListener, OTA and log listeners are left
     * untouched. The reset/info listener is also forwarded to V4Delegate when one exists.
     */
    fun setInterface(protocalFilter: ProtocalFilterImpl) {
        this.historyDataInterface = protocalFilter.historyDataInterface
        this.deviceSetInfoInterface = protocalFilter.deviceSetInfoInterface
        this.configWifiInfoInterface = protocalFilter.configWifiInfoInterface

        if (V4Delegate.getInstance() != null) {
            V4Delegate.getInstance()!!.setDeviceSetInfoInterfaceMethod(deviceSetInfoInterface)
        }
    }

    fun setDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        this.dataChangeListener = dataChangeListener
    }

    private var logLen: Long = 0

    /**
     * 缓存分包数据，2.5秒内重复的数据忽略
     */
    @Synchronized
    fun protocoFilterWifiData(reciveData: String, deviceModel: PPDeviceModel?) {
        // Drops a frame identical to the previous one if it arrives within 2500 ms inclusive. A
        // dropped repeat does not refresh lastTimes here, unlike analyticalCF and analyticalCE.
        if (lastReciveData == reciveData && System.currentTimeMillis() - lastTimes <= 2500) {
            return
        }
        lastTimes = System.currentTimeMillis()
        lastReciveData = reciveData
        numberList.add(reciveData)
    }

    @Synchronized
    fun protocoFilterHistoryData(bytes: ByteArray, deviceModel: PPDeviceModel?) {
        val reciveData = ByteUtil.byteToString(bytes)
        // Record time is read from the hex string starting at character 6, which is byte 3 of the
        // frame.
        val clock = ScaleFrameUtil.getV4Clock(
            reciveData, 6
        )
        // Bytes 0 to 9 are header; the rest is a list of type-length-value items handled by
        // parseBeacon.
        val beacons = bytes.copyOfRange(10, bytes.size)
        val items = parseBeacon(beacons)
        val model = PPBodyBaseModel()
        for (item in items) {
            val dataHex = ByteUtil.byteToString(item.bytes)
            Logger.d("type:" + item.type + " syncHistory item 8电极 dataHex : " + dataHex)
            when (item.type) {
                1 -> {
                    val weightHex = dataHex.substring(0, 2)
                    val lowWeightHex = dataHex.substring(2, 4)
                    // The two weight bytes are swapped before conversion: payload E803 becomes
                    // 03E8 before it goes to hexToTen.
                    model.weight = ByteUtil.hexToTen(lowWeightHex + weightHex)
                }

                4 -> {
                    val rightArm20KhzHex = dataHex.substring(0, 8)
                    // Types 4 to 8 carry 20 kHz impedances and types 9 to 13 carry 100 kHz
                    // impedances. Each uses the first 4 payload bytes, decoded by
                    // TorreHelper.getImpedance. Unknown types are ignored.
                    model.z20KhzRightArmEnCode = (TorreHelper.getImpedance(rightArm20KhzHex).toLong())
                }

                5 -> {
                    val leftArm20KhzHex = dataHex.substring(0, 8)
                    model.z20KhzLeftArmEnCode = (TorreHelper.getImpedance(leftArm20KhzHex).toLong())
                }

                6 -> {
                    val trunk20KhzHex = dataHex.substring(0, 8)
                    model.z20KhzTrunkEnCode = (TorreHelper.getImpedance(trunk20KhzHex).toLong())
                }

                7 -> {
                    val rightLeg20KhzHex = dataHex.substring(0, 8)
                    model.z20KhzRightLegEnCode = (TorreHelper.getImpedance(rightLeg20KhzHex).toLong())
                }

                8 -> {
                    val leftLeg20KhzHex = dataHex.substring(0, 8)
                    model.z20KhzLeftLegEnCode = (TorreHelper.getImpedance(leftLeg20KhzHex).toLong())
                }

                9 -> {
                    val rightArm100KhzHex = dataHex.substring(0, 8)
                    model.z100KhzRightArmEnCode = (TorreHelper.getImpedance(rightArm100KhzHex).toLong())
                }

                10 -> {
                    val leftArm100KhzHex = dataHex.substring(0, 8)
                    model.z100KhzLeftArmEnCode = (TorreHelper.getImpedance(leftArm100KhzHex).toLong())
                }

                11 -> {
                    val trunk100KhzHex = dataHex.substring(0, 8)
                    model.z100KhzTrunkEnCode =
                        (TorreHelper.getImpedance(trunk100KhzHex).toLong())
                }

                12 -> {
                    val rightLeg100KhzHex = dataHex.substring(0, 8)
                    model.z100KhzRightLegEnCode = (TorreHelper.getImpedance(rightLeg100KhzHex).toLong())
                }

                13 -> {
                    val leftLeg100KhzHex = dataHex.substring(0, 8)
                    model.z100KhzLeftLegEnCode =
                        (TorreHelper.getImpedance(leftLeg100KhzHex).toLong())
                }

                14 -> {
                    val heartRateHex = dataHex.substring(0, 2)
                    model.heartRate = (ByteUtil.hexToTen(heartRateHex))
                }

                else -> {}
            }
        }
        // Without a history listener the parsed record is discarded silently.
        if (historyDataInterface != null) {
            model.deviceModel = deviceModel
            model.dateStr = (clock)
            val timeStamp =
                DateUtil.stringToLong(clock)
            // Only records whose parsed timestamp exceeds
            // ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME are delivered; others are logged as
            // abnormal and dropped.
            if (timeStamp > ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME) {
                Logger.e(
                    "History data weight:" + model.weight + " timeStamp:" + timeStamp +
                            " finalClock = " + clock
                )
                historyDataInterface!!.monitorHistoryData(model, clock)
            } else {
                Logger.e(
                    "History data 数据异常:" + timeStamp +
                            " finalClock = " + clock
                )
            }
        }
    }

    /**
     * Shared accumulator for history payloads, Wi-Fi list payloads and log chunks. It is null
     * until clearStringBuffer or cacheData creates it, so callers reset it with clearStringBuffer
     * before each transfer.
     */
    private var stringBuffer: StringBuffer? = null


    @Synchronized
    fun protocoFilterHistoryDataNew(bytes: ByteArray?, deviceModel: PPDeviceModel?) {
        val reciveData = ByteUtil.byteToString(bytes)
        numberList.add(reciveData)
    }


    /**
     * Entry point for log-transfer frames; they are converted to hex and split by their first byte
     * in protocoDataF2.
     */
    fun protocoFilterReadLogData(bytes: ByteArray?, deviceModel: PPDeviceModel?) {
        val reciveData = ByteUtil.byteToString(bytes)
        protocoDataF2(reciveData)
    }

    /**
     * First byte 00 marks a log data chunk; 01 marks a control frame (start or end). Other values
     * are ignored.
     */
    private fun protocoDataF2(reciveData: String) {
        val logSign = reciveData.substring(0, 2)
        when (logSign) {
            "00" -> {
                Logger.v("protocoDataF2--------- reciveData---------  " + reciveData)
                cacheData(reciveData)
            }

            "01" -> {
                Logger.d("protocoDataF2--------- reciveData---------  " + reciveData)
                processLog(reciveData)
            }

            else -> {}
        }
    }

    /**
     * Appends the chunk only while V4Delegate's sendTag equals TorreHelper.SEND_TAG_LOG, so chunks
     * arriving outside a log sync are dropped.
     */
    private fun cacheData(reciveData: String) {
        if (stringBuffer == null) {
            stringBuffer = StringBuffer()
        }
        if (V4Delegate.getInstance() != null && V4Delegate.getInstance()!!.sendTag
            == TorreHelper.SEND_TAG_LOG
        ) {
            // The first two bytes (four hex chars) are the chunk header and are not part of the
            // log text.
            val data = reciveData.substring(4)
            stringBuffer!!.append(data)
            if (torreDeviceLogInterface != null) {
                // The buffer holds two hex chars per byte, so dividing by logLen and then by 2
                // gives the fraction of bytes received. For example, logLen 1000 with 1000
                // buffered chars gives 0.5, reported as 50. If logLen is 0, the double division
                // yields Infinity or NaN, which toInt turns into Int.MAX_VALUE or 0.
                val ratio = stringBuffer!!.length * 1.0 / logLen / 2.0
                torreDeviceLogInterface!!.syncLoging((ratio * 100).toInt())
            }
        }
    }
    /**
     * The sub-command sits in the third byte: 01 starts a transfer and 03 ends it.
     */
    private fun processLog(reciveData: String) {
        val logSign = reciveData.substring(4, 6)
        when (logSign) {
            "01" -> {
                // Characters 6 to 14 hold the four-byte total log length. The same text is passed
                // on as the first argument of syncLog.
                val clock = reciveData.substring(6, 14)
                val logLength = clock
                // logLen must be set by this start frame before chunks arrive, because cacheData
                // divides by it.
                logLen = TorreHelper.getImpedance(logLength).toLong()
                if (V4Delegate.getInstance() != null) {
                    // Characters 14 to 22 are the next four bytes of the start frame, forwarded
                    // unchanged to V4Delegate.
                    val newDataB = reciveData.substring(14, 22)
                    V4Delegate.getInstance()!!.syncLog(clock, newDataB)
                }
                if (torreDeviceLogInterface != null) {
                    torreDeviceLogInterface!!.syncLogStart()
                }
            }

            "03" -> {
                // The end of the transfer is acknowledged to V4Delegate before the buffer is
                // written out.
                if (V4Delegate.getInstance() != null) {
                    V4Delegate.getInstance()!!.confirmSyncLogEnd()
                }
                // If any chunks were buffered, they are decoded from hex to text and written to a
                // file named using the current device's name and MAC. syncLogEnd then receives the
                // resulting path via the file callback.
                if (stringBuffer != null) {
                    if (stringBuffer!!.length > 0) {
                        val f2Cache = ByteUtil.hexStringToString(stringBuffer!!.toString())
                        val saveFilePath = logFilePath ?: ""
                        val deviceName = V4Delegate.getInstance()?.currentDevice?.deviceName ?: ""
                        val deviceMac = V4Delegate.getInstance()?.currentDevice?.deviceMac ?: ""
                        FileUtilsKotlin.createFileAndWrite(
                            saveFilePath,
                            deviceName,
                            deviceMac,
                            f2Cache,
                            object : FileUtilCallBack {
                                override fun callBack(path: String) {
                                    if (torreDeviceLogInterface != null) {
                                        torreDeviceLogInterface!!.syncLogEnd(path)
                                    }
                                }
                            })
                        // Returning here keeps the null-path syncLogEnd below from also firing;
                        // that call is reached only when nothing was buffered.
                        return
                    }
                }
                if (torreDeviceLogInterface != null) {
                    torreDeviceLogInterface!!.syncLogEnd(null)
                }
            }

            else -> {}
        }
    }

    /**
     * Turns the frames queued in numberList into history records, then always finishes with
     * monitorHistoryEnd, including when the queue is empty.
     */
    private fun calculateHistory(deviceModel: PPDeviceModel){
        if(numberList == null || (numberList != null && numberList.isEmpty())){
            if (historyDataInterface != null) {
                historyDataInterface!!.monitorHistoryEnd(deviceModel)
            }
            return
        }
        // Each frame contributes characters 12 to 112: its first six bytes are skipped and the
        // next 50 bytes are kept. If stringBuffer is still null, nothing is appended and no
        // records result.
        for (s in numberList) {
            if(stringBuffer != null){
                stringBuffer!!.append(s.substring(12, 112))
            }
        }

        Logger.d("calculateHistory:" + stringBuffer)

        //重组得到的数据，根据协议解析数据
        val list: MutableList<String> = ArrayList()
        // The joined text is re-cut into 100-character (50-byte) records. For example, two frames
        // give 200 characters and two records; a shorter last piece is taken as is.
        val temLists = 100
        var index = 0
        var index2 = temLists
        // The loop end is recomputed from the live buffer length; a null buffer counts as length
        // 0.
        while (index < (if ((stringBuffer == null)) 0 else stringBuffer!!.length)) {
            list.add(stringBuffer?.substring(index, if (index2 > stringBuffer!!.length) stringBuffer!!.length else index2) ?: "")
            index = index2
            index2 += temLists
        }

        if (list.isNotEmpty()) {
            for (s in list) {
                Logger.d("calculateHistory 历史数据拆包后 data:$s")
                val model = PPBodyBaseModel()

                //体重 weight
                val weightHex = s.substring(0, 2)
                // Record layout: weight in characters 0 to 4 (byte-swapped, as in
                // protocoFilterHistoryData), time read by getV4Clock from offset 4, and heart rate
                // at 18 to 20. Five 20 kHz impedances follow at 20 to 60 and five 100 kHz
                // impedances at 60 to 100, eight characters each.
                val lowWeightHex: String = s.substring(2, 4)
                model.weight = ByteUtil.hexToTen(lowWeightHex + weightHex)

                //时间 clock
                val clock = ScaleFrameUtil.getV4Clock(s, 4)

                //心率 heartRate
                val heartRateHex = s.substring(18,20)
                model.heartRate = ByteUtil.hexToTen(heartRateHex)

                //20KHz阻抗
                model.z20KhzRightArmEnCode = HexSliceUtil.sliceHex(s, 20, 28, "substring(...)")
                model.z20KhzLeftArmEnCode = HexSliceUtil.sliceHex(s, 28, 36, "substring(...)")
                model.z20KhzTrunkEnCode = HexSliceUtil.sliceHex(s, 36, 44, "substring(...)")
                model.z20KhzRightLegEnCode = HexSliceUtil.sliceHex(s, 44, 52, "substring(...)")
                model.z20KhzLeftLegEnCode = HexSliceUtil.sliceHex(s, 52, 60, "substring(...)")

                //100KHz阻抗
                model.z100KhzRightArmEnCode = HexSliceUtil.sliceHex(s, 60, 68, "substring(...)")
                model.z100KhzLeftArmEnCode = HexSliceUtil.sliceHex(s, 68, 76, "substring(...)")
                model.z100KhzTrunkEnCode = HexSliceUtil.sliceHex(s, 76, 84, "substring(...)")
                model.z100KhzRightLegEnCode = HexSliceUtil.sliceHex(s, 84, 92, "substring(...)")
                model.z100KhzLeftLegEnCode = HexSliceUtil.sliceHex(s, 92, 100, "substring(...)")

                // Same rule as the single-frame path: deliver only when there is a listener and
                // the timestamp exceeds the abnormal threshold.
                if (historyDataInterface != null){
                    model.deviceModel = deviceModel

                    model.dateStr = clock
                    val timeStamp = DateUtil.stringToLong(clock)
                    if (timeStamp > ScaleWriter.ABNORMAL_HISTORY_INTERVAL_TIME) {
                        Logger.e(
                            "History data weight:" + model.weight + " timeStamp:" + timeStamp +
                                    " finalClock = " + clock
                        )
                        historyDataInterface!!.monitorHistoryData(model, clock)
                    }else{
                        Logger.e("History data 数据异常:" + timeStamp + " finalClock = " + clock)
                    }
                }
            }
        }

        // Sent once after every record, whether or not any record passed the timestamp check.
        if (historyDataInterface != null) {
            historyDataInterface!!.monitorHistoryEnd(deviceModel)
        }
    }

    /**
     * 处理wifi列表数据
     */
    private fun calculateWifiData() {
        // Parses the queued Wi-Fi scan frames. stringBuffer must already exist when frames are
        // queued, because the !! below throws NullPointerException otherwise.
        if (numberList.isNotEmpty()) {
            for (s in numberList) {
                // The first two bytes of every frame are frame header and are discarded.
                stringBuffer!!.append(s.substring(4))
            }
            Logger.d("calculateHistory:" + stringBuffer)
            val data = stringBuffer.toString()

            // 以 "00" 分隔各个wifi条目
            val wifiListHex: MutableList<String> = ArrayList()
            var index = 0
            // Scans on byte boundaries only, so a 00 byte always ends an entry, even one inside a
            // MAC or SSID. Bytes after the last 00 are never turned into an entry.
            for (i in 0 until data.length step 2) {
                val hex2 = data.substring(i, i + 2)
                if (hex2 == "00") {
                    // For data 11AA00BB00 the entries are 11AA and BB; an empty entry results when
                    // two 00 bytes are adjacent.
                    val targetF2 = data.substring(index, i)
                    wifiListHex.add(targetF2)
                    Logger.d("wifiListHex targetF2 item hex :" + targetF2)
                    index = i + 2
                }
            }
            for (targetF2 in wifiListHex) {
                // Byte 0 of an entry is the signal value, parsed by HexIntUtil.
                val signV = HexIntUtil.parseHexInt(targetF2, 0, 2, "substring(...)")
                // Characters 2 to 36 (17 bytes) hold the MAC as text, which is decoded only for
                // logging. Everything after it is the SSID.
                val mac = targetF2.substring(2, 36)
                val macStr = ByteUtil.hexStringToString(mac)
                val ssidHex = targetF2.substring(36)
                Logger.e("wifiListHex targetF2 ssidHex： $ssidHex")
                val ssid = ByteUtil.hexStringToString(ssidHex)
                val model = PPWifiModel()
                model.sign=(signV)
                model.ssid=(ssid)
                Logger.d("wifiListHex targetF2 ssid： $ssid sign = $signV mac:$macStr")
                wifiModels.add(model)
            }
        }
        // The accumulated list, including entries from earlier scans not yet cleared, is reported
        // even when no frames were queued.
        if (configWifiInfoInterface != null) {
            configWifiInfoInterface!!.monitorWiFiListSuccess(wifiModels)
        }
    }



    /**
     * Dispatch is by string prefix and in this order, so the first matching prefix wins. For
     * example, any frame beginning 55 goes to modeChange, whatever follows.
     */
    fun protocoFilterData(reciveData: String, deviceModel: PPDeviceModel) {
        if (reciveData.startsWith("55") || reciveData.startsWith("FDA0")) {
            val hex = reciveData
            modeChange(hex)
        } else {
            // After the 06 prefix, the rest of the frame is the serial number text in hex.
            if (reciveData.startsWith("06")) {
                //读取到的SN号
                val snHex = reciveData.substring(2)
                val sn = ByteUtil.hexStringToString(snHex)
                if (configWifiInfoInterface != null) {
                    configWifiInfoInterface!!.monitorConfigSn(sn, deviceModel)
                }
            } else if (reciveData.startsWith("0A")) {
                // 读取到的SSID内容
                val ssidHex = reciveData.substring(8, reciveData.length - 2)
                val indexHex = reciveData.substring(2, 4)
                val total = reciveData.substring(4, 6)
                // Byte 1 is this page's index and byte 2 is the page count minus one. A completed
                // read fires when index equals count plus one: total byte 02 gives totalInt 3, so
                // the callback fires on page index 3.
                val totalInt = ByteUtil.hexToTen(total) + 1
                val index = ByteUtil.hexToTen(indexHex)
                // ssid is reset only when the total byte is 00; otherwise pages append to whatever
                // ssid already holds.
                if (totalInt <= 1) {
                    ssid = ""
                }
                if (ssidHex.isNotEmpty()) {
                    ssid += ByteUtil.hexStringToString(ssidHex)
                }
                Logger.d("读取到设备的 ssid:$ssid")
                if (index == totalInt) {
                    if (configWifiInfoInterface != null) {
                        configWifiInfoInterface!!.monitorConfigSsid(ssid, deviceModel)
                    }
                }
            } else if (reciveData.startsWith("0B")) {
                // 读取到的Pass内容
                val theStringHex = reciveData.substring(8, reciveData.length - 2)
                // Same paging as the 0A case, with the payload from character 8 up to the last
                // byte. Here the decoded text is appended even when the payload is empty.
                val indexHex = reciveData.substring(2, 4)
                val total = reciveData.substring(4, 6)
                val totalInt = ByteUtil.hexToTen(total) + 1
                val index = ByteUtil.hexToTen(indexHex)
                if (totalInt <= 1) {
                    password = ""
                }
                password += ByteUtil.hexStringToString(theStringHex)
                if (index == totalInt) {
                    if (configWifiInfoInterface != null) {
                        configWifiInfoInterface!!.monitorConfigPassword(password, deviceModel)
                    }
                }
            } else if (reciveData.startsWith("F501")) {
                if (configWifiInfoInterface != null) {
                    configWifiInfoInterface!!.monitorConfigSsid("", deviceModel)
                }
            } else if (reciveData.startsWith("F700")) {
                if (configWifiInfoInterface != null) {
                    configWifiInfoInterface!!.monitorModifyServerIpSuccess()
                }
            } else if (reciveData.startsWith("F800")) {
                if (configWifiInfoInterface != null) {
                    configWifiInfoInterface!!.monitorModifyServerDomainSuccess()
                }
            } else if (reciveData.startsWith("F901")) {
                if (deviceSetInfoInterface != null) {
                    deviceSetInfoInterface!!.monitorResetStateSuccess()
                }
            } else if (reciveData.startsWith("F200")) {
                // F200 ends a history transfer. Queued frames are parsed; otherwise only the end
                // event is sent.
                if (numberList != null && numberList.isNotEmpty()) {
                    calculateHistory(deviceModel)
                }else if (historyDataInterface != null) {
                    historyDataInterface!!.monitorHistoryEnd(deviceModel)
                }
            } else if (reciveData.startsWith("FB00")) {
                // FB00 ends a Wi-Fi scan, while FB01 and FB02 report scan failure with codes 0 and
                // 1.
                if (numberList.isNotEmpty()) {
                    calculateWifiData()
                }else if (configWifiInfoInterface != null) {
                    configWifiInfoInterface!!.monitorWiFiListSuccess(wifiModels)
                }
            } else if (reciveData.startsWith("FB01")) {
                if (configWifiInfoInterface != null) {
                    configWifiInfoInterface!!.monitorWiFiListFail(0)
                }
            } else if (reciveData.startsWith("FB02")) {
                if (configWifiInfoInterface != null) {
                    configWifiInfoInterface!!.monitorWiFiListFail(1)
                }
            }else if (reciveData.startsWith("EF00")) {
                // EF00 means update success; EF01, EF02 and EF03 map to onUpdateFail codes 3, 2
                // and 4 respectively.
                if (otaStateListener != null) {
                    otaStateListener!!.onUpdateSucess()
                }
            }else if (reciveData.startsWith("EF01")) {
                if (otaStateListener != null) {
                    otaStateListener!!.onUpdateFail(3)
                }
            }else if (reciveData.startsWith("EF02")) {
                if (otaStateListener != null) {
                    otaStateListener!!.onUpdateFail(2)
                }
            }else if (reciveData.startsWith("EF03")) {
                if (otaStateListener != null) {
                    otaStateListener!!.onUpdateFail(4)
                }
            } else {
                // BF and DF carry impedance fragments and CF and CE carry weight. Any other frame
                // goes to V4Delegate's dataHandle, if one exists.
                if (reciveData.startsWith("BF")) {
                    analyticalImpedance(reciveData)
                }else if (reciveData.startsWith("DF")) {
                    analyticalImpedanceDF(reciveData)
                }else if (reciveData.startsWith("CF")) {
                    analyticalCF(reciveData,deviceModel)
                }else if (reciveData.startsWith("CE")) {
                    analyticalCE(reciveData,deviceModel)
                } else {
                    val dataHandle = V4Delegate.getInstance()?.dataHandle
                    dataHandle?.onReciveDataHex(reciveData)
                }
            }
        }
    }

    /**
     * Fills five impedances of one frequency in baseModel without notifying anyone. They are
     * published later together with a CF or CE lock frame.
     */
    private fun analyticalImpedance(filterData: String) {
        if(baseModel == null) {
            baseModel = PPBodyBaseModel()
        }
        val subStart = filterData.substring(2,4)// 阻抗频率状态
        val subEnd = filterData.substring(4)// 阻抗数据
        Logger.d("impedanceData:$subEnd")
        val impedanceState = subStart
        // Byte 1 selects the frequency: 00 stores the 20 kHz set, and any other value stores the
        // 100 kHz set. The data starts at byte 2.
        if(impedanceState != "00"){//impedanceState为100kHz时候 反之20kHz
            baseModel?.setZ100KhzRightArmEnCode(HexSliceUtil.sliceHex(subEnd, 0, 8, "substring(...)"))
            baseModel?.setZ100KhzLeftArmEnCode(HexSliceUtil.sliceHex(subEnd, 8, 16, "substring(...)"))
            baseModel?.setZ100KhzTrunkEnCode(HexSliceUtil.sliceHex(subEnd, 16, 24, "substring(...)"))
            baseModel?.setZ100KhzRightLegEnCode(HexSliceUtil.sliceHex(subEnd, 24, 32, "substring(...)"))
            baseModel?.setZ100KhzLeftLegEnCode(HexSliceUtil.sliceHex(subEnd, 32, 40, "substring(...)"))
        }else{
            baseModel?.setZ20KhzRightArmEnCode(HexSliceUtil.sliceHex(subEnd, 0, 8, "substring(...)"))
            baseModel?.setZ20KhzLeftArmEnCode(HexSliceUtil.sliceHex(subEnd, 8, 16, "substring(...)"))
            baseModel?.setZ20KhzTrunkEnCode(HexSliceUtil.sliceHex(subEnd, 16, 24, "substring(...)"))
            baseModel?.setZ20KhzRightLegEnCode(HexSliceUtil.sliceHex(subEnd, 24, 32, "substring(...)"))
            baseModel?.setZ20KhzLeftLegEnCode(HexSliceUtil.sliceHex(subEnd, 32, 40, "substring(...)"))
        }
    }

    /**
     * Variant that sends arms and trunk and legs in separate frames. Each frame fills three or two
     * impedances of baseModel.
     */
    private fun analyticalImpedanceDF(filterData: String){
        if(baseModel == null) {
            baseModel = PPBodyBaseModel()
        }
        // Byte 2 selects the body part: 00 means right arm, left arm and trunk; any other value
        // means right leg and left leg.
        val leftT = filterData.substring(4,6)// 00 为手臂和躯干，否则为腿部
        // The value built by HexFieldUtil is compared with 00 to choose 20 kHz over 100 kHz. Data
        // starts at byte 4.
        val impedanceState = HexFieldUtil.joinHexField(leftT, "substring(...)", filterData, 6, 8, "substring(...)")// 00 为20k，否则为100k
        val impedanceData = filterData.substring(8)// 阻抗数据
        Logger.d("impedanceData:$impedanceData")
        if(leftT == "00"){// 手臂和躯干
            if(impedanceState == "00"){//是20k
                baseModel?.setZ20KhzRightArmEnCode(HexSliceUtil.sliceHex(impedanceData, 0, 8, "substring(...)"))
                baseModel?.setZ20KhzLeftArmEnCode(HexSliceUtil.sliceHex(impedanceData, 8, 16, "substring(...)"))
                baseModel?.setZ20KhzTrunkEnCode(HexSliceUtil.sliceHex(impedanceData, 16, 24, "substring(...)"))
            }else{
                baseModel?.setZ100KhzRightArmEnCode(HexSliceUtil.sliceHex(impedanceData, 0, 8, "substring(...)"))
                baseModel?.setZ100KhzLeftArmEnCode(HexSliceUtil.sliceHex(impedanceData, 8, 16, "substring(...)"))
                baseModel?.setZ100KhzTrunkEnCode(HexSliceUtil.sliceHex(impedanceData, 16, 24, "substring(...)"))
            }
        }else{
            if(impedanceState == "00"){// 腿部 20k
                baseModel?.setZ20KhzRightLegEnCode(HexSliceUtil.sliceHex(impedanceData, 0, 8, "substring(...)"))
                baseModel?.setZ20KhzLeftLegEnCode(HexSliceUtil.sliceHex(impedanceData, 8, 16, "substring(...)"))
            }
            else{
                baseModel?.setZ100KhzRightLegEnCode(HexSliceUtil.sliceHex(impedanceData, 0, 8, "substring(...)"))
                baseModel?.setZ100KhzLeftLegEnCode(HexSliceUtil.sliceHex(impedanceData, 8, 16, "substring(...)"))
            }

        }

    }

    /**
     * Handles weight frames that may carry heart rate. The lock state publishes baseModel together
     * with any impedances gathered from BF or DF frames.
     */
    private fun analyticalCF(filterData: String, deviceModel: PPDeviceModel){
        // Each dropped repeat refreshes lastTimes, so a frame repeated at intervals under 2.5 s
        // stays suppressed. An accepted frame also sets lastTimes.
        if (lastReciveData == filterData && System.currentTimeMillis() - lastTimes < 2500) {
            lastTimes = System.currentTimeMillis()
            return
        }
        Logger.d("$TAG analyticalCF lastReciveData---------  $lastReciveData reciveData---------  $filterData")

        lastReciveData = filterData
        lastTimes = System.currentTimeMillis()
        if(baseModel == null ){
            baseModel = PPBodyBaseModel()
        }
        // Unit and weight are extracted by ScaleFrameUtil from the whole frame. Byte 9 (characters
        // 18 to 20) is the measurement state that selects the branch below.
        val unitType = ScaleFrameUtil.getPpUnitType(filterData, deviceModel)
        val weightKgInt = ScaleFrameUtil.getWeightG(
            filterData
        )
        val dataF2 = filterData.substring(18, 20)

        if(baseModel != null) {
            baseModel?.setDeviceModel(deviceModel)
        }
        if(baseModel != null) {
            baseModel?.setUnit(unitType)
        }
        when (dataF2) {
            "00" -> {
                //心率
                val isHr = (HexIntUtil.parseHexInt(filterData, 4, 6, "substring(...)") and 0xC0) == 0xC0
                // Heart rate in byte 1 is used only when both top bits of byte 2 are set. For
                // example, C3 AND C0 equals C0, so it is read, whereas 83 is not.
                if(isHr){
                    val heartRate = filterData.substring(2,4)
                    baseModel?.setHeartRate(ByteUtil.hexToTen(heartRate))
                }
                // 体重有效时更新
                if (weightKgInt > 0){
                    // A zero weight in the lock frame keeps the weight from earlier process
                    // frames.
                    baseModel?.setWeight(weightKgInt)
                }

                if(baseModel != null) {
                    baseModel?.setHeartRating(false)
                }

                //测量完成
                try {
                    // Serializing and parsing back with Gson gives the listener a new
                    // PPBodyBaseModel instance, separate from baseModel. A Gson failure is only
                    // printed, and the listener is then not called.
                    val jsonstr = gson.toJson(
                        baseModel
                    )
                    val bodyBaseModel =
                        gson.fromJson(jsonstr, PPBodyBaseModel::class.java)

                    if (dataChangeListener != null) {
                        dataChangeListener!!.monitorLockData(
                            bodyBaseModel,
                            deviceModel
                        )
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Clearing baseModel after the lock frame means impedances from this measurement
                // cannot leak into the next one.
                baseModel = null
            }

            "01" -> {
                // Process frames pass the live baseModel, not a copy, so the listener sees later
                // changes to it until the lock frame.
                if(baseModel != null) {
                    baseModel!!.weight = weightKgInt
                }

                Logger.d(TAG + " process weightKgInt" + weightKgInt)
                if (dataChangeListener != null) {
                    dataChangeListener!!.monitorProcessData(
                        baseModel,
                        deviceModel
                    )
                }
            }

            "02" -> {
                if (dataChangeListener != null) {
                    dataChangeListener!!.monitorOverWeight()
                }
            }

            "05" -> {
                //心率
                val isHr = (HexIntUtil.parseHexInt(filterData, 4, 6, "substring(...)") and 0x80) == 0x80
                // State 05 with bit 80 of byte 2 set marks heart-rate measuring. Lock data is sent
                // with the live model, and the weight is updated only after that callback.
                if(isHr){
                    baseModel?.setHeartRating(true)
                    if (dataChangeListener != null) {
                        dataChangeListener!!.monitorLockData(
                            baseModel,
                            deviceModel
                        )
                    }
                }
                baseModel?.setWeight(weightKgInt)
            }

            "06" -> {}
            "08" -> {
                // State 08 only signals that impedance is being measured; state 06 and unknown
                // states change nothing.
                if (dataChangeListener != null) {
                    dataChangeListener!!.onImpedanceFatting()
                }
            }

            else -> {}
        }
    }

    /**
     * Weight-only frames: impedance is forced to 0 and the weight is always overwritten, even when
     * it is zero. The duplicate suppression matches analyticalCF.
     */
    private fun analyticalCE(filterData: String, deviceModel: PPDeviceModel){
        if (lastReciveData == filterData && System.currentTimeMillis() - lastTimes < 2500) {
            lastTimes = System.currentTimeMillis()
            return
        }
        Logger.d("$TAG analyticalCE lastReciveData---------  $lastReciveData reciveData---------  $filterData")
        lastReciveData = filterData
        lastTimes = System.currentTimeMillis()
        if(baseModel == null) {
            baseModel = PPBodyBaseModel()
        }
        val unitType = ScaleFrameUtil.getPpUnitType(filterData, deviceModel)
        val weightKgInt = ScaleFrameUtil.getWeightG(filterData)
        val dataF2 = filterData.substring(18, 20)

        //阻抗
        var impedance: Long = 0
        // The !! is reached only after baseModel was created just above.
        baseModel!!.setImpedance(impedance)

        if(baseModel != null) {
            baseModel?.setDeviceModel(deviceModel)
        }
        if(baseModel != null) {
            baseModel?.setUnit(unitType)
        }
        if(baseModel != null) {
            baseModel?.setWeight(weightKgInt)
        }

        // Unlike analyticalCF, the lock branch here does not reset baseModel, so its fields carry
        // over into the next CE or CF frame.
        when (dataF2) {
            "00" -> {
                Logger.d("$TAG ppScale_ weight scale lockData weightKgInt = $weightKgInt")
                if(baseModel != null) {
                    baseModel?.setHeartRating(false)
                }

                //测量完成
                try {
                    val jsonstr = gson.toJson(
                        baseModel
                    )
                    val bodyBaseModel =
                        gson.fromJson(jsonstr, PPBodyBaseModel::class.java)

                    if (dataChangeListener != null) {
                        dataChangeListener!!.monitorLockData(
                            bodyBaseModel,
                            deviceModel
                        )
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            "01" -> {
                if (dataChangeListener != null) {
                    dataChangeListener!!.monitorProcessData(
                        baseModel,
                        deviceModel
                    )
                }
            }

            "02" -> {
                if (dataChangeListener != null) {
                    dataChangeListener!!.monitorOverWeight()
                }
            }

            else -> {}
        }
    }

    /**
     * 处理阻抗开关和心率开关的模式切换回复
     */
    private fun modeChange(reciveData: String) {
        // Mode replies are dropped entirely when no listener is set.
        if (modeChangeInterface == null) {
            return
        }
        // Four fixed replies are compared case-insensitively: the first two report impedance
        // control with arguments (1, 0), and the next two report heart-rate state with (1, 0).
        // Other 55 frames are ignored.
        if (reciveData.equals("55FD41BCAA", ignoreCase = true)) {
            modeChangeInterface!!.controlImpendanceCallBack(1, 0)
            return
        }
        if (reciveData.equals("55FD38C5AA", ignoreCase = true)) {
            modeChangeInterface!!.controlImpendanceCallBack(1, 0)
            return
        }
        if (reciveData.equals("55FD44B9AA", ignoreCase = true)) {
            modeChangeInterface!!.readHeartRateStateCallBack(1, 0)
            return
        }
        if (reciveData.equals("55FD43BEAA", ignoreCase = true)) {
            modeChangeInterface!!.readHeartRateStateCallBack(1, 0)
            return
        }
        // An FDA0 reply carries both states. Byte 2 goes to the impedance callback and byte 3 to
        // the heart-rate callback, each with first argument 2.
        if (reciveData.startsWith("FDA0")) {
            val switchTo = HexIntUtil.parseHexInt(reciveData, 4, 6, "substring(...)")
            modeChangeInterface!!.controlImpendanceCallBack(2, switchTo)
            val mode = reciveData.substring(6, 8)
            val modeInt = ByteUtil.hexToTen(mode)

            modeChangeInterface!!.readHeartRateStateCallBack(2, modeInt)
        }
    }

    /**
     * Must run before each history, Wi-Fi or log transfer: it creates or empties the shared buffer
     * and drops queued frames. It does not clear wifiModels.
     */
    fun clearStringBuffer() {
        if (stringBuffer == null) {
            stringBuffer = StringBuffer()
        } else {
            stringBuffer!!.delete(0, stringBuffer!!.length)
        }
        numberList.clear()
    }

    fun clearWifiModels(){
        wifiModels.clear()
    }

    /**
     * Sets the same field as setInterface, so whichever call runs last decides which listener gets
     * monitorResetStateSuccess.
     */
    fun setResetDeviceInterface(deviceSetInfoInterface: PPDeviceSetInfoInterface?) {
        this.deviceSetInfoInterface = deviceSetInfoInterface
    }

    fun setConfigWifiInfoInterface(configWifiInfoInterface: PPConfigWifiInfoInterface?) {
        this.configWifiInfoInterface = configWifiInfoInterface
    }
}
