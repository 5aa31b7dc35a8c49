/*
 * Holds the newest health-indicator records as one nullable list per metric, plus a trends object,
 * and reads them in three ways. The latest* methods return the head of a list, so they rely on
 * each list already being ordered newest first. listOf and trendOf choose a list or trend by a
 * metric key that must exactly match a property name; any other key gives an empty list or null
 * instead of an error. Adding a metric needs a property, a latest* method and a branch in both
 * when blocks, or those lookups will quietly miss it.
 */
package com.zalvavel.tangandiet.models.me

/** 健康指标最新数据：每项为列表，首条为最新一条 */
/** 支持：空腹血糖 fpg、空腹胰岛素 fins、低密度脂蛋白 ldlc、糖化血红蛋白 hba1c、甘油三酯 tg、高密度脂蛋白 hdlc、尿酸 ua、腰围 waist、腰围身高比 waistHeightRatio、血压 bp */
data class HealthIndicatorLatestData(
    val fpg: List<HealthIndicatorLatestItem>? = null,
    val fins: List<HealthIndicatorLatestItem>? = null,
    val ldlc: List<HealthIndicatorLatestItem>? = null,
    val hba1c: List<HealthIndicatorLatestItem>? = null,
    val tg: List<HealthIndicatorLatestItem>? = null,
    val hdlc: List<HealthIndicatorLatestItem>? = null,
    val ua: List<HealthIndicatorLatestItem>? = null,
    val waist: List<HealthIndicatorLatestItem>? = null,
    val waistHeightRatio: List<HealthIndicatorLatestItem>? = null,
    val bp: List<HealthIndicatorLatestItem>? = null,
    val trends: HealthIndicatorTrends? = null
) {
    /**
     * firstOrNull yields null both when fpg is null and when it is empty, so callers cannot tell
     * an absent field from an empty one; every latest* method below behaves the same way.
     */
    fun latestFpg(): HealthIndicatorLatestItem? = fpg?.firstOrNull()
    fun latestFins(): HealthIndicatorLatestItem? = fins?.firstOrNull()
    fun latestLdlc(): HealthIndicatorLatestItem? = ldlc?.firstOrNull()
    fun latestHba1c(): HealthIndicatorLatestItem? = hba1c?.firstOrNull()
    fun latestTg(): HealthIndicatorLatestItem? = tg?.firstOrNull()
    fun latestHdlc(): HealthIndicatorLatestItem? = hdlc?.firstOrNull()
    fun latestUa(): HealthIndicatorLatestItem? = ua?.firstOrNull()
    fun latestWaist(): HealthIndicatorLatestItem? = waist?.firstOrNull()
    /**
     * The key for this metric is camelCase, unlike the other lowercase keys, and listOf and
     * trendOf compare keys case-sensitively, so "waistheightratio" finds nothing.
     */
    fun latestWaistHeightRatio(): HealthIndicatorLatestItem? = waistHeightRatio?.firstOrNull()
    fun latestBp(): HealthIndicatorLatestItem? = bp?.firstOrNull()

    /** 按指标名取记录列表；未知指标或无数据时返回空列表 */
    fun listOf(metric: String): List<HealthIndicatorLatestItem> = when (metric) {
        "fpg" -> fpg ?: emptyList()
        "fins" -> fins ?: emptyList()
        "ldlc" -> ldlc ?: emptyList()
        "hba1c" -> hba1c ?: emptyList()
        "tg" -> tg ?: emptyList()
        "hdlc" -> hdlc ?: emptyList()
        "ua" -> ua ?: emptyList()
        "waist" -> waist ?: emptyList()
        "waistHeightRatio" -> waistHeightRatio ?: emptyList()
        "bp" -> bp ?: emptyList()
        else -> emptyList()
    }

    /** 按指标名取趋势；未知指标或无趋势数据时返回 null */
    fun trendOf(metric: String): HealthIndicatorTrend? = when (metric) {
        "fpg" -> trends?.fpg
        "fins" -> trends?.fins
        "ldlc" -> trends?.ldlc
        "hba1c" -> trends?.hba1c
        "tg" -> trends?.tg
        "hdlc" -> trends?.hdlc
        "ua" -> trends?.ua
        "waist" -> trends?.waist
        "waistHeightRatio" -> trends?.waistHeightRatio
        "bp" -> trends?.bp
        else -> null
    }
}
