/*
 * Holds process-wide mutable device flags in a shared singleton object.
 */
package com.norveto.ppscale.util

object DeviceType {
    var isBroadcastDevice: Boolean = false

    @JvmStatic
    var deviceType: Int = 0
}
