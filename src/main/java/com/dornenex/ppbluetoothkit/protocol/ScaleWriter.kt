/*
 * Parses hex frames from a scale into PPBodyBaseModel objects and posts them to the main thread,
 * either as tasks or as listener calls. writeData sorts each frame into one of three paths: the
 * F200 history end marker, a history record with a trailing clock, or a live weighing frame. Live
 * frames are deduplicated against lastFrame and dispatched by their state byte. The listeners are
 * plain fields read by the posted work, so they can be swapped while frames keep arriving.
 */
package com.dornenex.ppbluetoothkit.protocol

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbluetoothkit.obf.ScaleFrameUtil
import com.google.gson.Gson
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.business.ble.listener.PPDeviceInfoInterface
import com.norveto.ppscale.business.ble.listener.PPHistoryDataInterface
import com.norveto.ppscale.util.ByteUtil

/**
 * 解析秤的称重帧（广播里或通知里的 11 字节，22 位十六进制），回调给 dataChangeListener（在主线程）。
 *
 * 帧格式：
 * - 字节 0：CE 只有体重，CF 体重 + 阻抗
 * - 字节 1：心率（0 为无）
 * - 字节 2：保留
 * - 字节 3..4：体重，单位 0.01 kg，低字节在前
 * - 字节 5..7：阻抗（Ω），低字节在前；CE 帧为 0
 * - 字节 8：单位（PPUnitType.type）
 * - 字节 9：状态，00 锁定，01 测量中，02 超重
 * - 字节 10：字节 0..9 的异或校验
 */
class ScaleWriter {

    var dataChangeListener: PPDataChangeListener? = null

    var historyListener: PPHistoryDataInterface? = null

    var deviceInfoInterface: PPDeviceInfoInterface? = null

    val logTag = "ScaleWriter"

    val gson = Gson()

    var lastWeight = 0f

    var lastImpedance = 0L

    private val handler = Handler(Looper.getMainLooper())

    /** 上一帧；同一帧重复出现（广播秤会反复广播同一锁定帧）只处理一次。 */
    private var lastFrame: String? = null

    /**
     * Copies weight and impedance from the given body model; writeData itself does not change
     * these two fields.
     */
    fun updateLastBody(bodyModel: PPBodyBaseModel) {
        lastWeight = bodyModel.ppWeightKg
        lastImpedance = bodyModel.impedance
    }

    /**
     * 连接秤回复 F200（读历史记录）时：22 位称重帧后再跟 7 字节时间（年 2 字节低字节在前，月日时分秒）的是一条历史记录，
     * F200 为历史记录发完；其余按称重帧解析。
     */
    @Synchronized
    fun writeData(data: String, deviceModel: PPDeviceModel) {
        val frame = data.uppercase()
        // Checked before any frame check, so any input starting with F200 ends history for this
        // device and the rest of it is not read.
        if (frame.startsWith("F200")) {
            handler.post { historyListener?.monitorHistoryEnd(deviceModel) }
            return
        }
        // A valid frame of 36 or more hex digits is a history record: the 22-digit weighing frame
        // followed by 7 clock bytes, which are 14 more digits.
        if (frame.length >= 36 && ScaleDataManager.isValidResponse(frame)) {
            val model = PPBodyBaseModel()
            model.deviceModel = deviceModel
            model.weight = ByteUtil.hexToTen(frame.substring(8, 10) + frame.substring(6, 8))
            model.impedance = if (frame.startsWith("CF")) {
                // Bytes 7, 6 and 5 are joined high to low: 10 27 00 reads as 002710, that is 10000
                // Ω.
                ByteUtil.hexToTen(frame.substring(14, 16) + frame.substring(12, 14) + frame.substring(10, 12)).toLong()
            } else {
                0L
            }
            model.unit = PPUnitType.fromType(ByteUtil.hexToTen(frame.substring(16, 18)))
            // The clock is read from offset 22, right after the weighing frame, and stored as the
            // record's dateStr as well as passed to the task.
            val clock = ScaleFrameUtil.getV4Clock(frame, 22)
            model.dateStr = clock
            // History records skip the lastFrame check and leave it as it was, so equal records
            // are each reported and the next live frame is still compared with the last live one.
            handler.post(HistoryDataTask(this, clock, model))
            return
        }
        // A valid frame shorter than 36 digits and an invalid frame of any length both reach here;
        // the invalid ones are logged and dropped.
        if (!ScaleDataManager.isValidResponse(frame)) {
            Logger.d("$logTag writeData ignored data:$data")
            return
        }
        val body = frame.substring(0, 22)
        // All 11 bytes must match the previous live frame, so a change in heart rate or state
        // alone is not a repeat.
        if (body == lastFrame) return
        lastFrame = body

        val model = PPBodyBaseModel()
        model.deviceModel = deviceModel
        // Byte 1 carries the heart rate, 0 when the scale gives none; the history path above does
        // not set it.
        model.heartRate = ByteUtil.hexToTen(body.substring(2, 4))
        // D0 1B reads as 1BD0, that is 7120, which the frame layout gives as 71.20 kg; the raw
        // count is what gets stored.
        model.weight = ByteUtil.hexToTen(body.substring(8, 10) + body.substring(6, 8))
        model.impedance = if (body.startsWith("CF")) {
            ByteUtil.hexToTen(body.substring(14, 16) + body.substring(12, 14) + body.substring(10, 12)).toLong()
        } else {
            0L
        }
        model.unit = PPUnitType.fromType(ByteUtil.hexToTen(body.substring(16, 18)))

        when (body.substring(18, 20)) {
            "00" -> handler.post(LockDataTask(this, model))
            "01" -> handler.post(ProcessDataTask(this, model, deviceModel))
            "02" -> handler.post(OverWeightTask(this))
            else -> Logger.d("$logTag writeData unknown state data:$data")
        }
    }

    /** 连接秤发来的命令回复走同一解析。 */
    fun writeCommand(data: String, deviceModel: PPDeviceModel) {
        // Replies go through writeData, so they share lastFrame and the lock with every other
        // frame.
        writeData(data, deviceModel)
    }

    companion object {
        /** 早于此时间（2000-01-01）的历史记录视为异常 */
        const val ABNORMAL_HISTORY_INTERVAL_TIME = 946684800000L

        /**
         * Holds the same cutoff as ABNORMAL_HISTORY_INTERVAL_TIME as a separate constant, so
         * changing one leaves the other as it is.
         */
        const val ABNORMAL_HISTORY_INTERVAL_TIME_TORRE = 946684800000L
    }
}
