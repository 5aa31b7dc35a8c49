/*
 * Wraps a reply as a numeric code, an optional message and an optional payload, with the known
 * codes kept in the companion.
 */
package com.zalvavel.tangandiet.models

// API响应数据类
data class ApiResponse<T>(
    val code: Int,
    val message: String?,
    val data: T?
) {
    /**
     * Only code is compared, so a reply with code 0 and null data still counts as a success.
     */
    val isSuccess: Boolean
        get() = code == CODE_SUCCESS

    companion object {
        const val CODE_SUCCESS = 0
        /** 未认证 */
        const val CODE_UNAUTHORIZED = 401
        const val CODE_BAD_REQUEST = 400
        const val CODE_SMS_FAILED = 502
        const val CODE_TOO_MANY_REQUESTS = 429
        const val CODE_NOT_FOUND = 404
        /** 体重预测周期尚未结束 */
        const val CODE_WEIGHT_PREDICTION_CYCLE_ACTIVE = 40902
    }
}
