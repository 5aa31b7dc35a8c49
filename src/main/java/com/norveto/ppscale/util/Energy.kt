/*
 * Turns an energy value into an EnergyUnit for the requested unit type, passing supported units to
 * EnergyStruct conversions.
 */
package com.norveto.ppscale.util

import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUnitType

object Energy {

    /**
     * 转成单位为克的能量
     *
     * @param value             能量值
     * @param type              能量单位
     * @param accuracyType      精度值
     * @return                  单位为克的能量
     */
    @JvmStatic
    fun toG(value: Float, type: PPUnitType, accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit {

        val energyStruct = EnergyStruct(value)
        var energyUnit: EnergyUnit? = null
        // Seven units are converted; any other type returns the input value unchanged, tagged with
        // that type.
        when (type) {
            PPUnitType.PPUnitMLMilk -> energyUnit = energyStruct.toMlMilk(accuracyType)
            // Water milliliters is the only conversion here that ignores accuracy.
            PPUnitType.PPUnitMLWater -> energyUnit = energyStruct.toMlWater()
            PPUnitType.PPUnitFL_OZ_WATER -> energyUnit = energyStruct.toFlOzWater(accuracyType)
            PPUnitType.PPUnitFL_OZ_MILK -> energyUnit = energyStruct.toFlOzMilk(accuracyType)
            PPUnitType.PPUnitLBOZ -> energyUnit = energyStruct.toLbOz(accuracyType)
            // Ounces alone pass an extra argument, 2, to their conversion.
            PPUnitType.PPUnitOZ -> energyUnit = energyStruct.toOz(2, accuracyType)
            PPUnitType.Unit_LB -> energyUnit = energyStruct.toLb(accuracyType)
            else -> energyUnit = EnergyUnit(value, type)
        }
        return energyUnit
    }

}
