/*
 * Optional callbacks, each with an empty default, for mode reads and writes on the scale.
 */
package com.norveto.ppscale.business.ble.listener

/** 秤的模式查询与设置结果：阻抗开关、心率开关、RGB 灯效、用户信息编辑状态。 */
interface PPTorreDeviceModeChangeInterface {
    /** type 1 为设置结果，2 为读到的开关状态。 */
    fun controlImpendanceCallBack(type: Int, state: Int) {}

    /** type 1 为设置结果，2 为读到的开关状态。 */
    fun readHeartRateStateCallBack(type: Int, state: Int) {}

    /**
     * color1 to color3 are nullable, so each color may be absent.
     */
    fun getRGBModeCallBack(mode: Int, value: Int, color1: String?, color2: String?, color3: String?) {}

    /** 0 为成功。 */
    fun setRGBCallBack(state: Int) {}

    /**
     * Takes a type and state pair, like the two switch callbacks above.
     */
    fun userInfoEditStateCallBack(type: Int, state: Int) {}
}
