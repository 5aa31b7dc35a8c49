/*
 * Receives incoming data as raw bytes or as unparsed text; both default methods do nothing.
 */
package com.norveto.ppscale.business.ble.listener

public interface BleReviveDataHandle {
    /**
     * 接收数据回传
     */
    fun onReciveData(byteArray: ByteArray) {

    }

    /**
     * 未解析的接收数据
     */
    fun onReciveDataHex(reciveData: String) {

    }
}
