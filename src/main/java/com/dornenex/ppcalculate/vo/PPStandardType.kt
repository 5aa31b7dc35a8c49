/*
 * Enum giving two standard types fixed integer codes, zero and one.
 */
package com.dornenex.ppcalculate.vo

enum class PPStandardType(val value: Int) {
    PPStandardTypeAsia(0), PPStandardTypeWHO(1);
}
