/*
 * Zero-point capture states, each paired with an integer type code of 0 or 1.
 */
package com.dornenex.ppbase.vo

/**
 * 状态类型
 */
enum class PPScaleStateCaptureZeroType(val type: Int) {

    PP_SCALE_STATE_CAPTURE_ZERO_ING(0),//正在捕获零点

    PP_SCALE_STATE_CAPTURE_ZERO_SUCCESS(1), //捕获零点成功


}
