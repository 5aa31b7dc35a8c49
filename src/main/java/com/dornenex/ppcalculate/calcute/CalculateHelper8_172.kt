/*
 * Runs an eight-electrode body composition calculation through the BhBody270 library and copies
 * its results into a PPBodyFatModel. calcuteTypeAlternate8 loads the user's age, height, weight,
 * sex and ten encrypted impedances from the model's base model, calls getBodyComposition, and maps
 * the returned code to the model's error type. It also writes the decoded impedances back onto the
 * base model. When there is no error it fills every metric and builds the standard range lists
 * through the shared PPBodyDetailStandard object. On error it fills only BMI and the weight and
 * BMI lists. filterFat and getBodyAge post-process single values during that fill.
 */
package com.dornenex.ppcalculate.calcute

import com.zenretor.bh2BodyComposition.BhBody270
import com.zenretor.bh2BodyComposition.BhErrorType
import com.zenretor.bh2BodyComposition.BhSex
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
 * Stateless helper; each call builds its own BhBody270, and the only state shared between calls is
 * the PPBodyDetailStandard object.
 */
object CalculateHelper8_172 {

    /**
     * Fills model in place and returns nothing; product is passed straight to the library as its
     * algorithm version.
     */
    fun calcuteTypeAlternate8(model: PPBodyFatModel, product: Int) {
        // Without a base model nothing is computed and model is left untouched, including its
        // error type.
        val base = model.ppBodyBaseModel ?: return

        val body27 = BhBody270()

        // 初始化身体数据校验信息
        body27.secret = base.secret

        // 身体成分数据初始化
        body27.bhAge = base.userModel?.age ?: 0

        // bh2元身高是以CM为单位, 但是是float型
        body27.bhHeightCm = PPUtil.keepPoint1f(model.ppHeightCm/1.0f)

        // The base weight is held in hundredths of a kilogram, so 6550 becomes 65.5 kg.
        body27.bhWeightKg = base.weight/100.0f

        val sex = base.userModel?.sex
        // Any value other than male, including a null user model, is sent as female.
        val userSex = if (sex == PPUserGender.PPUserGenderMale) BhSex.MALE else BhSex.FEMALE
        // The library takes sex as the enum ordinal; the log below turns it back with
        // BhSex.values()[bhSex], so both rely on the same enum order.
        body27.bhSex = userSex.ordinal

        // 初始化加密阻抗数据
        body27.bhZ20KhzRightArmEnCode = base.z20KhzRightArmEnCode
        body27.bhZ20KhzLeftArmEnCode = base.z20KhzLeftArmEnCode
        body27.bhZ20KhzTrunkEnCode = base.z20KhzTrunkEnCode
        body27.bhZ20KhzRightLegEnCode = base.z20KhzRightLegEnCode
        body27.bhZ20KhzLeftLegEnCode = base.z20KhzLeftLegEnCode
        body27.bhZ100KhzRightArmEnCode = base.z100KhzRightArmEnCode
        body27.bhZ100KhzLeftArmEnCode = base.z100KhzLeftArmEnCode
        body27.bhZ100KhzTrunkEnCode = base.z100KhzTrunkEnCode
        body27.bhZ100KhzRightLegEnCode = base.z100KhzRightLegEnCode
        body27.bhZ100KhzLeftLegEnCode = base.z100KhzLeftLegEnCode

        // 算法版本号
        body27.bhProduct = product
        // 微调系数
        body27.bhTrimming = 1.0f
        // 是否居家
        body27.bhIsHome = false

        // 是否开启高阶算法，true为开启
        body27.bhIsEnhancedRepeat = false

        // VFAL调节阶数
        body27.bhSmoothlyK = 1.0

        // Runs the whole calculation; every bh output field read below is valid only after this
        // call and is taken as an index into BhErrorType.
        val errorCode = body27.getBodyComposition()
        println("errorCode=${errorCode}")
        // An errorCode outside BhErrorType.values() throws when indexed; the catch logs secret
        // setup guidance and falls back to BhErrorType.HOME, so the method keeps going instead of
        // failing.
        val processorErr: BhErrorType = try {
            val value = BhErrorType.values()[errorCode]
            println("错误信息：$value")
            value
        } catch (e: Exception) {
            println("错误信息：Section Exception ${errorCode} ")
            Logger.e("错误信息：Section Exception ${errorCode} ")
            Logger.e("Secret获取和配置：\n" + "你需要提供根据你的应用的包名去生成对应的secret，具体流程如下：\n" + "- 将你的应用包名通过邮件发送给sdk-support@vendor.example，\n" + "- 等邮件回复，你会收到独属于你自己的secret.xlsx\n" + "- 将拿到的secret.xlsx中的secret一一替换SecretManager中的secret.算法不同Secret可能不同\n" + "- 将PPBasicCalculateKit作为lib引入到你的项目中，")
            BhErrorType.HOME
        }
        // Records the library version with an "HT_8_" prefix, so a version string "X" is stored as
        // "HT_8_X".
        model.ppSDKVersion = "HT_8_" + body27.getSDKVersion()
        println("SDKVersion=${model.ppSDKVersion}")

        // Sets the model error type from the library result; the branch below reads it straight
        // back to choose between the full fill and the reduced fill.
        model.setErrorType(BodyFatCalcuteHelper.calculateHTErrorType_172(processorErr))

        println("體重(Kg)=${body27.bhWeightKg}")
        println("身高(cm)=${body27.bhHeightCm}")
        println("年齡(歲)=${body27.bhAge}")
        println("性別=${BhSex.values()[body27.bhSex]}")
        println("bhProduct=${body27.bhProduct}")
        println("加密阻抗-100Khz右手=${body27.bhZ100KhzRightArmEnCode}")
        println("加密阻抗-100Khz左手=${body27.bhZ100KhzLeftArmEnCode}")
        println("加密阻抗-100Khz躯干=${body27.bhZ100KhzTrunkEnCode}")
        println("加密阻抗-100Khz右脚=${body27.bhZ100KhzRightLegEnCode}")
        println("加密阻抗-100Khz左脚=${body27.bhZ100KhzLeftLegEnCode}")
        println("加密阻抗-20Khz右手=${body27.bhZ20KhzRightArmEnCode}")
        println("加密阻抗-20Khz左手=${body27.bhZ20KhzLeftArmEnCode}")
        println("加密阻抗-20Khz躯干=${body27.bhZ20KhzTrunkEnCode}")
        println("加密阻抗-20Khz右脚=${body27.bhZ20KhzRightLegEnCode}")
        println("加密阻抗-20Khz左脚=${body27.bhZ20KhzLeftLegEnCode}")

        println("解密阻抗-100Khz右手=${body27.bhZ100KhzRightArmDeCode}")
        println("解密阻抗-100Khz左手=${body27.bhZ100KhzLeftArmDeCode}")
        println("解密阻抗-100Khz躯干=${body27.bhZ100KhzTrunkDeCode}")
        println("解密阻抗-100Khz右脚=${body27.bhZ100KhzRightLegDeCode}")
        println("解密阻抗-100Khz左脚=${body27.bhZ100KhzLeftLegDeCode}")
        println("解密阻抗-20Khz右手=${body27.bhZ20KhzRightArmDeCode}")
        println("解密阻抗-20Khz左手=${body27.bhZ20KhzLeftArmDeCode}")
        println("解密阻抗-20Khz躯干=${body27.bhZ20KhzTrunkDeCode}")
        println("解密阻抗-20Khz右脚=${body27.bhZ20KhzRightLegDeCode}")
        println("解密阻抗-20Khz左脚=${body27.bhZ20KhzLeftLegDeCode}")
        // Decoded impedances are copied back to the base model even when the calculation reports
        // an error, so callers can read them in either case.
        base.z100KhzLeftArmDeCode = body27.bhZ100KhzLeftArmDeCode
        base.z100KhzLeftLegDeCode = body27.bhZ100KhzLeftLegDeCode
        base.z100KhzRightArmDeCode = body27.bhZ100KhzRightArmDeCode
        base.z100KhzRightLegDeCode = body27.bhZ100KhzRightLegDeCode
        base.z100KhzTrunkDeCode = body27.bhZ100KhzTrunkDeCode
        base.z20KhzLeftArmDeCode = body27.bhZ20KhzLeftArmDeCode
        base.z20KhzLeftLegDeCode = body27.bhZ20KhzLeftLegDeCode
        base.z20KhzRightArmDeCode = body27.bhZ20KhzRightArmDeCode
        base.z20KhzRightLegDeCode = body27.bhZ20KhzRightLegDeCode
        base.z20KhzTrunkDeCode = body27.bhZ20KhzTrunkDeCode

        // Success path: the order of setters matters here, because several values are derived from
        // ones set earlier in this block.
        if (model.getErrorType() == BodyFatErrorType.PP_ERROR_TYPE_NONE) {
            // Stores the library body fat rate only after filterFat adds its low-range
            // compensation.
            model.setPpFat(filterFat(body27.bhBodyFatRate, model))
            model.setPpBMI(CalculateUtil.countLfBmi(body27.bhBMI))
            model.setPpBMR(body27.bhBMR)

            // Water share is water mass over weight, e.g. 36 kg / 65.5 kg * 100 ≈ 54.96 before
            // PPUtil.keepPoint1f; a weight of 0 gives a float Infinity or NaN here rather than an
            // exception.
            model.setPpWaterPercentage(PPUtil.keepPoint1f(body27.bhWaterKg / body27.bhWeightKg * 100.toFloat()))
            model.setPpWaterKg(body27.bhWaterKg)

            // Reads the BMI set a few lines above, so it must stay after setPpBMI.
            model.setPpFatGrade(BodyFatCalcuteHelper.bodyFatGrade(model.getPpBMI()))

            model.setPpProteinPercentage(body27.bhProteinRate)
            model.setPpBodyFatSubCutPercentage(body27.bhBodyFatSubCutRate)
            model.setPpBodyFatSubCutKg(body27.bhBodyFatSubCutKg)

            model.setPpMuscleKg(body27.bhMuscleKg)
            model.setPpBodyType(BodyFatCalcuteHelper.countBodyType(body27.bhBodyType))
            model.setPpMineralKg(body27.bhMineralKg)
            model.setPpBoneKg(body27.bhBoneKg)
            // Fat mass comes from the filtered fat percentage, so it has to follow setPpFat. The
            // BigDecimal values are built from string forms so the product follows the printed
            // decimals: 20.5 % of 65.5 kg gives 20.5 × 65.5 × 0.01 = 13.4275 before toFloat.
            model.setPpBodyfatKg(BigDecimal(model.getPpFat().toString()).multiply(BigDecimal(body27.bhWeightKg.toString())).multiply(BigDecimal("0.01")).toFloat())

            model.setPpProteinKg(body27.bhProteinKg)
            model.setPpLoseFatWeightKg(body27.bhBodyFatFreeMassKg)
            // Muscle share is muscle mass over weight, e.g. 50 kg / 65.5 kg * 100 ≈ 76.34 before
            // rounding by PPUtil.keepPoint1f.
            model.setPpMusclePercentage(PPUtil.keepPoint1f(body27.bhMuscleKg / body27.bhWeightKg * 100f))
            model.setPpBodySkeletalKg(body27.bhSkeletalMuscleKg)
            model.setPpBodySkeletal(body27.bhSkeletalMuscleRate)
            model.setPpWaterECWKg(body27.bhWaterECWKg)
            model.setPpWaterICWKg(body27.bhWaterICWKg)
            model.setPpCellMassKg(body27.bhCellMassKg)

            model.setPpDCI(body27.bhDCI)

            // getBodyAge may read the model's BMI and age, so it runs after setPpBMI.
            model.setPpBodyAge(getBodyAge(model, body27))

            model.setPpBodyScore(body27.bhBodyScore)

            model.setPpVisceralFat(body27.bhVFAL)

            model.setPpObesity(body27.bhObesity)
            model.setPpIdealWeightKg(body27.bhIdealWeightKg)
            model.setPpControlWeightKg(body27.bhWeightKgCon)
            model.setPpBodyMuscleControl(body27.bhMuscleKgCon)
            model.setPpFatControlKg(body27.bhBodyFatKgCon)
            model.setPpBodyFatKgTrunk(body27.bhBodyFatKgTrunk)
            model.setPpBodyFatKgLeftLeg(body27.bhBodyFatKgLeftLeg)
            model.setPpBodyFatKgRightLeg(body27.bhBodyFatKgRightLeg)
            model.setPpBodyFatKgLeftArm(body27.bhBodyFatKgLeftArm)
            model.setPpBodyFatKgRightArm(body27.bhBodyFatKgRightArm)
            model.setPpBodyFatRateTrunk(body27.bhBodyFatRateTrunk)
            model.setPpBodyFatRateLeftLeg(body27.bhBodyFatRateLeftLeg)
            model.setPpBodyFatRateRightLeg(body27.bhBodyFatRateRightLeg)
            model.setPpBodyFatRateLeftArm(body27.bhBodyFatRateLeftArm)
            model.setPpBodyFatRateRightArm(body27.bhBodyFatRateRightArm)
            model.setPpMuscleKgTrunk(body27.bhMuscleKgTrunk)
            model.setPpMuscleKgLeftLeg(body27.bhMuscleKgLeftLeg)
            model.setPpMuscleKgRightLeg(body27.bhMuscleKgRightLeg)
            model.setPpMuscleKgLeftArm(body27.bhMuscleKgLeftArm)
            model.setPpMuscleKgRightArm(body27.bhMuscleKgRightArm)

            model.setPpBodyStandardWeightKg(body27.bhTargetWeight)
            // The health value is derived from the body score stored just before.
            model.setPpBodyHealth(BodyFatCalcuteHelper.healthScore(model.getPpBodyScore()))
            model.setPpSmi(body27.bhSmi)
            model.setPpWHR(body27.bhWHR)
            model.setPpMuscleRateLeftArm(body27.bhMuscleRateLeftArm)
            model.setPpMuscleRateLeftLeg(body27.bhMuscleRateLeftLeg)
            model.setPpMuscleRateRightArm(body27.bhMuscleRateRightArm)
            model.setPpMuscleRateRightLeg(body27.bhMuscleRateRightLeg)
            model.setPpMuscleRateTrunk(body27.bhMuscleRateTrunk)

            model.setPpRightArmMuscleLevel(body27.bhRightArmMuscleLevel)
            model.setPpLeftArmMuscleLevel(body27.bhLeftArmMuscleLevel)
            model.setPpTrunkMuscleLevel(body27.bhTrunkMuscleLevel)
            model.setPpRightLegMuscleLevel(body27.bhRightLegMuscleLevel)
            model.setPpLeftLegMuscleLevel(body27.bhLeftLegMuscleLevel)
            model.setPpRightArmFatLevel(body27.bhRightArmFatLevel)
            model.setPpLeftArmFatLevel(body27.bhLeftArmFatLevel)
            model.setPpTrunkFatLevel(body27.bhTrunkFatLevel)
            model.setPpRightLegFatLevel(body27.bhRightLegFatLevel)
            model.setPpLeftLegFatLevel(body27.bhLeftLegFatLevel)
            model.setPpBalanceArmsLevel(body27.bhBalanceArmsLevel)
            model.setPpBalanceLegsLevel(body27.bhBalanceLegsLevel)
            model.setPpBalanceArmLegLevel(body27.bhBalanceArmLegLevel)
            model.setPpBalanceFatArmsLevel(body27.bhBalanceFatArmsLevel)
            model.setPpBalanceFatLegsLevel(body27.bhBalanceFatLegsLevel)
            model.setPpBalanceFatArmLegLevel(body27.bhBalanceFatArmLegLevel)

            // PPBodyDetailStandard is a single shared object. It is re-initialised from this model
            // here, after the values above are written and before any list builder reads it.
            val standard = PPBodyDetailStandard
            standard.initWithBodyFatModel(model)

            // Only the weight lists pass BodyDetailUnitTypeWeight; the other
            // sortValuesFromDictionary calls use that function's default unit.
            model.setPpWeightKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhWeightKgListMin,
                    body27.bhWeightKgListMax,
                    BodyDetailUnitType.BodyDetailUnitTypeWeight
                )
            )

            model.setPpBMIList(fetchPPBodyParam_BMI_StandartArray8(standard))
            // Body fat ranges come from the library min and max arrays; 5 and 75 are passed as a
            // second pair alongside them.
            model.setPpFatList(
                fetchPPBodyParam_StandartArray_8(
                    standard,
                    createList(
                        body27.bhBodyFatRateListMin,
                        body27.bhBodyFatRateListMax
                    ),
                    listOf(5f, 75f)
                )
            )

            model.setPpBodyfatKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhBodyFatKgListMin,
                    body27.bhBodyFatKgListMax
                )
            )
            model.setPpMusclePercentageList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhMuscleRateListMin,
                    body27.bhMuscleRateListMax
                )
            )
            model.setPpMuscleKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhMuscleKgListMin,
                    body27.bhMuscleKgListMax
                )
            )

            model.setPpBodySkeletalList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhSkeletalMuscleRateListMin,
                    body27.bhSkeletalMuscleRateListMax
                )
            )
            model.setPpBodySkeletalKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhSkeletalMuscleKgListMin,
                    body27.bhSkeletalMuscleKgListMax
                )
            )

            model.setPpWaterPercentageList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhWaterRateListMin,
                    body27.bhWaterRateListMax
                )
            )
            model.setPpWaterKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhWaterKgListMin,
                    body27.bhWaterKgListMax
                )
            )

            model.setPpProteinPercentageList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhProteinRateListMin,
                    body27.bhProteinRateListMax
                )
            )
            model.setPpProteinKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhProteinKgListMin,
                    body27.bhProteinKgListMax
                )
            )

            model.setPpLoseFatWeightKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhBodyFatFreeMassKgListMin,
                    body27.bhBodyFatFreeMassKgListMax
                )
            )
            model.setPpBodyFatSubCutPercentageList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhBodyFatSubCutRateListMin,
                    body27.bhBodyFatSubCutRateListMax
                )
            )
            // Subcutaneous fat mass ranges are paired with 0 and the current weight instead of
            // fixed numbers, so that pair changes with each measurement.
            model.setPpBodyFatSubCutKgList(
                fetchPPBodyParam_StandartArray_8(
                    standard,
                    createList(
                        body27.bhBodyFatSubCutKgListMin,
                        body27.bhBodyFatSubCutKgListMax
                    ),
                    listOf(0f, body27.bhWeightKg)
                )
            )

            model.setPpHeartRateList(fetchPPBodyParam_heart_StandartArray(standard))

            model.setPpBMRList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhBMRListMin,
                    body27.bhBMRListMax
                )
            )

            model.setPpVisceralFatList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhVFALListMin,
                    body27.bhVFALListMax
                )
            )
            model.setPpBoneKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhBoneKgListMin,
                    body27.bhBoneKgListMax
                )
            )

            // Fat grade and health lists are set to empty lists, not left unset, on the success
            // path.
            model.setPpFatGradeList(listOf())
            model.setPpBodyHealthList(listOf())

            model.setPpBodyAgeList(fetchPPBodyParam_physicalAgeValue_StandartArray(standard))

            model.setPpBodyScoreList(fetchPPBodyParam_BodyScore_StandartArray(standard))

            model.setPpCellMassKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhCellMassKgListMin,
                    body27.bhCellMassKgListMax
                )
            )
            model.setPpMineralKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhMineralKgListMin,
                    body27.bhMineralKgListMax
                )
            )
            model.setPpObesityList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhObesityListMin,
                    body27.bhObesityListMax
                )
            )
            model.setPpWaterECWKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhWaterECWKgListMin,
                    body27.bhWaterECWKgListMax
                )
            )
            model.setPpWaterICWKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhWaterICWKgListMin,
                    body27.bhWaterICWKgListMax
                )
            )
            model.setPpWHRList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhWHRListMin,
                    body27.bhWHRListMax
                )
            )
            // The SMI list uses the createList overload that takes the standard object and a
            // single minimum array, unlike the min/max pairs above.
            model.setPpSmiList(
                fetchPPBodyParam_StandartArray_8(
                    standard,
                    createList(standard, body27.bhSmiListMin)
                )
            )
        } else {
            // Error path: the shared standard is still re-initialised so the BMI and weight lists
            // reflect this model.
            val standard = PPBodyDetailStandard
            standard.initWithBodyFatModel(model)

            // BMI is recomputed from the model's own height and weight, since the library outputs
            // are not used after an error.
            model.setPpBMI(CalculateUtil.calculateBMI(model.getPpHeightCm(), model.getPpWeightKg()))
            model.setPpBMIList(fetchPPBodyParam_BMI_StandartArray8(standard))
            // 体重标准控制
            model.setPpWeightKgList(
                sortValuesFromDictionary(
                    standard,
                    body27.bhWeightKgListMin,
                    body27.bhWeightKgListMax,
                    BodyDetailUnitType.BodyDetailUnitTypeWeight
                )
            )
        }

    }

    /**
     * Builds a value-unit range list from min and max, then shifts every returned entry up by 0.1;
     * an entry of 9.0 becomes 9.1. The result is read-only.
     */
    fun cppVisceralFatList(min: Float, max: Float): List<Float> {
        val list = sortValuesFromDictionary(
            PPBodyDetailStandard,
            min,
            max,
            BodyDetailUnitType.BodyDetailUnitTypeValue
        )
        val list1 = mutableListOf<Float>()
        list.forEach {
            list1.add(it + 0.1f)
        }
        return list1.toList()
    }

    /**
     * Returns [min, max] in the order given; no check that min is not above max.
     */
    fun createList(min: Float, max: Float): List<Float> {
        val list = mutableListOf<Float>()
        list.add(min)
        list.add(max)
        return list
    }

    // 体脂率低于10时按区间补偿
    fun filterFat(fat: Float, bodyFatModel: PPBodyFatModel): Float {
        return when {
            fat >= 10f -> fat
            fat >= 6f -> fat + 3.0f
            fat >= 5f -> fat + 4.0f
            fat >= 3f -> fat + 5.0f
            fat >= 2f -> fat + 6.0f
            fat >= 1f -> fat + 7.0f
            else -> fat + 8.0f
        }
    }

    /**
     * 体水分校正
     * @param value 需要处理的值
     * @return 处理后的值
     */
    fun filterWater(value: Float): Float {
        // Returns its input as is.
        return value
    }

    /**
     * Chooses how body age is produced from the base model's bodyAgeType, which counts as 0 when
     * there is no base model.
     */
    fun getBodyAge(model: PPBodyFatModel, body27: BhBody270): Int {
        val baseModel = model.getPpBodyBaseModel()
        var mode = 0
        if (baseModel != null) {
            mode = baseModel.bodyAgeType

        }
        // Mode 2 uses the library's own body age. Mode 1 and every other value, including the
        // default 0, compute it from the model's BMI and age through CalculateUtil.
        return when (mode) {
            1 -> {
                CalculateUtil.calcuteBodyAge(model.getPpBMI(), model.getPpAge())
            }
            2 -> {
                body27.bhBodyAge
            }
            else -> {
                CalculateUtil.calcuteBodyAge(model.getPpBMI(), model.getPpAge())
            }
        }

    }
}
