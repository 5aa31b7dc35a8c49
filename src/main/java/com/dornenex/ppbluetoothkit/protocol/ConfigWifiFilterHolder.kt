/*
 * Hands out one shared ConfigWifiDataFilter. It is kept in that class's instance field and created
 * on the first call, under a lock on the class.
 */
package com.dornenex.ppbluetoothkit.protocol

/** 共享的 ConfigWifiDataFilter，首次取用时创建。 */
object ConfigWifiFilterHolder {
    fun get(): ConfigWifiDataFilter? {
        if (ConfigWifiDataFilter.instance == null) {
            synchronized(ConfigWifiDataFilter::class.java) {
                if (ConfigWifiDataFilter.instance == null) {
                    ConfigWifiDataFilter.instance = ConfigWifiDataFilter()
                }
            }
        }
        return ConfigWifiDataFilter.instance
    }
}
