package com.dornenex.body_sl

/**
 * BodyOutput 的错误码：NONE 为计算成功，其余指出 BodyInput 里不合法的那一项（与 BhErrorType 的前几项同序）。
 */
enum class ErrorType {
    NONE,
    AGE,
    HEIGHT,
    WEIGHT,
    SEX,
    PEOPLE_TYPE,
    IMPEDANCE_TWO_LEGS
}
