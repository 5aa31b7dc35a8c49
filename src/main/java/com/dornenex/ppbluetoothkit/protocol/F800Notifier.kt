package com.dornenex.ppbluetoothkit.protocol

class F800Notifier(@JvmField val owner: ConfigWifiDataFilter) : Runnable {
    override fun run() {
        // Reports that the scale took the new server domain. Nothing happens when no listener is set.
        owner.wifiInfoListener?.monitorModifyServerDomainSuccess()
    }
}
