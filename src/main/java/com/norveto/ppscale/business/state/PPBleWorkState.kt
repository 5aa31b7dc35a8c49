package com.norveto.ppscale.business.state

/**
 * What the SDK's Bluetooth work is doing: searching, connecting, connected, writable, or why it
 * stopped.
 */
enum class PPBleWorkState {
    //搜索超时
    PPBleWorkSearchTimeOut,

    //搜索失败
    PPBleWorkSearchFail,

    //连接中
    PPBleWorkStateConnecting,

    //已连接
    PPBleWorkStateConnected,

    //可写
    PPBleWorkStateWritable,

    //连接失败
    PPBleWorkStateConnectFailed,

    //已断开
    PPBleWorkStateDisconnected,

    //鉴权失败
    PPBleWorkStateAuthFailed
}
