/*
 * Mutable pair of a scanned SSID and its signal value, which defaults to 0.
 */
package com.norveto.ppscale.vo

/** 秤扫描到的一个 wifi：名称与信号值。 */
class PPWifiModel {
    var ssid: String? = null
    var sign: Int = 0
}
