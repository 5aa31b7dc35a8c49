/*
 * Filters a history record before it reaches processor.historyListener, returning early when no
 * listener is set. A clock that parses to ABNORMAL_HISTORY_INTERVAL_TIME or less marks the record
 * as abnormal, and it is dropped. Any change in weight or impedance from the processor's last
 * reading sends the record straight through.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.util.DateUtil

class HistoryDataTaskAlt(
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

        // When weight and impedance equal the last reading, delivery depends on the clock lying
        // more than 5000 before the current system time; a closer clock is only logged.
        if ((System.currentTimeMillis() - DateUtil.stringToLong(finalClock)) > 5000) {
            Logger.d(" currentTime = " + System.currentTimeMillis() + " history clock = " + DateUtil.stringToLong(finalClock))
            processor.historyListener!!.monitorHistoryData(bodyModel, clockString)
        } else {
            Logger.d(" currentTime = " + System.currentTimeMillis() + " history clock 1 = " + DateUtil.stringToLong(finalClock))
        }
    }
}
