/*
 * Adjusts a raw body-fat percentage by a step that depends on sex and band, then derives fat mass,
 * fat-free mass and a subcutaneous-fat rate from it, and separately estimates a body age from BMI
 * and age. calculate4AC and calculate8AC run identical steps on BhTwoLegs140 and BhBody270,
 * changing the passed object in place and returning that same object.
 */
package com.dornenex.ppcalculate

import com.zenretor.bh2BodyComposition.BhBody270
import com.zenretor.bhBodyComposition.BhTwoLegs140
import kotlin.math.abs
import kotlin.math.max

object Calculate4ACUtil {
    /**
     * Example: a rate of 22 with sex 0 filters to 20; at 70 kg that gives 14 kg of fat, 56 kg
     * fat-free and a subcutaneous rate of 13.33.
     */
    fun calculate4AC(body: BhTwoLegs140): BhTwoLegs140 {
        var fat: Float = filterBodyfatPercentage(body.bhBodyFatRate, body.bhSex)
        body.bhBodyFatRate = fat

        val weight: Float = body.bhWeightKg
        body.bhBodyFatKg = 0.01f * fat * weight
        body.bhBodyFatFreeMassKg = weight - body.bhBodyFatKg

        fat = fat * 2.0f / 3.0f
        body.bhBodyFatSubCutRate = fat
        return body
    }

    fun calculate8AC(body: BhBody270): BhBody270 {
        var fat: Float = filterBodyfatPercentage(body.bhBodyFatRate, body.bhSex)
        body.bhBodyFatRate = fat

        val weight: Float = body.bhWeightKg
        body.bhBodyFatKg = 0.01f * fat * weight
        body.bhBodyFatFreeMassKg = weight - body.bhBodyFatKg

        fat = fat * 2.0f / 3.0f
        body.bhBodyFatSubCutRate = fat
        return body
    }

    /**
     * Example: bmi 18 and age 30 give 30.71, which is kept and returned as 30; bmi 40 gives 56.03,
     * at least 8 above 30, so it is capped to 38. A NaN bmi matches no branch and returns 0.
     */
    fun calcuteBodyAge(bmi: Float, bodyAge: Int): Int {
        val trueAge = bodyAge.toFloat()
        var age = 0f
        if (bmi < 22) {
            age = (22 - bmi) * 1.4285715f + (trueAge - 5)
            if (abs(age - trueAge) >= 5) {
                age = trueAge + 5
            }
        } else if (bmi.compareTo(22) == 0) {
            age = trueAge - 5
        } else if (bmi > 22) {
            age = (bmi - 22) * 1.7241381f + (trueAge - 5)
            if (abs(age - trueAge) >= 8) {
                age = trueAge + 8
            }
        }
        return (age + 0.005f).toInt()
    }

    /**
     * Subtracts 0 to 4 points by band and then floors the result at 5: sex 0 at 22 gives 20, an
     * input of 3 gives 5, and any nonpositive input returns 0.
     */
    fun filterBodyfatPercentage(ppBodyfatPercentage: Float, sex: Int): Float {
        if (ppBodyfatPercentage <= 0) return 0f

        var rate = 0
        if (sex == 0) {
            rate = if (ppBodyfatPercentage < 14) {
                0
            } else if (ppBodyfatPercentage < 21) {
                1
            } else if (ppBodyfatPercentage < 25) {
                2
            } else if (ppBodyfatPercentage < 32) {
                3
            } else {
                4
            }
        } else {
            rate = if (ppBodyfatPercentage < 6) {
                0
            } else if (ppBodyfatPercentage < 14) {
                1
            } else if (ppBodyfatPercentage < 18) {
                2
            } else if (ppBodyfatPercentage < 26) {
                3
            } else {
                4
            }
        }

        return max(ppBodyfatPercentage - rate, 5f)
    }
}
