/*
 * Open base class for food scale events; each method is an empty open default, so a subclass
 * overrides only the events it handles.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.vo.LFFoodScaleGeneral

public open class FoodScaleDataChangeListener {
    open fun overWeight(deviceModel: PPDeviceModel?){}

    /**
     * Unlike the other events, a history entry also carries a nullable date string and an isEnd
     * flag.
     */
    open fun historyData(
        foodScaleGeneral: LFFoodScaleGeneral,
        deviceModel: PPDeviceModel?,
        yyyyMMdd: String?,
        isEnd: Boolean
    ){}

    open fun processData(foodScaleGeneral: LFFoodScaleGeneral, deviceModel: PPDeviceModel?){}

    open fun lockedData(foodScaleGeneral: LFFoodScaleGeneral, deviceModel: PPDeviceModel?){}

    open fun zeroClearing(isSuccess: Boolean, deviceModel: PPDeviceModel?){}
}
