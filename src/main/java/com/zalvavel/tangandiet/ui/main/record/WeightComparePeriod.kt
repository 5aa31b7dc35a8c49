/*
 * A fixed set of seven comparison periods, each pairing three string resource IDs for display with
 * an apiValue string, so choosing one constant supplies both its wording and its token.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.R

/**
 * The three Res fields hold R.string IDs, not text, and must be resolved through Android resources
 * before anything is shown.
 */
enum class WeightComparePeriod(
    val labelRes: Int,
    val compareLabelRes: Int,
    val durationRes: Int,
    val apiValue: String
) {
    /**
     * Declaration order fixes ordinals and values() order, with LAST at 0 and FIRST at 6, so
     * reordering changes both.
     */
    LAST(
        labelRes = R.string.weight_period_last,
        compareLabelRes = R.string.weight_compare_last_time,
        durationRes = R.string.weight_compare_duration_last,
        apiValue = "last_time"
    ),
    WEEK(
        labelRes = R.string.weight_period_week,
        compareLabelRes = R.string.weight_compare_last_week,
        durationRes = R.string.weight_compare_duration_week,
        apiValue = "last_week"
    ),
    MONTH(
        labelRes = R.string.weight_period_month,
        compareLabelRes = R.string.weight_compare_last_month,
        durationRes = R.string.weight_compare_duration_month,
        apiValue = "last_month"
    ),
    THREE_MONTHS(
        labelRes = R.string.weight_period_three_months,
        compareLabelRes = R.string.weight_compare_three_months_ago,
        durationRes = R.string.weight_compare_duration_three_months,
        apiValue = "3months"
    ),
    HALF_YEAR(
        labelRes = R.string.weight_period_half_year,
        compareLabelRes = R.string.weight_compare_half_year_ago,
        durationRes = R.string.weight_compare_duration_half_year,
        apiValue = "6months"
    ),
    ONE_YEAR(
        labelRes = R.string.weight_period_one_year,
        compareLabelRes = R.string.weight_compare_one_year_ago,
        durationRes = R.string.weight_compare_duration_one_year,
        apiValue = "1year"
    ),
    FIRST(
        labelRes = R.string.weight_period_first,
        compareLabelRes = R.string.weight_compare_first,
        durationRes = R.string.weight_compare_duration_first,
        apiValue = "first"
    )

}
