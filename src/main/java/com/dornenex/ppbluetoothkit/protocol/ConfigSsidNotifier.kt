package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel

class ConfigSsidNotifier(
    @JvmField val owner: ConfigWifiDataFilter,
    @JvmField val model: PPDeviceModel,
) : Runnable {

    override fun run() {
        // Reads ssidBuffer when run, not when built, so it sees the latest value.
        owner.wifiInfoListener?.monitorConfigSsid(owner.ssidBuffer, model)
    }
}
