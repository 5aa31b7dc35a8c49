/*
 * Pulls food-scale readings out of advertisement hex strings. On the executor, each result is
 * checked against the model's advertised length. A 22-character payload is then cut out relative
 * to the MAC address offset and passed to FoodScaleDataHandler.
 */
package com.norveto.ppscale.device.PeripheralHamburger

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.FoodScaleDataHandler
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

class PPBlutoothPeripheralHamburgerController : PPBlutoothPeripheralBaseController() {
    override fun onSearchResponse(data: String?) {
        if (data == null) return
        if (executorService == null) return
        executorService!!.execute(Runnable {
            // Returns without logging when no device model is set.
            val model = deviceModel ?: return@Runnable

            // advLength counts bytes at two hex characters each, so an advLength of 31 needs at
            // least 62 characters.
            if (data.length > 0 && data.length >= model.advLength * 2) {
                // 22 hex chars of payload start one byte after the MAC address start index
                var startPosition =
                    (model.macAddressStart + 1) * 2
                // Keeps substring in range; a macAddressStart of 9 gives start 20, so at least 42
                // characters are needed.
                if (startPosition + 22 > data.length) {
                    Logger.e(tag + " onSearchResponse len error data:" + data + " startPosition:" + startPosition)
                    return@Runnable
                }
                val protocol = data.substring(startPosition, startPosition + 22)
                FoodScaleDataHandler.getInstance()
                    .process(protocol, deviceModel)
            } else {
                Logger.e(tag + " onSearchResponse len error data:" + data + " advLength:" + model.advLength)
            }
        })
    }

    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener?) {
        // The listener is stored on the handler from getInstance(), not on this controller.
        FoodScaleDataHandler.getInstance().dataChangeListener = dataChangeListener
    }
}
