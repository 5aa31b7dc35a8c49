package com.dornenex.ppbluetoothkit.protocol

class F900Notifier(@JvmField val owner: ConfigWifiDataFilter) : Runnable {
    override fun run() {
        // Reports that the scale was reset. Nothing happens when no listener is set.
        owner.setInfoListener?.monitorResetStateSuccess()
    }
}
