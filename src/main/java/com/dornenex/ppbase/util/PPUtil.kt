package com.dornenex.ppbase.util

import java.math.BigDecimal
import java.math.RoundingMode

object PPUtil {
    /** Rounds half up to one decimal: 23.45 gives 23.5. */
    @JvmStatic
    fun keepPoint1f(value: Float): Float =
        BigDecimal(value.toString()).setScale(1, RoundingMode.HALF_UP).toFloat()

    @JvmStatic
    fun keep1Point1(value: Float): Float = keepPoint1f(value)

    /**
     * A kg value as a count of 0.01 kg, rounded to the device's step: 0.05 kg for
     * PPDeviceAccuracyTypePoint005 (32.47 gives 3245), 0.01 kg otherwise.
     */
    @JvmStatic
    fun xmToIntValue(value: Float, accuracyType: Int): Int {
        val hundredths = BigDecimal(value.toString()).multiply(BigDecimal(100)).setScale(0, RoundingMode.HALF_UP).toInt()
        return if (accuracyType == com.dornenex.ppbase.PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint005.type) {
            Math.round(hundredths / 5f) * 5
        } else {
            hundredths
        }
    }
}
