/*
 * Takes scan response strings onto the executor, strips a length-dependent prefix, and passes
 * valid payloads with the device model to the held ScaleDataManager; registDataChangeListener
 * attaches to that same manager's writer, so both need a manager already held.
 */
package com.norveto.ppscale.device.PeripheralBanana

import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbluetoothkit.protocol.ScaleDataManager
import com.norveto.ppscale.business.ble.listener.PPDataChangeListener
import com.norveto.ppscale.device.PPBlutoothPeripheralBaseController

class PPBlutoothPeripheralBananaController : PPBlutoothPeripheralBaseController() {
    override fun onSearchResponse(data: String?) {
        executorService?.execute {
            data?.let {
                var str = it
                // A 40-char input loses 16 chars, leaving 24; inputs of 34 to 37 chars lose 12
                // instead, and shorter ones are dropped without logging.
                if (str.length >= 38) {
                    str = str.substring(16)
                    if (ScaleDataManager.holder.get() != null && ScaleDataManager.isValidResponse(str)) {
                        // With no device model the valid payload is dropped silently.
                        deviceModel?.run {
                            ScaleDataManager.holder.get()?.sendData(str, this)
                        }
                    } else {
                        Logger.e("onSearchResponse sign is error outData:$str")
                    }
                } else if (it.length >= 34) {
                    str = str.substring(12)
                    if (ScaleDataManager.holder.get() != null && ScaleDataManager.isValidResponse(str)) {
                        deviceModel?.run {
                            ScaleDataManager.holder.get()?.sendData(str, this)
                        }
                    } else {
                        Logger.e("onSearchResponse sign is error outData:$str")
                    }
                }
            }
        }

    }

    fun registDataChangeListener(dataChangeListener: PPDataChangeListener) {
        // If no manager is held yet, the listener is not stored anywhere.
        val scaleDataManager = ScaleDataManager.holder.get()
        if (scaleDataManager != null) {
            val dataWriter = scaleDataManager.writer
            dataWriter.dataChangeListener = dataChangeListener
        }
    }
}
