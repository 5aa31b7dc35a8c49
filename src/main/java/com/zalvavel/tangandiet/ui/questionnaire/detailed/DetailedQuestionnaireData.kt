/*
 * Keeps every questionnaire answer in one process-wide map from question key to a non-empty list
 * of Ints. putAnswer and putAll accept loosely typed values, such as numbers, numeric strings or
 * lists of them, and normalize them through normalizeToIntList. Anything that normalizes to
 * nothing is removed or skipped, so the getters never see an empty list.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed

object DetailedQuestionnaireData {
    /** 全局存储：key = 题目键名，value = 该题所选答案（单选为 List 单元素，多选为 List 多元素） */
    private val answers = mutableMapOf<String, List<Int>>()

    fun putAnswer(key: String, value: Any?) {
        val list = normalizeToIntList(value)
        if (list != null) answers[key] = list
        else answers.remove(key)
    }

    fun putAll(map: Map<String, Any?>) {
        // putAll replaces all existing answers rather than merging into them.
        answers.clear()
        map.forEach { (k, v) ->
            normalizeToIntList(v)?.let { answers[k] = it }
        }
    }

    private fun normalizeToIntList(value: Any?): List<Int>? {
        if (value == null) return null
        val list = when (value) {
            is List<*> -> value.mapNotNull { toIntOrNull(it) }
            else -> toIntOrNull(value)?.let { listOf(it) }
        }
        return if (list != null && list.isNotEmpty()) list else null
    }

    private fun toIntOrNull(v: Any?): Int? = when (v) {
        is Int -> v
        is Long -> v.toInt()
        is Double -> v.toInt()
        is Float -> v.toInt()
        is Number -> v.toInt()
        is String -> v.toDoubleOrNull()?.toInt() ?: v.toIntOrNull()
        else -> null
    }

    fun getAnswer(key: String): List<Int>? = answers[key]

    /** 取首个答案的字符串形式 */
    fun getAnswerAsString(key: String): String? =
        answers[key]?.firstOrNull()?.toString()

    fun getAnswerAsStringList(key: String): List<String> =
        answers[key]?.map { it.toString() } ?: emptyList()

    fun getAnswerAsInt(key: String): Int? = answers[key]?.firstOrNull()

    fun getAnswerAsIntList(key: String): List<Int> = answers[key] ?: emptyList()

    /** 按数字键升序输出全部答案（非数字键排在最后，再按键名排序），value 均为数字数组 */
    fun getAnswers(): Map<String, List<Int>> =
        answers.entries.sortedWith(
            compareBy({ it.key.toIntOrNull() ?: Int.MAX_VALUE }, { it.key })
        ).associate { it.key to it.value }

    fun clear() {
        answers.clear()
    }
}
