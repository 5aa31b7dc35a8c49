/*
 * Converts between PPUnitType and the integer unit codes used with scales; every conversion reuses
 * PPUnitType.type, and Korre bytes are read unsigned, 0 to 255.
 */
package com.norveto.ppscale.util

import com.dornenex.ppbase.vo.PPUnitType

/** 单位在发给秤的数据里的编号 */
object UnitUtil {
    /** 单位在 Torre/V4 秤命令里的编号（与秤上报的单位编号相同）。 */
    fun unitTorre2Int(unit: PPUnitType): Int = unit.type

    /**
     * A null unit gives 0.
     */
    fun getUnitInt(unit: PPUnitType?, deviceName: String?): Int = unit?.type ?: 0

    /** Torre 系列秤上报的单位编号，与 PPUnitType.type 相同；未知编号按 kg。 */
    @JvmStatic
    fun unitTorre2PPUnit(unit: Int): PPUnitType = PPUnitType.fromType(unit)

    /** 食物秤（Korre/Lorre/Morre）上报的单位编号，与 PPUnitType.type 相同；未知编号按 kg。 */
    @JvmStatic
    fun unitKorre2PPUnit(unit: Byte): PPUnitType = PPUnitType.fromType(unit.toInt() and 0xFF)

    /**
     * A null unit falls back to the gram code.
     */
    @JvmStatic
    fun ppKorreUnitToInt(unit: PPUnitType?): Int = unit?.type ?: PPUnitType.PPUnitG.type
}
