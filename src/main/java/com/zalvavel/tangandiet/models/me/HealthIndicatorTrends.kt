/*
 * Groups one optional trend per health indicator, each null unless it is given.
 */
package com.zalvavel.tangandiet.models.me

import com.google.gson.annotations.SerializedName

data class HealthIndicatorTrends(
    val fpg: HealthIndicatorTrend? = null,
    val fins: HealthIndicatorTrend? = null,
    val ldlc: HealthIndicatorTrend? = null,
    val hba1c: HealthIndicatorTrend? = null,
    val tg: HealthIndicatorTrend? = null,
    val hdlc: HealthIndicatorTrend? = null,
    val ua: HealthIndicatorTrend? = null,
    val waist: HealthIndicatorTrend? = null,
    @SerializedName("waistHeightRatio")
    val waistHeightRatio: HealthIndicatorTrend? = null,
    val bp: HealthIndicatorTrend? = null
)
