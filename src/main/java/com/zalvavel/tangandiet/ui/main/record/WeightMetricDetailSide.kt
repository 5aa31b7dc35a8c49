/*
 * Enum with exactly two constants, COMPARE and CURRENT, naming two sides.
 */
package com.zalvavel.tangandiet.ui.main.record

enum class WeightMetricDetailSide {
    COMPARE,
    CURRENT
}
