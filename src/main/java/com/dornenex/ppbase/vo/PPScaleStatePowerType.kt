/*
 * Power states with integer codes: 0 for power on, 1 for power off.
 */
package com.dornenex.ppbase.vo

/**
 * 电源类型
 */
enum class PPScaleStatePowerType(val type: Int) {

    PP_SCALE_STATE_POWER_ON(0),//开机
    PP_SCALE_STATE_POWER_OFF(1), //关机


}
