/*
 * Runs the two-channel body composition calculation. It copies age, height, weight, sex, athlete
 * mode and the 50 kHz and 100 kHz encoded impedances into a BhTwoLegs240 instance, then reads its
 * bodyComposition result as an error code and maps it to a BodyFatErrorType. Only when that mapped
 * error is PP_ERROR_TYPE_NONE are the library outputs copied into PPBodyFatModel, derived masses
 * and control values computed, and the standard-range lists built through PPBodyDetailStandard.
 * Otherwise only BMI and the BMI and weight lists are filled. Both models are changed in place and
 * nothing is returned.
 */
package com.dornenex.ppcalculate.calcute

import com.zenretor.bh3BodyComposition.BhErrorType
import com.zenretor.bh3BodyComposition.BhPeopleType
import com.zenretor.bh3BodyComposition.BhSex
import com.zenretor.bh3BodyComposition.BhTwoLegs240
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
import com.dornenex.ppcalculate.data.fetchPPBodyParam_Weight_StandartArray_4
import com.dornenex.ppcalculate.data.fetchPPBodyParam_VisFat_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_heart_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_physicalAgeValue_StandartArray
import com.dornenex.ppcalculate.vo.BodyFatErrorType

internal object CalculateHelper4TwoChannel {

    /**
     * bodyFatModel must already hold age, height, weight and sex, because they are read into the
     * library before anything is computed; bodyBaseModel supplies the secret, both impedances and
     * the athlete flag.
     */
    fun calcuteTypeAlternate4TwoChannel(bodyBaseModel: PPBodyBaseModel, bodyFatModel:PPBodyFatModel) {

        // The secret comes from the base model; the catch below logs guidance about secret
        // configuration when the returned code has no matching error entry.
        val body140 = BhTwoLegs240().apply {
            secret = bodyBaseModel.secret
        }

        // 算法 TwoChannel 版本号
        bodyFatModel.ppSDKVersion = "HT_4_2Channel_" + body140.sdkVersion

        // 年龄
        body140.bhAge = bodyFatModel.ppAge
        // 身高
        body140.bhHeightCm = PPUtil.keepPoint1f(bodyFatModel.ppHeightCm.toFloat() / 1.0f)
        // 体重：(Kg)
        body140.bhWeightKg = bodyFatModel.ppWeightKg
        // 用户的性别
        body140.bhSex = (if (bodyFatModel.ppSex === PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE).ordinal
        // 是否运动员模式: 0:普通用户  1:运动员
        body140.bhPeopleType = (if (bodyBaseModel.userModel?.isAthleteMode == true) BhPeopleType.ATHLETE else BhPeopleType.NORMAL).ordinal

        // 设置阻抗数据
        body140.bhZTwoLegsEnCode50Khz = bodyBaseModel.impedance

        // 没有100k阻抗时使用50k阻抗
        if (bodyBaseModel.ppImpedance100EnCode == 0L) {
            // The 50 kHz value is written back into the caller's base model, not only into the
            // library input, so afterwards ppImpedance100EnCode is 0 only if impedance is also 0.
            bodyBaseModel.ppImpedance100EnCode = bodyBaseModel.impedance
        }
        // 设置阻抗数据
        body140.bhZTwoLegsEnCode100Khz = bodyBaseModel.ppImpedance100EnCode

        // Every input is assigned before this read and every bh output is read after it; the
        // returned int is used as an index into BhErrorType.
        val errorCode = body140.bodyComposition
        println("errorCode=$errorCode")

        // HOME is kept as the fallback when the index lookup below throws.
        var erropType = BhErrorType.HOME
        try {
            // A negative code, or one not below the number of BhErrorType entries, throws here and
            // is caught, leaving erropType as HOME.
            var type = BhErrorType.values()[errorCode]
            println("错误信息：$type")
            erropType = type
        }catch (e: Exception) {
            println("错误信息：Section Exception $errorCode ")
            Logger.e("错误信息：Section Exception $errorCode ")
            Logger.e("\nSecret获取和配置：\n你需要提供根据你的应用的包名去生成对应的secret，具体流程如下：\n- 将你的应用包名通过邮件发送给secret@vendor.example，\n- 等邮件回复，你会收到独属于你自己的secret.xlsx\n- 将拿到的secret.xlsx中的secret一一替换SecretManager中的secret.算法不同Secret可能不同\n- 将PPBasicCalculateKit作为lib引入到你的项目中，")
        }
        // 错误 枚举
        bodyFatModel.errorType = BodyFatCalcuteHelper.calculateHTErrorTypeTwoChannel(erropType)
        // Checked after the mapping, so a non-positive 50 kHz impedance overrides whatever the
        // library reported and sends the flow to the error branch below.
        if (bodyBaseModel.impedance <= 0L) {
            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS
        }

        println("erropType：$erropType")





        // SDK 版本号
        println(body140.sdkVersion)
        // 体重：(Kg)
        println("Weight(Kg)=" + body140.bhWeightKg)
        // 身高：(cm)
        println("Height(cm)=" + body140.bhHeightCm)
        // 年龄：
        println("Age=" + body140.bhAge)
        // 用户的性别：
        println("Sex=" + BhSex.values()[body140.bhSex])
        // 是否运动员模式
        println("PeopleType=" + body140.bhPeopleType)
        // 50k加密阻抗
        println("bhZTwoLegsEnCode50Khz=" + body140.bhZTwoLegsEnCode50Khz)
        // 100k加密阻抗
        println("bhZTwoLegsEnCode100Khz=" + body140.bhZTwoLegsEnCode100Khz)
        // 50k解密阻抗(Ω)
        println("bhZTwoLegsDeCode50Khz(Ω)=" + body140.bhZTwoLegsDeCode50Khz)
        // 100k解密阻抗(Ω)
        println("bhZTwoLegsDeCode100Khz(Ω)=" + body140.bhZTwoLegsDeCode100Khz)

        // 错误类型
        println("bodyFatModel.errorType=" + bodyFatModel.errorType)


        // Library outputs are used only in this branch; any other mapped error skips all of them.
        if (bodyFatModel.errorType === BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            println("bhWaterRate=" + body140.bhWaterRate)
            println("BodyType=" + body140.bhBodyType)
            println("BodyFat=" + body140.bhBodyFatRate)
            println("bhBMI=" + body140.bhBMI)
            println("bhBodyFatSubCutRate=" + body140.bhBodyFatSubCutRate)
            println("bhMuscleKg=" + body140.bhMuscleKg)
            println("bhBoneKg=" + body140.bhBoneKg)
            println("bhBodyFatKg=" + body140.bhBodyFatKg)
            println("bhBodyFatFreeMassKg=" + body140.bhBodyFatFreeMassKg)
            println("bhMuscleRate=" + body140.bhMuscleRate)
            println("bhSkeletalMuscleKg=" + body140.bhSkeletalMuscleKg)
            println("bhBodyScore=" + body140.bhBodyScore)
            println("bhVFAL=" + body140.bhVFAL)
            println("bhIdealWeightKg=" + body140.bhIdealWeightKg)
            println("bhProteinRate=" + body140.bhProteinRate)
            println("bhSkeletalMuscleKg=" + body140.bhSkeletalMuscleKg)
            println("bhBodyAge=" + body140.bhBodyAge)

            // Decoded impedances are written back to the base model only on success.
            bodyBaseModel.zTwoLegsDeCode = body140.bhZTwoLegsDeCode50Khz
            bodyBaseModel.ppImpedance100DeCode = body140.bhZTwoLegsDeCode100Khz

            //MARK - 蛋白质
            // 蛋白质百分比
            val bhProteinRate = body140.bhProteinRate
            bodyFatModel.ppProteinPercentage = bhProteinRate
            val bhIdealWeightKg = body140.bhIdealWeightKg
            bodyFatModel.ppIdealWeightKg = bhIdealWeightKg



            val bhBMI = body140.bhBMI
            // A BMI below 10, or NaN (where the comparison is false), becomes 10; for example 8.7
            // becomes 10 and 22.4 stays 22.4. The fat control and fat grade below use this clamped
            // value.
            bodyFatModel.ppBMI = if (!(bhBMI >= 10f)) 10f else bhBMI

            bodyFatModel.ppBMR = body140.bhBMR
            bodyFatModel.ppVisceralFat = body140.bhVFAL
            bodyFatModel.ppBoneKg = body140.bhBoneKg


            //体脂率
            bodyFatModel.ppFat = BodyFatCalcuteHelper.filterBodyfatPercentage(body140.bhBodyFatRate, bodyFatModel.ppSex, bodyBaseModel.deviceModel?.deviceCalcuteType ?: PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1)


            //水分百分比
            bodyFatModel.ppWaterPercentage = body140.bhWaterRate

            //肌肉量：
            bodyFatModel.ppMuscleKg = body140.bhMuscleKg
            bodyFatModel.ppBodyScore = body140.bhBodyScore
            bodyFatModel.ppMusclePercentage = body140.bhMuscleRate
            bodyFatModel.ppBodySkeletalKg = body140.bhSkeletalMuscleKg

            // Skeletal muscle as a percentage of weight; for example 28 kg of 70 kg gives 40.
            bodyFatModel.ppBodySkeletal = bodyFatModel.ppBodySkeletalKg / bodyFatModel.ppWeightKg * 100

            // Uses the filtered ppFat rather than the raw library rate; for example 25% of 80 kg
            // gives 20 kg. ppLoseFatWeightKg is then 80 − 20 = 60, and ppFatControlKg also reads
            // this value.
            bodyFatModel.ppBodyfatKg = bodyFatModel.ppFat * 0.01f * bodyFatModel.ppWeightKg

            // Runs after ppFat, ppBMI and the weights are set and before any standard list is
            // fetched; calculate4TwoChannelList calls it again before its own fetches.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            // The library's two muscle cut points build this list; the same inputs are passed with
            // false for ppMusclePercentageList further down.
            bodyFatModel.ppMuscleKgList = PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(
                PPBodyDetailStandard.createList(body140.bhMuscleKgListUnderOrStandard, body140.bhMuscleKgListStandardOrExcellent), true)


            // Receives the whole model, so it must stay after ppFat and ppBodyfatKg are assigned.
            bodyFatModel.ppBodyType = BodyFatCalcuteHelper.bodyDetailTypeWithFatRate(bodyFatModel)

            //MARK - 体重控制
            //标准体重
            bodyFatModel.ppBodyStandardWeightKg = body140.bhIdealWeightKg
            //标准体重（标柱体误差范围内）
            bodyFatModel.ppIdealWeightKg = body140.bhIdealWeightKg
            //去脂体重
            bodyFatModel.ppLoseFatWeightKg = bodyFatModel.ppWeightKg - bodyFatModel.ppBodyfatKg

            //控制体重
            bodyFatModel.ppControlWeightKg = CalculateUtil.calculateControlWeightKg(bodyFatModel.ppWeightKg, body140.bhIdealWeightKg)

            //脂肪控制KG
            bodyFatModel.ppFatControlKg = CalculateUtil.ppFatControlKgWithBodyfatKg(bodyFatModel.ppBodyfatKg, bodyFatModel.ppSex, bodyFatModel.ppBMI, bodyFatModel.ppAge)

            //体肌控制
            bodyFatModel.ppBodyMuscleControl = CalculateUtil.calculateBodyMuscleControl(bodyFatModel.ppSex, bodyFatModel.ppHeightCm, bodyFatModel.ppMuscleKg, body140.bhIdealWeightKg)

            // 皮下脂肪百分比
            bodyFatModel.ppBodyFatSubCutPercentage = bodyFatModel.ppFat * 2.0f / 3.0f
            //MARK - 等级
            // 脂肪等级
            bodyFatModel.ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(bodyFatModel.ppBMI)
            //健康
            bodyFatModel.ppBodyHealth = BodyFatCalcuteHelper.healthScore(bodyFatModel.ppBodyScore)
            //身体年龄
            bodyFatModel.ppBodyAge = getBodyAge(bodyFatModel, body140)

            //MARK - 标准等级取值
            // BMI
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            // 肌肉量标准设置
            bodyFatModel.ppMusclePercentageList = PPBodyDetailStandard.fetchPPBodyParam_Mus_StandartArray_kg_4_A(
                PPBodyDetailStandard.createList(body140.bhMuscleKgListUnderOrStandard, body140.bhMuscleKgListStandardOrExcellent), false)
            // 水份标准设置
            bodyFatModel.ppWaterPercentageList = PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(
                PPBodyDetailStandard.createList(body140.bhWaterRateListUnderOrStandard, body140.bhWaterRateListStandardOrExcellent), false)
            // 水份标准设置  水份 Kg
            bodyFatModel.ppWaterKgList = PPBodyDetailStandard.fetchPPBodyParam_Water_StandartArray_percent_4_A(
                PPBodyDetailStandard.createList(body140.bhWaterRateListUnderOrStandard, body140.bhWaterRateListStandardOrExcellent), true)
            //骨量  骨量Kg
            bodyFatModel.ppBoneKgList = PPBodyDetailStandard.fetchPPBodyParam_Bone_StandartArray_kg_4_A(
                PPBodyDetailStandard.createList(body140.bhBoneKgListUnderOrStandard, body140.bhBoneKgListStandardOrExcellent))

            // Fills the remaining standard lists from library cut points, so it only runs in this
            // success branch.
            calculate4TwoChannelList(bodyFatModel, body140)
        } else {
            // In the error branch BMI comes from height and weight instead of the library, and
            // only the BMI and weight lists are set; no other body composition field is assigned.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            bodyFatModel.ppBMI = CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray()
            bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()
        }
    }

    /**
     * Reads bodyAgeType from ppBodyBaseModel on the fat model, not from the bodyBaseModel given to
     * calcuteTypeAlternate4TwoChannel. Type 1 uses CalculateUtil with the clamped BMI and the age.
     * Type 2, any other value, and a null ppBodyBaseModel (read as 0) all return the library's
     * bhBodyAge.
     */
    fun getBodyAge(bodyFatModel: PPBodyFatModel, body: BhTwoLegs240): Int {

        when(bodyFatModel.ppBodyBaseModel?.bodyAgeType ?: 0) {
            1 -> {
                return CalculateUtil.calcuteBodyAge(bodyFatModel.ppBMI, bodyFatModel.ppAge)
            }
            2 -> {
                return body.bhBodyAge

            }
            else -> {
                return body.bhBodyAge
            }
        }


    }

    /**
     * Expects body140 after its bodyComposition read, as passed from
     * calcuteTypeAlternate4TwoChannel. Body fat uses four cut points and the other groups use two.
     * ppBodyHealthList and ppFatGradeList are set to empty lists, and several lists come from
     * fetch calls that take no arguments.
     */
    fun calculate4TwoChannelList(bodyFatModel: PPBodyFatModel, body140:BhTwoLegs240) {
        PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)

        //MARK - 视图
        val undStrList = PPBodyDetailStandard.createList(body140.bhBodyFatRateListUnderFatOrStandardMinus, body140.bhBodyFatRateListStandardMinusOrStandardPlus, body140.bhBodyFatRateListStandardPlusOrOverFat, body140.bhBodyFatRateListOverFatOrObese)

        // The skeletal muscle cut points feed both the percentage list (false) and the kg list
        // (true).
        val usMuscleKgRate = PPBodyDetailStandard.createList(body140.bhSkeletalMuscleKgListUnderOrStandard, body140.bhSkeletalMuscleKgListStandardOrExcellent)

        val usProtein = PPBodyDetailStandard.createList(body140.bhProteinRateListUnderOrStandard, body140.bhProteinRateListStandardOrExcellent)

        val usBodyFatSubCut = PPBodyDetailStandard.createList(body140.bhBodyFatSubCutRateListUnderOrStandard, body140.bhBodyFatSubCutRateListStandardOrOver)

        // A single BMR cut point, converted to Float for createList, is the only input to
        // ppBMRList.
        val usVisFat = PPBodyDetailStandard.createList(body140.bhBMRListUnderOrStandard.toFloat())

        // 体重
        bodyFatModel.ppWeightKgList = PPBodyDetailStandard.fetchPPBodyParam_Weight_StandartArray_4()//Weight
        // 体脂肪Kg
        bodyFatModel.ppBodyfatKgList = PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(undStrList, true)//BodyFat
        // 脂肪比例
        bodyFatModel.ppFatList = PPBodyDetailStandard.fetchPPBodyParam_BodyFat_StandartArray_percent_4_A(undStrList, false)//BodyFat
        // 骨骼比例
        bodyFatModel.ppBodySkeletalList = PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(usMuscleKgRate, false)//BodySkeletal
        // 骨骼Kg
        bodyFatModel.ppBodySkeletalKgList = PPBodyDetailStandard.fetchPPBodyParam_BodySkeletal_StandartArray_kg_4_A(usMuscleKgRate, true)//BodySkeletal
        //蛋白质
        bodyFatModel.ppProteinPercentageList = PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(usProtein,false)

        //蛋白量 OK
        bodyFatModel.ppProteinKgList = PPBodyDetailStandard.fetchPPBodyParam_Protein_StandartArray_percent_4_A(usProtein,true)

        //皮下脂肪 OK
        bodyFatModel.ppBodyFatSubCutPercentageList = PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(usBodyFatSubCut, false)
        //皮下脂肪 OK
        bodyFatModel.ppBodyFatSubCutKgList = PPBodyDetailStandard.fetchPPBodyParam_BodySubcutaneousFat_StandartArray_percent_4_A(usBodyFatSubCut, true)

        // 心率 UP
        bodyFatModel.ppHeartRateList = PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray()//HeartRate

        //-- 健康 BodyHealth
        bodyFatModel.ppBodyHealthList = listOf()//BodyHealth

        //-- 基础代谢 BMR
        bodyFatModel.ppBMRList = PPBodyDetailStandard.fetchPPBodyParam_BMR_StandartArray_kcal_4_A(usVisFat)//BMR

        //-- 身体年龄 UP ppBodyAge ppBodyAgeList
        bodyFatModel.ppBodyAgeList = PPBodyDetailStandard.fetchPPBodyParam_physicalAgeValue_StandartArray()//BodyAge

        //-- 身体评分 UP BodyScore ppBodyScoreList
        bodyFatModel.ppBodyScoreList = PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray()//BodyScore

        //-- 脂肪等级 UP ppFatGrade ppFatGradeList
        bodyFatModel.ppFatGradeList = listOf()

        //--内脏脂肪 UP ppVisceralFat ppVisceralFatList
        bodyFatModel.ppVisceralFatList = PPBodyDetailStandard.fetchPPBodyParam_VisFat_StandartArray()//VisFat
    }

}
