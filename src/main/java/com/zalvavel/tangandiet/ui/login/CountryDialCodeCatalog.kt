/*
 * Builds a Chinese-language list of dialing regions from libphonenumber's supported regions,
 * checks national numbers and formats them as E.164 strings. Four pinned regions come first with
 * fixed names and no section. Every other region gets an ICU display name, a pinyin key and an A–Z
 * or '#' section letter. listItems turns the entries into a flat list of section headers and
 * countries for a picker. Entries and items are each built on first use and then cached in
 * volatile fields.
 */
package com.zalvavel.tangandiet.ui.login

import android.content.Context
import android.icu.text.Transliterator
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale

/** 国家/地区拨号代码与号码校验（基于 libphonenumber） */
object CountryDialCodeCatalog {

    /**
     * A null section marks a pinned region. pinyinKey is empty for pinned regions.
     */
    data class Entry(
        val region: String,
        val callingCode: Int,
        val nameZh: String,
        /** 按中文拼音首字母分组；置顶地区为 null */
        val section: Char? = null,
        val pinyinKey: String = "",
    ) {
        val dialCodeLabel: String get() = "+$callingCode"
    }

    /** 置顶地区（不参与字母索引） */
    private val PINNED_REGIONS = listOf("CN", "HK", "MO", "TW")

    private val PINNED_NAMES = mapOf(
        "CN" to "中国大陆",
        "HK" to "中国香港",
        "MO" to "中国澳门",
        "TW" to "中国台湾",
    )

    private val zhLocale: Locale = Locale.SIMPLIFIED_CHINESE

    /**
     * Holds null if the ICU transform cannot be created. pinyinSortKey then falls back to the
     * Chinese name itself.
     */
    private val transliterator by lazy {
        runCatching {
            Transliterator.getInstance(
                "Han-Latin/Names; Latin-ASCII; NFD; [:Nonspacing Mark:] Remove; NFC",
            )
        }.getOrNull()
    }

    @Volatile
    private var cachedEntries: List<Entry>? = null
    @Volatile
    private var cachedItems: List<ListItem>? = null

    fun defaultEntry(context: Context): Entry {
        val util = phoneUtil(context)
        // getCountryCodeForRegion returns 0 for a region it does not know, so 86 is used in that
        // case.
        val callingCode = util.getCountryCodeForRegion("CN").takeIf { it > 0 } ?: 86
        return Entry(region = "CN", callingCode = callingCode, nameZh = "中国大陆")
    }

    fun entries(context: Context): List<Entry> =
        cachedEntries ?: buildEntries(context).also { cachedEntries = it }

    /** 置顶地区 + 字母分组列表 */
    fun listItems(context: Context): List<ListItem> {
        // Once built, the same list is returned on every later call, so changes to the entries
        // after that are not picked up.
        cachedItems?.let { return it }
        val all = entries(context)
        // Pinned entries keep their PINNED_REGIONS order because buildEntries places them first.
        val pinned = all.filter { it.section == null }
        val grouped = all.filter { it.section != null }
            .groupBy { it.section!! }
            .toSortedMap(sectionComparator)
        val items = mutableListOf<ListItem>()
        pinned.forEach { items.add(ListItem.Country(it)) }
        // Each letter adds one Header, followed by that letter's countries sorted by pinyin, then
        // name, then region code.
        grouped.forEach { (letter, countries) ->
            items.add(ListItem.Header(letter))
            countries
                .sortedWith(compareBy({ it.pinyinKey }, { it.nameZh }, { it.region }))
                .forEach { items.add(ListItem.Country(it)) }
        }
        cachedItems = items
        return items
    }

    /** 分组标题字母（A–Z 及 #） */
    fun sectionLetters(context: Context): List<Char> =
        listItems(context).filterIsInstance<ListItem.Header>().map { it.letter }.distinct()

    fun phoneUtil(context: Context): PhoneNumberUtil =
        PhoneNumberUtil.createInstance(context.applicationContext)

    fun isValidPhone(context: Context, nationalNumber: String, region: String): Boolean {
        val digits = nationalDigits(nationalNumber)
        if (digits.isEmpty()) return false
        // Regions other than CN are only checked by digit count: the number must have exactly the
        // length that maxNationalDigits returns. CN gets full libphonenumber validation.
        if (region != "CN") return digits.length == maxNationalDigits(context, region)
        val util = phoneUtil(context)
        return try {
            val parsed = util.parse(digits, region)
            util.isValidNumberForRegion(parsed, region)
        } catch (e: NumberParseException) {
            false
        }
    }

    /** E.164 总长度不超过 15 位，由此推算各国本地号码最大位数 */
    fun maxNationalDigits(context: Context, region: String): Int {
        val util = phoneUtil(context)
        // An unknown region yields calling code 0, which is coerced to 1. That gives byE164 = 15 -
        // 1 = 14.
        val callingCode = util.getCountryCodeForRegion(region).coerceAtLeast(1)
        val maxTotal = 15
        val byE164 = (maxTotal - callingCode.toString().length).coerceIn(1, maxTotal)
        val example = util.getExampleNumberForType(region, PhoneNumberUtil.PhoneNumberType.MOBILE)
            ?: util.getExampleNumberForType(region, PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE)
            ?: util.getExampleNumber(region)
        val byGoogle = example?.let { util.getNationalSignificantNumber(it).length }
        // The example number's length is capped to the E.164 limit. For calling code 86, byE164 =
        // 13, so an 11-digit example returns 11. With no example, 13 is returned.
        return (byGoogle ?: byE164).coerceIn(1, byE164)
    }

    fun nationalDigits(phone: String): String = phone.filter { it.isDigit() }

    fun e164Phone(entry: Entry, nationalNumber: String): String {
        val digits = nationalDigits(nationalNumber)
        // Only non-digits are stripped. A leading trunk 0 is kept after the calling code.
        return "+${entry.callingCode}$digits"
    }

    private fun buildEntries(context: Context): List<Entry> {
        val util = phoneUtil(context)
        val pinned = PINNED_REGIONS.mapNotNull { region ->
            val callingCode = util.getCountryCodeForRegion(region)
            if (callingCode <= 0) return@mapNotNull null
            Entry(
                region = region,
                callingCode = callingCode,
                nameZh = PINNED_NAMES[region] ?: displayName(region),
            )
        }
        val rest = util.supportedRegions
            .asSequence()
            .filter { it !in PINNED_REGIONS }
            .mapNotNull { buildEntry(util, it) }
            .sortedWith(compareBy({ it.section }, { it.pinyinKey }, { it.nameZh }, { it.region }))
            .toList()
        return pinned + rest
    }

    private fun buildEntry(util: PhoneNumberUtil, region: String): Entry? {
        val callingCode = util.getCountryCodeForRegion(region)
        if (callingCode <= 0) return null
        val name = displayName(region)
        // Drops regions that ICU cannot name, meaning the display name is blank or just echoes the
        // code.
        if (name.isBlank() || name.equals(region, ignoreCase = true)) return null
        val pinyinKey = pinyinSortKey(name)
        val section = sectionLetterFromPinyin(pinyinKey, name)
        return Entry(
            region = region,
            callingCode = callingCode,
            nameZh = name,
            section = section,
            pinyinKey = pinyinKey,
        )
    }

    private fun displayName(region: String): String =
        Locale.Builder().setRegion(region).build().getDisplayCountry(zhLocale).trim()

    /** 将中文地名转为可排序的拼音字母键 */
    private fun pinyinSortKey(nameZh: String): String {
        // From the Latin form, letters and digits are kept in lower case. Spaces, hyphens and
        // apostrophes become single spaces, and all other characters are dropped.
        val latin = transliterator?.transliterate(nameZh)?.trim().orEmpty()
        if (latin.isEmpty()) return nameZh
        return buildString {
            latin.forEach { ch ->
                when {
                    ch.isLetterOrDigit() -> append(ch.lowercaseChar())
                    ch.isWhitespace() || ch == '-' || ch == '\'' -> append(' ')
                }
            }
        }.replace(Regex("\\s+"), " ").trim()
    }

    private fun sectionLetterFromPinyin(pinyinKey: String, nameZh: String): Char {
        val fromPinyin = pinyinKey.firstOrNull { it.isLetter() }?.uppercaseChar()
        // If transliteration fails, a Han first character is not in A–Z, so the entry falls under
        // '#'.
        val ch = fromPinyin ?: nameZh.firstOrNull { it.isLetter() }?.uppercaseChar() ?: return '#'
        return if (ch in 'A'..'Z') ch else '#'
    }

    private val sectionComparator = Comparator<Char> { a, b ->
        sectionRank(a).compareTo(sectionRank(b))
    }

    /**
     * 'A' maps to 0 and 'Z' to 25, and '#' maps to 27 so it sorts after every letter. Section
     * letters come only from sectionLetterFromPinyin, which returns A–Z or '#'.
     */
    private fun sectionRank(c: Char): Int = when {
        c == '#' -> 27
        else -> c - 'A'
    }

    sealed class ListItem {
        data class Header(val letter: Char) : ListItem()
        data class Country(val entry: Entry) : ListItem()
    }
}
