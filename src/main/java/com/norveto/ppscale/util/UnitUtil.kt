package com.norveto.ppscale.util

import com.dornenex.ppbase.vo.PPUnitType

/** 单位在发给秤的数据里的编号 */
object UnitUtil {
    fun getUnitInt(unit: PPUnitType, deviceName: String?): Int = unit.type
}
