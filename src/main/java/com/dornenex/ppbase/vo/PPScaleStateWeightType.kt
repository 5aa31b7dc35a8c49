/*
 * Weight stages with integer codes 0 to 3: settling, locked, overweight and leaving the scale.
 */
package com.dornenex.ppbase.vo

/**
 * 状态的阶段
 */
enum class PPScaleStateWeightType (val type: Int) {

    PP_SCALE_STATE_WEIGHT_PROCESSING(0),//重量稳定中
    PP_SCALE_STATE_WEIGHT_LOCK(1), //重量稳定

    PP_SCALE_STATE_WEIGHT_OVERWEIGHT(2),//超重
    PP_SCALE_STATE_WEIGHT_LEAVE_SCALE(3),//让秤


}
