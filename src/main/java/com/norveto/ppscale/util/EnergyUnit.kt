/*
 * Holds a scale reading in one unit and formats it with a dot as the decimal separator, since both
 * formats use Locale.US; the LBOZ subclass prints pounds and ounces as two parts.
 */
package com.norveto.ppscale.util

import com.dornenex.ppbase.vo.PPUnitType
import java.util.Locale

/** 厨房秤读数换算到某单位后的值；decimals 为显示的小数位数。 */
open class EnergyUnit(var value: Float, val type: PPUnitType, val decimals: Int = 1) {

    /** 一位小数。 */
    fun format01(): String = String.format(Locale.US, "%.1f", value)

    /** 按换算时的精度显示（单位由调用方另行显示）。 */
    open fun format(unit: PPUnitType): String = String.format(Locale.US, "%.${decimals}f", value)
}

/** 磅:盎司 两段显示，如 1:3.5。 */
class EnergyUnitLbOz(var lb: Int, var oz: Float, decimals: Int) : EnergyUnit(lb * 16 + oz, PPUnitType.PPUnitLBOZ, decimals) {
    /**
     * value holds total ounces: lb 1 and oz 3.5 give 19.5, while this prints "1:3.5" when decimals
     * is 1.
     */
    override fun format(unit: PPUnitType): String = "$lb:" + String.format(Locale.US, "%.${decimals}f", oz)
}
