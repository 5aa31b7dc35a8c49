/*
 * Sends custom analytics events through MobclickAgent after validating the event id and each
 * parameter key. track checks the id first; buildEventMap then adds user_id and a timestamp in
 * seconds, copies the accepted parameters with normalized values, and mirrors entrance into
 * entrance_name. An illegal id drops the whole event, while an illegal key drops only that entry.
 * The vararg overload only packs its pairs into a map and delegates.
 */
package com.zalvavel.tangandiet.manager

import com.zalvavel.tangandiet.TangAnDietApplication
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.JvmStatic

/**
 * 友盟自定义事件上报。
 *
 * 约束：
 * - eventId 必须为英文/数字/下划线/短横/点/加号，且首字符为英文，总长≤128
 * - 事件 key 规则同上，且不得使用保留字段
 * - 自动携带 user_id、timestamp（秒）；有 entrance 时自动补 entrance_name
 */
object UmengEventTracker {

    private const val TAG = "UmengEvent"
    private const val MAX_EVENT_ID_LEN = 128
    private const val MAX_KEY_LEN = 128

    /**
     * The first character must be an ASCII letter, and the rest may be letters, digits,
     * underscore, hyphen, plus or dot. So "1abc", "a b" and the empty string all fail.
     */
    private val LEGAL_ID = Regex("^[A-Za-z][0-9A-Za-z_\\-+.]*$")

    /**
     * These names are rejected as keys even when they pass LEGAL_ID.
     */
    private val RESERVED_KEYS = setOf(
        "id", "ts", "du", "ds", "duration", "pn", "token",
        "device_name", "device_model", "device_brand", "country", "city",
        "channel", "province", "appkey", "app_version", "access", "launch",
        "pre_app_version", "terminate",
        "no_first_pay", "is_newpayer", "first_pay_at", "first_pay_level",
        "first_pay_source", "first_pay_user_level", "first_pay_version"
    )

    @JvmStatic
    fun track(eventId: String, params: Map<String, Any?>? = null) {
        if (!isLegalEventId(eventId)) {
            logInvalid("eventId illegal: $eventId")
            return
        }
        MobclickAgent.onEventObject(TangAnDietApplication.context, eventId, buildEventMap(params))
    }

    @JvmStatic
    fun track(eventId: String, vararg params: Pair<String, Any?>) {
        // An empty vararg passes null, not an empty map. If a key appears twice, mapOf keeps the
        // last value.
        track(eventId, if (params.isEmpty()) null else mapOf(*params))
    }

    private fun buildEventMap(params: Map<String, Any?>?): Map<String, Any?> {
        val eventMap = LinkedHashMap<String, Any?>()
        // user_id and timestamp go in first; since they are not reserved, a caller parameter with
        // the same key overwrites the value while keeping this position.
        eventMap["user_id"] = DataStoreManager.getData("user_id", "")
        // Integer division truncates to whole seconds, so 12_345_678 ms becomes 12_345.
        eventMap["timestamp"] = System.currentTimeMillis() / 1000
        params?.forEach { (k, v) ->
            if (!isLegalKey(k)) {
                logInvalid("event key illegal: $k")
                return@forEach
            }
            // Null values are skipped, so the key is left out rather than sent as null.
            normalizeValue(v)?.let { eventMap[k] = it }
        }
        // entrance is mirrored only when it is still a String after normalization, and a
        // caller-supplied entrance_name is never replaced.
        val entrance = eventMap["entrance"] as? String
        if (!entrance.isNullOrBlank() && !eventMap.containsKey("entrance_name")) {
            eventMap["entrance_name"] = entrance
        }
        return eventMap
    }

    /**
     * Boolean true becomes "1". Types outside the listed numeric and String types, such as Byte or
     * Char, are sent as their toString text.
     */
    private fun normalizeValue(value: Any?): Any? = when (value) {
        null -> null
        is String, is Int, is Long, is Float, is Double, is Short -> value
        is Boolean -> if (value) "1" else "0"
        else -> value.toString()
    }

    /** 事件 id 合法性 */
    private fun isLegalEventId(eventId: String): Boolean =
        eventId.isNotBlank() &&
            eventId.length <= MAX_EVENT_ID_LEN &&
            LEGAL_ID.matches(eventId)

    /** 事件 key 合法性 */
    private fun isLegalKey(key: String): Boolean =
        key.isNotBlank() &&
            key.length <= MAX_KEY_LEN &&
            LEGAL_ID.matches(key) &&
            key !in RESERVED_KEYS

    private fun logInvalid(message: String) {
    }
}
