package com.dornenex.ppbase.vo

/**
 * There is no explicit code, so ordinal follows declaration order. Append new states at the end.
 */
enum class PPScaleFootState {

    PPScaleFootStateNotMeasured,     // 未测量
    PPScaleFootStatePrepare,    // 准备
    PPScaleFootStateMeasuring,    // 测量中
    PPScaleFootStateMeasurementSuccessful,   // Measurement successful
    PPScaleFootStateMeasurementFailed,  // Measurement failed


}
