/*
 * Builds the display and export strings for a shopping list: dish-name lines, short month.day
 * dates, weekday and day-chip titles, an export header pair, and a plain-text copy. The helpers
 * keep no state and tolerate bad input. A null or blank date gives an empty string or false, and
 * parse failures are caught and turned into defaults instead of being thrown. dayChipTitle builds
 * on isToday and weekdayLabel. Both export paths use formatExportDatesLine, so the header and the
 * copied text show the same date line.
 */
package com.zalvavel.tangandiet.ui.main.recipe.shopping

import com.zalvavel.tangandiet.models.recipe.ShoppingListDishName
import com.zalvavel.tangandiet.models.recipe.ShoppingListItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 采购清单的文案组装。
 */
object ShoppingListUiHelper {

    fun formatDishNames(
        dishNames: List<ShoppingListDishName>?,
        showCount: Boolean = true,
    ): String {
        val list = dishNames ?: emptyList()
        return list.joinToString("\n") { dn ->
            val n = dn.name.orEmpty()
            // A missing count counts as 1, and the suffix is added only above 1. For example, Rice
            // with count 3 gives Rice*3, and count 1 gives Rice. A null list gives an empty
            // string.
            val c = dn.count ?: 1
            if (!showCount) n else if (c > 1) "$n*$c" else n
        }
    }

    fun formatMdDate(isoDate: String?): String {
        if (isoDate.isNullOrBlank()) return ""
        return runCatching {
            val parts = isoDate.split("-")
            // Converting each part to Int drops leading zeros, so month and day parts 03 and 07
            // give 3.7. Fewer than three parts return the input unchanged, and a non-numeric part
            // throws and also falls back to the input.
            if (parts.size >= 3) "${parts[1].toInt()}.${parts[2].toInt()}" else isoDate
        }.getOrDefault(isoDate)
    }

    fun weekdayLabel(isoDate: String?): String {
        if (isoDate.isNullOrBlank()) return ""
        return runCatching {
            // SimpleDateFormat is lenient by default, so an out-of-range day rolls over into the
            // next month instead of failing. Parsing uses the default time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            // Because runCatching is inline, this returns an empty string from the whole function,
            // not only from the block.
            val d = sdf.parse(isoDate) ?: return ""
            val c = Calendar.getInstance().apply { time = d }
            when (c.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> "周一"
                Calendar.TUESDAY -> "周二"
                Calendar.WEDNESDAY -> "周三"
                Calendar.THURSDAY -> "周四"
                Calendar.FRIDAY -> "周五"
                Calendar.SATURDAY -> "周六"
                Calendar.SUNDAY -> "周日"
                else -> ""
            }
        }.getOrDefault("")
    }

    fun isToday(isoDate: String?): Boolean {
        if (isoDate.isNullOrBlank()) return false
        return runCatching {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
            val d = sdf.parse(isoDate) ?: return@runCatching false
            val c1 = Calendar.getInstance().apply { time = d }
            val c2 = Calendar.getInstance()
            // Compares calendar year and day-of-year with the current device time in the default
            // zone, so the time of day is ignored.
            c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
        }.getOrDefault(false)
    }

    fun dayChipTitle(dayIndex: Int, isoDate: String?, label: String?): String {
        // Priority order: today wins, from either the date or a label that already reads today.
        // Next come the weekday from the date, then the given label, then a fallback built from
        // dayIndex exactly as passed.
        if (isToday(isoDate) || label == "今天") return "今天"
        return weekdayLabel(isoDate).takeIf { it.isNotBlank() }
            ?: label?.takeIf { it.isNotBlank() }
            ?: "第${dayIndex}天"
    }

    /**
     * 导出列表头：由天数标签与食材种数生成标题，并附日期行。
     */
    fun exportDayRangeText(
        labels: List<String>,
        datesMd: List<String>,
        count: Int,
    ): Pair<String, String> {
        val dayList = labels.joinToString("、")
        val dateText = formatExportDatesLine(datesMd)
        // The first element is the header, with labels joined by the ideographic comma and the
        // given count. The second is the shared date line, which may be empty.
        return "- $dayList | 共计${count}种食材 -" to dateText
    }

    /** 日期行：非空日期不少于 3 个时为首 - 尾；否则「、」连成一行。 */
    fun formatExportDatesLine(datesMd: List<String>): String {
        val dates = datesMd.filter { it.isNotBlank() }
        if (dates.isEmpty()) return ""
        // The range uses list order, not date order. For example, [3.1, 3.2, 3.3] gives 3.1-3.3,
        // while [3.1, 3.2] is joined in full.
        if (dates.size >= 3) {
            return "${dates.first()}-${dates.last()}"
        }
        return dates.joinToString("、")
    }

    /**
     * 「复制」纯文本导出：按分组列出食材，末尾附寄语与品牌信息。
     */
    fun buildCopyText(
        labels: List<String>,
        datesMd: List<String>,
        groups: List<Pair<String, List<ShoppingListItem>>>,
        motto: String? = null,
        messageTitle: String? = null,
        brandName: String? = null,
        slogan: String? = null,
        websiteUrl: String? = null,
    ): String {
        val sb = StringBuilder()
        sb.append("【买菜清单】\n")
        // The separator is always written, even when the date line is empty.
        sb.append("${labels.joinToString("、")} · ${formatExportDatesLine(datesMd)}").append('\n')
        groups.forEach { (cat, gitems) ->
            sb.append('\n')
            sb.append("【$cat】").append('\n')
            gitems.forEachIndexed { i, item ->
                val n = i + 1
                // Numbering restarts at 1 in each group. A missing dayCount shows x1, and the
                // leftover marker is added only when the flag is explicitly true.
                val dc = item.dayCount ?: 1
                val leftover = if (item.hasLeftover == true) "  剩菜" else ""
                val name = item.name.orEmpty()
                sb.append("$n. $name x$dc$leftover").append('\n')
            }
        }
        val mottoText = motto?.trim().orEmpty()
        if (mottoText.isNotEmpty()) {
            sb.append('\n')
            // A blank or missing title falls back to the default heading. The whole motto section
            // is skipped when the trimmed motto is empty.
            val title = messageTitle?.trim()?.ifEmpty { null } ?: "【棠安寄语】"
            sb.append(title).append('\n')
            sb.append(mottoText).append('\n')
        }
        val brand = brandName?.trim().orEmpty()
        val sloganText = slogan?.trim().orEmpty()
        val homeUrl = websiteUrl?.trim().orEmpty()
        // This block, preceded by a blank line, is written only if brand, slogan or URL is
        // non-blank, and each present value gets its own line.
        if (brand.isNotEmpty() || sloganText.isNotEmpty() || homeUrl.isNotEmpty()) {
            sb.append('\n')
            if (brand.isNotEmpty()) sb.append(brand).append('\n')
            if (sloganText.isNotEmpty()) sb.append(sloganText).append('\n')
            if (homeUrl.isNotEmpty()) sb.append(homeUrl).append('\n')
        }
        // Drops the trailing newline left by whichever section was appended last.
        return sb.toString().trimEnd()
    }
}
