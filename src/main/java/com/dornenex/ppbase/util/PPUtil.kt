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
}
