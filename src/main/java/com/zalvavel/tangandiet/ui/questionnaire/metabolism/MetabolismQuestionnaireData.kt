/*
 * Holds questionnaire answers in memory for the life of the process, keyed by question in
 * insertion order, with API option indices as values.
 */
package com.zalvavel.tangandiet.ui.questionnaire.metabolism

/** 代谢风险问卷答案缓存 */
object MetabolismQuestionnaireData {

    const val REQUIRED_ANSWER_COUNT = 9

    /** 题目 key -> 选中的 API 索引列表 */
    private val answers = linkedMapOf<String, List<Int>>()

    fun putAnswer(key: String, value: List<Int>?) {
        if (value.isNullOrEmpty()) {
            answers.remove(key)
        } else {
            answers[key] = value
        }
    }

    fun getAnswer(key: String): List<Int>? = answers[key]

    fun getAnswers(): Map<String, List<Int>> = answers.toMap()

    fun putAll(map: Map<String, List<Int>>) {
        map.forEach { (id, value) -> putAnswer(id, value) }
    }

    /**
     * Counts keys, and each stored answer is non-empty because putAnswer removes empty ones, so
     * nine answered questions make this true.
     */
    fun isComplete(): Boolean = answers.size >= REQUIRED_ANSWER_COUNT

    fun clear() {
        answers.clear()
    }
}
