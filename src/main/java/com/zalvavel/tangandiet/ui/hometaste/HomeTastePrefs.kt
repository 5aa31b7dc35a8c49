/*
 * Stores the chosen hometown province and city in private shared preferences and converts names
 * between full administrative forms and short forms. read returns a pair only when both stored
 * values are non-blank. parseHometown splits free text on a slash or whitespace. It then matches
 * each part against the provinces from ProvinceDataSource using suffix-stripped comparison. The
 * map binder reuses stripRegionSuffix for its own name matching.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.content.Context

import androidx.core.content.edit

object HomeTastePrefs {
    private const val PREF = "home_taste_prefs"
    private const val KEY_PROVINCE = "province"
    private const val KEY_CITY = "city"

    fun save(context: Context, province: String, city: String) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit { putString(KEY_PROVINCE, province).putString(KEY_CITY, city) }
    }

    fun clear(context: Context) {
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            .edit { clear() }
    }

    fun read(context: Context): Pair<String, String>? {
        val prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
        // If either value is missing or blank, the result is null, never half a pair.
        val province = prefs.getString(KEY_PROVINCE, null)?.takeIf { it.isNotBlank() } ?: return null
        val city = prefs.getString(KEY_CITY, null)?.takeIf { it.isNotBlank() } ?: return null
        return province to city
    }

    fun formatHometown(province: String, city: String): String =
        formatDisplayLabel(province, city)

    fun formatDisplayLabel(province: String, city: String): String =
        if (province == city) province else "$province $city"

    /** Trims the name and removes the first matching administrative suffix (省 / 市 / 自治区 etc.), if anything remains. */
    fun stripRegionSuffix(name: String): String {
        val trimmed = name.trim()
        for (suffix in REGION_SUFFIXES) {
            // The length check keeps a bare suffix such as "市" unchanged instead of reducing it to
            // an empty string.
            if (trimmed.endsWith(suffix) && trimmed.length > suffix.length) {
                return trimmed.removeSuffix(suffix)
            }
        }
        return trimmed
    }

    /**
     * Parse stored [hometown] (e.g. "广东 广州", "北京 北京", "广东/广州") to province & city node names.
     * Matches short names against the full names of the loaded provinces.
     */
    fun parseHometown(context: Context, hometown: String): Pair<String, String>? {
        val raw = hometown.trim()
        if (raw.isEmpty()) return null
        val parts = splitHometownParts(raw)
        val provinces = ProvinceDataSource.loadProvinces(context)
        // The only other size possible here is 0. For example, "/" splits into two empty parts
        // that are then filtered out.
        return when (parts.size) {
            1 -> {
                val token = parts[0]
                val province = provinces.firstOrNull { matchesRegionName(it.name, token) }
                // An unknown single token is used as both the province and the city.
                if (province == null) token to token
                else {
                    val city = province.city.firstOrNull()
                    // A matched single token picks the province's first city, or the province name
                    // if the list is empty.
                    province.name to (city ?: province.name)
                }
            }
            2 -> {
                val provinceQuery = parts[0]
                val cityQuery = parts[1]
                val province = provinces.firstOrNull { matchesRegionName(it.name, provinceQuery) }
                    ?: return null
                val city = province.city.firstOrNull { matchesRegionName(it, cityQuery) }
                if (city != null) province.name to city else province.name to cityQuery
            }
            else -> null
        }
    }

    private fun splitHometownParts(raw: String): List<String> =
        when {
            // A slash takes precedence over whitespace. Limit 2 leaves any further separators
            // inside the city part, so "a b c" gives "a" and "b c".
            raw.contains('/') -> raw.split('/', limit = 2)
            raw.contains(' ') || raw.contains('\u3000') -> raw.split(Regex("[\\s\\u3000]+"), limit = 2)
            else -> listOf(raw)
        }.map { it.trim() }.filter { it.isNotEmpty() }

    private fun matchesRegionName(fullName: String, shortOrFull: String): Boolean {
        if (fullName == shortOrFull) return true
        val a = stripRegionSuffix(fullName)
        val b = stripRegionSuffix(shortOrFull)
        // Example: "广东省" matches "广东" because the stripped full name equals the query.
        return a == shortOrFull || fullName == b || a == b
    }

    /**
     * Longer suffixes come first, so "维吾尔自治区" is removed whole before the plain "自治区" could match.
     */
    private val REGION_SUFFIXES = listOf(
        "特别行政区",
        "维吾尔自治区",
        "壮族自治区",
        "回族自治区",
        "自治区",
        "自治州",
        "地区",
        "省",
        "市",
        "盟",
    )
}
