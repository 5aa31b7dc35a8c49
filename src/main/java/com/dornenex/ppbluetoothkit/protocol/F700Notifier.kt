package com.dornenex.ppbluetoothkit.protocol

class F700Notifier(@JvmField val owner: ConfigWifiDataFilter) : Runnable {
    override fun run() {
        // Reports that the scale took the new server IP. Nothing happens when no listener is set.
        owner.wifiInfoListener?.monitorModifyServerIpSuccess()
    }
}
