/*
 * Pulls food-scale readings out of advertisement hex strings. Each scan result is handled on the
 * executor, a payload is cut out according to the string's length, and FoodScaleDataHandler
 * processes it for the listener registered here.
 */
package com.norveto.ppscale.device.PeripheralGrapes

import com.dornenex.ppbluetoothkit.protocol.FoodScaleDataHandler
import com.norveto.ppscale.business.ble.listener.FoodScaleDataChangeListener
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

class PPBlutoothPeripheralGrapesController : PPBlutoothPeripheralBaseController() {
    override fun onSearchResponse(data: String?) {
        if (data == null) return
        // With no executor the scan result is dropped.
        if (executorService == null) return
        executorService!!.execute(Runnable {
            // The payload sits at a different offset depending on the advertisement length
            if (data.length >= 38) {
                // From 38 characters up, the payload is everything after index 16; a 40-character
                // string yields 24.
                val protocol = data.substring(16)
                FoodScaleDataHandler.getInstance()
                    .process(protocol, deviceModel)
            } else if (data.length >= 34) {
                // For 34 to 37 characters the last 22 are used; shorter strings are ignored
                // without logging.
                val protocol = data.substring(data.length - 22)
                FoodScaleDataHandler.getInstance()
                    .process(protocol, deviceModel)
            }
        })
    }

    fun registDataChangeListener(dataChangeListener: FoodScaleDataChangeListener?) {
        // The listener is stored on the handler from getInstance(), not on this controller.
        FoodScaleDataHandler.getInstance().dataChangeListener = dataChangeListener
    }
}
