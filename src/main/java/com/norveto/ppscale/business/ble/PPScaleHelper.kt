/*
 * Answers capability questions about a scale from its calculation type, function bits or config
 * id. The checks written here return false or null for a null argument.
 */
package com.norveto.ppscale.business.ble

import com.dornenex.ppbase.PPScaleDefine
import com.dornenex.ppbase.vo.DeviceConfigVo
import com.norveto.ppscale.PPBluetoothKit

/** 按秤的配置与类型编号判断它支持的功能 */
object PPScaleHelper {
    /** 配置文件里 id 为 deviceSettingId 的秤；未加载配置或没有该 id 时为 null。 */
    @JvmStatic
    fun getConfigDevice(deviceSettingId: Int?): DeviceConfigVo? =
        if (deviceSettingId == null) null else PPBluetoothKit.getDeviceConfigVo(deviceSettingId)

    /**
     * Delegates to the ppbase helper of the same name.
     */
    @JvmStatic
    fun isCalcute8(calcuteType: Int?): Boolean = com.dornenex.ppbase.PPScaleHelper.isCalcute8(calcuteType)

    /** 4 电极双频（交流 4_0 / 4_1）。 */
    @JvmStatic
    fun isCalculate2Frequency(calcuteType: Int?): Boolean =
        calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_0.type ||
                calcuteType == PPScaleDefine.PPDeviceCalcuteType.PPDeviceCalcuteTypeAlternate4_1.type

    /** 功能位里带 Wi-Fi（第 2 位）。 */
    @JvmStatic
    fun isFuncTypeWifi(funcType: Int?): Boolean = funcType != null && (funcType and FUNC_TYPE_WIFI) != 0

    /**
     * A mask for the second bit; for example, funcType 0x03 or 0x06 has Wi-Fi, while 0x05 does
     * not.
     */
    private const val FUNC_TYPE_WIFI = 0x02
}
