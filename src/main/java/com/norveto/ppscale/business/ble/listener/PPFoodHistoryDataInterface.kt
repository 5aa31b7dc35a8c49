package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.vo.LFFoodScaleGeneral

/**
 * Every callback defaults to a no-op. Both history arguments are nullable, so check them before
 * use.
 */
public interface PPFoodHistoryDataInterface {
    /**
     * 监听历史数据
     * @param bodyBaseModel 食物秤数据
     * @param dateTime 数据时间
     */
    fun monitorHistoryData(
        bodyBaseModel: LFFoodScaleGeneral?,
        dateTime: String?
    ) {
    }

    /**
     * 监听历史数据结束
     * @param deviceModel 设备信息
     */
    fun monitorHistoryEnd(deviceModel: PPDeviceModel?) {}

    /**
     * 数据同步失败
     */
    fun monitorHistoryFail() {}

    /**
     * 历史数据变更回调
     */
    fun onHistoryChange() {}
}
