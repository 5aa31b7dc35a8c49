/*
 * Sets the body age on a BhBody270 from its own BMI and age, using the same piecewise formula as
 * Calculate4ACUtil.calcuteBodyAge, and returns the same changed object.
 */
package com.dornenex.ppcalculate

import com.zenretor.bh2BodyComposition.BhBody270
import kotlin.math.abs

object Calculate8ACUtil {
    fun calculate8AC(body: BhBody270): BhBody270 {
        val bmi: Float = body.bhBMI
        val age: Int = body.bhAge
        var bodyAge: Int = calcuteBodyAge(bmi, age)
        body.bhBodyAge = bodyAge
        return body
    }

    /**
     * The age parameter is shadowed by the local float, so trueAge holds the input. Example: bmi
     * 25 and age 30 give 30.17, returned as 30.
     */
    fun calcuteBodyAge(bmi: Float, age: Int): Int {
        val trueAge = age.toFloat()
        var age = 0f
        if (bmi < 22) {
            age = (22 - bmi) * 1.4285715f + (trueAge - 5)
            if (abs(age - trueAge) >= 5) {
                age = trueAge + 5
            }
        } else if (bmi.toFloat() == 22f) {
            age = trueAge - 5
        } else if (bmi > 22) {
            age = (bmi - 22) * 1.7241381f + (trueAge - 5)
            if (abs(age - trueAge) >= 8) {
                age = trueAge + 8
            }
        }
        return (age + 0.005f).toInt()
    }


}
