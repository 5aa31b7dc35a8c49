/*
 * Reports OTA failure code 4 to the owner's listener, if one is set.
 */
package com.dornenex.ppbluetoothkit.protocol

class OtaFailure4Notifier(@JvmField val owner: ConfigWifiDataFilter) : Runnable {
    override fun run() {
        owner.otaListener?.onUpdateFail(4)
    }
}
