/*
 * A mutable holder with one nullable field per kind of food-scale state. Every field starts null
 * until it is assigned, and toString prints all six, nulls included.
 */
package com.dornenex.ppbase.vo

/** 食物秤当前的状态：重量阶段、清零、测量模式、电源、测量结果与营养秤模式。 */
class PPFoodScaleState {
    var weightType: PPScaleStateWeightType? = null
    var captureZeroType: PPScaleStateCaptureZeroType? = null
    var measureModeType: PPScaleStateMeasureModeType? = null
    var powerType: PPScaleStatePowerType? = null
    var measureResultType: PPScaleStateMeasureResultType? = null
    var scaleMode: PPNutritionalScaleMode? = null

    override fun toString(): String =
        "PPFoodScaleState(weightType=$weightType, captureZeroType=$captureZeroType, measureModeType=$measureModeType, " +
            "powerType=$powerType, measureResultType=$measureResultType, scaleMode=$scaleMode)"
}
