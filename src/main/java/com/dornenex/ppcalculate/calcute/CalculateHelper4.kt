/*
 * Runs one measurement through the BhTwoLegs140 library and copies its outputs onto the fat model.
 * The steps run in this order: fill a fresh library object from both models, read its error code,
 * map it to an error type, then either stop after writing only the BMI fields or run the
 * correction step and copy every metric with its bounds. PPBodyDetailStandard is a shared
 * singleton, so initWithBodyFatModel must run before any of its fetch calls; otherwise the kg and
 * weight bounds use another measurement's height and weight. Both public entry points end in the
 * same two-leg routine.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.Calculate4ACUtil
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import com.zenretor.bh5BodyComposition.BhErrorType
import com.zenretor.bhBodyComposition.BhPeopleType
import com.zenretor.bhBodyComposition.BhSex
import com.zenretor.bhBodyComposition.BhTwoLegs140

/**
 * 4 电极（双脚）交流算法：用户资料和双脚阻抗交给 BhTwoLegs140，结果经 Calculate4ACUtil 修正后填入 bodyFatModel。
 * 出错时只填 BMI 及 BMI、体重的标准区间。
 */
internal object CalculateHelper4 {

    /**
     * Expects ppAge, ppHeightCm, ppWeightKg and ppSex to be set on bodyFatModel already; it reads
     * them but never fills them. After it returns, bodyFatModel.errorType tells whether the full
     * result or only the BMI fallback was written.
     */
    fun calcuteTypeAlternateTwoLegs(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        // A new library object is built on each call, so no inputs carry over from an earlier
        // measurement.
        val body = BhTwoLegs140().apply { secret = bodyBaseModel.secret }
        // The version string is recorded before the calculation, so it is set even when the error
        // path returns early.
        bodyFatModel.ppSDKVersion = "HT_4_AC_" + body.sdkVersion
        body.bhAge = bodyFatModel.ppAge
        body.bhHeightCm = PPUtil.keepPoint1f(bodyFatModel.ppHeightCm.toFloat())
        body.bhWeightKg = bodyFatModel.ppWeightKg
        // Sex and people type are passed as enum ordinals, so reordering BhSex or BhPeopleType
        // changes what the library receives. Any gender other than male is sent as female, and
        // athlete mode applies only when userModel is non-null and its flag is true.
        body.bhSex = (if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE).ordinal
        body.bhPeopleType =
            (if (bodyBaseModel.userModel?.isAthleteMode == true) BhPeopleType.ATHLETE else BhPeopleType.NORMAL).ordinal
        // The encoded two-leg impedance goes in here; the decoded value is read back into the base
        // model after the correction step below.
        body.bhZTwoLegsEnCode = bodyBaseModel.impedance

        // bodyComposition yields an int code, which is treated as an ordinal of BhErrorType.
        val errorCode = body.bodyComposition
        // A code outside the enum's range falls back to HOME instead of throwing; for example, a
        // code equal to values().size maps to HOME.
        val bhError = BhErrorType.values().getOrElse(errorCode) { BhErrorType.HOME }
        Logger.d("CalculateHelper4 errorCode:$errorCode $bhError")
        bodyFatModel.errorType = BodyFatCalcuteHelper.calculateHTErrorType(bhError)
        // A non-positive impedance overrides whatever error the library reported, so a zero
        // reading always ends on the BMI-only path.
        if (bodyBaseModel.impedance <= 0L) {
            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS
        }

        // Must run before every fetch call below, including those on the error path, because the
        // weight bounds and the kg conversions read the height and weight stored here.
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
        // On any error, only BMI and the BMI and weight bound lists are written; every other
        // metric keeps the value it had before this call.
        if (bodyFatModel.errorType !== BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            // BMI is computed here from height and weight because the library's bhBMI is not read
            // on this path; for example, 170 cm and 65 kg give 65 / 2.89 = 22.49, which rounds to
            // 22.5.
            bodyFatModel.ppBMI = CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
            return
        }
        // Called only on the no-error path, and before any bh* output below is read.
        Calculate4ACUtil.calculate4AC(body)
        bodyBaseModel.zTwoLegsDeCode = body.bhZTwoLegsDeCode

        // BMI has a floor of 10, and the negated comparison also maps NaN to 10; for example, 8.7
        // or NaN becomes 10, while 10.3 stays 10.3.
        bodyFatModel.ppBMI = if (!(body.bhBMI >= 10f)) 10f else body.bhBMI
        bodyFatModel.ppFat = body.bhBodyFatRate
        bodyFatModel.ppBodyfatKg = body.bhBodyFatKg
        bodyFatModel.ppLoseFatWeightKg = body.bhBodyFatFreeMassKg
        bodyFatModel.ppBodyFatSubCutPercentage = body.bhBodyFatSubCutRate
        // Subcutaneous fat, water and protein kilograms are derived from the library's percentages
        // and this weight; for example, 25 % of 70 kg gives 17.5 kg.
        bodyFatModel.ppBodyFatSubCutKg = body.bhBodyFatSubCutRate * 0.01f * bodyFatModel.ppWeightKg
        bodyFatModel.ppWaterPercentage = body.bhWaterRate
        bodyFatModel.ppWaterKg = body.bhWaterRate * 0.01f * bodyFatModel.ppWeightKg
        bodyFatModel.ppMuscleKg = body.bhMuscleKg
        bodyFatModel.ppMusclePercentage = body.bhMuscleRate
        bodyFatModel.ppBodySkeletalKg = body.bhSkeletalMuscleKg
        // The skeletal muscle share is kilograms over body weight times 100; for example, 28 kg at
        // 70 kg gives 40. A zero weight yields Infinity or NaN here.
        bodyFatModel.ppBodySkeletal = body.bhSkeletalMuscleKg / bodyFatModel.ppWeightKg * 100
        bodyFatModel.ppBoneKg = body.bhBoneKg
        bodyFatModel.ppProteinPercentage = body.bhProteinRate
        bodyFatModel.ppProteinKg = body.bhProteinRate * 0.01f * bodyFatModel.ppWeightKg
        bodyFatModel.ppBMR = body.bhBMR
        bodyFatModel.ppVisceralFat = body.bhVFAL
        bodyFatModel.ppBodyScore = body.bhBodyScore
        bodyFatModel.ppIdealWeightKg = body.bhIdealWeightKg
        // Ideal weight and standard weight are both set from the same library value.
        bodyFatModel.ppBodyStandardWeightKg = body.bhIdealWeightKg
        bodyFatModel.ppBodyAge = body.bhBodyAge
        // These grades are computed after the copies above, so they see this measurement's values.
        bodyFatModel.ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(bodyFatModel)
        bodyFatModel.ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(bodyFatModel.ppBMI)
        bodyFatModel.ppBodyHealth = BodyFatCalcuteHelper.healthScore(bodyFatModel.ppBodyScore)
        // Ideal minus current weight; for example, an ideal of 62 kg at 70 kg gives -8, meaning
        // lose 8 kg.
        bodyFatModel.ppControlWeightKg =
            CalculateUtil.calculateControlWeightKg(bodyFatModel.ppWeightKg, body.bhIdealWeightKg)
        // Uses the BMI-based rate estimate, not the library's fat rate. For a man with BMI 25 at
        // age 30, the rate is 30 + 6.9 - 10.8 - 5.4 = 20.7, so with 14 kg of fat the result is
        // -(14 * (1 - 15 / 20.7)), about -3.86 kg.
        bodyFatModel.ppFatControlKg = CalculateUtil.ppFatControlKgWithBodyfatKg(
            bodyFatModel.ppBodyfatKg, bodyFatModel.ppSex, bodyFatModel.ppBMI, bodyFatModel.ppAge
        )
        // For a man with an ideal weight of 62 kg the standard muscle mass is 46.5 kg, so 44 kg of
        // muscle gives 2.5; the result is never negative.
        bodyFatModel.ppBodyMuscleControl = CalculateUtil.calculateBodyMuscleControl(
            bodyFatModel.ppSex, bodyFatModel.ppHeightCm, bodyFatModel.ppMuscleKg, body.bhIdealWeightKg
        )

        // Edges are passed in the order the grades run, from low to high. Fat has four edges and
        // so five grades; most other metrics have two edges.
        val fatBounds = PPBodyDetailStandard.createList(
            body.bhBodyFatRateListUnderFatOrStandardMinus, body.bhBodyFatRateListStandardMinusOrStandardPlus,
            body.bhBodyFatRateListStandardPlusOrOverFat, body.bhBodyFatRateListOverFatOrObese
        )
        val muscleBounds = PPBodyDetailStandard.createList(body.bhMuscleKgListUnderOrStandard, body.bhMuscleKgListStandardOrExcellent)
        val skeletalBounds = PPBodyDetailStandard.createList(
            body.bhSkeletalMuscleKgListUnderOrStandard, body.bhSkeletalMuscleKgListStandardOrExcellent
        )
        val waterBounds = PPBodyDetailStandard.createList(body.bhWaterRateListUnderOrStandard, body.bhWaterRateListStandardOrExcellent)
        val proteinBounds = PPBodyDetailStandard.createList(body.bhProteinRateListUnderOrStandard, body.bhProteinRateListStandardOrExcellent)
        val subCutBounds = PPBodyDetailStandard.createList(
            body.bhBodyFatSubCutRateListUnderOrStandard, body.bhBodyFatSubCutRateListStandardOrOver
        )
        // Weight bounds come from the stored height; for example, 170 cm gives 53.5, 69.4 and 80.9
        // kg.
        bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
        // Each percent list is requested twice. With isKg false the percent edges are kept; with
        // true they are scaled by the stored weight, so a 20 % edge at 70 kg becomes 14.0 kg.
        bodyFatModel.ppFatList = PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(fatBounds, false)
        bodyFatModel.ppBodyfatKgList = PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(fatBounds, true)
        // For muscle and skeletal muscle the flag works the other way: the library edges are
        // already kilograms, and false converts them to a share of weight, so 50 kg at 70 kg
        // becomes 71.4.
        bodyFatModel.ppMuscleKgList = PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(muscleBounds, true)
        bodyFatModel.ppMusclePercentageList = PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(muscleBounds, false)
        bodyFatModel.ppBodySkeletalKgList = PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(skeletalBounds, true)
        bodyFatModel.ppBodySkeletalList = PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(skeletalBounds, false)
        bodyFatModel.ppWaterPercentageList = PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(waterBounds, false)
        bodyFatModel.ppWaterKgList = PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(waterBounds, true)
        bodyFatModel.ppProteinPercentageList = PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(proteinBounds, false)
        bodyFatModel.ppProteinKgList = PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(proteinBounds, true)
        bodyFatModel.ppBodyFatSubCutPercentageList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(subCutBounds, false)
        bodyFatModel.ppBodyFatSubCutKgList =
            PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(subCutBounds, true)
        bodyFatModel.ppBoneKgList = PPBodyDetailStandard.fetchPPBodyParam_Bone_StandartArray_kg_4_A(
            PPBodyDetailStandard.createList(body.bhBoneKgListUnderOrStandard, body.bhBoneKgListStandardOrExcellent)
        )
        // BMR has a single edge, so it splits values into two grades only.
        bodyFatModel.ppBMRList = PPBodyDetailStandard.fetchPPBodyParam_BMR_StandartArray_kcal_4_A(
            PPBodyDetailStandard.createList(body.bhBMRListUnderOrStandard.toFloat())
        )
        // Visceral fat, body score and heart rate use fixed bounds that do not depend on this
        // measurement.
        bodyFatModel.ppVisceralFatList = PPBodyDetailStandard.fetchPPBodyParam_VisFat_StandartArray()
        bodyFatModel.ppBodyScoreList = PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray()
        bodyFatModel.ppHeartRateList = PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray()
    }

    /** 直流秤：同一双脚算法。 */
    fun calculateTypeDCAlgorithm(bodyFatModel: PPBodyFatModel) {
        // Without a base model nothing is computed, and the fat model is left unchanged.
        val base = bodyFatModel.ppBodyBaseModel ?: return
        calcuteTypeAlternateTwoLegs(base, bodyFatModel)
    }
}
