/*
 * When run, forwards the stored body model and device model to
 * processor.dataChangeListener.monitorProcessData; with no listener set it does nothing.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel

class ProcessDataTask(
    val processor: ScaleWriter,
    val bodyModel: PPBodyBaseModel,
    val deviceModel: PPDeviceModel
) : Runnable {
    override fun run() {
        if (processor.dataChangeListener != null) {
            processor.dataChangeListener!!.monitorProcessData(bodyModel, deviceModel)
        }
    }
}
