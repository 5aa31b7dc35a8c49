/*
 * Heart-rate measurement states with integer codes 0 to 3: not measured, measuring, success and
 * fail.
 */
package com.dornenex.ppbase.vo

/**
 * 状态类型
 */
enum class PPScaleStateHeartRateType(val type: Int) {

    PP_SCALE_STATE_HEARTRATE_NO_MEASURE(0),//心率没有测量到

    PP_SCALE_STATE_HEARTRATE_MEASURING(1), //正在测量心率

    PP_SCALE_STATE_HEARTRATE_SUCCESS(2),//测量心率成功

    PP_SCALE_STATE_HEARTRATE_FAIL(3), //测量心率失败



}
