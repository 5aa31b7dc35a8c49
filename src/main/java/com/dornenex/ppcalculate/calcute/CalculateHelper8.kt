/*
 * Runs a body composition calculation for readings from eight electrodes through the BhBody270
 * library and copies its results into a PPBodyFatModel. calcuteTypeAlternate8 fills a BhBody270
 * from the base model: user data, weight, and encrypted impedances of five body segments at 20 kHz
 * and 100 kHz. It reads bodyComposition to get an error code and writes the decoded impedances
 * back into the base model. On success it copies each metric, some derived values and the standard
 * range lists into the model. On failure it maps impedance errors and fills only BMI, the BMI list
 * and the weight list. filterFat and getBodyAge are helper steps it calls while copying results.
 */
package com.dornenex.ppcalculate.calcute

import com.zenretor.bh5BodyComposition.BhBody270
import com.zenretor.bh5BodyComposition.BhErrorType
import com.zenretor.bh5BodyComposition.BhSex
import com.dornenex.ppbase.ImpedanceErrorType
import com.dornenex.ppbase.util.Logger
import com.dornenex.ppbase.util.PPUtil
import com.dornenex.ppbase.vo.PPUserGender
import com.dornenex.ppcalculate.BodyFatCalcuteHelper
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailStandard
import com.dornenex.ppcalculate.data.createList
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BMI_StandartArray8
import com.dornenex.ppcalculate.data.fetchPPBodyParam_BodyScore_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_StandartArray_8
import com.dornenex.ppcalculate.data.fetchPPBodyParam_heart_StandartArray
import com.dornenex.ppcalculate.data.fetchPPBodyParam_physicalAgeValue_StandartArray
import com.dornenex.ppcalculate.data.sortValuesFromDictionary
import com.dornenex.ppcalculate.vo.BodyFatErrorType
import java.math.BigDecimal

/**
 * 供外部SDK调用计算的helper封装
 */
object CalculateHelper8 {


    /**
     * All results are written into bodyFatModel and its ppBodyBaseModel, so the caller reads them
     * back from the object it passed in. product goes to the library unchanged as bhProduct.
     */
    fun calcuteTypeAlternate8(bodyFatModel: PPBodyFatModel,product:Int) {
        val baseModel = bodyFatModel.ppBodyBaseModel
        // When the model has no base model the whole method is skipped and bodyFatModel is left as
        // it was.
        if (baseModel != null) {
            /********** 初始化用户信息 start *************/
            val bfBody = BhBody270()

            //配置SDK的secret
            bfBody.secret = baseModel.secret
            // A missing user model, or a null age, is sent as age 0.
            bfBody.bhAge = baseModel.userModel?.age ?: 0
            // Height is taken from bodyFatModel, not from the base model. It passes through
            // PPUtil.keepPoint1f and is converted back to Float for the library field.
            bfBody.bhHeightCm = (PPUtil.keepPoint1f((bodyFatModel.ppHeightCm) / 1.0f).toFloat())

            // Dividing by 100 turns the stored weight into kilograms, e.g. 6550 gives 65.5. Every
            // percentage derived later divides by this bhWeightKg value.
            bfBody.bhWeightKg = baseModel.weight.div(100f)
            // The library takes sex as the BhSex ordinal. Anything other than PPUserGenderMale,
            // including a null user model or null sex, is sent as FEMALE.
            bfBody.bhSex = (if ((baseModel.userModel?.sex == PPUserGender.PPUserGenderMale)) {
                BhSex.MALE
            } else {
                BhSex.FEMALE
            }).ordinal
            /********** 初始化用户信息 end *************/


            /********** 初始化阻抗信息 start *************/
            bfBody.bhZ20KhzRightArmEnCode = baseModel.z20KhzRightArmEnCode
            bfBody.bhZ20KhzLeftArmEnCode = baseModel.z20KhzLeftArmEnCode
            bfBody.bhZ20KhzTrunkEnCode = baseModel.z20KhzTrunkEnCode
            bfBody.bhZ20KhzRightLegEnCode = baseModel.z20KhzRightLegEnCode
            bfBody.bhZ20KhzLeftLegEnCode = baseModel.z20KhzLeftLegEnCode

            // Each of the five segments is sent at both frequencies. These ten encoded inputs pair
            // one-to-one with the ten DeCode fields read back after the calculation.
            bfBody.bhZ100KhzRightArmEnCode = baseModel.z100KhzRightArmEnCode
            bfBody.bhZ100KhzLeftArmEnCode = baseModel.z100KhzLeftArmEnCode
            bfBody.bhZ100KhzTrunkEnCode = baseModel.z100KhzTrunkEnCode
            bfBody.bhZ100KhzRightLegEnCode = baseModel.z100KhzRightLegEnCode
            bfBody.bhZ100KhzLeftLegEnCode = baseModel.z100KhzLeftLegEnCode
            /********** 初始化阻抗信息 end *************/

            /********** 调用计算阻抗 start *************/
            // 产品code
            bfBody.bhProduct = product

            // 调校系数，无要求不修改
            bfBody.bhTrimming = 1.0f

            //是否家用，无要求不修改
            bfBody.bhIsHome = false

            //是否启用第二次，无要求不修改
            bfBody.bhIsEnhancedRepeat = false

            //平滑系数，无要求不修改
            bfBody.bhSmoothlyK = 1.0

            // Reading bodyComposition yields the library's int error code. Every bh output and
            // DeCode field below is read after this read, so it must stay ahead of them.
            var errorCode = bfBody.bodyComposition
            println("errorCode=$errorCode")
            // HOME is the fallback kept when the code has no matching BhErrorType entry.
            var errorType = BhErrorType.HOME
            try {
                // The code is used as an ordinal index into BhErrorType. A code outside 0 until
                // values().size throws; the catch only logs it, so errorType stays HOME and
                // processing continues.
                errorType =
                    BhErrorType.values()[errorCode]
                println("错误信息：$errorType")
            } catch (e: Exception) {
                println("错误信息：Section Exception $errorCode ")
                Logger.e("错误信息：Section Exception $errorCode ")
                Logger.e(
                    "\nSecret获取和配置：\n" +
                            "你需要提供根据你的应用的包名去生成对应的secret，具体流程如下：\n" +
                            "- 将你的应用包名通过邮件发送给sdk-support@vendor.example，\n" +
                            "- 等邮件回复，你会收到独属于你自己的secret.xlsx\n" +
                            "- 将拿到的secret.xlsx中的secret一一替换SecretManager中的secret.算法不同Secret可能不同\n" +
                            "- 将PPBasicCalculateKit作为lib引入到你的项目中，"
                )
            }
            /********** 调用计算阻抗 end *************/
            bodyFatModel.ppSDKVersion = "HT_8_" + bfBody.getSDKVersion()
            println("SDKVersion=${bodyFatModel.ppSDKVersion}")
            // The library error is converted to BodyFatErrorType here. The full result branch
            // below runs only when this conversion gives PP_ERROR_TYPE_NONE. The SDK version
            // string above is set in either case.
            bodyFatModel.errorType = (BodyFatCalcuteHelper.calculateHTErrorType(errorType))

            // The following lines print the inputs and the encoded and decoded impedances to
            // standard output for diagnosis. They do not change the model. The sex line turns the
            // stored ordinal back into its BhSex name.
            println("體重(Kg)=${bfBody.bhWeightKg}")
            println("身高(cm)=${bfBody.bhHeightCm}")
            println("年齡(歲)=${bfBody.bhAge}")
            println("性別=${BhSex.values()[bfBody.bhSex]}")
            println("bhProduct=${bfBody.bhProduct}")
            println("加密阻抗-100Khz右手=${bfBody.bhZ100KhzRightArmEnCode}")
            println("加密阻抗-100Khz左手=${bfBody.bhZ100KhzLeftArmEnCode}")
            println("加密阻抗-100Khz躯干=${bfBody.bhZ100KhzTrunkEnCode}")
            println("加密阻抗-100Khz右脚=${bfBody.bhZ100KhzRightLegEnCode}")
            println("加密阻抗-100Khz左脚=${bfBody.bhZ100KhzLeftLegEnCode}")
            println("加密阻抗-20Khz右手=${bfBody.bhZ20KhzRightArmEnCode}")
            println("加密阻抗-20Khz左手=${bfBody.bhZ20KhzLeftArmEnCode}")
            println("加密阻抗-20Khz躯干=${bfBody.bhZ20KhzTrunkEnCode}")
            println("加密阻抗-20Khz右脚=${bfBody.bhZ20KhzRightLegEnCode}")
            println("加密阻抗-20Khz左脚=${bfBody.bhZ20KhzLeftLegEnCode}")

            println("解密阻抗-100Khz右手=${bfBody.bhZ100KhzRightArmDeCode}")
            println("解密阻抗-100Khz左手=${bfBody.bhZ100KhzLeftArmDeCode}")
            println("解密阻抗-100Khz躯干=${bfBody.bhZ100KhzTrunkDeCode}")
            println("解密阻抗-100Khz右脚=${bfBody.bhZ100KhzRightLegDeCode}")
            println("解密阻抗-100Khz左脚=${bfBody.bhZ100KhzLeftLegDeCode}")
            println("解密阻抗-20Khz右手=${bfBody.bhZ20KhzRightArmDeCode}")
            println("解密阻抗-20Khz左手=${bfBody.bhZ20KhzLeftArmDeCode}")
            println("解密阻抗-20Khz躯干=${bfBody.bhZ20KhzTrunkDeCode}")
            println("解密阻抗-20Khz右脚=${bfBody.bhZ20KhzRightLegDeCode}")
            println("解密阻抗-20Khz左脚=${bfBody.bhZ20KhzLeftLegDeCode}")
            /**************************************** 阻抗解密 end *************************************/
            baseModel.z100KhzLeftArmDeCode = bfBody.bhZ100KhzLeftArmDeCode
            // The decoded impedances are copied into the base model before the success check, so
            // they reach it even when the calculation reported an error.
            baseModel.z100KhzLeftLegDeCode = bfBody.bhZ100KhzLeftLegDeCode
            baseModel.z100KhzRightArmDeCode = bfBody.bhZ100KhzRightArmDeCode
            baseModel.z100KhzRightLegDeCode = bfBody.bhZ100KhzRightLegDeCode
            baseModel.z100KhzTrunkDeCode = bfBody.bhZ100KhzTrunkDeCode
            baseModel.z20KhzLeftArmDeCode = bfBody.bhZ20KhzLeftArmDeCode
            baseModel.z20KhzLeftLegDeCode = bfBody.bhZ20KhzLeftLegDeCode
            baseModel.z20KhzRightArmDeCode = bfBody.bhZ20KhzRightArmDeCode
            baseModel.z20KhzRightLegDeCode = bfBody.bhZ20KhzRightLegDeCode
            baseModel.z20KhzTrunkDeCode = bfBody.bhZ20KhzTrunkDeCode


            // Success path: first the scalar metrics are copied, then the standard range lists are
            // built. Several assignments depend on values set earlier in this block, so their
            // order matters.
            if (bodyFatModel.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
                // The raw fat rate is adjusted by filterFat before it is stored. The fat mass a
                // few lines down uses this adjusted ppFat, not the library rate. Example: 20.0 %
                // at 65.5 kg goes through BigDecimal values built from strings, 20.0 × 65.5 ×
                // 0.01, giving exactly 13.1 before the conversion to Float.
                bodyFatModel.ppFat = filterFat(bfBody.bhBodyFatRate, bodyFatModel)
                // ppBMI must be set before the fat grade on the next lines and before getBodyAge,
                // because both read it.
                bodyFatModel.ppBMI = (CalculateUtil.countLfBmi(bfBody.bhBMI))
                bodyFatModel.ppBMR = bfBody.bhBMR
                // The fat grade is derived from the BMI just stored, not from the fat rate.
                bodyFatModel.ppFatGrade = (BodyFatCalcuteHelper.bodyFatGrade(bodyFatModel.ppBMI))
                // Water percentage is recomputed as water mass over weight instead of taken from a
                // library rate. For example, 36 kg of water at 65.5 kg gives 36 / 65.5 × 100 ≈
                // 54.96, which is then passed through keepPoint1f.
                bodyFatModel.ppWaterPercentage = PPUtil.keepPoint1f(bfBody.bhWaterKg / bfBody.bhWeightKg * 100f).toFloat()
                bodyFatModel.ppWaterKg = bfBody.bhWaterKg
                bodyFatModel.ppProteinPercentage = bfBody.bhProteinRate
                bodyFatModel.ppBodyFatSubCutPercentage = (bfBody.bhBodyFatSubCutRate)
                bodyFatModel.ppBodyFatSubCutKg = (bfBody.bhBodyFatSubCutKg)
                bodyFatModel.ppMuscleKg = bfBody.bhMuscleKg
                bodyFatModel.ppBodyType = (BodyFatCalcuteHelper.countBodyType(bfBody.bhBodyType))
                bodyFatModel.ppMineralKg = bfBody.bhMineralKg
                bodyFatModel.ppBoneKg = bfBody.bhBoneKg
                // 由体脂率和体重计算脂肪量
                bodyFatModel.ppBodyfatKg =((BigDecimal(bodyFatModel.ppFat.toString()) * BigDecimal(bfBody.bhWeightKg.toString()) * BigDecimal("0.01")).toFloat())
                bodyFatModel.ppProteinKg = bfBody.bhProteinKg
                bodyFatModel.ppLoseFatWeightKg = bfBody.bhBodyFatFreeMassKg
                // Muscle percentage is derived the same way from muscle mass over weight, e.g. 48
                // / 65.5 × 100 ≈ 73.28 before keepPoint1f.
                bodyFatModel.ppMusclePercentage = PPUtil.keepPoint1f(bfBody.bhMuscleKg / bfBody.bhWeightKg * 100f).toFloat()
                bodyFatModel.ppBodySkeletalKg = bfBody.bhSkeletalMuscleKg
                bodyFatModel.ppBodySkeletal = bfBody.bhSkeletalMuscleRate
                bodyFatModel.ppWaterECWKg = bfBody.bhWaterECWKg
                bodyFatModel.ppWaterICWKg = bfBody.bhWaterICWKg
                bodyFatModel.ppCellMassKg = bfBody.bhCellMassKg
                bodyFatModel.ppDCI = bfBody.bhDCI
                // 体年龄
                bodyFatModel.ppBodyAge = getBodyAge(bodyFatModel, bfBody)
                // ppBodyScore must be stored here before the health grade a few lines down, which
                // is computed from it.
                bodyFatModel.ppBodyScore = bfBody.bhBodyScore
                bodyFatModel.ppVisceralFat = bfBody.bhVFAL
                bodyFatModel.ppObesity = bfBody.bhObesity
                bodyFatModel.ppIdealWeightKg = bfBody.bhIdealWeightKg
                bodyFatModel.ppControlWeightKg = bfBody.bhWeightKgCon
                bodyFatModel.ppBodyMuscleControl = bfBody.bhMuscleKgCon
                bodyFatModel.ppFatControlKg = bfBody.bhBodyFatKgCon
                bodyFatModel.ppBodyFatKgTrunk = bfBody.bhBodyFatKgTrunk
                bodyFatModel.ppBodyFatKgLeftLeg = bfBody.bhBodyFatKgLeftLeg
                bodyFatModel.ppBodyFatKgRightLeg = bfBody.bhBodyFatKgRightLeg
                bodyFatModel.ppBodyFatKgLeftArm = bfBody.bhBodyFatKgLeftArm
                bodyFatModel.ppBodyFatKgRightArm = bfBody.bhBodyFatKgRightArm
                bodyFatModel.ppBodyFatRateTrunk = bfBody.bhBodyFatRateTrunk
                bodyFatModel.ppBodyFatRateLeftLeg = bfBody.bhBodyFatRateLeftLeg
                bodyFatModel.ppBodyFatRateRightLeg = bfBody.bhBodyFatRateRightLeg
                bodyFatModel.ppBodyFatRateLeftArm = bfBody.bhBodyFatRateLeftArm
                bodyFatModel.ppBodyFatRateRightArm = bfBody.bhBodyFatRateRightArm
                bodyFatModel.ppMuscleKgTrunk = bfBody.bhMuscleKgTrunk
                bodyFatModel.ppMuscleKgLeftLeg = bfBody.bhMuscleKgLeftLeg
                bodyFatModel.ppMuscleKgRightLeg = bfBody.bhMuscleKgRightLeg
                bodyFatModel.ppMuscleKgLeftArm = bfBody.bhMuscleKgLeftArm
                bodyFatModel.ppMuscleKgRightArm = bfBody.bhMuscleKgRightArm
                // The standard weight comes from the library's target weight field.
                bodyFatModel.ppBodyStandardWeightKg = bfBody.bhTargetWeight
                // 健康等级
                bodyFatModel.ppBodyHealth = (BodyFatCalcuteHelper.healthScore(bodyFatModel.ppBodyScore))
                bodyFatModel.ppSmi = bfBody.bhSmi
                bodyFatModel.ppWHR = bfBody.bhWHR
                bodyFatModel.ppMuscleRateLeftArm = bfBody.bhMuscleRateLeftArm.toFloat()
                bodyFatModel.ppMuscleRateLeftLeg = bfBody.bhMuscleRateLeftLeg.toFloat()
                bodyFatModel.ppMuscleRateRightArm = bfBody.bhMuscleRateRightArm.toFloat()
                bodyFatModel.ppMuscleRateRightLeg = bfBody.bhMuscleRateRightLeg.toFloat()
                bodyFatModel.ppMuscleRateTrunk = bfBody.bhMuscleRateTrunk.toFloat()
                // 肌肉等级
                bodyFatModel.ppRightArmMuscleLevel = bfBody.bhRightArmMuscleLevel
                bodyFatModel.ppLeftArmMuscleLevel = bfBody.bhLeftArmMuscleLevel
                bodyFatModel.ppTrunkMuscleLevel = bfBody.bhTrunkMuscleLevel
                bodyFatModel.ppRightLegMuscleLevel = bfBody.bhRightLegMuscleLevel
                bodyFatModel.ppLeftLegMuscleLevel = bfBody.bhLeftLegMuscleLevel
                // 脂肪等级
                bodyFatModel.ppRightArmFatLevel = bfBody.bhRightArmFatLevel
                bodyFatModel.ppLeftArmFatLevel = bfBody.bhLeftArmFatLevel
                bodyFatModel.ppTrunkFatLevel = bfBody.bhTrunkFatLevel
                bodyFatModel.ppRightLegFatLevel = bfBody.bhRightLegFatLevel
                bodyFatModel.ppLeftLegFatLevel = bfBody.bhLeftLegFatLevel
                //上肢均衡度
                bodyFatModel.ppBalanceArmsLevel = bfBody.bhBalanceArmsLevel
                //下肢均衡度
                bodyFatModel.ppBalanceLegsLevel = bfBody.bhBalanceLegsLevel
                //四肢均衡度
                bodyFatModel.ppBalanceArmLegLevel = bfBody.bhBalanceArmLegLevel
                //上肢脂肪均衡度
                bodyFatModel.ppBalanceFatArmsLevel = bfBody.bhBalanceFatArmsLevel
                //下肢脂肪均衡度
                bodyFatModel.ppBalanceFatLegsLevel = bfBody.bhBalanceFatLegsLevel
                //四肢脂肪均衡度
                bodyFatModel.ppBalanceFatArmLegLevel = bfBody.bhBalanceFatArmLegLevel

                // initWithBodyFatModel runs before any list is built, in this branch and in the
                // failure branch. Most lists below pair a library min and max field through
                // sortValuesFromDictionary; the weight list also passes the weight unit type. The
                // fat rate list is built from its min and max with fixed bounds 5 to 75. The
                // subcutaneous fat mass list is bounded by 0 and the current weight. The BMI,
                // heart rate, body age and body score lists come from fixed standard calls with no
                // library input. The fat grade and health lists are set empty.
                PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
                // 标准体重表  Weight
                bodyFatModel.ppWeightKgList = (PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhWeightKgListMin,
                    bfBody.bhWeightKgListMax,BodyDetailUnitType.BodyDetailUnitTypeWeight
                ))
                // BMI
                bodyFatModel.ppBMIList =(PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray8())
                //体脂率
                bodyFatModel.ppFatList=(PPBodyDetailStandard.fetchPPBodyParam_StandartArray_8(
                    createList(bfBody.bhBodyFatRateListMin, bfBody.bhBodyFatRateListMax),
                    listOf(5.0f, 75.0f)
                    ))


                //体脂肪量
                bodyFatModel.ppBodyfatKgList=(
                    PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhBodyFatKgListMin,
                    bfBody.bhBodyFatKgListMax
                ))
                // 肌肉率
                bodyFatModel.ppMusclePercentageList=(
                    PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhMuscleRateListMin,
                    bfBody.bhMuscleRateListMax
                ))
                //  肌肉量
                bodyFatModel.ppMuscleKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhMuscleKgListMin,
                    bfBody.bhMuscleKgListMax
                ))
                // 骨骼肌
                bodyFatModel.ppBodySkeletalList=(
                    PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhSkeletalMuscleRateListMin,
                    bfBody.bhSkeletalMuscleRateListMax
                ))
                // 骨骼肌量：skeletalWeightKg
                bodyFatModel.ppBodySkeletalKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhSkeletalMuscleKgListMin,
                    bfBody.bhSkeletalMuscleKgListMax
                ))
                // 水分
                bodyFatModel.ppWaterPercentageList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhWaterRateListMin,
                    bfBody.bhWaterRateListMax
                ))
                // 水分量：bodyWaterWeightKg
                bodyFatModel.ppWaterKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhWaterKgListMin,
                    bfBody.bhWaterKgListMax
                ))
                // 蛋白质
                bodyFatModel.ppProteinPercentageList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhProteinRateListMin,
                    bfBody.bhProteinRateListMax
                ))
                //蛋白重 proteinWeightKg
                bodyFatModel.ppProteinKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhProteinKgListMin,
                    bfBody.bhProteinKgListMax
                ))
                // 去脂部分  fatFreeWeightKg
                bodyFatModel.ppLoseFatWeightKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhBodyFatFreeMassKgListMin,
                    bfBody.bhBodyFatFreeMassKgListMax
                ))
                // 皮下脂肪率：subFatRate
                bodyFatModel.ppBodyFatSubCutPercentageList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhBodyFatSubCutRateListMin,
                    bfBody.bhBodyFatSubCutRateListMax
                ))
                // 皮下脂肪量 subFatKg
                bodyFatModel.ppBodyFatSubCutKgList=(PPBodyDetailStandard.fetchPPBodyParam_StandartArray_8(
                    createList(bfBody.bhBodyFatSubCutKgListMin, bfBody.bhBodyFatSubCutKgListMax),
                    listOf(0f, bfBody.bhWeightKg )
                ))
                // 心率：正常脉搏
                bodyFatModel.ppHeartRateList=(PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray())
                // 基础代谢：basalMetabolism
                bodyFatModel.ppBMRList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhBMRListMin,
                    bfBody.bhBMRListMax
                ))
                // 内脏脂肪
                bodyFatModel.ppVisceralFatList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhVFALListMin,
                    bfBody.bhVFALListMax
                ))
                // 无机盐 骨含量：boneSaltWeightKg
                bodyFatModel.ppBoneKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhBoneKgListMin,
                    bfBody.bhBoneKgListMax
                ))
                // 脂肪等级
                bodyFatModel.ppFatGradeList=(emptyList())
                // 健康等级
                bodyFatModel.ppBodyHealthList=(emptyList())
                // 体年龄
                bodyFatModel.ppBodyAgeList=(PPBodyDetailStandard.fetchPPBodyParam_physicalAgeValue_StandartArray())
                // 身体得分
                bodyFatModel.ppBodyScoreList=(PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray())
                // 细胞
                bodyFatModel.ppCellMassKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhCellMassKgListMin,
                    bfBody.bhCellMassKgListMax
                ))
                // 无机盐
                bodyFatModel.ppMineralKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhMineralKgListMin,
                    bfBody.bhMineralKgListMax
                ))
                // The obesity list and the lists after it follow the same min and max pattern. The
                // SMI list at the end is built from the minimum field alone, through
                // PPBodyDetailStandard.createList.
                bodyFatModel.ppObesityList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhObesityListMin,
                    bfBody.bhObesityListMax
                ))
                // 细胞外液  extracellularFluidWeightKg  WaterECW
                bodyFatModel.ppWaterECWKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhWaterECWKgListMin,
                    bfBody.bhWaterECWKgListMax
                ))
                // 细胞内液
                bodyFatModel.ppWaterICWKgList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhWaterICWKgListMin,
                    bfBody.bhWaterICWKgListMax
                ))
                // 腰臀比
                bodyFatModel.ppWHRList=(PPBodyDetailStandard.sortValuesFromDictionary(
                    bfBody.bhWHRListMin,
                    bfBody.bhWHRListMax
                ))
                // 骨骼肌指数 SMI
                bodyFatModel.ppSmiList=(PPBodyDetailStandard.fetchPPBodyParam_StandartArray_8(
                    PPBodyDetailStandard.createList(bfBody.bhSmiListMin)
                ))

            } else {
                //  1.  判断是否存在阻抗报错
                if (baseModel.imErrorType != null && baseModel.imErrorType != ImpedanceErrorType.PP_ERROR_TYPE_NONE) {
                    // This is reached only when the library result was an error and the protocol
                    // layer also flagged an impedance error that is not NONE. The protocol error
                    // then replaces the converted library error.
                    Logger.e("协议层错误类型：" + baseModel.imErrorType)
                    // 根据协议层错误类型来更改PPBodyFatModel的错误类型
                    when (baseModel.imErrorType) {
                        // The six segment errors map one-to-one by name. Any other impedance error
                        // type leaves errorType as it was set from the library code.
                        ImpedanceErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_ARMS -> {
                            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_ARMS
                        }

                        ImpedanceErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS -> {
                            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_TWO_LEGS
                        }

                        ImpedanceErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM -> {
                            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_ARM
                        }

                        ImpedanceErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_ARM -> {
                            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_ARM
                        }

                        ImpedanceErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_LEG -> {
                            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_LEFT_LEG
                        }

                        ImpedanceErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_LEG -> {
                            bodyFatModel.errorType = BodyFatErrorType.PP_ERROR_TYPE_IMPEDANCE_RIGHT_LEG
                        }

                        else -> {}
                    }
                }

                //  2.  计算BMI
                // 只更新BMI、BMI范围、体重范围
                PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
                // In the failure path BMI is computed from the model's own height and weight
                // rather than the library's bhBMI, so the model still gets a BMI when composition
                // results are missing.
                bodyFatModel.ppBMI =(
                        CalculateUtil.calculateBMI(
                            bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg
                        )
                        )

                // The BMI list comes from the same fixed standard call as in the success branch.
                bodyFatModel.ppBMIList =(
                        PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray8()
                        )

                // The weight range still comes from this run's bfBody min and max fields, with the
                // weight unit type, as in the success branch.
                bodyFatModel.ppWeightKgList =(
                        PPBodyDetailStandard.sortValuesFromDictionary(
                            bfBody.bhWeightKgListMin,
                            bfBody.bhWeightKgListMax,
                            BodyDetailUnitType.BodyDetailUnitTypeWeight
                        )
                        )
            }
        }
    }


    /**
     * Builds values from min and max with the plain value unit type, then adds 0.1 to each one, so
     * a value of 9.0 becomes 9.1. The values keep the order sortValuesFromDictionary returns. The
     * result is a read-only copy.
     */
    fun cppVisceralFatList(min: Float, max: Float): List<Float> {
        val values = PPBodyDetailStandard.sortValuesFromDictionary(
                min,
                max,
                BodyDetailUnitType.BodyDetailUnitTypeValue
            )
        val valueList =
            ArrayList<Float>()
        for (value in values) {
            valueList.add(value + 0.1f)
        }
        return valueList.toList()
    }


    /**
     * Returns a two-element list in argument order, min then max. The values are not checked or
     * reordered, so swapped arguments stay swapped.
     */
    fun createList(min: Float, max: Float): List<Float> {
        val list =
            ArrayList<Float>()
        list.add(min)
        list.add(max)
        return list
    }

    // 体脂率低于10时按区间补偿
    fun filterFat(fat: Float, bodyFatModel: PPBodyFatModel): Float {
        // Rates of 10 or more are returned as they are. Lower rates get a fixed amount added,
        // larger the lower the band: 6 up to 10 adds 3, 5 up to 6 adds 4, 3 up to 5 adds 5, 2 up
        // to 3 adds 6, 1 up to 2 adds 7, below 1 adds 8. For example, 4.2 gives 9.2, 0.5 gives 8.5
        // and 9.5 gives 12.5. NaN fails every comparison, ends in the last branch and stays NaN.
        var filterFat = fat
        if (filterFat >= 10) {
            return filterFat
        }
        if (filterFat >= 6) {
            filterFat += 3
            return filterFat
        }
        if (filterFat >= 5) {
            filterFat += 4
            return filterFat
        }
        if (filterFat >= 3) {
            filterFat += 5
            return filterFat
        }
        if (filterFat >= 2) {
            filterFat += 6
            return filterFat
        }
        if (filterFat >= 1) {
            filterFat += 7
            return filterFat
        } else {
            filterFat += 8
            return filterFat
        }
    }


    /**
     * Returns the water value unchanged.
     */
    fun filterWater(water: Float): Float {
        return water
    }

    // 类型2使用算法库返回的体年龄，其余按BMI与年龄计算
    fun getBodyAge(bodyFatModel: PPBodyFatModel, body: BhBody270): Int {
        // A missing base model or a null bodyAgeType is treated as 0, which falls to the default
        // branch.
        var type = bodyFatModel.ppBodyBaseModel?.bodyAgeType
        if (type == null) {
            type = 0
        }
        return when (type) {
            // Type 1 and the default branch both compute the age from ppBMI and ppAge, so the
            // caller must have set ppBMI first, as calcuteTypeAlternate8 does.
            1 -> {
                CalculateUtil.calcuteBodyAge(bodyFatModel.ppBMI, bodyFatModel.ppAge)
            }

            2 -> {
                // Type 2 takes the library's own body age, so it is valid only after
                // bodyComposition has been read on this BhBody270.
                body.bhBodyAge
            }

            //防止漏掉，走最后一个默认分支
            else -> {
                CalculateUtil.calcuteBodyAge(bodyFatModel.ppBMI, bodyFatModel.ppAge)
            }
        }
    }
}
