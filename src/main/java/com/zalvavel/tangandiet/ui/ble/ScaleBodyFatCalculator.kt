/*
 * Turns a raw scale reading into a ScaleMeasureResult. calculate fills the base model with a
 * profile built from BasicQuestionnaireData, the device, and a secret chosen by the device's
 * calculation type. It then reads the numeric metrics from PPBodyFatModel and the status labels
 * and standard ranges from PPBodyDetailModel. Non-positive metrics come back as null. Status text
 * goes through ScaleBodyStatusLocalizer, which returns labels untranslated until its init has
 * loaded a language file.
 */
package com.zalvavel.tangandiet.ui.ble

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPDeviceModel
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppbase.vo.PPUserModel
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailInfoModel
import com.dornenex.ppcalculate.vo.PPBodyDetailModel
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import kotlin.math.max

/**
 * 体脂计算（体重/身高/年龄/性别 + 设备计算类型决定 secret）。
 */
object ScaleBodyFatCalculator {

    /**
     * Uses the questionnaire data in memory, where the scan screen has put the measured person's
     * values. Height is clamped to 90..220 cm and age to 6..99, e.g. 250 cm becomes 220 and age 3
     * becomes 6.
     */
    fun buildUserModel(): PPUserModel {
        val gender = if (BasicQuestionnaireData.isMale()) PPUserGender.PPUserGenderMale else PPUserGender.PPUserGenderFemale
        val h = BasicQuestionnaireData.heightCm
        val hCm = h.coerceIn(90, 220)
        val age = BasicQuestionnaireData.age.coerceIn(6, 99)
        return PPUserModel.Builder()
            .setSex(gender)
            .setHeight(hCm)
            .setAge(age)
            .build()
    }

    fun calculate(bodyBaseModel: PPBodyBaseModel, deviceModel: PPDeviceModel): ScaleMeasureResult {
        // All three fields are assigned before PPBodyFatModel is constructed, because that
        // constructor receives this base model.
        bodyBaseModel.userModel = buildUserModel()
        bodyBaseModel.deviceModel = deviceModel
        // The secret is looked up from the device's calculation type, so scales with different
        // calculation types get different secrets.
        bodyBaseModel.secret = SecretManager.getSecret(deviceModel.deviceCalcuteType.type)

        val fatModel = PPBodyFatModel(bodyBaseModel)
        // If the detail model throws, detail is null. Every status and standard array is then
        // null, and the last lean-mass fallback also yields null.
        val detail = runCatching { PPBodyDetailModel(fatModel) }.getOrNull()

        val weightKg = bodyBaseModel.ppWeightKg
        // A fat percentage of zero or less counts as missing. This sends the lean-mass calculation
        // past its second branch.
        val bodyFatPct = fatModel.ppFat.takeIf { it > 0f }
        // 去脂体重(LBW)：优先用体重-体脂公斤，其次按体脂率推算，最后取详情中的 LBW。
        val lbwKg = when {
            // Weight minus fat mass, floored at zero: 70 kg with 14 kg of fat gives 56 kg, and a
            // fat mass above the weight gives 0.
            fatModel.ppBodyfatKg > 0f -> max(0f, weightKg - fatModel.ppBodyfatKg)
            // Derived from the percentage: 70 kg at 20 % gives 70 × (1 − 0.2) = 56 kg.
            bodyFatPct != null -> max(0f, weightKg * (1f - bodyFatPct / 100f))
            else -> detail?.PPBodyParam_BodyLBW?.currentValue?.takeIf { it > 0f }
        }

        // Each metric maps to null when it is zero or less, so the result never holds a
        // non-positive reading. BMR is compared with the integer 0.
        return ScaleMeasureResult(
            weightKg = weightKg,
            // 身高保持页面身高，不使用软件算法返回值。
            heightCm = BasicQuestionnaireData.heightCm.toFloat(),
            bmi = fatModel.ppBMI.takeIf { it > 0f },
            bodyFatPct = bodyFatPct,
            leanBodyKg = lbwKg,
            visceralFat = fatModel.ppVisceralFat.toFloat().takeIf { it > 0f },
            subcutaneousFatPct = fatModel.ppBodyFatSubCutPercentage.takeIf { it > 0f },
            waterPct = fatModel.ppWaterPercentage.takeIf { it > 0f },
            skeletalMusclePct = fatModel.ppBodySkeletal.takeIf { it > 0f },
            skeletalMuscleKg = fatModel.ppBodySkeletalKg.takeIf { it > 0f },
            boneKg = fatModel.ppBoneKg.takeIf { it > 0f },
            proteinPct = fatModel.ppProteinPercentage.takeIf { it > 0f },
            musclePct = fatModel.ppMusclePercentage.takeIf { it > 0f },
            muscleKg = fatModel.ppMuscleKg.takeIf { it > 0f },
            bmr = fatModel.ppBMR.takeIf { it > 0 },
            weightStatus = statusOf(detail?.PPBodyParam_Weight),
            bmiStatus = statusOf(detail?.PPBodyParam_BMI),
            bodyFatStatus = statusOf(detail?.PPBodyParam_BodyFat),
            visceralFatStatus = statusOf(detail?.PPBodyParam_VisFat),
            subcutaneousFatStatus = statusOf(detail?.PPBodyParam_BodySubcutaneousFat),
            waterStatus = statusOf(detail?.PPBodyParam_Water),
            muscleStatus = statusOf(detail?.PPBodyParam_MusRate),
            muscleKgStatus = statusOf(detail?.PPBodyParam_Mus),
            skeletalMuscleStatus = statusOf(detail?.PPBodyParam_BodySkeletal),
            skeletalMuscleKgStatus = statusOf(detail?.PPBodyParam_SkeletalMuscleKg),
            boneStatus = statusOf(detail?.PPBodyParam_Bone),
            proteinStatus = statusOf(detail?.PPBodyParam_proteinPercentage),
            bmrStatus = statusOf(detail?.PPBodyParam_BMR),
            weightStandardArray = standardArrayOf(detail?.PPBodyParam_Weight),
            bmiStandardArray = standardArrayOf(detail?.PPBodyParam_BMI),
            bodyFatStandardArray = standardArrayOf(detail?.PPBodyParam_BodyFat),
            muscleStandardArray = standardArrayOf(detail?.PPBodyParam_MusRate),
            muscleKgStandardArray = standardArrayOf(detail?.PPBodyParam_Mus),
            waterStandardArray = standardArrayOf(detail?.PPBodyParam_Water),
            visceralFatStandardArray = standardArrayOf(detail?.PPBodyParam_VisFat),
            bmrStandardArray = standardArrayOf(detail?.PPBodyParam_BMR),
            boneStandardArray = standardArrayOf(detail?.PPBodyParam_Bone),
            proteinStandardArray = standardArrayOf(detail?.PPBodyParam_proteinPercentage),
            subcutaneousFatStandardArray = standardArrayOf(detail?.PPBodyParam_BodySubcutaneousFat),
            skeletalMuscleStandardArray = standardArrayOf(detail?.PPBodyParam_BodySkeletal),
            skeletalMuscleKgStandardArray = standardArrayOf(detail?.PPBodyParam_SkeletalMuscleKg),
        )
    }

    /**
     * Returns null when there is no info or it has no standard. A blank title (for example "  ")
     * falls back to standeEvaluation. If both are empty, the localizer receives an empty string
     * and returns null.
     */
    private fun statusOf(info: PPBodyDetailInfoModel?): String? {
        if (info == null || !info.hasStandard) return null
        val raw = info.standardTitle?.trim().orEmpty().ifEmpty { info.standeEvaluation?.trim().orEmpty() }
        return ScaleBodyStatusLocalizer.localize(raw)
    }
    /**
     * Returns null when there is no standard or the array is null or empty. Otherwise each bound
     * is widened to Double.
     */
    private fun standardArrayOf(info: PPBodyDetailInfoModel?): List<Double>? {
        if (info == null || !info.hasStandard) return null
        return info.standardArray?.takeIf { it.isNotEmpty() }?.map { it.toDouble() }
    }
}
