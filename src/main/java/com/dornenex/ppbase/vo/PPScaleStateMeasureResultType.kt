/*
 * Result processing states with integer codes: 0 still processing, 1 finished.
 */
package com.dornenex.ppbase.vo

/**
 * 测量结果状态
 */
enum class PPScaleStateMeasureResultType(val type: Int) {

    PP_SCALE_STATE_MEASURE_RESULT_PROCESSING(0),//处理中测量结果

    PP_SCALE_STATE_MEASURE_RESULT_FINISH(1), //处理完毕测量结果

}
