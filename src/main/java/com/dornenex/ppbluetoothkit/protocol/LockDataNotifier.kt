/*
 * Runnable that hands its stored body fat values to the owner's data change listener, if one is
 * set.
 */
package com.dornenex.ppbluetoothkit.protocol

import com.dornenex.ppbase.vo.PPBodyFatInScaleVo

class LockDataNotifier(
    @JvmField val owner: ScaleWriter,
    @JvmField val bodyFatVo: PPBodyFatInScaleVo,
) : Runnable {
    override fun run() {
        owner.dataChangeListener?.monitorLockDataByCalculateInScale(bodyFatVo)
    }
}
