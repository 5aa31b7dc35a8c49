/*
 * Bundles three nullable callbacks that stay null until assigned; the class is open, so it can be
 * subclassed to carry more.
 */
package com.norveto.ppscale.business.ble.listener

import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiInfoInterface

/** 一次交给协议解析器的一组回调（历史数据、设备设置、配网）。 */
open class ProtocalFilterImpl {
    var historyDataInterface: PPHistoryDataInterface? = null
    var deviceSetInfoInterface: PPDeviceSetInfoInterface? = null
    var configWifiInfoInterface: PPConfigWifiInfoInterface? = null
}
