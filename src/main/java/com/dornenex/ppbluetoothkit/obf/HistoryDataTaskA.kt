/*
 * Decides whether one history record reaches owner.historyDataInterface, and does nothing if no
 * interface is set. A record is passed on when its clock parses above
 * ABNORMAL_HISTORY_INTERVAL_TIME and either differs from the owner's last weight or impedance, or
 * matches them but is more than 5000 ms old.
 */
package com.dornenex.ppbluetoothkit.obf

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.norveto.ppscale.util.DateUtil

class HistoryDataTaskA(
    private val owner: ScaleDataManager,
    private val finalClock: String,
    private val finalScaleDataModel: PPBodyBaseModel
) : Runnable {
    override fun run() {
        if (owner.historyDataInterface != null) {
            val hisTs = DateUtil.stringToLong(finalClock)
            // A clock at or below the threshold is only logged as abnormal and is dropped.
            if (hisTs > ScaleDataManager.ABNORMAL_HISTORY_INTERVAL_TIME) {
                // Either field differing from the owner's last live reading is enough to report
                // the record at once.
                if (owner.getLastWeightKg() != finalScaleDataModel.getPpWeightKg() || owner.getLastImpedance() != finalScaleDataModel.getImpedance()) {
                    owner.historyDataInterface!!.monitorHistoryData(
                        finalScaleDataModel,
                        finalClock
                    )
                } else {
                    //据估计，当数据到来时，时间戳的正常时间是处理数据的时间，如果和当前差5秒以上，就不是当次测量的数据。因为这时间内绝不可能再次测一次数据
                    if (System.currentTimeMillis() - DateUtil.stringToLong(finalClock) > 5000L) {
                        Logger.d(
                            " currentTime = " + System.currentTimeMillis() + " history clock = " + DateUtil.stringToLong(
                                finalClock
                            )
                        )
                        owner.historyDataInterface!!.monitorHistoryData(
                            finalScaleDataModel,
                            finalClock
                        )
                    } else {
                        Logger.d(
                            " currentTime = " + System.currentTimeMillis() + " history clock 1 = " + DateUtil.stringToLong(
                                finalClock
                            )
                        )
                    }
                }
            } else {
                Logger.e("History data 数据异常:" + hisTs + " finalClock = " + finalClock)
            }
        }
    }
}
