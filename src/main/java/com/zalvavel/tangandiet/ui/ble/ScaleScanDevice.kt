package com.zalvavel.tangandiet.ui.ble

import com.dornenex.ppbase.PPDeviceModel

/** 扫描到的秤设备 */
data class ScaleScanDevice(
    val name: String,
    val address: String,
    val deviceModel: PPDeviceModel
) {
    /** 优先以地址区分设备，地址为空时退回名称 */
    val identityKey: String get() = address.ifBlank { name }
}
