/*
 * Nutrition scale modes, each carrying an integer type code: 0 weight, 1 food.
 */
package com.dornenex.ppbase.vo

/**
 * 营养秤模式
 */
enum class PPNutritionalScaleMode(val type: Int) {

    PPNutritionalScaleModeWeight(0),
    PPNutritionalScaleModeFood(1)

}
