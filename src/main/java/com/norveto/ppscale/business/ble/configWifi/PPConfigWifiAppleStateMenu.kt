package com.norveto.ppscale.business.ble.configWifi

/** 秤配网失败的原因（秤回复的错误码换算而来）。 */
enum class PPConfigWifiAppleStateMenu {
    //电量低
    CONFIG_STATE_LOW_BATTERY_LEVEL,

    //注册失败
    CONFIG_STATE_REGIST_FAIL,

    //获取配置失败
    CONFIG_STATE_GET_CONFIG_FAIL,

    //连接路由器失败
    CONFIG_STATE_ROUTER_FAIL,

    //密码错误
    CONFIG_STATE_PASSWORD_ERR,

    //匹配路由器失败
    CONFIG_STATE_MATCH_TO_ROUTER_FAILED,

    //获取wifi失败
    CONFIG_STATE_GET_WIFI_FAILED,

    //其他错误
    CONFIG_STATE_OTHER_FAIL
}
