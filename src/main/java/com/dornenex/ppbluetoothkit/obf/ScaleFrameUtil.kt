package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.util.ByteUtil

/**
 * V4 秤帧里的字段。称重帧（CE/CF，11 字节）：字节 3..4 体重（0.01 kg，低字节在前），字节 8 单位，字节 9 状态。
 * 时间：7 字节，年（2 字节，低字节在前）、月、日、时、分、秒。
 */
object ScaleFrameUtil {
    /** offset 处（十六进制字符下标）的时间，格式 yyyy-MM-dd HH:mm:ss。 */
    fun getV4Clock(hex: String, offset: Int): String {
        // The year is two bytes, low byte first, so hexToLittleEndianMode reorders the four hex
        // characters before they are converted.
        val year = ByteUtil.hexToTen(ByteUtil.hexToLittleEndianMode(hex.substring(offset, offset + 4)))
        // Month, day, hour, minute and second follow, one byte each, at hex offsets offset+4, +6,
        // +8, +10 and +12.
        val fields = (0 until 5).map { ByteUtil.hexToTen(hex.substring(offset + 4 + it * 2, offset + 6 + it * 2)) }
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, fields[0], fields[1], fields[2], fields[3], fields[4])
    }

    /**
     * Bytes 3 and 4 sit at hex characters 6 to 10. Putting 8..10 first reads them low byte first,
     * so 88 13 becomes 0x1388 = 5000, that is 50.00 kg.
     */
    fun getWeightG(hex: String): Int = ByteUtil.hexToTen(hex.substring(8, 10) + hex.substring(6, 8))

    /**
     * Byte 8 is hex characters 16 to 18; deviceModel is not consulted.
     */
    fun getPpUnitType(hex: String, deviceModel: PPDeviceModel?): PPUnitType =
        PPUnitType.fromType(ByteUtil.hexToTen(hex.substring(16, 18)))
}
