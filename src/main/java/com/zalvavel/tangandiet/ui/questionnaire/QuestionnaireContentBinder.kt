/*
 * Maps questionnaire content fetched per page type onto question pages, choosing API text where it
 * is present and caller-supplied fallbacks otherwise. Every lookup goes through
 * QuestionnaireContentSession, either by page type alone or by page type plus app answer key.
 * Option positions are translated between list order and the API option index, which defaults to
 * position plus one whenever the API index is missing or not positive. Multi-select pages get a
 * MultiAdapter built from the same option list, with exclusivity taken from per-option links,
 * flagged options, or MultiAdapter defaults.
 */
package com.zalvavel.tangandiet.ui.questionnaire

import android.view.View
import android.widget.TextView
import com.zalvavel.tangandiet.models.LanguageItem
import com.zalvavel.tangandiet.models.questionnaire.QuestionnaireQuestion
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.MultiAdapter

/**
 * 把问卷内容映射到各题目页，统一 title / subtitle / 选项。
 */
object QuestionnaireContentBinder {

    /**
     * Whitespace-only titles count as missing, so " " from the API yields the fallback.
     */
    fun pageTitle(type: String, fallback: String = ""): String =
        QuestionnaireContentSession.content(type)?.title?.trim()?.takeIf { it.isNotEmpty() } ?: fallback

    fun pageSubtitle(type: String, fallback: String = ""): String =
        QuestionnaireContentSession.content(type)?.subtitle?.trim()?.takeIf { it.isNotEmpty() } ?: fallback

    fun toolbarTitle(type: String, fallback: String = ""): String =
        pageTitle(type, fallback).ifBlank { fallback }

    fun title(type: String, appAnswerKey: String, fallback: String): String =
        question(type, appAnswerKey)?.resolvedTitle?.takeIf { it.isNotEmpty() } ?: fallback

    /**
     * Unlike title, an empty API hint is kept, so it overrides the fallback and hides the subtitle
     * in bindHintSubtitle.
     */
    fun hint(type: String, appAnswerKey: String, fallback: String): String =
        question(type, appAnswerKey)?.resolvedHint ?: fallback

    fun bindHintSubtitle(subtitleView: TextView, type: String, appAnswerKey: String, fallback: String) {
        val hint = hint(type, appAnswerKey, fallback)
        if (hint.isBlank()) {
            subtitleView.visibility = View.GONE
            return
        }
        subtitleView.visibility = View.VISIBLE
        subtitleView.text = hint
    }

    /**
     * Empty texts are dropped, so positions here can differ from positions in the API option list.
     */
    fun optionTexts(type: String, appAnswerKey: String, fallback: List<String>): List<String> {
        val options = question(type, appAnswerKey)?.optionList.orEmpty().map { it.resolvedText }
            .filter { it.isNotEmpty() }
        if (options.isEmpty()) return fallback
        return options
    }

    /** 不允许与其他选项同时存在的「互斥」选项文案 */
    fun exclusiveOptionTexts(type: String, appAnswerKey: String): Set<String> {
        val fromApi = question(type, appAnswerKey)?.optionList
            ?.filter { it.isExclusive }
            ?.map { it.resolvedText }
            ?.filter { it.isNotEmpty() }
            ?.toSet()
        // An empty set from the API is treated the same as no question, falling back to the
        // adapter defaults.
        if (!fromApi.isNullOrEmpty()) return fromApi
        return MultiAdapter.DEFAULT_EXCLUSIVE_OPTIONS
    }

    /**
     * With no API options, only the exclusive texts are passed and no indices.
     */
    fun createMultiAdapter(type: String, appAnswerKey: String): MultiAdapter {
        val options = question(type, appAnswerKey)?.optionList.orEmpty()
        if (options.isEmpty()) {
            return MultiAdapter(exclusiveOptionTexts(type, appAnswerKey))
        }
        // Example: indices null, 5 and 0 at positions 0, 1 and 2 become 1, 5 and 3.
        val indices = options.mapIndexed { i, opt -> opt.index?.takeIf { it > 0 } ?: (i + 1) }
        val exclusiveSlots = options.mapIndexed { i, opt ->
            indices[i] to opt.exclusiveWith.orEmpty().toSet()
        }.toMap()
        // Per-option exclusiveWith links take priority, and the text-based exclusive set is then
        // left empty.
        return if (exclusiveSlots.values.any { it.isNotEmpty() }) {
            MultiAdapter(emptySet(), indices, exclusiveSlots)
        } else {
            MultiAdapter(exclusiveOptionTexts(type, appAnswerKey), indices)
        }
    }

    fun metabolicOptionItems(
        appAnswerKey: String,
        fallbackItems: List<LanguageItem>,
    ): List<LanguageItem> = picLeftItems("metabolic", appAnswerKey, fallbackItems)

    /**
     * Once the API has options, fallbackItems must be non-empty, because extra API options reuse
     * the last fallback item and last() throws on an empty list.
     */
    fun picLeftItems(
        type: String,
        appAnswerKey: String,
        fallbackItems: List<LanguageItem>,
    ): List<LanguageItem> {
        val options = QuestionnaireContentSession.questionForAppKey(type, appAnswerKey)?.optionList.orEmpty()
        if (options.isEmpty()) return fallbackItems
        return options.mapIndexed { i, opt ->
            val fallback = fallbackItems.getOrNull(i) ?: fallbackItems.last()
            LanguageItem(
                null,
                opt.resolvedText.takeIf { it.isNotBlank() } ?: fallback.title,
                opt.noteBody?.trim()?.takeIf { it.isNotEmpty() } ?: fallback.subtitle,
                opt.index?.takeIf { it > 0 } ?: (i + 1),
                opt.iconLeft?.trim()?.takeIf { it.isNotEmpty() },
            )
        }
    }

    /**
     * Same mapping as picLeftItems except that the icon comes from iconRight.
     */
    fun picRightItems(
        type: String,
        appAnswerKey: String,
        fallbackItems: List<LanguageItem>,
    ): List<LanguageItem> {
        val options = QuestionnaireContentSession.questionForAppKey(type, appAnswerKey)?.optionList.orEmpty()
        if (options.isEmpty()) return fallbackItems
        return options.mapIndexed { i, opt ->
            val fallback = fallbackItems.getOrNull(i) ?: fallbackItems.last()
            LanguageItem(
                null,
                opt.resolvedText.takeIf { it.isNotBlank() } ?: fallback.title,
                opt.noteBody?.trim()?.takeIf { it.isNotEmpty() } ?: fallback.subtitle,
                opt.index?.takeIf { it > 0 } ?: (i + 1),
                opt.iconRight?.trim()?.takeIf { it.isNotEmpty() },
            )
        }
    }

    /** 列表下标 -> API option.index */
    fun optionApiIndexAt(type: String, appAnswerKey: String, listIndex: Int): Int {
        val options = question(type, appAnswerKey)?.optionList.orEmpty()
        return if (options.isNotEmpty()) {
            // A listIndex past the end also falls back to listIndex + 1.
            options.getOrNull(listIndex)?.index?.takeIf { it > 0 } ?: (listIndex + 1)
        } else {
            listIndex + 1
        }
    }

    /** API index -> 列表下标 */
    fun listIndexForApiIndex(type: String, appAnswerKey: String, apiIndex: Int): Int? {
        val options = question(type, appAnswerKey)?.optionList.orEmpty()
        if (options.isEmpty()) {
            // Without API options, apiIndex 0 or below yields null.
            return (apiIndex - 1).takeIf { it >= 0 }
        }
        options.forEachIndexed { i, opt ->
            val idx = opt.index?.takeIf { it > 0 } ?: (i + 1)
            if (idx == apiIndex) return i
        }
        return null
    }

    /**
     * The index refers to the filtered list from optionTexts, so an empty API text shifts later
     * options down by one.
     */
    fun optionTextAt(
        type: String,
        appAnswerKey: String,
        index: Int,
        fallback: String,
    ): String = optionTexts(type, appAnswerKey, emptyList()).getOrNull(index).orEmpty().ifEmpty { fallback }

    private fun question(type: String, appAnswerKey: String): QuestionnaireQuestion? =
        QuestionnaireContentSession.questionForAppKey(type, appAnswerKey)
}
