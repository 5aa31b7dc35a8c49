/*
 * Calls monitorOverWeight on the processor's data listener when one is set.
 */
package com.dornenex.ppbluetoothkit.protocol

class OverWeightTask(
    val processor: ScaleWriter
) : Runnable {
    override fun run() {
        if (processor.dataChangeListener != null) {
            processor.dataChangeListener!!.monitorOverWeight()
        }
    }
}
