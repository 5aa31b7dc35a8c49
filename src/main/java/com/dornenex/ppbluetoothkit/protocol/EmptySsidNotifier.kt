/*
 * Runnable that reports an empty SSID with its model to the owner's wifi listener, if one is set.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel

class EmptySsidNotifier(
    @JvmField val owner: ConfigWifiDataFilter,
    @JvmField val model: PPDeviceModel,
) : Runnable {

    override fun run() {
        owner.wifiInfoListener?.monitorConfigSsid("", model)
    }
}
