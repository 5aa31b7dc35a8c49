/*
 * Runnable that reports its stored domain to the owner's wifi listener, if one is set.
 */
package com.dornenex.ppbluetoothkit.protocol

class DomainSuccessNotifier(
    @JvmField val owner: ConfigWifiDataFilter,
    @JvmField val domain: String,
) : Runnable {

    override fun run() {
        owner.wifiInfoListener?.getDeviceDomainSuccess(domain)
    }
}
