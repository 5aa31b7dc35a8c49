/*
 * Optional callbacks for the results of scale settings; each does nothing unless overridden.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiAppleStateMenu
import com.norveto.ppscale.business.ble.configWifi.PPConfigWifiMenu

/** 设备设置的回调：配网结果、秤回读的 wifi 信息、恢复出厂。 */
interface PPDeviceSetInfoInterface {
    /**
     * configWifiMenu gives the final outcome, including whether the scale reached the server.
     */
    fun monitorConfigWifiEFSuccess(data: String?, deviceModel: PPDeviceModel?, configWifiMenu: PPConfigWifiMenu?) {}

    /**
     * stateMenu gives the failure reason as a PPConfigWifiAppleStateMenu.
     */
    fun monitorConfigFail(deviceModel: PPDeviceModel?, stateMenu: PPConfigWifiAppleStateMenu?) {}

    fun monitorDeviceWifiSSID(ssid: String?, deviceModel: PPDeviceModel?) {}

    fun monitorDeviceWifiSniffer(sniffer: String?, deviceModel: PPDeviceModel?) {}

    fun monitorDeviceWifiPassWord(password: String?, deviceModel: PPDeviceModel?) {}

    fun monitorDeviceConfigWifiSuccess(deviceModel: PPDeviceModel?) {}

    fun monitorDeviceGetConfigWifiInfo(domain: String?, deviceModel: PPDeviceModel?) {}

    /**
     * Has no device argument, so it does not say which scale was reset.
     */
    fun monitorResetStateSuccess() {}
}
