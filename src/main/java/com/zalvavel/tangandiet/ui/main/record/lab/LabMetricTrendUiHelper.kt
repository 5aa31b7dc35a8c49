/*
 * Adapts a lab indicator trend to the weight trend chart by reusing WeightTrendUiHelper's daily
 * and yearly chart builders. chartModel picks the week, month or year series by period, and the
 * two converters copy that series into weight series shapes, putting the metric value (systolic
 * for blood pressure) into the weight fields after unit conversion. Points without a value are
 * dropped, and a null trend or series passes through as a null series.
 */
package com.zalvavel.tangandiet.ui.main.record.lab

import com.zalvavel.tangandiet.models.me.HealthIndicatorTrend
import com.zalvavel.tangandiet.models.me.HealthIndicatorTrendSeries
import com.zalvavel.tangandiet.models.me.WeightTrendDailyPoint
import com.zalvavel.tangandiet.models.me.WeightTrendDailySeries
import com.zalvavel.tangandiet.models.me.WeightTrendMonthPoint
import com.zalvavel.tangandiet.models.me.WeightTrendYearSeries
import com.zalvavel.tangandiet.ui.main.record.WeightTrendUiHelper

object LabMetricTrendUiHelper {

    fun chartModel(
        trend: HealthIndicatorTrend?,
        period: WeightTrendUiHelper.Period,
        type: LabMetricType,
        displayUnit: String,
    ): WeightTrendUiHelper.ChartModel {
        // The trend's own unit, normalized; when it is missing or empty, values are taken to be in
        // displayUnit already, so the source and target units are the same.
        val fromUnit = LabMetricUnitConverter.normalizeUnit(trend?.unit)
            .ifEmpty { displayUnit }
        return when (period) {
            // Week and month share the daily builder and differ only in the day count, 7 or 30.
            WeightTrendUiHelper.Period.WEEK -> WeightTrendUiHelper.fromDaily(
                series = convertDaily(trend?.week, type, fromUnit, displayUnit),
                dayCount = 7,
            )

            WeightTrendUiHelper.Period.MONTH -> WeightTrendUiHelper.fromDaily(
                series = convertDaily(trend?.month, type, fromUnit, displayUnit),
                dayCount = 30,
            )

            // Year uses its own builder, which takes no day count.
            WeightTrendUiHelper.Period.YEAR -> WeightTrendUiHelper.fromYear(
                series = convertYear(trend?.year, type, fromUnit, displayUnit),
            )
        }
    }

    /**
     * For blood pressure, only the systolic side of max, min and each point is charted; diastolic
     * values are ignored here.
     */
    private fun convertDaily(
        series: HealthIndicatorTrendSeries?,
        type: LabMetricType,
        fromUnit: String,
        toUnit: String,
    ): WeightTrendDailySeries? {
        series ?: return null
        return WeightTrendDailySeries(
            startDate = series.startDate,
            endDate = series.endDate,
            maxWeight = if (type == LabMetricType.BP) {
                series.maxSystolic
            } else {
                series.maxValue
            }?.let { LabMetricUnitConverter.convert(type, it, fromUnit, toUnit) },
            minWeight = if (type == LabMetricType.BP) {
                series.minSystolic
            } else {
                series.minValue
            }?.let { LabMetricUnitConverter.convert(type, it, fromUnit, toUnit) },
            points = series.points.mapNotNull { point ->
                val value = if (type == LabMetricType.BP) point.systolic else point.value
                // A point whose chosen value is null is skipped rather than plotted as zero, so
                // the output list can be shorter than the series.
                value?.let {
                    WeightTrendDailyPoint(
                        date = point.date,
                        weightKg = LabMetricUnitConverter.convert(type, it, fromUnit, toUnit),
                    )
                }
            },
        )
    }

    /**
     * Same mapping as convertDaily, but keyed by month, producing points for the yearly chart.
     */
    private fun convertYear(
        series: HealthIndicatorTrendSeries?,
        type: LabMetricType,
        fromUnit: String,
        toUnit: String,
    ): WeightTrendYearSeries? {
        series ?: return null
        return WeightTrendYearSeries(
            startDate = series.startDate,
            endDate = series.endDate,
            maxWeight = if (type == LabMetricType.BP) {
                series.maxSystolic
            } else {
                series.maxValue
            }?.let { LabMetricUnitConverter.convert(type, it, fromUnit, toUnit) },
            minWeight = if (type == LabMetricType.BP) {
                series.minSystolic
            } else {
                series.minValue
            }?.let { LabMetricUnitConverter.convert(type, it, fromUnit, toUnit) },
            points = series.points.mapNotNull { point ->
                val value = if (type == LabMetricType.BP) point.systolic else point.value
                value?.let {
                    WeightTrendMonthPoint(
                        month = point.month,
                        weightKg = LabMetricUnitConverter.convert(type, it, fromUnit, toUnit),
                    )
                }
            },
        )
    }
}
