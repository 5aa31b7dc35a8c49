/*
 * Stores a locked measurement on the owner, then notifies owner.dataChangeListener: positive
 * weight leads to monitorLockData, and zero or negative weight leads to monitorDataFail. Nothing
 * happens, not even storage, when no listener is set.
 */
package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger

class LockDataTask(
    private val owner: ScaleDataManager,
    private val finalLockScaleModel: PPBodyBaseModel
) : Runnable {
    override fun run() {

        if (owner.dataChangeListener != null) {
            // Storage happens before the weight check, so failed readings are stored too.
            owner.storeLockData(finalLockScaleModel)
            if (finalLockScaleModel.getWeight() > 0) {
                Logger.e(owner.TAG + " onLockDataHearRateDevice monitorLockData weight:" + finalLockScaleModel.getWeight())
                try {
                    // The Gson round trip hands the listener a separate object from the stored
                    // one. If it throws, or the listener throws, only a stack trace is printed.
                    val st = owner.gson.toJson(finalLockScaleModel)
                    val ppScaleDataModel = owner.gson.fromJson(
                        st, PPBodyBaseModel::class.java
                    )
                    owner.dataChangeListener!!.monitorLockData(
                        ppScaleDataModel,
                        ppScaleDataModel.getDeviceModel()
                    )
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            } else {
                Logger.e(owner.TAG + " onLockDataHearRateDevice monitorDataFail weight:" + finalLockScaleModel.getWeight())
                owner.dataChangeListener!!.monitorDataFail(
                    finalLockScaleModel,
                    finalLockScaleModel.getDeviceModel()
                )
            }
        }
    }
}
