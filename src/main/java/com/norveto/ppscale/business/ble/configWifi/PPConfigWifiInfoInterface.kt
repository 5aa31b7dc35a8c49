/*
 * Callback interface for the Wi-Fi setup flow. Every method has an empty default body, so an
 * implementer overrides only the events it needs.
 */
package com.norveto.ppscale.business.ble.configWifi

import com.dornenex.ppbase.PPDeviceModel
import com.norveto.ppscale.vo.PPWifiModel

/** 秤配网过程的回调：秤回读的 SN/SSID/密码/域名、wifi 列表、修改服务器地址、各状态码。 */
interface PPConfigWifiInfoInterface {
    /**
     * Callbacks that carry a PPDeviceModel identify which scale replied; those without one report
     * only the value.
     */
    fun monitorConfigSn(sn: String?, deviceModel: PPDeviceModel?) {}

    fun monitorConfigSsid(ssid: String?, deviceModel: PPDeviceModel?) {}

    fun monitorConfigPassword(password: String?, deviceModel: PPDeviceModel?) {}

    fun monitorConfigFail(stateMenu: PPConfigWifiAppleStateMenu?) {}

    fun monitorConfigWifiStateFail(deviceModel: PPDeviceModel?) {}

    fun monitorConfigWifiSSID(ssid: String?) {}

    fun monitorDeviceWifiSniffer(sniffer: String?) {}

    fun monitorDeviceWifiPassWord(password: String?) {}

    fun monitorGetConfigWifiDomain(domain: String?) {}

    fun getDeviceDomainSuccess(domain: String?) {}

    fun monitorWiFiListSuccess(wifiModels: List<PPWifiModel>?) {}

    /**
     * state is nullable, so an implementation must handle a missing code.
     */
    fun monitorWiFiListFail(state: Int?) {}

    fun monitorModifyServerIpSuccess() {}

    fun monitorModifyServerDomainSuccess() {}

    /**
     * The cfgState methods take no arguments; each stands for one status code from the scale.
     */
    fun cfgStateF700() {}

    fun cfgStateF800() {}

    fun cfgStateF900() {}

    fun cfgStateEF00() {}

    fun cfgStateEF01() {}

    fun cfgStateEF02() {}

    fun cfgStateEF03() {}
}
