/*
 * Supplies LabMetricWheelSpec ranges, defaults and decimal places for glucose and insulin,
 * choosing between two specs by the flag the caller passes. Each call builds a new spec.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import com.zalvavel.tangandiet.ui.main.record.lab.LabMetricWheelSpec

object HomaIrWheelSpec {

    /**
     * True gives 3 to 20 with one decimal and a default of 4; false gives whole numbers from 54 to
     * 360.
     */
    fun glucose(mmol: Boolean): LabMetricWheelSpec = if (mmol) {
        LabMetricWheelSpec(
            min = 3f,
            max = 20f,
            defaultValue = 4f,
            decimals = 1,
        )
    } else {
        LabMetricWheelSpec(
            min = 54f,
            max = 360f,
            defaultValue = 100f,
            decimals = 0,
        )
    }

    /**
     * True gives 1 to 100 with a default of 15; false gives 7 to 700 with a default of 100, both
     * in whole numbers.
     */
    fun insulin(uiu: Boolean): LabMetricWheelSpec = if (uiu) {
        LabMetricWheelSpec(
            min = 1f,
            max = 100f,
            defaultValue = 15f,
            decimals = 0,
        )
    } else {
        LabMetricWheelSpec(
            min = 7f,
            max = 700f,
            defaultValue = 100f,
            decimals = 0,
        )
    }
}
