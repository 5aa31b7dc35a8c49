/*
 * Holds questionnaire content per questionnaire type in one process-wide map and resolves
 * questions and answer keys against it. Lookups return nothing until apply has stored content for
 * that type. Key translation between app question ids and content answer keys is delegated per
 * type for "lifestyle" and "diet_preference"; other types pass keys through unchanged.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireContentData
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireQuestion

/**
 * 按问卷类型在内存中缓存 [QuestionnaireContentData]。
 */
object QuestionnaireContentSession {

    /**
     * Keyed by questionnaire type; a second apply for the same type replaces the earlier content.
     */
    private val cache = mutableMapOf<String, QuestionnaireContentData>()

    fun apply(type: String, data: QuestionnaireContentData) {
        cache[type] = data
    }

    fun content(type: String): QuestionnaireContentData? = cache[type]

    /**
     * A null type empties the whole cache; otherwise only that type's entry is removed.
     */
    fun clear(type: String? = null) {
        if (type == null) cache.clear() else cache.remove(type)
    }

    /**
     * Matches on resolvedAnswerKey first and falls back to resolvedProfileField. A blank key, or a
     * type with no cached content, yields null.
     */
    fun question(type: String, lookupKey: String): QuestionnaireQuestion? {
        if (lookupKey.isBlank()) return null
        val questions = cache[type]?.questionList.orEmpty()
        return questions.firstOrNull { it.resolvedAnswerKey == lookupKey }
            ?: questions.firstOrNull { it.resolvedProfileField == lookupKey }
    }

    /** App 本地 questionId（如 ingredientPreferences）→ 内容配置里的 answerKey。 */
    fun contentLookupKey(type: String, appAnswerKey: String): String = when (type) {
        "lifestyle" -> LifestyleContentKeys.forAppKey(appAnswerKey)
        "diet_preference" -> DietPreferenceContentKeys.forAppKey(appAnswerKey)
        else -> appAnswerKey
    }

    /** 将内容配置 answerKey 映射回 App 提交用的 questionId，并去掉空答案。 */
    fun mapAnswersToAppKeys(
        type: String,
        answers: Map<String, List<Int>>?,
    ): Map<String, List<Int>> {
        // A null or empty input gives an empty map rather than null.
        if (answers.isNullOrEmpty()) return emptyMap()
        // Empty lists are dropped after key mapping, so {"a":[1],"b":[]} keeps only the mapped
        // "a". If two content keys map to the same app key, mapKeys keeps the later entry.
        return answers
            .mapKeys { (contentKey, _) ->
                when (type) {
                    "lifestyle" -> LifestyleContentKeys.toAppKey(contentKey)
                    "diet_preference" -> DietPreferenceContentKeys.toAppKey(contentKey)
                    else -> contentKey
                }
            }
            .filterValues { it.isNotEmpty() }
    }

    /**
     * Translates the app key to the content key first, then runs the same two-step match as
     * question.
     */
    fun questionForAppKey(type: String, appAnswerKey: String): QuestionnaireQuestion? =
        question(type, contentLookupKey(type, appAnswerKey))
}
