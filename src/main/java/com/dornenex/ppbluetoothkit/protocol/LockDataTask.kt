/*
 * Hands a body reading to processor.dataChangeListener, as lock data when its weight is positive
 * and as a failure otherwise; updateLastBody runs first in both cases, and nothing happens without
 * a listener.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger

class LockDataTask(
    val processor: ScaleWriter,
    val bodyModel: PPBodyBaseModel
) : Runnable {
    override fun run() {

        if (processor.dataChangeListener != null) {
            processor.updateLastBody(bodyModel)
            if (bodyModel.weight > 0) {
                Logger.e(
                    processor.logTag + " " + "onLockDataHearRateDevice monitorLockData" + " weight:" + bodyModel.weight
                )
                try {
                    // The Gson round trip gives the listener a new PPBodyBaseModel built from the
                    // JSON, separate from the object passed in; if either step throws, the trace
                    // is printed and the listener is not called.
                    val jsonString = processor.gson.toJson(bodyModel)
                    val newModel = processor.gson.fromJson(jsonString, PPBodyBaseModel::class.java)
                    processor.dataChangeListener!!.monitorLockData(
                        newModel,
                        newModel.deviceModel
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                Logger.e(
                    processor.logTag + " " + "onLockDataHearRateDevice monitorDataFail" + " weight:" + bodyModel.weight
                )
                processor.dataChangeListener!!.monitorDataFail(bodyModel, bodyModel.deviceModel)
            }
        }
    }
}
