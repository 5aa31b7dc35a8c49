/*
 * Two measure modes with integer codes: 0 for person measuring, 1 for calibration.
 */
package com.dornenex.ppbase.vo

/**
 * 测量模式类型
 */
enum class PPScaleStateMeasureModeType(val type: Int) {

    PP_SCALE_STATE_MEASURE_MODE(0),//测量模式,人称模式

    PP_SCALE_STATE_CALIBRATION_MODE(1), //校准模式,称重模式


}
