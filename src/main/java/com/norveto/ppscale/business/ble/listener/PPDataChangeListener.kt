/*
 * Receives weighing events from a scale, from live readings through locked results to failures.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPBodyFatInScaleVo

/** 称重数据回调：过程数据、锁定数据、失败与超重。每项都有空实现，按需覆盖。 */
interface PPDataChangeListener {
    fun monitorProcessData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {}

    fun monitorLockData(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {}

    fun monitorDataFail(bodyBaseModel: PPBodyBaseModel?, deviceModel: PPDeviceModel?) {}

    fun monitorOverWeight() {}

    fun onImpedanceFatting() {}

    /**
     * Receives a result already computed by the scale instead of a raw base model.
     */
    fun monitorLockDataByCalculateInScale(bodyFatVo: PPBodyFatInScaleVo?) {}
}
