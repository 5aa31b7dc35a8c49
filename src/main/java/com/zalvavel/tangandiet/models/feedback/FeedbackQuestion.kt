/*
 * Models one dynamic form question whose nullable fields are read through trimmed, defaulted
 * getters. The resolved input type drives the is-checks. Type-specific settings (image limit,
 * score range, reason flag, banner URL) come from the untyped extra map, which accepts both
 * numbers and numeric strings.
 */
package com.zalvavel.tangandiet.models.feedback

/**
 * 动态反馈表单：单道题目。
 */
data class FeedbackQuestion(
    val displayOrder: Int? = null,
    val answerKey: String? = null,
    val inputType: String? = null,
    val category: String? = null,
    val title: String? = null,
    val hint: String? = null,
    val multiSelect: Boolean? = null,
    val options: List<FeedbackOption>? = null,
    val extra: Map<String, Any>? = null
) {
    val optionList: List<FeedbackOption>
        get() = options.orEmpty()

    val resolvedAnswerKey: String
        get() = answerKey?.trim().orEmpty()

    val resolvedTitle: String
        get() = title?.trim().orEmpty().ifBlank { category?.trim().orEmpty() }

    val resolvedHint: String
        get() = hint?.trim().orEmpty()

    val resolvedInputType: String
        get() = inputType?.trim().orEmpty().ifBlank {
            // With no explicit type, a non-empty option list implies a choice question; otherwise
            // the type stays empty and no is-check matches.
            if (optionList.isNotEmpty()) INPUT_CHOICE else ""
        }

    val isChoice: Boolean
        get() = resolvedInputType == INPUT_CHOICE && optionList.isNotEmpty()

    val isText: Boolean
        get() = resolvedInputType == INPUT_TEXT

    val isImages: Boolean
        get() = resolvedInputType == INPUT_IMAGES

    /** 从 extra.maxCount 读上限，默认 4 */
    fun maxImageCount(default: Int = 4): Int {
        val n = extra?.get("maxCount") ?: return default
        return when (n) {
            is Number -> n.toInt().coerceAtLeast(1)
            is String -> n.toIntOrNull()?.coerceAtLeast(1) ?: default
            else -> default
        }
    }

    val isScore: Boolean
        get() = resolvedInputType == INPUT_SCORE

    val isBanner: Boolean
        get() = resolvedInputType == INPUT_BANNER

    fun scoreMin(default: Int = 1): Int = extraInt("min", default)

    fun scoreMax(default: Int = 10): Int = extraInt("max", default)

    /** 读取 extra.withReason，支持布尔、字符串与数字 */
    fun withReason(): Boolean {
        val v = extra?.get("withReason") ?: return false
        return when (v) {
            is Boolean -> v
            is String -> v.equals("true", ignoreCase = true)
            is Number -> v.toInt() != 0
            else -> false
        }
    }

    /** 兼容 imageUrl 与 image_url 两种键名 */
    fun bannerImageUrl(): String {
        // imageUrl wins when present; a non-string value yields an empty URL.
        val v = extra?.get("imageUrl") ?: extra?.get("image_url")
        return (v as? String)?.trim().orEmpty()
    }

    private fun extraInt(key: String, default: Int): Int {
        val n = extra?.get(key) ?: return default
        return when (n) {
            is Number -> n.toInt()
            is String -> n.toIntOrNull() ?: default
            else -> default
        }
    }

    companion object {
        const val INPUT_CHOICE = "choice"
        const val INPUT_TEXT = "text"
        const val INPUT_IMAGES = "images"
        const val INPUT_SCORE = "score"
        const val INPUT_BANNER = "banner"
    }
}
