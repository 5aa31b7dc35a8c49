/*
 * Optional callbacks that track a log sync, each with an empty default body.
 */
package com.norveto.ppscale.business.ble.listener

/** 秤日志同步：开始、进度（百分比）、结束（保存的文件路径，失败时为 null）。 */
interface PPDeviceLogInterface {
    fun syncLogStart() {}

    fun syncLoging(progress: Int) {}

    fun syncLogEnd(logFilePath: String?) {}
}
