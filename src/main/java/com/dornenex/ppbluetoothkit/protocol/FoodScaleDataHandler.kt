/*
 * Takes hex frames from a kitchen scale, drops malformed and repeated ones, and turns weight,
 * sign, unit and state into an LFFoodScaleGeneral. It then posts the matching listener call to the
 * main thread. The single instance from getInstance holds the last accepted frame, so repeats are
 * caught across every caller that feeds it.
 */
package com.dornenex.ppbluetoothkit.protocol

import android.os.Handler
import android.os.Looper
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.vo.LFFoodScaleGeneral

/**
 * 解析厨房秤的帧（广播里或通知里的 11 字节，22 位十六进制），回调给 dataChangeListener（在主线程）。
 *
 * 帧格式：
 * - 字节 0：CE
 * - 字节 1..2：保留
 * - 字节 3..4：重量（按精度：0.01G 型为 0.1 g，其余为 1 g），低字节在前
 * - 字节 5：符号，01 为负
 * - 字节 6..7：保留
 * - 字节 8：单位（PPUnitType.type）
 * - 字节 9：状态，00 锁定，01 测量中，02 超重，03 归零成功
 * - 字节 10：字节 0..9 的异或校验
 */
class FoodScaleDataHandler private constructor() {

    /**
     * Read when each posted call runs, not when the frame arrives, so a listener set or cleared in
     * between takes effect; null drops the event.
     */
    var dataChangeListener: FoodScaleDataChangeListener? = null

    private val handler = Handler(Looper.getMainLooper())

    /** 上一帧；广播秤反复广播同一帧，只处理一次。 */
    private var lastFrame: String? = null

    /**
     * Serialises callers so the compare-and-store of lastFrame cannot interleave between threads.
     */
    @Synchronized
    fun process(data: String, deviceModel: PPDeviceModel?) {
        val frame = data.uppercase()
        // Frames shorter than 22 hex digits, without the CE header, or whose first ten bytes fail
        // the XOR check against byte 10 are logged and dropped, and they leave lastFrame
        // unchanged.
        if (frame.length < 22 || !frame.startsWith("CE") || !ByteUtil.isXorValue(frame.substring(0, 20), frame.substring(20, 22))) {
            Logger.d("FoodScaleDataHandler ignored data:$data")
            return
        }
        // Only the first 11 bytes count, so two inputs that differ only in trailing data are
        // treated as repeats.
        val body = frame.substring(0, 22)
        // Compared with the previous accepted frame only, so a reading that returns after a
        // different frame is reported again.
        if (body == lastFrame) return
        lastFrame = body

        // Byte 4 is placed before byte 3 so the low-byte-first weight reads as one hex number: E8
        // 03 becomes 03E8, that is 1000.
        val raw = ByteUtil.hexToTen(body.substring(8, 10) + body.substring(6, 8))
        val general = LFFoodScaleGeneral()
        // A raw 1000 gives 100.0 on a 0.01G model and 1000.0 on any other model, including a null
        // deviceModel.
        general.lfWeightKg = if (deviceModel?.deviceAccuracyType == com.dornenex.ppbase.PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) raw / 10.0 else raw.toDouble()
        // thanZero is 0 only for sign byte 01; any other sign byte gives 1.
        general.thanZero = if (body.substring(10, 12) == "01") 0 else 1
        general.unit = PPUnitType.fromType(ByteUtil.hexToTen(body.substring(16, 18)))
        general.timeStamp = System.currentTimeMillis()
        when (body.substring(18, 20)) {
            "00" -> handler.post { dataChangeListener?.lockedData(general, deviceModel) }
            "01" -> handler.post { dataChangeListener?.processData(general, deviceModel) }
            "02" -> handler.post { dataChangeListener?.overWeight(deviceModel) }
            "03" -> handler.post { dataChangeListener?.zeroClearing(true, deviceModel) }
            else -> Logger.d("FoodScaleDataHandler unknown state data:$data")
        }
    }

    companion object {
        @Volatile
        private var instance: FoodScaleDataHandler? = null

        @JvmStatic
        fun getInstance(): FoodScaleDataHandler =
            instance ?: synchronized(FoodScaleDataHandler::class.java) {
                instance ?: FoodScaleDataHandler().also { instance = it }
            }
    }
}
