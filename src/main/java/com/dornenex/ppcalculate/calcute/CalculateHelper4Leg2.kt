/*
 * Gives a second entry point that passes both models unchanged to CalculateHelper4's two-leg
 * calculation, so both paths produce identical results.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppcalculate.PPBodyFatModel

/** Alternate4_0 秤：与 Alternate 同一双脚算法（CalculateHelper4）。 */
internal object CalculateHelper4Leg2 {
    fun calcuteTypeAlternateTwoLegs2(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        CalculateHelper4.calcuteTypeAlternateTwoLegs(bodyBaseModel, bodyFatModel)
    }
}
