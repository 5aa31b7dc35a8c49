/*
 * Turns a food-scale weight into a display string in a given unit, using Energy.toG for conversion
 * and formatting chosen by the device accuracy type. Both getValue overloads negate the raw weight
 * when the reading is marked negative. For lb:oz results they strip the sign from the lb and oz
 * parts and put one leading minus on the finished string instead. The first overload reads the
 * sign and unit from an LFFoodScaleGeneral, and the second takes them as arguments along with an
 * accuracy index.
 */
package com.norveto.ppscale.util

import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.PPScaleDefine.PPDeviceAccuracyType
import com.dornenex.ppbase.PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G
import com.dornenex.ppbase.vo.PPUnitType
import com.norveto.ppscale.vo.LFFoodScaleGeneral

object UnitUtils {

    fun getValue(
        foodScaleGeneral: LFFoodScaleGeneral,
        deviceModel: PPDeviceModel?
    ): String {
        val h = foodScaleGeneral.lfWeightKg.toFloat().let {
            // A thanZero of 0 marks the reading as negative, so 2.5 becomes -2.5.
            if(foodScaleGeneral.thanZero == 0)
                it * -1
            else it
        }
        // Throws if the reading carries no unit.
        val kg = foodScaleGeneral.unit!!
        var oz = false
        return if (deviceModel?.deviceAccuracyType == PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) {
            val text = Energy.toG(h, kg, deviceModel.deviceAccuracyType).format01()
            text
        } else {
            val t = Energy.toG(
                h,
                kg,
                (deviceModel?.deviceAccuracyType ?: PPDeviceAccuracyTypePoint01G)
            )
            // For example, lb -1 and oz -4.5 become 1 and 4.5, the flag is set, and the formatted
            // value gets a single leading minus.
            if (t is EnergyUnitLbOz) {
                if (t.oz < 0) {
                    t.oz = (Math.abs(t.oz)).toFloat()
                    oz = true
                }
                if (t.lb < 0) {
                    t.lb = (Math.abs(t.lb)).toInt()
                    oz = true
                }
            }
            val value = t.format(kg)
            if (oz) {
                "-$value"
            } else value
        }
    }

    fun getValue(
        weight: Double,
        unit: PPUnitType,
        isPlus: Boolean,
        deviceAccuracyType: Int?
    ): String {
        val h = weight.toFloat().let {
            if(!isPlus)
                it * -1
            else it
        }
        // The accuracy value is used as an index in enum declaration order. Null falls back to
        // Point01G's type, and an index out of range throws.
        val device = PPDeviceAccuracyType.values()[deviceAccuracyType ?: PPDeviceAccuracyTypePoint01G.type]
        val kg = unit
        return if (device == PPDeviceAccuracyTypePoint01G) {
            val text = Energy.toG(h, kg, device).format01()
            // A minus is added only for a negative, nonzero reading whose text is not "0.0" and
            // has no minus yet, so it never appears twice.
            if ((text == "0.0" || weight == 0.0) ||
                isPlus || text.contains("-")
            ) text else "-$text"
        } else {
            val t =
                Energy.toG(h, kg, device)
            // Signs are dropped here, and the check below restores the minus from isPlus rather
            // than from a flag.
            if (t is EnergyUnitLbOz) {
                if (t.oz < 0) {
                    t.oz = (Math.abs(t.oz))
                }
                if (t.lb < 0) {
                    t.lb = (Math.abs(t.lb))
                }
            }
            val value = t.format(kg)
            if ((value == "0.0" || weight == 0.0) ||
                isPlus || value.contains("-")
            ) value else "-$value"
        }
    }
}
