/*
 * Keeps one lazily created ScaleDataManager, reached through get(), which forwards data and
 * command strings for a device to its ScaleWriter. It also checks hex response strings. A valid
 * string has at least 22 characters and starts with uppercase CE or CF. ByteUtil.isXorValue must
 * also accept characters 20–21 as the check value of the first 20.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.util.ByteUtil
import java.util.Locale

class ScaleDataManager {
    val writer = ScaleWriter()

    fun sendData(data: String, deviceModel: PPDeviceModel) {
        writer.writeData(data, deviceModel)
    }

    fun sendCommand(data: String, deviceModel: PPDeviceModel) {
        writer.writeCommand(data, deviceModel)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: ScaleDataManager? = null
        class ManagerHolder {
            fun get(): ScaleDataManager =
                instance ?: synchronized(ScaleDataManager::class.java) {
                    instance ?: ScaleDataManager().also { instance = it }
                }

        }

        val holder = ManagerHolder()

        @JvmStatic
        fun get(): ScaleDataManager {
            return holder.get()
        }

        @JvmStatic
        fun isValidResponse(validData: String): Boolean {
            // Characters after the 22nd are never examined.
            if (validData.length < 22) {
                return false
            }
            // A lowercase prefix such as ce is rejected.
            if (!validData.startsWith(
                    "ce".uppercase(Locale.getDefault())
                ) && !validData.startsWith(
                    "cf".uppercase(
                        Locale.getDefault()
                    )
                )
            ) {
                return false
            }
            val lastTwo = validData.substring(20, 22)
            val dataWithoutCheck = validData.substring(0, 20)
            return if (ByteUtil.isXorValue(dataWithoutCheck, lastTwo)) {
                Logger.d("analysisSearchfinalData ------- $validData")
                true
            } else {
                false
            }
        }
    }
}
