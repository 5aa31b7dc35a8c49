package com.dornenex.ppbluetoothkit.protocol

class EF00Notifier(@JvmField val owner: ConfigWifiDataFilter) : Runnable {
    override fun run() {
        // Reports that the scale accepted the upgrade. Nothing happens when no listener is set.
        owner.otaListener?.onUpdateSucess()
    }
}
