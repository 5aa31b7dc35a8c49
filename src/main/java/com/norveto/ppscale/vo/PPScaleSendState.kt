/*
 * Three possible outcomes reported for one send to a scale.
 */
package com.norveto.ppscale.vo

/** 向秤发送数据的结果 */
enum class PPScaleSendState {
    PP_SEND_SUCCESS,
    PP_SEND_FAIL,
    PP_DEVICE_NO_CONNECT
}
