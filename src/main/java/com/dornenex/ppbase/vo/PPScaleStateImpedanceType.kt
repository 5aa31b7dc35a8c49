package com.dornenex.ppbase.vo

/**
 * 测量阻抗状态 阻抗的状态
 */
enum class PPScaleStateImpedanceType(val type: Int) {

    /**
     * type codes run 0 to 3. Only NO_MEASURE means no impedance data.
     */
    PP_SCALE_STATE_IMPEDANCE_NO_MEASURE(0),//本次没有阻抗数据->不能测量脂肪

    PP_SCALE_STATE_IMPEDANCE_MEASURING(1),//阻抗正在测试

    PP_SCALE_STATE_IMPEDANCE_SUCCESS(2),//阻抗测试成功

    PP_SCALE_STATE_IMPEDANCE_FAIL(3),//阻抗测试失败

}
