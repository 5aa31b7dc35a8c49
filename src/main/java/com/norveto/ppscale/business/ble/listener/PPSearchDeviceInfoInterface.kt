/*
 * A single-method interface, so Kotlin callers can pass a lambda.
 */
package com.norveto.ppscale.business.ble.listener

import com.dornenex.ppbase.PPDeviceModel

/** 搜索到一台已配置的秤；data 是其广播中厂商数据的十六进制串。 */
fun interface PPSearchDeviceInfoInterface {
    fun onSearchDevice(deviceModel: PPDeviceModel?, data: String?)
}
