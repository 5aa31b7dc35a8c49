/*
 * Enum with two constants, SIMPLE and SCALE; WeightMetricDetailSection defaults to SCALE.
 */
package com.zalvavel.tangandiet.ui.main.record

enum class WeightMetricDetailType {
    SIMPLE,
    SCALE
}
