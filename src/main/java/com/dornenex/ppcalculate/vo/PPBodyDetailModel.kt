/*
 * Builds one PPBodyDetailInfoModel per metric from a PPBodyFatModel, pairing each value with the
 * bound list filled by the calculation. The values are read once, at construction. The companion
 * keeps a context set through setContext for app-wide use.
 */
package com.dornenex.ppcalculate.vo

import android.annotation.SuppressLint
import android.content.Context
import com.dornenex.ppcalculate.PPBodyFatModel
import com.dornenex.ppcalculate.data.PPBodyDetailInfoModel

/**
 * 体脂结果的各项明细：每项是当前值与其标准区间（来自 PPBodyFatModel 的 *List）。
 */
class PPBodyDetailModel(fatModel: PPBodyFatModel) {

    val PPBodyParam_Weight = PPBodyDetailInfoModel(fatModel.ppWeightKg, fatModel.ppWeightKgList)
    val PPBodyParam_BMI = PPBodyDetailInfoModel(fatModel.ppBMI, fatModel.ppBMIList)
    val PPBodyParam_BodyFat = PPBodyDetailInfoModel(fatModel.ppFat, fatModel.ppFatList)
    val PPBodyParam_BodyLBW = PPBodyDetailInfoModel(fatModel.ppLoseFatWeightKg, fatModel.ppLoseFatWeightKgList)
    /**
     * Visceral fat and BMR are converted to Float to fit the shared model.
     */
    val PPBodyParam_VisFat = PPBodyDetailInfoModel(fatModel.ppVisceralFat.toFloat(), fatModel.ppVisceralFatList)
    val PPBodyParam_BodySubcutaneousFat =
        PPBodyDetailInfoModel(fatModel.ppBodyFatSubCutPercentage, fatModel.ppBodyFatSubCutPercentageList)
    val PPBodyParam_Water = PPBodyDetailInfoModel(fatModel.ppWaterPercentage, fatModel.ppWaterPercentageList)
    /**
     * Muscle appears twice, as a percentage and as kilograms, each paired with its own bound list.
     */
    val PPBodyParam_MusRate = PPBodyDetailInfoModel(fatModel.ppMusclePercentage, fatModel.ppMusclePercentageList)
    val PPBodyParam_Mus = PPBodyDetailInfoModel(fatModel.ppMuscleKg, fatModel.ppMuscleKgList)
    val PPBodyParam_BodySkeletal = PPBodyDetailInfoModel(fatModel.ppBodySkeletal, fatModel.ppBodySkeletalList)
    val PPBodyParam_SkeletalMuscleKg = PPBodyDetailInfoModel(fatModel.ppBodySkeletalKg, fatModel.ppBodySkeletalKgList)
    val PPBodyParam_Bone = PPBodyDetailInfoModel(fatModel.ppBoneKg, fatModel.ppBoneKgList)
    val PPBodyParam_proteinPercentage =
        PPBodyDetailInfoModel(fatModel.ppProteinPercentage, fatModel.ppProteinPercentageList)
    val PPBodyParam_BMR = PPBodyDetailInfoModel(fatModel.ppBMR.toFloat(), fatModel.ppBMRList)

    companion object {
        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
            // Writable only through setContext.
            private set

        @JvmStatic
        fun setContext(context: Context) {
            // Stores the application context when one exists, so the static field does not hold an
            // activity; otherwise it stores the context it was given.
            appContext = context.applicationContext ?: context
        }
    }
}
