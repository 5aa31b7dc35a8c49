/*
 * Runs the two-arm body-composition computation of BhTwoArms140 for one measurement and copies its
 * results into a PPBodyFatModel. calcuteTypeAlternateTwoArms is the entry point: it fills the
 * BhTwoArms140 inputs from the base and fat models, reads an error code and maps it to a
 * BodyFatErrorType. On success it copies or derives each value, builds the reference-range lists
 * and finishes with calculateTwoArmList and the body type; on failure it sets only BMI and the BMI
 * and weight lists. PPBodyDetailStandard is initialised from bodyFatModel before each batch of
 * list fetches, so the model's values are filled in before those fetches run.
 */
package com.dornenex.ppcalculate.calcute

import com.zenretor.bh4BodyComposition.BhErrorType
import com.zenretor.bh4BodyComposition.BhPeopleType
import com.zenretor.bh4BodyComposition.BhSex
import com.zenretor.bh4BodyComposition.BhTwoArms140
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.data.createList
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BMI_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BodyScore_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_VisFat_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_Weight_StandartArray_4
import com.dornenex.ppcalculate.data.fetchPPBodyParam_heart_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_physicalAgeValue_StandartArray
import com.dornenex.ppcalculate.vo.BodyFatErrorType

import java.util.ArrayList

object CalculateHelper4TwoArms {
    /**
     * Builds the reference lists that come from BhTwoArms140 boundary values and writes them into
     * bodyFatModel, overwriting the weight list already set by the caller and clearing the health
     * and fat-grade lists.
     */
    fun calculateTwoArmList(bodyFatModel: PPBodyFatModel, twoArms140: BhTwoArms140) {
        // Initialised again here so that the fetches below see the model as it stands after the
        // caller filled in every value.
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
        val underArray = twoArms140.bhBodyFatRateListUnderFatOrStandardMinus
        val stdArray = twoArms140.bhBodyFatRateListStandardMinusOrStandardPlus
        val overArray = twoArms140.bhBodyFatRateListStandardPlusOrOverFat
        val fatArray = twoArms140.bhBodyFatRateListOverFatOrObese
        // Four boundaries give the fat list; skeletal muscle, protein and subcutaneous fat each
        // take two, one lower and one upper.
        val list_fat = PPBodyDetailStandard.createList(
            underArray,
            stdArray,
            overArray,
            fatArray
        )
        val underSkeletal =
            twoArms140.bhSkeletalMuscleKgListUnderOrStandard
        val overSkeletal =
            twoArms140.bhSkeletalMuscleKgListStandardOrExcellent
        val list_skeletal = PPBodyDetailStandard.createList(underSkeletal, overSkeletal)
        val underProtein =
            twoArms140.bhProteinRateListUnderOrStandard
        val overProtein =
            twoArms140.bhProteinRateListStandardOrExcellent
        val list_protein = PPBodyDetailStandard.createList(underProtein, overProtein)
        val underSubcutaneous =
            twoArms140.bhBodyFatSubCutRateListUnderOrStandard
        val overSubcutaneous =
            twoArms140.bhBodyFatSubCutRateListStandardOrOver
        val list_subcutaneous = PPBodyDetailStandard.createList(
            underSubcutaneous, overSubcutaneous
        )
        // BMR has only one boundary, so this list holds a single element, converted from the SDK
        // value to Float.
        val list_bmr = PPBodyDetailStandard.createList(twoArms140.bhBMRListUnderOrStandard.toFloat())
        bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        // In every paired call below, true fills the Kg list and false fills the percentage list
        // from the same boundary list.
        bodyFatModel.ppBodyfatKgList = PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(list_fat, true)
        bodyFatModel.ppFatList = PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(list_fat, false)
        bodyFatModel.ppBodySkeletalList = PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(list_skeletal, false)
        bodyFatModel.ppBodySkeletalKgList = PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(list_skeletal, true)
        bodyFatModel.ppProteinPercentageList = PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(list_protein, false)
        bodyFatModel.ppProteinKgList = PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(list_protein, true)
        bodyFatModel.ppBodyFatSubCutPercentageList = PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(list_subcutaneous, false)
        bodyFatModel.ppBodyFatSubCutKgList = PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(list_subcutaneous, true)
        bodyFatModel.ppHeartRateList = PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray()
        bodyFatModel.ppBMRList = PPBodyDetailStandard.fetchPPBodyParam_BMR_StandartArray_kcal_4_A(list_bmr)
        bodyFatModel.ppVisceralFatList = PPBodyDetailStandard.fetchPPBodyParam_VisFat_StandartArray()
        // The health and fat-grade lists are set empty rather than fetched, so these two lists are
        // always empty after this method.
        bodyFatModel.ppBodyHealthList = emptyList()
        bodyFatModel.ppBodyAgeList = PPBodyDetailStandard.fetchPPBodyParam_physicalAgeValue_StandartArray()
        bodyFatModel.ppBodyScoreList = PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray()
        bodyFatModel.ppFatGradeList = emptyList()
    }

    /**
     * Returns a new two-element mutable list in the order min, max.
     */
    fun createList(min: Float, max: Float): List<Float> {
        val list_fat: MutableList<Float> = ArrayList()
        list_fat.add(min)
        list_fat.add(max)
        return list_fat
    }

    /**
     * Fills the inputs, triggers the SDK computation through the bodyComposition read, and then
     * fills bodyFatModel according to the error type it gets back.
     */
    fun calcuteTypeAlternateTwoArms(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel) {
        val twoArms140 = BhTwoArms140()
        twoArms140.secret = bodyBaseModel.secret
        twoArms140.bhAge = bodyFatModel.ppAge
        // Dividing by 1.0f leaves the height unchanged before PPUtil.keepPoint1f is applied.
        twoArms140.bhHeightCm = PPUtil.keepPoint1f(bodyFatModel.ppHeightCm / 1.0f)
        twoArms140.bhWeightKg = bodyFatModel.ppWeightKg
        // Any gender other than PPUserGenderMale is sent as the FEMALE ordinal.
        twoArms140.bhSex = if (bodyFatModel.ppSex == PPUserGender.PPUserGenderMale) BhSex.MALE.ordinal else BhSex.FEMALE.ordinal
        val userModel = bodyBaseModel.userModel
        // A null userModel counts as not in athlete mode, giving NORMAL.
        twoArms140.bhPeopleType = if (userModel?.isAthleteMode ?: false) BhPeopleType.ATHLETE.ordinal else BhPeopleType.NORMAL.ordinal
        twoArms140.bhZTwoArmsEnCode = bodyBaseModel.impedance
        // Every input is assigned before this read, and the result fields are read only after it.
        val errorCode = twoArms140.bodyComposition
        println("errorCode=$errorCode")
        // HOME is kept if the code cannot be turned into an enum value.
        var errorType = BhErrorType.HOME
        try {
            // A code outside the index range of BhErrorType.values() throws, is caught below, and
            // leaves errorType at HOME.
            errorType = BhErrorType.values()[errorCode]
            println("错误信息：$errorType")
        } catch (e: Exception) {
            println("错误信息：" + "Section Exception " + errorCode + " ")
            Logger.e("错误信息：" + "Section Exception " + errorCode + " ")
            Logger.e(
                "\n" + """
    Secret获取和配置：
    你需要提供根据你的应用的包名去生成对应的secret，具体流程如下：
    - 将你的应用包名通过邮件发送给secret-request@vendor.example，
    - 等邮件回复，你会收到独属于你自己的secret.xlsx
    - 将拿到的secret.xlsx中的secret一一替换SecretManager中的secret.算法不同Secret可能不同
    - 将PPBasicCalculateKit作为lib引入到你的项目中，
    """.trimIndent()
            )
        }
        println("impedance：" + bodyBaseModel.impedance)
        println(twoArms140.sdkVersion)
        // The version string is recorded whether or not the computation succeeded.
        bodyFatModel.ppSDKVersion = "HT_4_Arm_" + twoArms140.sdkVersion
        bodyFatModel.errorType =
            BodyFatCalcuteHelper.calculateHTErrorTypeTwoArms(errorType)
        // Only the NONE error type copies SDK results; every other type goes to the reduced branch
        // below.
        if (bodyFatModel.errorType === BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            println("體重(Kg)=" + twoArms140.bhWeightKg)
            println("身高(cm)=" + twoArms140.bhHeightCm)
            println("年齡(歲)=" + twoArms140.bhAge)
            println("性別=" + BhSex.values()[twoArms140.bhSex])
            println("用戶類型=" + twoArms140.bhPeopleType)
            println("加密阻抗-雙手50Khz(Ω)=" + twoArms140.bhZTwoArmsEnCode)
            println("解密阻抗-雙手50Khz(Ω)=" + twoArms140.bhZTwoArmsDeCode)
            // The decoded impedance is written to the base model's zTwoLegsDeCode field, the only
            // result this method puts on bodyBaseModel.
            bodyBaseModel.zTwoLegsDeCode = twoArms140.bhZTwoArmsDeCode
            bodyFatModel.ppProteinPercentage = twoArms140.bhProteinRate
            bodyFatModel.ppIdealWeightKg = twoArms140.bhIdealWeightKg
            var BMI = twoArms140.bhBMI
            // The negated comparison also catches NaN, so a BMI of 8.7 or NaN becomes 10;
            // ppFatGrade and the body age below use this clamped value.
            if (!(BMI >= 10)) BMI = 10f
            bodyFatModel.ppBMI = BMI
            bodyFatModel.ppBMR = twoArms140.bhBMR
            bodyFatModel.ppVisceralFat = twoArms140.bhVFAL
            bodyFatModel.ppBoneKg = twoArms140.bhBoneKg
            val fat = twoArms140.bhBodyFatRate
            val sex = bodyFatModel.ppSex
            // Falls back to the alternate type when the device model or its calculation type is
            // null.
            val deviceCalcuteType =
                bodyBaseModel.deviceModel?.deviceCalcuteType
                    ?: PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate
            // ppFat holds the filtered rate, and the fat mass, subcutaneous rate and fat-control
            // values below are computed from it rather than from the raw bhBodyFatRate.
            bodyFatModel.ppFat = BodyFatCalcuteHelper.filterBodyfatPercentage(fat, sex, deviceCalcuteType)
            bodyFatModel.ppWaterPercentage =
                twoArms140.bhWaterRate
            bodyFatModel.ppMuscleKg = twoArms140.bhMuscleKg
            bodyFatModel.ppBodyScore =
                twoArms140.bhBodyScore
            bodyFatModel.ppMusclePercentage =
                twoArms140.bhMuscleRate
            bodyFatModel.ppBodySkeletalKg =
                twoArms140.bhSkeletalMuscleKg
            // Skeletal muscle percentage is kg over weight: 28 kg at 70 kg gives 40. A weight of 0
            // gives Infinity or NaN here.
            bodyFatModel.ppBodySkeletal =
                bodyFatModel.ppBodySkeletalKg / bodyFatModel.ppWeightKg * 100
            // Example: 70 kg with a filtered fat of 20 gives 14 kg.
            bodyFatModel.ppBodyfatKg = bodyFatModel.ppWeightKg * (bodyFatModel.ppFat * 0.01f)
            bodyFatModel.ppBodyStandardWeightKg =
                twoArms140.bhIdealWeightKg
            bodyFatModel.ppIdealWeightKg = twoArms140.bhIdealWeightKg
            // ppLoseFatWeightKg takes the SDK fat-free mass, not weight minus ppBodyfatKg, so the
            // two can differ after filtering.
            bodyFatModel.ppLoseFatWeightKg =
                twoArms140.bhBodyFatFreeMassKg
            bodyFatModel.ppControlWeightKg =
                CalculateUtil.calculateControlWeightKg(
                    bodyFatModel.ppWeightKg,
                    twoArms140.bhIdealWeightKg
                )
            // ppBodyfatKg and ppBMI are set above, so this call sees the filtered fat mass and the
            // clamped BMI.
            bodyFatModel.ppFatControlKg =
                CalculateUtil.ppFatControlKgWithBodyfatKg(
                    bodyFatModel.ppBodyfatKg,
                    bodyFatModel.ppSex,
                    bodyFatModel.ppBMI,
                    bodyFatModel.ppAge
                )
            bodyFatModel.ppBodyMuscleControl =
                CalculateUtil.calculateBodyMuscleControl(
                    bodyFatModel.ppSex,
                    bodyFatModel.ppHeightCm,
                    bodyFatModel.ppMuscleKg,
                    twoArms140.bhIdealWeightKg
                )
            // Subcutaneous fat is two thirds of the filtered rate: 21 gives 14.
            bodyFatModel.ppBodyFatSubCutPercentage = bodyFatModel.ppFat * 2.0f / 3.0f
            bodyFatModel.ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(bodyFatModel.ppBMI)
            bodyFatModel.ppBodyHealth =
                BodyFatCalcuteHelper.healthScore(bodyFatModel.ppBodyScore)
            // Runs after ppBMI is set, because the local body-age formula reads it from the model.
            bodyFatModel.ppBodyAge = getBodyAge(bodyFatModel, twoArms140)
            // Initialised after all scalar values are set, before any list is fetched from the
            // standard helper.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            //ppBMIList
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()

            //肌肉参考值数组
            val values_muscle = PPBodyDetailStandard.createList(
                twoArms140.bhMuscleKgListUnderOrStandard,
                twoArms140.bhMuscleKgListStandardOrExcellent
            )
            bodyFatModel.ppMusclePercentageList =
                PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(
                    values_muscle,
                    false
                )
            bodyFatModel.ppMuscleKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(
                    values_muscle,
                    true
                )
            // Water and bone lists follow the same pattern as muscle: two SDK boundaries, with the
            // flag choosing the Kg or percentage list for water.
            val values_water = PPBodyDetailStandard.createList(
                twoArms140.bhWaterRateListUnderOrStandard,
                twoArms140.bhWaterRateListStandardOrExcellent
            )
            bodyFatModel.ppWaterPercentageList =
                PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(values_water, false)
            bodyFatModel.ppWaterKgList =
                PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(values_water, true)
            val values_bone = PPBodyDetailStandard.createList(
                twoArms140.bhBoneKgListUnderOrStandard,
                twoArms140.bhBoneKgListStandardOrExcellent
            )
            bodyFatModel.ppBoneKgList = PPBodyDetailStandard.fetchPPBodyParam_Bone_StandartArray_kg_4_A(values_bone)
            // Must run after the scalars are set; it initialises the helper again and fills the
            // remaining lists.
            calculateTwoArmList(bodyFatModel, twoArms140)
            //ppBodyType
            bodyFatModel.ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(bodyFatModel)
        } else {
            // On failure the SDK values are not used: BMI comes from height and weight alone, and
            // every other result field keeps whatever it held before.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            bodyFatModel.ppBMI =
                CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            //设置 体重参考值数组
            bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        }
    }

    /**
     * Returns its input unchanged.
     */
    fun filterWater(water: Float): Float {
        return water
    }

    /**
     * Raises low rates by a step that grows as the rate falls: 12 stays 12, 7 gives 10, 4 gives 9,
     * 0.5 gives 8.5, and a negative rate also gets +8. NaN falls through to the last branch and
     * stays NaN.
     */
    fun filterFat(fat: Float, bodyFatModel: PPBodyFatModel): Float {
        if (fat >= 10) {
            return fat
        }
        //体脂率<10%后，数字加上3%
        else if (fat >= 6) {
            return fat + 3
        } else if (fat >= 5) {
            return fat + 4
        } else if (fat >= 3) {
            return fat + 5
        } else if (fat >= 2) {
            return fat + 6
        } else if (fat >= 1) {
            return fat + 7
        } else {
            return fat + 8
        }
    }

    /**
     * A bodyAgeType of 2 takes the SDK's bhBodyAge; 1 or any other value, including 0 when
     * ppBodyBaseModel is null, uses the local formula on ppBMI and ppAge.
     */
    fun getBodyAge(bodyFatModel: PPBodyFatModel, body: BhTwoArms140): Int {
        val type = bodyFatModel.ppBodyBaseModel?.bodyAgeType ?: 0
        if (type == 1) {
            //本地计算
            return CalculateUtil.calcuteBodyAge(bodyFatModel.ppBMI, bodyFatModel.ppAge)
        } else if (type == 2) {
            return body.bhBodyAge
        } else {
            return CalculateUtil.calcuteBodyAge(bodyFatModel.ppBMI, bodyFatModel.ppAge)
        }
    }
}
