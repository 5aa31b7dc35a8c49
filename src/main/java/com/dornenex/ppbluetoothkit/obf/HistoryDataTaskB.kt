/*
 * Runs the same history filter as HistoryDataTaskA for another record source. It forwards the
 * record to owner.historyDataInterface when the parsed clock passes the abnormal-time threshold,
 * and either weight or impedance differs from the owner's last values or the clock lags the
 * current time by over 5000 ms.
 */
package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.util.DateUtil

class HistoryDataTaskB(
    private val owner: ScaleDataManager,
    private val finalScaleDataClock: String,
    private val finalflatScaleModel: PPBodyBaseModel
) : Runnable {
    override fun run() {
        if (owner.historyDataInterface != null) {
            val hisTs = DateUtil.stringToLong(finalScaleDataClock)
            // A clock that is not above ABNORMAL_HISTORY_INTERVAL_TIME is logged as abnormal and
            // the record is discarded.
            if (hisTs > ScaleDataManager.ABNORMAL_HISTORY_INTERVAL_TIME) {
                // Any difference in weight or impedance marks the record as distinct from the last
                // live measurement.
                if (owner.getLastWeightKg() != finalflatScaleModel.getPpWeightKg() || owner.getLastImpedance() != finalflatScaleModel.getImpedance()) {
                    owner.historyDataInterface!!.monitorHistoryData(
                        finalflatScaleModel,
                        finalScaleDataClock
                    )
                } else {
                    //据估计，当数据到来时，时间戳的正常时间是处理数据的时间，如果和当前差5秒以上，就不是当次测量的数据。因为这时间内绝不可能再次测一次数据
                    if (System.currentTimeMillis() - DateUtil.stringToLong(finalScaleDataClock) > 5000L) {
                        Logger.d(
                            " currentTime = " + System.currentTimeMillis() + " history clock = " + DateUtil.stringToLong(
                                finalScaleDataClock
                            )
                        )
                        owner.historyDataInterface!!.monitorHistoryData(
                            finalflatScaleModel,
                            finalScaleDataClock
                        )
                    } else {
                        Logger.d(
                            " currentTime = " + System.currentTimeMillis() + " history clock 1 = " + DateUtil.stringToLong(
                                finalScaleDataClock
                            )
                        )
                    }
                }
            } else {
                Logger.e("History data 数据异常:" + hisTs + " finalClock = " + finalScaleDataClock)
            }
        }
    }

}
