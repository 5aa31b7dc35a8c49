/*
 * Reports OTA failure code 2 to the owner's listener, if one is set.
 */
package com.dornenex.ppbluetoothkit.protocol

class OtaFailure2Notifier(@JvmField val owner: ConfigWifiDataFilter) : Runnable {
    override fun run() {
        owner.otaListener?.onUpdateFail(2)
    }
}
