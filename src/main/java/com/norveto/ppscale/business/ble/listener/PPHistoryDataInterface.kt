/*
 * Optional callbacks for reading stored weighings; each record arrives with its dateTime string.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel

/** 秤上保存的历史称重记录：逐条回调，最后回调结束或失败。 */
interface PPHistoryDataInterface {
    fun monitorHistoryData(bodyBaseModel: PPBodyBaseModel?, dateTime: String?) {}

    fun monitorHistoryEnd(deviceModel: PPDeviceModel?) {}

    fun monitorHistoryFail() {}
}
