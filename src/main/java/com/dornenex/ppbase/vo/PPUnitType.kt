/*
 * Maps the unit numbers carried in scale frames to items; ScaleFrameUtil reads frame byte 8
 * through fromType.
 */
package com.dornenex.ppbase.vo

/** 秤的显示单位；type 是秤在数据帧里上报的单位编号。 */
enum class PPUnitType(val type: Int) {
    Unit_KG(0),
    Unit_LB(1),
    PPUnitST(2),
    PPUnitJin(3),
    PPUnitG(4),
    PPUnitLBOZ(5),
    PPUnitOZ(6),
    PPUnitMLWater(7),
    PPUnitMLMilk(8),
    PPUnitFL_OZ_WATER(9),
    PPUnitFL_OZ_MILK(10);

    /**
     * A linear search over the eleven items: fromType(4) gives PPUnitG, while 11 or -1 matches
     * nothing and yields Unit_KG.
     */
    companion object {
        /** An unknown number reads as kg. */
        @JvmStatic
        fun fromType(type: Int): PPUnitType = values().firstOrNull { it.type == type } ?: Unit_KG
    }
}
