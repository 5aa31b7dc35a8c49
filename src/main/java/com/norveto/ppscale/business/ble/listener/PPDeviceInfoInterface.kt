/*
 * Optional callbacks for device power, completed info reads and light intensity, all with empty
 * defaults.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPDeviceModel

/** 设备信息：电量、版本等读取完成、环境光强度。 */
interface PPDeviceInfoInterface {
    fun readDevicePower(power: Int, chargeState: Int) {}

    fun readDeviceInfoComplete(deviceModel: PPDeviceModel?) {}

    fun onLightIntensityChange(lightIntensity: Int) {}
}
