package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel

class ConfigPasswordNotifier(
    @JvmField val owner: ConfigWifiDataFilter,
    @JvmField val model: PPDeviceModel,
) : Runnable {

    override fun run() {
        // Reads passwordBuffer when run, not when built, so it sees the latest value.
        owner.wifiInfoListener?.monitorConfigPassword(owner.passwordBuffer, model)
    }
}
