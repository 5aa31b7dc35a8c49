package com.norveto.ppscale.business.torre.listener

/** 固件升级（DFU）状态的接收方；由设备管理器交给协议 helper 与 delegate。 */
interface OnDFUStateListener {
    /** 升级失败；errorCode 为失败原因码。 */
    fun onDfuFail(errorCode: String?) {}
}
