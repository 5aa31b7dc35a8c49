/*
 * Builds the byte frames written to a connected scale: the user and unit frame, text commands
 * split into 20-byte packets, and Wi-Fi credentials split into checked chunks. Each frame is first
 * assembled as a hex string and turned into bytes by ByteUtil at the end.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.norveto.ppscale.util.ByteUtil

/**
 * 发给连接秤的命令帧。
 * - 用户与单位（11 字节）：FD，37（有用户）或 00（只同步单位），单位，00，运动员模式（02/00），性别（女 00，其余 01），
 *   年龄，身高，00 00，异或校验。
 * - 带文本的命令（改服务器 IP F700、域名 F800）：命令 2 字节，文本长度 1 字节，文本 UTF-8；按 20 字节分包。
 * - 配网：SSID（0A）与密码（0B）各自分块，每块：命令，块序号（从 1 起），块数减一，本块长度，内容（至多 14 字节），异或校验。
 */
object UserInfoEncoder {
    private const val PACKET_LEN = 20
    private const val WIFI_CHUNK_LEN = 14

    /** 用户与单位帧里 FD 之后的命令字节。 */
    fun encode(userModel: PPUserModel?, deviceModel: PPDeviceModel?): String = if (userModel != null) "37" else "00"

    fun encode(userModel: PPUserModel?, unit: PPUnitType?): ByteArray {
        // With no user the ten bytes are FD 00, the unit, 00, 00, 01, 00, 00, 00 00, so the gender
        // byte falls back to 01. A female user aged 30 and 170 cm ends in 00 1E AA 00 00 before
        // getXor adds the check byte.
        val frame = "FD" + encode(userModel, null as PPDeviceModel?) + ByteUtil.decimal2Hex(unit?.type ?: 0) + "00" +
            (if (userModel != null && userModel.isAthleteMode) "02" else "00") +
            (if (userModel != null && userModel.sex == PPUserGender.PPUserGenderFemale) "00" else "01") +
            (if (userModel != null) ByteUtil.decimal2Hex(userModel.age) else "00") +
            (if (userModel != null) ByteUtil.decimal2Hex(userModel.userHeight) else "00") + "0000"
        return ByteUtil.getXor(ByteUtil.stringToBytes(frame))
    }

    fun encodeUnit(unit: PPUnitType?, userModel: PPUserModel?, deviceModel: PPDeviceModel?): MutableList<ByteArray> =
        mutableListOf(encode(userModel, unit))

    fun encodeCommand(command: String, text: String?): String {
        val textHex = ByteUtil.stringToHexString(text)
        // The length byte counts bytes, half the hex length: a 7-byte IP text gives F700, 07 and
        // the 7 bytes, 10 bytes in all, which fits in one packet.
        return command + ByteUtil.decimal2Hex(textHex.length / 2) + textHex
    }

    fun toSendList(hex: String): MutableList<ByteArray> = ByteUtil.subAccordToMTU(hex, PACKET_LEN)

    /**
     * All SSID chunks come before any password chunk in the returned list.
     */
    fun encodeWifi(ssid: String?, password: String?): MutableList<ByteArray> =
        (chunks("0A", ssid) + chunks("0B", password)).toMutableList()

    private fun chunks(command: String, text: String?): List<ByteArray> {
        // Text is cut every 28 hex digits, that is 14 bytes; when it yields no hex digits, one
        // empty chunk is kept so the field still sends a frame.
        val parts = ByteUtil.stringToHexString(text).chunked(WIFI_CHUNK_LEN * 2).ifEmpty { listOf("") }
        return parts.mapIndexed { i, part ->
            val frame = command + ByteUtil.decimal2Hex(i + 1) + ByteUtil.decimal2Hex(parts.size - 1) + ByteUtil.decimal2Hex(part.length / 2) + part
            ByteUtil.getXor(ByteUtil.stringToBytes(frame))
        }
    }
}
