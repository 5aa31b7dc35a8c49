package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.Calculate4ACUtil
import kotlin.math.max

/** 体重控制、BMI、身体年龄等由基础数值推出的量 */
object CalculateUtil {

    fun calcuteBodyAge(bmi: Float, age: Int): Int = Calculate4ACUtil.calcuteBodyAge(bmi, age)

    /** weight / height², one decimal; 0 when height is not positive. */
    fun calculateBMI(heightCm: Int, weightKg: Float): Float {
        if (heightCm <= 0) return 0f
        val m = heightCm / 100f
        return countLfBmi(weightKg / (m * m))
    }

    fun countLfBmi(bmi: Float): Float = Math.round(bmi * 10f) / 10f

    /** Kilograms to reach the ideal weight: negative means lose. */
    fun calculateControlWeightKg(weightKg: Float, idealWeightKg: Float): Float = idealWeightKg - weightKg

    /**
     * Fat kilograms to lose (negative) to reach the standard rate (male 15 %, female 22 %); the
     * current rate is the Deurenberg estimate from BMI, age and sex. 0 when already at or below it.
     */
    fun ppFatControlKgWithBodyfatKg(bodyfatKg: Float, sex: PPUserGender, bmi: Float, age: Int): Float {
        val male = if (sex == PPUserGender.PPUserGenderMale) 1 else 0
        val rate = 1.2f * bmi + 0.23f * age - 10.8f * male - 5.4f
        val standard = if (male == 1) 15f else 22f
        if (rate <= standard || rate <= 0f) return 0f
        return -(bodyfatKg * (1f - standard / rate))
    }

    /** Muscle kilograms to gain to reach the standard share of the ideal weight (male 75 %, female 68 %). */
    fun calculateBodyMuscleControl(sex: PPUserGender, heightCm: Int, muscleKg: Float, idealWeightKg: Float): Float {
        val standard = idealWeightKg * if (sex == PPUserGender.PPUserGenderMale) 0.75f else 0.68f
        return max(0f, standard - muscleKg)
    }
}
