/*
 * Turns numbers from the body calculation into grades, a body type and an error type, using fixed
 * thresholds and enum names. Every function reads only its arguments, or the given PPBodyFatModel,
 * and changes nothing. bodyDetailTypeWithFatRate combines fat rate, BMI and sex from the model
 * into one cell index. The error mappers compare the enum's name rather than its type, so any enum
 * whose name matches is accepted.
 */
package com.dornenex.ppcalculate

import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.vo.BodyFatErrorType

/** 由计算结果推出等级、体型与错误类型 */
object BodyFatCalcuteHelper {

    /** 0 偏瘦（BMI < 18.5），1 标准（< 24），2 超重（< 28），3 肥胖。 */
    fun bodyFatGrade(bmi: Float): Int = when {
        bmi < 18.5f -> 0
        // Upper bounds are exclusive: a BMI of exactly 24.0 gives 2, not 1.
        bmi < 24f -> 1
        bmi < 28f -> 2
        else -> 3
    }

    /** 0 差（< 60 分），1 一般（< 70），2 良好（< 80），3 优秀。 */
    fun healthScore(score: Int): Int = when {
        score < 60 -> 0
        // A score of exactly 70 gives 2, and a negative score gives 0.
        score < 70 -> 1
        score < 80 -> 2
        else -> 3
    }

    fun countBodyType(bhBodyType: Int): Int = bhBodyType

    /** Clamps the algorithm's rate to the 5–75 % the scale can measure. */
    fun filterBodyfatPercentage(rate: Float, sex: PPUserGender, type: PPScaleDefine.PPDeviceCalcuteType): Float =
        if (rate <= 0f) 0f else rate.coerceIn(5f, 75f)

    /**
     * 体型，按体脂率（低/标准/高，男 10–20 %、女 18–28 %）与 BMI（< 18.5 / < 24 / 以上）的三乘三格：
     * 0..8，体脂行在前。
     */
    fun bodyDetailTypeWithFatRate(model: PPBodyFatModel): Int {
        // Anything other than male, including a null sex, takes the female fat bounds.
        val male = model.ppSex == PPUserGender.PPUserGenderMale
        val fatRow = when {
            model.ppFat < (if (male) 10f else 18f) -> 0
            model.ppFat < (if (male) 20f else 28f) -> 1
            else -> 2
        }
        val bmiCol = when {
            // Uses the same 18.5 and 24 cuts as bodyFatGrade, but overweight and obese BMI both
            // land in column 2.
            model.ppBMI < 18.5f -> 0
            model.ppBMI < 24f -> 1
            else -> 2
        }
        // A man at 15 % fat with BMI 26 sits in row 1, column 2, which gives 5.
        return fatRow * 3 + bmiCol
    }

    /** Maps an algorithm error by name; range errors (age, height, weight, sex …) become PP_ERROR_TYPE_IMPEDANCE_OTHER. */
    fun calculateHTErrorType(errorType: Enum<*>): BodyFatErrorType = when (errorType.name) {
        "NONE" -> BodyFatErrorType.PP_ERROR_TYPE_NONE
        "IMPEDANCE_TWO_LEGS" -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS
        "IMPEDANCE_TWO_ARMS" -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_ARMS
        "IMPEDANCE_LEFT_ARM" -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_ARM
        "IMPEDANCE_RIGHT_ARM" -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM
        "IMPEDANCE_LEFT_LEG" -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_LEG
        "IMPEDANCE_RIGHT_LEG" -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_LEG
        else -> BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_OTHER
    }

    /**
     * This and the next two variants map errors exactly as calculateHTErrorType does.
     */
    fun calculateHTErrorType_172(errorType: Enum<*>): BodyFatErrorType = calculateHTErrorType(errorType)

    fun calculateHTErrorTypeTwoArms(errorType: Enum<*>): BodyFatErrorType = calculateHTErrorType(errorType)

    fun calculateHTErrorTypeTwoChannel(errorType: Enum<*>): BodyFatErrorType = calculateHTErrorType(errorType)
}
