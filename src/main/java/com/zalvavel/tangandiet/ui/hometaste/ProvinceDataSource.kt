/*
 * Reads the bundled province JSON once and caches the parsed list, a name index and
 * letter-bucketed rows. Every public lookup goes through ensureCache, so only the first call does
 * any parsing. toIndexedRows and its two helpers share the lazily built transliterator, and use
 * '#' or a blank key when it is unavailable.
 */
package com.zalvavel.tangandiet.ui.hometaste

import android.content.Context
import android.icu.text.Transliterator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * 省市数据源：从 assets/province.json 加载，按拼音首字母索引。
 *
 * 拼音首字母：用 [Transliterator] 取汉字的拉丁转写首字母（Han-Latin），
 * 先按首字母分组，组内再按转写排序键和原名排序。
 */
object ProvinceDataSource {

    private const val ASSET_NAME = "province.json"

    /** 懒加载的转写器；不可用时为 null，此时非 ASCII 名称的首字母为 '#'。 */
    private val transliterator: Transliterator? by lazy {
        try {
            // The transform chain turns Han characters into a Latin reading, reduces it to ASCII,
            // then uppercases it.
            Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Upper")
        } catch (t: Throwable) {
            // Catching Throwable means any failure while building the transform leaves the field
            // null instead of reaching the first caller.
            null
        }
    }

    private val gson = Gson()

    private data class Cache(
        val provinces: List<ProvinceNode>,
        val byName: Map<String, ProvinceNode>,
        val provinceRows: List<RegionListItem>
    )

    /**
     * Holds the one shared snapshot and stays null until the first ensureCache finishes.
     */
    private val cache = AtomicReference<Cache?>(null)

    fun loadProvinces(context: Context): List<ProvinceNode> = ensureCache(context).provinces

    fun provinceRows(context: Context): List<RegionListItem> = ensureCache(context).provinceRows

    fun cityRows(context: Context, provinceName: String): List<RegionListItem> =
        toIndexedRows(citiesOf(context, provinceName))

    fun citiesOf(context: Context, provinceName: String): List<String> =
        findProvince(context, provinceName)?.city ?: emptyList()

    fun findProvince(context: Context, provinceName: String): ProvinceNode? {
        val c = ensureCache(context)
        return c.byName[provinceName]
    }

    fun isSingleLevelProvince(context: Context, provinceName: String): Boolean {
        val cities = citiesOf(context, provinceName)
        // An unknown province also returns true here, because citiesOf gives it an empty list.
        if (cities.isEmpty()) return true
        // A province whose only city repeats its own name counts as single-level too.
        return cities.size == 1 && cities.first() == provinceName
    }

    private fun ensureCache(context: Context): Cache {
        cache.get()?.let { return it }
        // Concurrent first calls may each read and parse the asset.
        val json = context.assets.open(ASSET_NAME).bufferedReader(Charsets.UTF_8).use { it.readText() }
        val type = object : TypeToken<List<ProvinceNode>>() {}.type
        // A JSON null literal parses to null and becomes an empty list.
        val list: List<ProvinceNode> = gson.fromJson(json, type) ?: emptyList()
        // If names repeat, associateBy keeps the last node for that name.
        val byName = list.associateBy { it.name }
        val rows = toIndexedRows(list.map { it.name })
        val built = Cache(list, byName, rows)
        // Only the first finished build is stored, so every caller ends up sharing one Cache.
        cache.compareAndSet(null, built)
        return cache.get() ?: built
    }

    /**
     * 按拼音首字母（A–Z）聚类后的可渲染列表：
     * - 每个字母桶内按 [pinyinSortKey] 再排序，同音内以原名排序
     * - 每个字母桶第一个元素带 [RegionListItem.letter]，其后元素为 null
     */
    fun toIndexedRows(names: List<String>): List<RegionListItem> {
        // 依次按首字母、转写排序键、原名排序
        val toSort = names
            .map { Triple(it, pinyinInitial(it), pinyinSortKey(it)) }
            .sortedWith(
                compareBy({ it.second }, { it.third }, { it.first })
            )
        val out = ArrayList<RegionListItem>()
        var lastInitial: Char? = null
        for ((name, initial, _) in toSort) {
            // Example: Anhui, Beijing and Aomen sort to Anhui, Aomen and Beijing, which gives the
            // rows (A, Anhui), (null, Aomen) and (B, Beijing).
            val letter = if (lastInitial == null || initial != lastInitial) {
                lastInitial = initial
                initial.toString()
            } else {
                null
            }
            out.add(RegionListItem(letter, name))
        }
        return out
    }

    /** 取汉字的拉丁转写首字母 [A–Z]，取不到时返回 '#'。 */
    fun pinyinInitial(text: String): Char {
        val s = text.trim()
        val first = s.firstOrNull() ?: return '#'
        if (first in 'A'..'Z' || first in 'a'..'z') return first.uppercaseChar()
        // Only the first character is transliterated, which is enough to find the initial.
        val t = transliterator?.transliterate(first.toString()).orEmpty()
        val p = t.firstOrNull { it.isLetter() }?.uppercaseChar()
        // A blank name, a missing transliterator, or a first letter outside A–Z all give '#', and
        // '#' sorts before 'A' in toIndexedRows.
        return if (p != null && p in 'A'..'Z') p else '#'
    }

    /** 排序键：ASCII 字母开头时取大写原文，否则取转写结果中的字母数字（大写）和空格 */
    private fun pinyinSortKey(text: String): String {
        val s = text.trim()
        if (s.isEmpty()) return ""
        val first = s.first()
        if (first in 'A'..'Z' || first in 'a'..'z') return s.uppercase(Locale.ROOT)
        val t = transliterator?.transliterate(s).orEmpty()
        return buildString(t.length) {
            for (c in t) {
                when {
                    // Punctuation is dropped, and each whitespace character becomes one space.
                    c.isLetterOrDigit() -> append(c.uppercaseChar())
                    c.isWhitespace() -> append(' ')
                }
            }
        }.trim()
    }

}
