/*
 * Routes one measurement to a calculation helper chosen by the device's deviceCalcuteType, which
 * is compared by identity against each PPScaleDefine constant in turn. Each helper writes its
 * results into bodyFatModel. A null deviceModel, or any type not listed, falls through to the
 * two-legs helper at the end.
 */
package com.dornenex.ppcalculate.calcute

import com.dornenex.ppbase.PPBodyBaseModel
import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppcalculate.PPBodyFatModel

object CalculateManager {

    /**
     * bodyBaseModel1 is used only for Alternate8_5, which receives it instead of bodyBaseModel and
     * gets null when the caller leaves the default.
     */
    fun calculateData(bodyBaseModel: PPBodyBaseModel, bodyFatModel: PPBodyFatModel, bodyBaseModel1: PPBodyBaseModel? = null) {
        if (bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeDirect) {

            // The direct type passes only the fat model on; the base model is not forwarded.
            CalculateHelper4.calculateTypeDCAlgorithm(bodyFatModel)

        }else if (bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0) {

            CalculateHelper4Leg2.calcuteTypeAlternateTwoLegs2(bodyBaseModel, bodyFatModel)

        }else if (bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1) {
            // TwoChannel 240 版本
            CalculateHelper4TwoChannel.calcuteTypeAlternate4TwoChannel(bodyBaseModel, bodyFatModel)

        }else if(bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0) {
            // These CalculateHelper8 branches differ only in the integer passed as the second
            // argument, and they receive only the fat model.
            CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 4)
        }else if(bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1) {
            CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 3)

        }else if(bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2) {
            CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 7)
        }else if(bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3) {
            CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 5)
        }else if(bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4) {
            CalculateHelper8.calcuteTypeAlternate8(bodyFatModel, 6)
        }else if(bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5) {
            CalculateHelper8Smooth.calculateTypeAlternate8Smooth(bodyBaseModel1, bodyFatModel, 6)
        }else if(bodyBaseModel.deviceModel?.deviceCalcuteType === PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8) { // 172

            // 只有20k右臂阻抗时按双臂算法计算
            if (bodyBaseModel.z20KhzRightArmEnCode > 0 && bodyBaseModel.z100KhzRightArmEnCode <= 0) {
                // With a 20 kHz right-arm reading but no 100 kHz one, the base model's impedance
                // is overwritten with the 20 kHz value before the two-arms helper runs, so the
                // change stays visible to the caller.
                bodyBaseModel.impedance = bodyBaseModel.z20KhzRightArmEnCode
                CalculateHelper4TwoArms.calcuteTypeAlternateTwoArms(bodyBaseModel, bodyFatModel)
            }else {
                CalculateHelper8_172.calcuteTypeAlternate8(bodyFatModel, 1)
            }

        }else {

            CalculateHelper4.calcuteTypeAlternateTwoLegs(bodyBaseModel, bodyFatModel)

        }
    }
}
