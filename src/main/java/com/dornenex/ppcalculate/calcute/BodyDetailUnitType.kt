/*
 * Marks whether a standard range holds weights in kilograms or plain values.
 */
package com.dornenex.ppcalculate.calcute

/** 标准区间的数值类型：体重类（kg）或普通数值。 */
enum class BodyDetailUnitType {
    BodyDetailUnitTypeWeight,
    BodyDetailUnitTypeValue
}
