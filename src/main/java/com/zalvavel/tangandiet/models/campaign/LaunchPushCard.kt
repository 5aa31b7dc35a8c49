/*
 * Models a launch push card whose nullable raw strings are read through resolved getters that trim
 * them and turn null into an empty string; parseSizeDp builds a positive width and height pair
 * from the size text.
 */
package com.zalvavel.tangandiet.models.campaign

data class LaunchPushCard(
    val id: String? = null,
    val imageUrl: String? = null,
    /** 见 [LaunchPushPurpose] */
    val purpose: String? = null,
    val mainTitle: String? = null,
    /** [mainTitle] 为空时的回退标题 */
    val title: String? = null,
    /** 格式如 `"宽×高"`，见 [parseSizeDp] */
    val size: String? = null,
    val click: LaunchPushCardClick? = null,
) {
    /**
     * Getters recompute on each read, so nothing is cached.
     */
    val resolvedId: String get() = id.orEmpty().trim()

    val resolvedImageUrl: String get() = imageUrl.orEmpty().trim()

    val resolvedPurpose: String get() = purpose.orEmpty().trim()

    /** 优先 [mainTitle]，否则回退 [title] */
    val resolvedTitle: String
        get() {
            val main = mainTitle.orEmpty().trim()
            // A blank mainTitle falls through to title, which may itself be empty.
            if (main.isNotEmpty()) return main
            return title.orEmpty().trim()
        }

    val resolvedSize: String get() = size.orEmpty().trim()

    /**
     * 从 [size] 解析宽高。
     * 支持 ×、x/X、*、＊ 分隔；无法解析或非正数时返回 null。
     */
    fun parseSizeDp(): Pair<Int, Int>? {
        val raw = resolvedSize
        if (raw.isBlank()) return null
        // For example "375×200" or "375 x 200" both yield 375 and 200 after trimming.
        val parts = raw.split(Regex("[×xX*＊]"))
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        // A stray separator, as in "x200", leaves one part; "1x2x3" leaves three; both are
        // rejected.
        if (parts.size != 2) return null
        val a = parts[0].toIntOrNull() ?: return null
        val b = parts[1].toIntOrNull() ?: return null
        // toIntOrNull accepts a sign, so "-5x10" parses but is rejected here.
        if (a <= 0 || b <= 0) return null
        return a to b
    }
}
