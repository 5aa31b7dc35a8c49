/*
 * Builds the display model PredictionResult from weights. build estimates a fixed 6% loss over 21
 * days from questionnaire values, while fromApi maps a WeightPrediction21d and derives the day
 * count and display date from its cycle end date. Both go through buildFromWeights, which fills in
 * any missing or non-positive BMI by computing it from height. Default arguments read
 * BasicQuestionnaireData at the time of each call.
 */
package com.zalvavel.tangandiet.ui.questionnaire.prediction

import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.max

object PredictionResultProvider {

    /** 预测体重的下降比例 */
    private const val WEIGHT_LOSS_RATIO = 0.06f
    /** 默认21天 */
    private const val DEFAULT_DAYS = 21
    private val apiDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    private val displayDateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy.M.d", Locale.CHINA)

    /** heightCm/weightKg/age/gender 参数不传就默认取 BasicQuestionnaireData 中的值 */
    fun build(
        heightCm: Int = BasicQuestionnaireData.heightCm,
        weightKg: Float = BasicQuestionnaireData.weightKg,
        age: Int = BasicQuestionnaireData.age,
        gender: String = BasicQuestionnaireData.gender
    ): PredictionResult {
        // The predicted weight is truncated to two decimals: 50 kg gives 50 × 0.94 = 47. Any
        // positive weight therefore yields 减重, and a weight of 0 yields 增重.
        val predictedWeight = formatWeight(weightKg * (1f - WEIGHT_LOSS_RATIO))
        val predictedLoss = predictedWeight < weightKg
        val direction = if (predictedLoss) "减重" else "增重"
        return buildFromWeights(
            heightCm = heightCm,
            currentWeightKg = weightKg,
            predictedWeightKg = predictedWeight,
            age = age,
            gender = gender,
            days = DEFAULT_DAYS,
            direction = direction,
            targetDate = LocalDate.now().plusDays(DEFAULT_DAYS.toLong()).formatDisplayDate(),
            currentBmi = null,
            predictedBmi = null
        )
    }

    fun fromApi(
        data: WeightPrediction21d,
        heightCm: Int = BasicQuestionnaireData.heightCm,
        age: Int = BasicQuestionnaireData.age,
        gender: String = BasicQuestionnaireData.gender
    ): PredictionResult {
        // If cycleEndDate is missing or cannot be parsed, the day count falls back to 21 and the
        // date to today plus 21 days.
        return buildFromWeights(
            heightCm = heightCm,
            currentWeightKg = data.initialWeightKg,
            predictedWeightKg = data.targetWeightKg,
            age = age,
            gender = gender,
            days = daysUntil(data.cycleEndDate) ?: DEFAULT_DAYS,
            direction = data.direction,
            targetDate = formatApiDate(data.cycleEndDate)
                ?: LocalDate.now().plusDays(DEFAULT_DAYS.toLong()).formatDisplayDate(),
            currentBmi = data.initialBmi,
            predictedBmi = data.targetBmi
        )
    }

    private fun buildFromWeights(
        heightCm: Int,
        currentWeightKg: Float,
        predictedWeightKg: Float,
        age: Int,
        gender: String,
        days: Int,
        direction: String?,
        targetDate: String,
        currentBmi: Float?,
        predictedBmi: Float?
    ): PredictionResult {
        // A height of 0 or less makes calculateBmi return 0 instead of dividing by zero.
        val heightM = heightCm / 100f
        return PredictionResult(
            heightCm = heightCm,
            currentWeightKg = currentWeightKg,
            predictedWeightKg = predictedWeightKg,
            age = age,
            gender = gender,
            days = days,
            currentBmi = currentBmi?.takeIf { it > 0f } ?: calculateBmi(currentWeightKg, heightM),
            predictedBmi = predictedBmi?.takeIf { it > 0f } ?: calculateBmi(predictedWeightKg, heightM),
            direction = direction,
            targetDate = targetDate
        )
    }

    private fun daysUntil(raw: String?): Int? {
        if (raw.isNullOrBlank()) return null
        return runCatching {
            // take(10) keeps only the leading date part of a longer timestamp string. A date in
            // the past clamps to 0 days, and a parse failure returns null.
            val end = LocalDate.parse(raw.take(10), apiDateFormatter)
            max(0, ChronoUnit.DAYS.between(LocalDate.now(), end).toInt())
        }.getOrNull()
    }

    private fun formatApiDate(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        return runCatching { LocalDate.parse(raw.take(10), apiDateFormatter).formatDisplayDate() }.getOrNull()
    }

    private fun LocalDate.formatDisplayDate(): String = format(displayDateFormatter)

    /** 计算结果保留两位小数（不四舍五入、不进位） */
    private fun calculateBmi(weightKg: Float, heightM: Float): Float {
        if (heightM <= 0f) return 0f
        val bmi = weightKg / (heightM * heightM)
        // Multiplying by 100 and converting to Int cuts off the extra digits instead of rounding,
        // so 22.499 becomes 22.49.
        return (bmi * 100).toInt() / 100f
    }

    /** 体重同样保留两位小数截断 */
    private fun formatWeight(weightKg: Float): Float = (weightKg * 100).toInt() / 100f
}
