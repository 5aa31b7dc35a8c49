/*
 * Computes eight-electrode body composition for one measurement and can smooth it against the
 * previous measurement. calculateTypeAlternate8Smooth first runs
 * CalculateHelper8.calcuteTypeAlternate8 on the current model. If that succeeds and the previous
 * base model has the same height, sex and age, it wraps the previous data in a PPBodyFatModel and
 * picks a smoothing factor from the elapsed time and the body-fat difference. It then reruns the
 * BhBody270 library through the private calculateTypeAlternate8, feeding both current and previous
 * encoded impedances. On success that method writes the library's output impedances back and maps
 * every result and range through bodyToBodyFatModel; on failure it fills only BMI and the weight
 * ranges.
 */
package com.dornenex.ppcalculate.calcute

import com.zenretor.bh5BodyComposition.BhBody270
import com.zenretor.bh5BodyComposition.BhErrorType
import com.zenretor.bh5BodyComposition.BhSex
import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine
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
import kotlin.math.abs

/**
 * Holds no state; every function reads and mutates only the models passed in, so separate
 * measurements share nothing through this object.
 */
object CalculateHelper8Smooth {

    /**
     * 走的是这个方法
     * @param bodyFatModel PPBodyFatModel
     */
    fun calculateTypeAlternate8Smooth(lastBaseModel: PPBodyBaseModel?, bodyFatModel: PPBodyFatModel,product: Int = 6) {
        // First pass with product 6 fills bodyFatModel, including the ppFat and errorType that the
        // smoothing decision below reads.
        Logger.i("CalculateHelper8Smooth calculateTypeAlternate8Smooth 第一次计算")
        CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 6)

        Logger.i("CalculateHelper8Smooth calculateTypeAlternate8Smooth currentBodyFatModel ppFat:${bodyFatModel.ppFat}  errorType:${bodyFatModel.errorType} ")

        // Smoothing is tried only when the first pass succeeded; on any error the first-pass
        // result is final, apart from the calculation type set at the end.
        if (bodyFatModel.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            // Check if the user data [gender, height, age] of the current data is the same as that of the previous data.
            // If it is the same, the smoothing algorithm will be used, and if it is not, no smoothing will be used.
            // If there is no previous data, no smoothing will be used.
            val isUserInfoConsistent = lastBaseModel?.let {
                // Uses Kotlin nullable ==, so a field that is null on both sides counts as equal,
                // while null on one side only counts as a mismatch.
                bodyFatModel.ppBodyBaseModel?.userModel?.userHeight==lastBaseModel.userModel?.userHeight
                    && bodyFatModel.ppBodyBaseModel?.userModel?.sex==lastBaseModel.userModel?.sex
                    && bodyFatModel.ppBodyBaseModel?.userModel?.age==lastBaseModel.userModel?.age
            }?:false
            if (isUserInfoConsistent){
                Logger.i("CalculateHelper8Smooth 用户信息的一致 isUserInfoConsistent: $isUserInfoConsistent 走平滑计算")
                // This mutates the caller's previous base model, before it is wrapped on the next
                // lines, so that object leaves this method carrying type Alternate8_4.
                lastBaseModel?.deviceModel?.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4

                // 计算上一组数据
                Logger.i("CalculateHelper8Smooth 第二次计算 计算上一组数据")
                // lastBaseModel cannot be null here, because isUserInfoConsistent is true only
                // when it exists. The new model's ppFat and errorType are what the checks below
                // compare with the current result.
                val lastBodyFatModel = lastBaseModel?.let { PPBodyFatModel(it) }
                //如果lastBaseModel不为空，使用lastBaseModel进行初始化，否则使用null值
                Logger.i("CalculateHelper8Smooth calculateTypeAlternate8Smooth lastBodyFatModel ppFat:${lastBodyFatModel?.ppFat}  errorType:${lastBodyFatModel?.errorType} ")

                // If the previous data reports an error, nothing below runs and the first-pass
                // result stands.
                if (lastBodyFatModel?.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {

                    val now = System.currentTimeMillis()
                    // The value is subtracted from currentTimeMillis, so it is taken as epoch
                    // milliseconds. A missing value becomes 0, which makes timeDT huge and routes
                    // the pair into the three-day branch.
                    val lastTime: Long = lastBodyFatModel.ppBodyBaseModel?.testTimeInterval ?: 0
                    //根据毫秒计算出两次时间的差值
                    val timeDT = now - lastTime;
                    // Any pair that falls outside every band below keeps 1.0, which the retry
                    // further down treats as no smoothing at all.
                    var bhSmoothlyK = 1.0
                    // The absolute difference in body-fat percentage points, so it does not matter
                    // which reading is higher; for example 24.0 against 21.5 gives 2.5.
                    val fatDT = abs(lastBodyFatModel.ppFat - bodyFatModel.ppFat)

                    Logger.i("CalculateHelper8Smooth fatDT:$fatDT lastModel.ppFat:${lastBodyFatModel.ppFat} bodyFatModel.ppFat:${bodyFatModel.ppFat} ")
                    Logger.i("CalculateHelper8Smooth lastBaseModel:$lastBaseModel")


                    // 30 * 60 * 1000 = 1,800,000 ms. Below that, fatDT under 4 copies the old
                    // impedances and keeps K at 1.0, 4 to under 6 gives 0.1, 6 to under 15 gives
                    // 0.2, and 15 or more keeps 1.0. Example: 10 minutes apart with fatDT 5.2
                    // gives 0.1.
                    if (timeDT < 30 * 60 * 1000){//timeDT 距离上一次时间小于30分钟
                        Logger.i("CalculateHelper8Smooth timeDT:$timeDT 小于30min")
                        if (fatDT < 4.0f){
                            // 沿用上一次的加密阻抗
                            bodyFatModel.ppBodyBaseModel?.z20KhzLeftArmEnCode = lastBaseModel?.z20KhzLeftArmEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z20KhzRightArmEnCode = lastBaseModel?.z20KhzRightArmEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z20KhzLeftLegEnCode = lastBaseModel?.z20KhzLeftLegEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z20KhzRightLegEnCode = lastBaseModel?.z20KhzRightLegEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z20KhzTrunkEnCode = lastBaseModel?.z20KhzTrunkEnCode ?: 0

                            bodyFatModel.ppBodyBaseModel?.z100KhzLeftArmEnCode = lastBaseModel?.z100KhzLeftArmEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z100KhzRightArmEnCode = lastBaseModel?.z100KhzRightArmEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z100KhzLeftLegEnCode = lastBaseModel?.z100KhzLeftLegEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z100KhzRightLegEnCode = lastBaseModel?.z100KhzRightLegEnCode ?: 0
                            bodyFatModel.ppBodyBaseModel?.z100KhzTrunkEnCode = lastBaseModel?.z100KhzTrunkEnCode ?: 0
                        } else if (fatDT < 6.0f){
                            bhSmoothlyK = 0.1
                        } else if (fatDT < 15.0f){
                            bhSmoothlyK = 0.2
                        }
                    } else if (timeDT >= 3 * 24 * 60 * 60 * 1000) { //timeDT 距离上一次时间大于等于3天
                        if (fatDT < 3.5){
                            bhSmoothlyK = 0.2

                        } else if (fatDT < 6){
                            bhSmoothlyK = 0.5
                        }
                    } else{ //timeDT 距离上一次时间小于3天
                        Logger.i("CalculateHelper8Smooth timeDT:$timeDT 小于3天")
                        if (fatDT < 4.0f){
                            bhSmoothlyK = 0.1

                        } else if (fatDT < 6.0f){
                            bhSmoothlyK = 0.2

                        } else if (fatDT < 15.0f){
                            bhSmoothlyK = 0.3
                        }
                    }

                    Logger.i("CalculateHelper8Smooth 第三次计算，平滑因子bhSmoothlyK:$bhSmoothlyK")
                    // Third pass. The !! cannot throw, since lastBaseModel was shown non-null
                    // above. The pass overwrites bodyFatModel, including errorType.
                    calculateTypeAlternate8(bodyFatModel,lastBaseModel!!,6,bhSmoothlyK)
                    // The retry gets the same impedances as the failed pass, because a failed pass
                    // writes none back. If the retry fails too, its errorType and failure-branch
                    // fields are what the caller sees.
                    if (bodyFatModel.errorType != BodyFatErrorType.PP_ERROR_TYPE_NONE){
                        Logger.i("CalculateHelper8Smooth 计算出错，第四次计算 errorType:${bodyFatModel.errorType} 重新计算")
                        //完全不走平滑
                        bhSmoothlyK = 1.0
                        calculateTypeAlternate8(bodyFatModel,lastBaseModel,6,bhSmoothlyK)
                    }
                }
            }else{
                Logger.i("CalculateHelper8Smooth 用户信息的不一致 isUserInfoConsistent: $isUserInfoConsistent 不走平滑计算，直接使用计算结果")
            }
        }
        // Runs on every path, including first-pass errors and missing previous data, whenever the
        // base and device models exist.
        bodyFatModel.ppBodyBaseModel?.deviceModel?.deviceCalcuteType = PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5
    }

    /**
     * Runs one BhBody270 calculation from the current and previous encoded impedances and K, then
     * writes the results into bodyFatModel. It returns without any change when bodyFatModel has no
     * base model.
     */
    private fun calculateTypeAlternate8(bodyFatModel: PPBodyFatModel, lastBaseModel: PPBodyBaseModel, product: Int, bhSmoothlyK : Double = 1.0) {
        val ppBodyBaseModel = bodyFatModel.ppBodyBaseModel ?: return
        // 计算体脂的核心算法
        val hbParams = BhBody270().apply {
            secret = ppBodyBaseModel.secret

            // User Data
            bhAge = ppBodyBaseModel.userModel?.age?: 0
            // A missing height falls back to 100 and is kept to one decimal. Weight is stored in
            // hundredths of a kilogram, so 6550 becomes 65.5.
            bhHeightCm = PPUtil.keepPoint1f((ppBodyBaseModel.userModel?.userHeight ?: 100) / 1.0f)
            bhWeightKg = ppBodyBaseModel.weight / 100.0f
            bhSex = (if (ppBodyBaseModel.userModel?.sex == PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE).ordinal

            // Body Data (ENCODE)
            bhZ20KhzRightArmEnCode = ppBodyBaseModel.z20KhzRightArmEnCode
            bhZ20KhzLeftArmEnCode = ppBodyBaseModel.z20KhzLeftArmEnCode
            bhZ20KhzTrunkEnCode = ppBodyBaseModel.z20KhzTrunkEnCode
            bhZ20KhzRightLegEnCode = ppBodyBaseModel.z20KhzRightLegEnCode
            bhZ20KhzLeftLegEnCode = ppBodyBaseModel.z20KhzLeftLegEnCode
            bhZ100KhzRightArmEnCode = ppBodyBaseModel.z100KhzRightArmEnCode
            bhZ100KhzLeftArmEnCode = ppBodyBaseModel.z100KhzLeftArmEnCode
            bhZ100KhzTrunkEnCode = ppBodyBaseModel.z100KhzTrunkEnCode
            bhZ100KhzRightLegEnCode = ppBodyBaseModel.z100KhzRightLegEnCode
            bhZ100KhzLeftLegEnCode = ppBodyBaseModel.z100KhzLeftLegEnCode

            //上一次的阻抗
            bhZ20KhzRightArmEnCodeLast = lastBaseModel.z20KhzRightArmEnCode
            bhZ20KhzLeftArmEnCodeLast = lastBaseModel.z20KhzLeftArmEnCode
            bhZ20KhzTrunkEnCodeLast = lastBaseModel.z20KhzTrunkEnCode
            bhZ20KhzRightLegEnCodeLast = lastBaseModel.z20KhzRightLegEnCode
            bhZ20KhzLeftLegEnCodeLast = lastBaseModel.z20KhzLeftLegEnCode
            bhZ100KhzRightArmEnCodeLast = lastBaseModel.z100KhzRightArmEnCode
            bhZ100KhzLeftArmEnCodeLast = lastBaseModel.z100KhzLeftArmEnCode
            bhZ100KhzTrunkEnCodeLast = lastBaseModel.z100KhzTrunkEnCode
            bhZ100KhzRightLegEnCodeLast = lastBaseModel.z100KhzRightLegEnCode
            bhZ100KhzLeftLegEnCodeLast = lastBaseModel.z100KhzLeftLegEnCode

            // products
            bhProduct = product

            // Fixed library settings used on every call from this object.
            bhTrimming = 1.0F
            bhIsHome = false
            bhIsEnhancedRepeat = false
            // 平滑系数
            this.bhSmoothlyK = bhSmoothlyK
        }
        // The getter is read once, and every result field read afterwards comes from this call.
        // The int code indexes BhErrorType.values().
        val errorType = hbParams.bodyComposition
        println("errorCode=$errorType")

        // decode error Type
        val error = try {
            // A code outside the enum's range throws an index exception. The catch logs it, logs
            // the secret setup instructions, and falls back to HOME, which then goes through the
            // same mapping below.
            val type = BhErrorType.values()[errorType]
            println("错误信息：$type")
            type
        } catch (e: Exception) {
            println("错误信息：Section Exception $errorType ")
            Logger.e("错误信息：Section Exception $errorType ")
            Logger.e(
                "\n" + """
                Secret获取和配置：
                你需要提供根据你的应用的包名去生成对应的secret，具体流程如下：
                - 将你的应用包名通过邮件发送给support@mail.example，
                - 等邮件回复，你会收到独属于你自己的secret.xlsx
                - 将拿到的secret.xlsx中的secret一一替换SecretManager中的secret.算法不同Secret可能不同
                - 将PPBasicCalculateKit作为lib引入到你的项目中，
                """.trimIndent()
            )
            BhErrorType.HOME
        }
        // Set whether or not the calculation succeeded: the prefix HT_8_ followed by the library's
        // reported version.
        bodyFatModel.ppSDKVersion = "HT_8_${hbParams.sdkVersion}" //返回算法版本号
        println("SDKVersion=${bodyFatModel.ppSDKVersion}")
        // Callers decide success by comparing this with PP_ERROR_TYPE_NONE, both in the smoothing
        // method and in the branch below.
        bodyFatModel.errorType = BodyFatCalcuteHelper.calculateHTErrorType(error)
        println("體重(Kg)=${hbParams.bhWeightKg}")
        println("身高(cm)=${hbParams.bhHeightCm}")
        println("年齡(歲)=${hbParams.bhAge}")
        println("性別=${BhSex.values()[hbParams.bhSex]}")
        println("bhProduct=${hbParams.bhProduct}")
        println("bhSmoothlyK=${hbParams.bhSmoothlyK}")
        println("加密阻抗-100Khz右手=${hbParams.bhZ100KhzRightArmEnCodeNew}")
        println("加密阻抗-100Khz左手=${hbParams.bhZ100KhzLeftArmEnCodeNew}")
        println("加密阻抗-100Khz躯干=${hbParams.bhZ100KhzTrunkEnCodeNew}")
        println("加密阻抗-100Khz右脚=${hbParams.bhZ100KhzRightLegEnCodeNew}")
        println("加密阻抗-100Khz左脚=${hbParams.bhZ100KhzLeftLegEnCodeNew}")
        println("加密阻抗-20Khz右手=${hbParams.bhZ20KhzRightArmEnCodeNew}")
        println("加密阻抗-20Khz左手=${hbParams.bhZ20KhzLeftArmEnCodeNew}")
        println("加密阻抗-20Khz躯干=${hbParams.bhZ20KhzTrunkEnCodeNew}")
        println("加密阻抗-20Khz右脚=${hbParams.bhZ20KhzRightLegEnCodeNew}")
        println("加密阻抗-20Khz左脚=${hbParams.bhZ20KhzLeftLegEnCodeNew}")
        println("解密阻抗-100Khz右手=${hbParams.bhZ100KhzRightArmDeCodeNew}")
        println("解密阻抗-100Khz左手=${hbParams.bhZ100KhzLeftArmDeCodeNew}")
        println("解密阻抗-100Khz躯干=${hbParams.bhZ100KhzTrunkDeCodeNew}")
        println("解密阻抗-100Khz右脚=${hbParams.bhZ100KhzRightLegDeCodeNew}")
        println("解密阻抗-100Khz左脚=${hbParams.bhZ100KhzLeftLegDeCodeNew}")
        println("解密阻抗-20Khz右手=${hbParams.bhZ20KhzRightArmDeCodeNew}")
        println("解密阻抗-20Khz左手=${hbParams.bhZ20KhzLeftArmDeCodeNew}")
        println("解密阻抗-20Khz躯干=${hbParams.bhZ20KhzTrunkDeCodeNew}")
        println("解密阻抗-20Khz右脚=${hbParams.bhZ20KhzRightLegDeCodeNew}")
        println("解密阻抗-20Khz左手=${hbParams.bhZ20KhzLeftLegDeCodeNew}")

        // On success the library's output impedances replace the inputs, so the base model now
        // holds those encoded and decoded values rather than the values it was given.
        if (bodyFatModel.errorType == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            ppBodyBaseModel.apply {
                //20Khz 数据
                z20KhzLeftArmEnCode = hbParams.bhZ20KhzLeftArmEnCodeNew
                z20KhzRightArmEnCode = hbParams.bhZ20KhzRightArmEnCodeNew
                z20KhzLeftLegEnCode = hbParams.bhZ20KhzLeftLegEnCodeNew
                z20KhzRightLegEnCode = hbParams.bhZ20KhzRightLegEnCodeNew
                z20KhzTrunkEnCode = hbParams.bhZ20KhzTrunkEnCodeNew

                //100Khz 数据
                z100KhzLeftArmEnCode = hbParams.bhZ100KhzLeftArmEnCodeNew
                z100KhzRightArmEnCode = hbParams.bhZ100KhzRightArmEnCodeNew
                z100KhzLeftLegEnCode = hbParams.bhZ100KhzLeftLegEnCodeNew
                z100KhzRightLegEnCode = hbParams.bhZ100KhzRightLegEnCodeNew
                z100KhzTrunkEnCode = hbParams.bhZ100KhzTrunkEnCodeNew

                // 100khz 解码
                z100KhzLeftArmDeCode = hbParams.bhZ100KhzLeftArmDeCodeNew
                z100KhzLeftLegDeCode = hbParams.bhZ100KhzLeftLegDeCodeNew
                z100KhzRightArmDeCode = hbParams.bhZ100KhzRightArmDeCodeNew
                z100KhzRightLegDeCode = hbParams.bhZ100KhzRightLegDeCodeNew
                z100KhzTrunkDeCode = hbParams.bhZ100KhzTrunkDeCodeNew


                // 20khz 解码
                z20KhzLeftArmDeCode = hbParams.bhZ20KhzLeftArmDeCodeNew
                z20KhzLeftLegDeCode = hbParams.bhZ20KhzLeftLegDeCodeNew
                z20KhzRightArmDeCode = hbParams.bhZ20KhzRightArmDeCodeNew
                z20KhzRightLegDeCode = hbParams.bhZ20KhzRightLegDeCodeNew
                z20KhzTrunkDeCode = hbParams.bhZ20KhzTrunkDeCodeNew

                // model
                bodyToBodyFatModel(hbParams, bodyFatModel)
            }
        } else {
            // Failure branch: only the standards, BMI from the model's own height and weight, the
            // BMI list and the weight list are refreshed. Every other field keeps whatever it held
            // before, such as the first-pass results.
            PPBodyDetailStandard.initWithBodyFatModel(bodyFatModel)
            bodyFatModel.ppBMI = CalculateUtil.calculateBMI(bodyFatModel.ppHeightCm, bodyFatModel.ppWeightKg)
            bodyFatModel.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray8()
            bodyFatModel.ppWeightKgList = PPBodyDetailStandard.sortValuesFromDictionary(
                hbParams.bhWeightKgListMin,
                hbParams.bhWeightKgListMax,
                BodyDetailUnitType.BodyDetailUnitTypeWeight
            )
        }
    }

    fun cppVisceralFatList(min: Float, max: Float): List<Float> {
        // Takes the sorted standard values for the range and raises each by 0.1, so 9.0 becomes
        // 9.1. It returns a read-only copy.
        val sortValues = PPBodyDetailStandard.sortValuesFromDictionary(min, max, BodyDetailUnitType.BodyDetailUnitTypeValue)
        val newList = mutableListOf<Float>()
        for (e in sortValues) newList.add(e + 0.1f)
        return newList.toList()
    }

    /** 生成 [min, max] 区间列表 */
    fun createList(min: Float, max: Float): List<Float> {
        // Always two elements, min then max, with no check that min is not above max.
        val list = ArrayList<Float>()
        list.add(min)
        list.add(max)
        return list
    }

    /** HB算法 */
    fun bodyToBodyFatModel(body: BhBody270, bodyFatModel: PPBodyFatModel) {
        // The order matters: ppFat is filtered before ppBodyfatKg is derived from it, ppBMI is set
        // before ppFatGrade and the body-age lookup, and ppBodyScore is set before ppBodyHealth.
        bodyFatModel.apply {
            // Stores the compensated fat rate from filterFat, not the library's raw value.
            ppFat = filterFat(body.bhBodyFatRate,bodyFatModel)
            ppBMI = CalculateUtil.countLfBmi(body.bhBMI)
            ppBMR = body.bhBMR
            ppFatGrade = BodyFatCalcuteHelper.bodyFatGrade(ppBMI)
            // Water mass divided by weight as a percentage, kept to one decimal; for example 39.3
            // kg at 65.5 kg gives 60.0.
            ppWaterPercentage = PPUtil.keepPoint1f(body.bhWaterKg / body.bhWeightKg * 100)
            ppWaterKg = body.bhWaterKg
            ppProteinPercentage = body.bhProteinRate
            ppBodyFatSubCutPercentage = body.bhBodyFatSubCutRate
            ppBodyFatSubCutKg = body.bhBodyFatSubCutKg
            ppMuscleKg = body.bhMuscleKg
            ppBodyType = BodyFatCalcuteHelper.countBodyType(body.bhBodyType)
            ppMineralKg = body.bhMineralKg
            ppBoneKg = body.bhBoneKg
            // Fat mass is ppFat × weight × 0.01, computed with BigDecimal. It uses the filtered
            // rate, so below 10 % it exceeds what the raw rate gives. Example: 22.5 % at 80 kg
            // gives 18.0 kg.
            ppBodyfatKg = ppFat.toBigDecimal().multiply(body.bhWeightKg.toBigDecimal()).multiply("0.01".toBigDecimal()).toFloat()
            ppProteinKg = body.bhProteinKg
            ppLoseFatWeightKg = body.bhBodyFatFreeMassKg
            // Muscle percentage is derived the same way as water, from muscle mass over weight,
            // kept to one decimal.
            ppMusclePercentage = PPUtil.keepPoint1f(body.bhMuscleKg / body.bhWeightKg * 100)
            ppBodySkeletalKg = body.bhSkeletalMuscleKg
            ppBodySkeletal = body.bhSkeletalMuscleRate
            ppWaterECWKg = body.bhWaterECWKg
            ppWaterICWKg = body.bhWaterICWKg
            ppCellMassKg = body.bhCellMassKg
            ppDCI = body.bhDCI
            ppBodyAge = getBodyAge(bodyFatModel, body)                   // 根据选项获取年龄
            ppBodyScore = body.bhBodyScore
            ppVisceralFat = body.bhVFAL
            ppObesity = body.bhObesity
            ppIdealWeightKg = body.bhIdealWeightKg
            ppControlWeightKg = body.bhWeightKgCon
            ppBodyMuscleControl = body.bhMuscleKgCon
            ppFatControlKg = body.bhBodyFatKgCon

            ppBodyFatKgTrunk = body.bhBodyFatKgTrunk
            ppBodyFatKgLeftLeg = body.bhBodyFatKgLeftLeg
            ppBodyFatKgRightLeg = body.bhBodyFatKgRightLeg
            ppBodyFatKgLeftArm = body.bhBodyFatKgLeftArm
            ppBodyFatKgRightArm = body.bhBodyFatKgRightArm
            ppBodyFatRateTrunk = body.bhBodyFatRateTrunk
            ppBodyFatRateLeftLeg = body.bhBodyFatRateLeftLeg
            ppBodyFatRateRightLeg = body.bhBodyFatRateRightLeg
            ppBodyFatRateLeftArm = body.bhBodyFatRateLeftArm
            ppBodyFatRateRightArm = body.bhBodyFatRateRightArm
            ppMuscleKgTrunk = body.bhMuscleKgTrunk
            ppMuscleKgLeftLeg = body.bhMuscleKgLeftLeg
            ppMuscleKgRightLeg = body.bhMuscleKgRightLeg
            ppMuscleKgLeftArm = body.bhMuscleKgLeftArm
            ppMuscleKgRightArm = body.bhMuscleKgRightArm
            ppBodyStandardWeightKg = body.bhTargetWeight
            // Reads ppBodyScore, which was assigned from the library a few lines above.
            ppBodyHealth = BodyFatCalcuteHelper.healthScore(ppBodyScore)
            ppSmi = body.bhSmi
            ppWHR = body.bhWHR
            ppMuscleRateLeftArm = body.bhMuscleRateLeftArm
            ppMuscleRateLeftLeg = body.bhMuscleRateLeftLeg
            ppMuscleRateRightArm = body.bhMuscleRateRightArm
            ppMuscleRateRightLeg = body.bhMuscleRateRightLeg
            ppMuscleRateTrunk = body.bhMuscleRateTrunk
            ppRightArmMuscleLevel = body.bhRightArmMuscleLevel
            ppLeftArmMuscleLevel = body.bhLeftArmMuscleLevel
            ppTrunkMuscleLevel = body.bhTrunkMuscleLevel
            ppRightLegMuscleLevel = body.bhRightLegMuscleLevel
            ppLeftLegMuscleLevel = body.bhLeftLegMuscleLevel
            ppRightArmFatLevel = body.bhRightArmFatLevel
            ppLeftArmFatLevel = body.bhLeftArmFatLevel
            ppTrunkFatLevel = body.bhTrunkFatLevel
            ppRightLegFatLevel = body.bhRightLegFatLevel
            ppLeftLegFatLevel = body.bhLeftLegFatLevel
            ppBalanceArmsLevel = body.bhBalanceArmsLevel
            ppBalanceLegsLevel = body.bhBalanceLegsLevel
            ppBalanceArmLegLevel = body.bhBalanceArmLegLevel
            ppBalanceFatArmsLevel = body.bhBalanceFatArmsLevel
            ppBalanceFatLegsLevel = body.bhBalanceFatLegsLevel
            ppBalanceFatArmLegLevel = body.bhBalanceFatArmLegLevel

            // Called after all values are set and before any range list is fetched from
            // PPBodyDetailStandard.
            PPBodyDetailStandard.initWithBodyFatModel(this)
            this.ppWeightKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhWeightKgListMin, body.bhWeightKgListMax, BodyDetailUnitType.BodyDetailUnitTypeWeight) // 体重区间
            this.ppBMIList = PPBodyDetailStandard.fetchPPBodyParam_BMI_StandartArray8() // BMI区间
            // The fat-rate range combines the library's min and max with the fixed pair 5 and 75.
            // Subcutaneous fat mass below uses 0 and the current weight instead.
            this.ppFatList = PPBodyDetailStandard.fetchPPBodyParam_StandartArray_8(
                createList(body.bhBodyFatRateListMin, body.bhBodyFatRateListMax),
                listOf(5.0f, 75.0f)
            ) // 体脂率区间
            this.ppBodyfatKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhBodyFatKgListMin, body.bhBodyFatKgListMax) // 体脂肪量
            this.ppMusclePercentageList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhMuscleRateListMin, body.bhMuscleRateListMax) // 肌肉率
            this.ppMuscleKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhMuscleKgListMin, body.bhMuscleKgListMax) // 肌肉量
            this.ppBodySkeletalList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhSkeletalMuscleRateListMin, body.bhSkeletalMuscleRateListMax) // 骨骼肌率
            this.ppBodySkeletalKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhSkeletalMuscleKgListMin, body.bhSkeletalMuscleKgListMax) // 骨骼肌重(Kg)
            this.ppWaterPercentageList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhWaterRateListMin, body.bhWaterRateListMax) // 水分率
            this.ppWaterKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhWaterKgListMin, body.bhWaterKgListMax) // 水分量
            this.ppProteinPercentageList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhProteinRateListMin, body.bhProteinRateListMax) // 蛋白质率
            this.ppProteinKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhProteinKgListMin, body.bhProteinKgListMax) // 蛋白质量
            this.ppLoseFatWeightKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhBodyFatFreeMassKgListMin, body.bhBodyFatFreeMassKgListMax) // 去脂体重(Kg)
            this.ppBodyFatSubCutPercentageList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhBodyFatSubCutRateListMin, body.bhBodyFatSubCutRateListMax) // 皮下脂肪率
            this.ppBodyFatSubCutKgList = PPBodyDetailStandard.fetchPPBodyParam_StandartArray_8(
                createList(body.bhBodyFatSubCutKgListMin, body.bhBodyFatSubCutKgListMax),
                listOf(0.0f, body.bhWeightKg)
            ) // 皮下脂肪量
            this.ppHeartRateList = PPBodyDetailStandard.fetchPPBodyParam_heart_StandartArray() // 心率
            this.ppBMRList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhBMRListMin, body.bhBMRListMax) // 基础代谢
            this.ppVisceralFatList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhVFALListMin, body.bhVFALListMax) // 内脏脂肪
            this.ppBoneKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhBoneKgListMin, body.bhBoneKgListMax) // 骨量
            // These two lists are always empty.
            this.ppFatGradeList = emptyList() // 不需要
            this.ppBodyHealthList = emptyList() // 不需要
            this.ppBodyAgeList = PPBodyDetailStandard.fetchPPBodyParam_physicalAgeValue_StandartArray() // 身体年龄
            this.ppBodyScoreList = PPBodyDetailStandard.fetchPPBodyParam_BodyScore_StandartArray() // 体质评分
            this.ppCellMassKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhCellMassKgListMin, body.bhCellMassKgListMax)  // 身体细胞量(Kg)
            this.ppMineralKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhMineralKgListMin, body.bhMineralKgListMax) // 无机盐量(Kg)
            this.ppObesityList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhObesityListMin, body.bhObesityListMax) // 肥胖等级
            this.ppWaterECWKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhWaterECWKgListMin, body.bhWaterECWKgListMax) // 细胞外液量(Kg)
            this.ppWaterICWKgList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhWaterICWKgListMin, body.bhWaterICWKgListMax) // 细胞内液量(Kg)
            this.ppWHRList = PPBodyDetailStandard.sortValuesFromDictionary(body.bhWHRListMin, body.bhWHRListMax) // 腰臀比
            // Uses PPBodyDetailStandard's single-argument createList with only the minimum, unlike
            // the two-bound local createList used above.
            this.ppSmiList = PPBodyDetailStandard.fetchPPBodyParam_StandartArray_8(
                PPBodyDetailStandard.createList(body.bhSmiListMin)
            ) // 骨骼肌质量指数
        }
    }

    /**
     * 校验体脂率，低于10时按区间补偿
     * @param fat 体脂率
     */
    fun filterFat(fat: Float,bodyFatModel: PPBodyFatModel): Float {
        // Rates of 10 or more pass through unchanged, and lower rates get a larger offset the
        // lower they fall. For example 7.5 becomes 10.5, 5.5 becomes 9.5, 2.5 becomes 8.5 and 0.5
        // becomes 8.5; 9.9 becomes 12.9 while 10.0 stays 10.0.
        return when {
            fat >= 10.0f -> fat
            fat >= 6.0f -> fat + 3.0f
            fat >= 5.0f -> fat + 4.0f
            fat >= 3.0f -> fat + 5.0f
            fat >= 2.0f -> fat + 6.0f
            fat >= 1.0f -> fat + 7.0f
            else -> fat + 8.0f
        }
    }

    /**
     * Returns its input unchanged.
     */
    fun filterWater(water: Float): Float {
        return water;
    }

    fun getBodyAge(bodyFatModel: PPBodyFatModel, body: BhBody270): Int {
        // bodyAgeType 2 takes the library's body age. Type 1, any other value, or a missing base
        // model computes it from ppBMI and ppAge, where ppBMI was already set earlier in
        // bodyToBodyFatModel.
        val ppBodyBaseModel = bodyFatModel.ppBodyBaseModel

        //当前计算的age地方
        var type = ppBodyBaseModel?.bodyAgeType ?: 0
        return when (type) {
            1 -> {
                CalculateUtil.calcuteBodyAge(bodyFatModel.ppBMI,bodyFatModel.ppAge)
            }
            2 -> {
                body.bhBodyAge
            }
            else -> {
                CalculateUtil.calcuteBodyAge(bodyFatModel.ppBMI,bodyFatModel.ppAge)
            }
        }
    }

}
