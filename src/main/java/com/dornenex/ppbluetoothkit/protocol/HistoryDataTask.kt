/*
 * Decides whether one history record from the scale is handed to processor.historyListener.
 * Nothing happens without a listener. A record whose parsed clock is at or below
 * ABNORMAL_HISTORY_INTERVAL_TIME is logged and dropped. A record whose weight or impedance differs
 * from the processor's last values is delivered at once.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.util.DateUtil

class HistoryDataTask(
    val processor: ScaleWriter,
    val clockString: String,
    val bodyModel: PPBodyBaseModel
) : Runnable {
    override fun run() {
        if (processor.historyListener == null) return
        val finalClock: String = clockString
        if (DateUtil.stringToLong(finalClock) <= ScaleWriter.Companion.ABNORMAL_HISTORY_INTERVAL_TIME) {
            Logger.e("History data 数据异常:" + DateUtil.stringToLong(finalClock) + " finalClock = " + finalClock)
            return
        }

        if (processor.lastWeight != bodyModel.getPpWeightKg() || processor.lastImpedance != bodyModel.getImpedance()) {
            processor.historyListener!!.monitorHistoryData(bodyModel, clockString)
            return
        }

        // A record matching the last weight and impedance is delivered only when its clock is more
        // than 5000 behind System.currentTimeMillis(); otherwise it is only logged.
        if ((System.currentTimeMillis() - DateUtil.stringToLong(finalClock)) > 5000) {
            Logger.d(" currentTime = " + System.currentTimeMillis() + " history clock = " + DateUtil.stringToLong(finalClock))
            processor.historyListener!!.monitorHistoryData(bodyModel, clockString)
        } else {
            Logger.d(" currentTime = " + System.currentTimeMillis() + " history clock 1 = " + DateUtil.stringToLong(finalClock))
        }
    }
}
