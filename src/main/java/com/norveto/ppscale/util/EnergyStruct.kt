/*
 * Wraps a weight in grams and derives each kitchen-scale display unit by division: volumes through
 * the milk density and fluid-ounce constants, masses through grams per ounce and per pound. Each
 * result is an EnergyUnit carrying the value and unit type. Most conversions take their decimal
 * count from decimals(); toOz uses the count the caller passes, and toMlWater sets none.
 */
package com.norveto.ppscale.util

import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUnitType
import kotlin.math.abs

/**
 * 以克为单位的重量换算到厨房秤的其他单位。水 1 g = 1 mL，牛奶密度按 1.03 g/mL；
 * 精度 0.01G 型显示一位小数，其余两位。
 */
class EnergyStruct(val grams: Float) {

    private fun decimals(accuracyType: PPScaleDefine.PPDeviceAccuracyType): Int =
        if (accuracyType == PPScaleDefine.PPDeviceAccuracyType.PPDeviceAccuracyTypePoint01G) 1 else 2

    fun toMlWater(): EnergyUnit = EnergyUnit(grams, PPUnitType.PPUnitMLWater)

    fun toMlMilk(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(grams / MILK_DENSITY, PPUnitType.PPUnitMLMilk, decimals(accuracyType))

    fun toFlOzWater(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(grams / ML_PER_FL_OZ, PPUnitType.PPUnitFL_OZ_WATER, decimals(accuracyType))

    /**
     * 103 g of milk is 100 mL, which is about 3.38 fl oz.
     */
    fun toFlOzMilk(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(grams / MILK_DENSITY / ML_PER_FL_OZ, PPUnitType.PPUnitFL_OZ_MILK, decimals(accuracyType))

    fun toOz(decimals: Int, accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(grams / G_PER_OZ, PPUnitType.PPUnitOZ, decimals)

    fun toLb(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit =
        EnergyUnit(grams / G_PER_LB, PPUnitType.Unit_LB, decimals(accuracyType))

    /** 磅取整，余下的盎司带小数；负重量两段都为负。 */
    fun toLbOz(accuracyType: PPScaleDefine.PPDeviceAccuracyType): EnergyUnit {
        val totalOz = grams / G_PER_OZ
        // Splitting the absolute value makes both parts share one sign: 500 g is 17.637 oz, giving
        // 1 lb and 1.637 oz, and -500 g gives -1 lb and -1.637 oz.
        val lb = (abs(totalOz) / 16).toInt()
        val oz = abs(totalOz) - lb * 16
        val sign = if (totalOz < 0) -1 else 1
        return EnergyUnitLbOz(lb * sign, oz * sign, decimals(accuracyType))
    }

    companion object {
        const val MILK_DENSITY = 1.03f
        const val ML_PER_FL_OZ = 29.5735f
        const val G_PER_OZ = 28.349523f
        const val G_PER_LB = 453.59237f
    }
}
