/*
 * Handles a scale that exchanges data through BLE advertising. Scan records, read as hex strings,
 * are cut down to an 11-byte block that is handed to the shared ScaleDataManager. startBroadCast
 * packs the device MAC tail, the unit and the user profile into a hex payload and advertises it
 * from the phone. The data listener lives on that same ScaleDataManager, so
 * registDataChangeListener only has an effect once ScaleDataManager.holder holds one.
 */
package com.norveto.ppscale.device.PeripheralJambul

import com.dornenex.bluetooth.library.utils.ByteUtils
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.vo.PPUnitType
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppbluetoothkit.protocol.ScaleDataManager
import com.norveto.ppscale.PPBluetoothKit
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController
import com.norveto.ppscale.util.ByteUtil
import com.norveto.ppscale.util.UnitUtil

class PPBlutoothPeripheralJambulController : PPBlutoothPeripheralBaseController() {

    /**
     * Parses one scan record on executorService, reading it as a hex string with two characters
     * per byte. The record must be at least advLength bytes long; a shorter record with a model
     * present is only logged.
     */
    override fun onSearchResponse(data: String?) {

        executorService?.execute {


            if (data != null && deviceModel != null && data.length >= deviceModel?.advLength!! * 2) {

                // 默认从第7字节开始取mac地址
                var startPositon = (deviceModel?.macAddressStart ?: 7) + 1
                // Converts the byte offset to a character offset. With macAddressStart unset, (7 +
                // 1) * 2 = 16, so endIndex is 38 and sign covers characters 16 to 37, which are
                // the 11 bytes at offsets 8 to 18.
                val startIndex = startPositon * 2
                val endIndex = startIndex + 22

                if (!(endIndex <= data.length)) {
                    Logger.e("$tag onSearchResponse len error data:$data startPosition:$startIndex")
                    return@execute
                }

                val sign = data.substring(startIndex, endIndex)

                val scaleDataManager = ScaleDataManager.holder.get()

                // The block is forwarded only when a manager exists and accepts it; otherwise the
                // record is dropped after logging.
                if (scaleDataManager == null || !ScaleDataManager.isValidResponse(sign)) {
                    Logger.e("onSearchResponse sign is error data:$data")
                    return@execute
                }
                scaleDataManager.sendData(sign, deviceModel!!)
            } else if (data != null && deviceModel != null) {
                Logger.e("$tag onSearchResponse len error data:$data advLength:${deviceModel?.advLength}")
            }

        }
    }

    /**
     * Stores the listener on the shared manager's writer. When the holder is empty the call does
     * nothing, and a null argument replaces any earlier listener with null.
     */
    fun registDataChangeListener(dataChangeListener: PPDataChangeListener?) {
        val scaleDataManager = ScaleDataManager.holder.get()
        if (scaleDataManager != null) {
            scaleDataManager.writer.dataChangeListener = dataChangeListener
        }

    }

    /**
     * 广播发送数据
     */
    fun startBroadCast(
        userUnit: PPUnitType,
        userModel: PPUserModel,
        deviceModel: PPDeviceModel?
    ) {
        val bleSendManager = getBleSendManager(null, null).sender



        var sendMessage = ""
        // A payload is built only when a device model is given. It holds the last four MAC groups,
        // the fixed byte 37, the unit code twice and an XOR check value, followed by the flags,
        // age, height and weight.
        if (deviceModel != null) {
            val stringBuilder = StringBuilder()
            sendMessage = stringBuilder.run {

                val stringBuilder1 = StringBuilder()
                // deviceMac needs at least six colon-separated groups, because groups 2 to 5 are
                // read.
                val split = deviceModel.deviceMac.split(":").toTypedArray();
                //硬件mac地址的后4位
                val macContent =
                    stringBuilder1.append(split[2]).append(split[3]).append(split[4]).append(
                        split[5]
                    )
                macContent.append("37")

                val unitType = UnitUtil.getUnitInt(userUnit, deviceModel.deviceName)
                macContent.append(ByteUtil.decimal2Hex(unitType))
                macContent.append(ByteUtil.decimal2Hex(unitType))

                // The check value covers only macContent, so the user fields appended after it are
                // outside the check.
                val xor: ByteArray =
                    byteArrayOf(ByteUtil.getXorValue(ByteUtils.stringToBytes(macContent.toString())!!))
                val checkCode = ByteUtil.byteToString(xor)



                Logger.d("sendAdvertisingData data: $macContent$checkCode")
                append(macContent)
                append(checkCode)


                // Weight goes out in hundredths of a kilogram, rounded to the nearest one. For
                // 65.4 kg, (65.4 + 0.005) * 100 = 6540.5, which truncates to 6540, hex 198C. That
                // is padded to four characters and later passed through hexToLittleEndianMode.
                val userWeight = ByteUtil.autoLeftPadZero(
                    ByteUtil.decimal2Hex(((userModel.weightKg + 0.005) * 100).toInt()), 4
                )
                val bareFootBit = if (userModel.isAthleteMode) "02" else "00"
                val sexBit = if (userModel.sex == PPUserGender.PPUserGenderFemale) "00" else "01"
                // age and userHeight must be set, since the !! throws on null.
                val userAge = ByteUtil.decimal2Hex(userModel.age!!)
                val userHeight = ByteUtil.decimal2Hex(userModel.userHeight!!)
                val weightContent = "$bareFootBit$sexBit$userAge$userHeight"
                append(weightContent)
                append(ByteUtil.hexToLittleEndianMode(userWeight))

                Logger.d("sendAdvertisingData : $this")
                toString()
            }
        }

        val data = ByteUtils.stringToBytes(sendMessage)

        Logger.d(
            String.format("ppScale_ %s", "startAdvertising sendMessage--------- " + ByteUtils.byteToString(data))
        )
        PPBluetoothKit.bluetoothClient?.startAdvertising(
            null,
            null,
            "Phone",  //DEVICENAME
            true,  //CONTAIN NAME
            data,
            0,
            0,
            null
        )

    }

    fun stopAdvertising() {
        val bleSendManager = getBleSendManager(null, null).sender
        PPBluetoothKit.bluetoothClient?.stopAdvertising(null)
    }


    override fun stopSeach() {
        super.stopSeach()
        stopAdvertising()
    }
}
