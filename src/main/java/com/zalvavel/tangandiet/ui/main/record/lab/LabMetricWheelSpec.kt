/*
 * Holds the allowed range, starting value and number of decimal places for one wheel picker, and
 * formats values to match. The constructor rejects decimals outside 0..2 and a min above max. The
 * companion maps each LabMetricType, together with the unit string for some types, to fixed
 * bounds. The picker dialog reads these fields to build and limit its wheels.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import java.util.Locale

data class LabMetricWheelSpec(
    val min: Float,
    val max: Float,
    val defaultValue: Float,
    val decimals: Int
) {
    init {
        require(decimals in 0..2)
        require(min <= max)
    }

    /**
     * coerceIn can rely on min <= max here because init already enforces that rule.
     */
    fun clamp(value: Float): Float = value.coerceIn(min, max)

    fun format(value: Float): String = when (decimals) {
        // toInt truncates, so 7.9 shows as 7 when there are no decimals.
        0 -> value.toInt().toString()
        // Locale.US keeps the decimal separator a dot whatever the device locale is.
        1 -> String.format(Locale.US, "%.1f", value)
        else -> String.format(Locale.US, "%.2f", value)
    }

    /**
     * Accepts the Int or Double that the picker returns through onConfirm.
     */
    fun format(value: Number): String = when (decimals) {
        0 -> value.toInt().toString()
        1 -> String.format(Locale.US, "%.1f", value.toDouble())
        else -> String.format(Locale.US, "%.2f", value.toDouble())
    }

    companion object {
        fun of(type: LabMetricType, unit: String): LabMetricWheelSpec = when (type) {
            LabMetricType.FPG -> LabMetricWheelSpec(2f, 33f, 5.0f, 1)
            LabMetricType.FINS -> LabMetricWheelSpec(0.5f, 300f, 10.0f, 1)
            LabMetricType.LDL -> LabMetricWheelSpec(0.5f, 8.0f, 2.6f, 2)
            LabMetricType.HBA1C -> LabMetricWheelSpec(3.0f, 18.0f, 5.0f, 1)
            // Only the exact string "mg/dL" selects the whole-number range; any other unit falls
            // through to the two-decimal range.
            LabMetricType.TG -> if (unit == "mg/dL") {
                LabMetricWheelSpec(9f, 885f, 150f, 0)
            } else {
                LabMetricWheelSpec(0.1f, 10.0f, 1.7f, 2)
            }
            LabMetricType.HDL -> if (unit == "mg/dL") {
                LabMetricWheelSpec(4f, 116f, 40f, 0)
            } else {
                LabMetricWheelSpec(0.1f, 3.0f, 1.5f, 2)
            }
            LabMetricType.UA -> if (unit == "mg/dL") {
                LabMetricWheelSpec(1.0f, 12.6f, 7.0f, 1)
            } else {
                LabMetricWheelSpec(50f, 750f, 400f, 0)
            }
            LabMetricType.WAIST -> LabMetricWheelSpec(50f, 150.9f, 70.0f, 1)
            LabMetricType.WAIST_HEIGHT_RATIO -> LabMetricWheelSpec(0.2f, 1.0f, 0.5f, 2)
            // BP maps to the systolic bounds; the diastolic bounds come only from a direct call to
            // diastolicSpec.
            LabMetricType.BP -> systolicSpec()
        }

        /** 血压：收缩压 */
        fun systolicSpec(): LabMetricWheelSpec = LabMetricWheelSpec(50f, 260f, 90f, 0)

        /** 血压：舒张压 */
        fun diastolicSpec(): LabMetricWheelSpec = LabMetricWheelSpec(30f, 160f, 60f, 0)
    }
}
