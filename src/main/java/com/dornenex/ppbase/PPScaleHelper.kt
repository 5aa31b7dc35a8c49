/*
 * Decides whether a device calculation type belongs to the Alternate8 family by comparing it with
 * the type values of seven PPScaleDefine constants.
 */
package com.dornenex.ppbase

object PPScaleHelper {
    fun isCalcute8(calcuteType: Int?): Boolean {
        // The argument is compared with each of the seven constants in turn; a value equal to none
        // of them returns false.
        if (calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8.type
            || calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_0.type
            || calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_1.type
            || calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_2.type
            || calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_3.type
            || calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_4.type
            || calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate8_5.type) {
            return true
        }
        return false
    }
}
