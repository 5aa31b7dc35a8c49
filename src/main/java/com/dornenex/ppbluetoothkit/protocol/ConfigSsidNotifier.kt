package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel

class ConfigSsidNotifier(
    @JvmField val owner: ConfigWifiDataFilter,
    @JvmField val ssid: String,
    @JvmField val model: PPDeviceModel,
) : Runnable {

    override fun run() {
        // Forwards the SSID captured at construction, so a transfer that restarts meanwhile does
        // not change it.
        owner.wifiInfoListener?.monitorConfigSsid(ssid, model)
    }
}
