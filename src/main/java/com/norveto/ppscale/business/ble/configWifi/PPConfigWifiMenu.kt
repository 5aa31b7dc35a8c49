package com.norveto.ppscale.business.ble.configWifi

/** 秤配网结束时的结果。 */
enum class PPConfigWifiMenu {
    //配网成功，已连上服务器
    CONFIG_WIFI_SUCCESS_CONET_SERVER,

    //配网成功，未连上服务器
    CONFIG_WIFI_SUCCESS_UNCONET_SERVER,

    //配网失败
    CONFIG_WIFI_FAIL
}
