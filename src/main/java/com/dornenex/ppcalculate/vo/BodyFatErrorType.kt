package com.dornenex.ppcalculate.vo

/** 计算结果的错误类型：即 ppbase 的 ImpedanceErrorType（同样的 PP_ERROR_TYPE_* 各项）。 */
typealias BodyFatErrorType = com.dornenex.ppbase.ImpedanceErrorType
