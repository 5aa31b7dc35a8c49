/*
 * Converts lifestyle step keys between the app's numbering and the content numbering through one
 * table: forAppKey reads it directly and toAppKey scans its entries for a matching value, so
 * unlisted keys pass through unchanged either way.
 */
package com.zalvavel.tangandiet.ui.questionnaire

/**
 * 将 App 内部的生活方式步骤 key 映射为内容中使用的 key（1～32），未登记的 key 原样返回。
 */
object LifestyleContentKeys {

    /**
     * App keys "1", "11" and "12" have no entry, so from "13" on each content key is two below its
     * app key, e.g. "34" gives "32".
     */
    private val APP_TO_CONTENT = linkedMapOf(
        "0" to "1",
        "2" to "2",
        "3" to "3",
        "4" to "4",
        "5" to "5",
        "6" to "6",
        "7" to "7",
        "8" to "8",
        "9" to "9",
        "10" to "10",
        "13" to "11",
        "14" to "12",
        "15" to "13",
        "16" to "14",
        "17" to "15",
        "18" to "16",
        "19" to "17",
        "20" to "18",
        "21" to "19",
        "22" to "20",
        "23" to "21",
        "24" to "22",
        "25" to "23",
        "26" to "24",
        "27" to "25",
        "28" to "26",
        "29" to "27",
        "30" to "28",
        "31" to "29",
        "32" to "30",
        "33" to "31",
        "34" to "32",
    )

    /**
     * For example "0" gives "1", while "1" itself is unlisted and comes back as "1".
     */
    fun forAppKey(appAnswerKey: String): String = APP_TO_CONTENT[appAnswerKey] ?: appAnswerKey

    /** 由内容 key 反查 App 步骤 key，找不到时原样返回 */
    fun toAppKey(contentKey: String): String =
        APP_TO_CONTENT.entries.find { it.value == contentKey }?.key ?: contentKey
}
