package com.norveto.ppscale.business.ble.listener

/**
 * process has an empty default, so implementing it is optional.
 */
public interface PPBleSendListListener {
    /**
     * 当前发送是第几条数据
     * @param number 序号
     */
    fun process(number: Int) {

    }
}
