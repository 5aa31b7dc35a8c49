package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel

class ConfigPasswordNotifier(
    @JvmField val owner: ConfigWifiDataFilter,
    @JvmField val password: String,
    @JvmField val model: PPDeviceModel,
) : Runnable {

    override fun run() {
        // Forwards the password captured at construction, so a transfer that restarts meanwhile
        // does not change it.
        owner.wifiInfoListener?.monitorConfigPassword(password, model)
    }
}
