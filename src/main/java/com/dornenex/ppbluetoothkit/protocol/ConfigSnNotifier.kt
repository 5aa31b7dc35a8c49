/*
 * Runnable that passes its stored serial number and model to the owner's wifi listener, if one is
 * set.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.PPDeviceModel

class ConfigSnNotifier(
    @JvmField val owner: ConfigWifiDataFilter,
    @JvmField val sn: String,
    @JvmField val model: PPDeviceModel,
) : Runnable {

    override fun run() {
        owner.wifiInfoListener?.monitorConfigSn(sn, model)
    }
}
