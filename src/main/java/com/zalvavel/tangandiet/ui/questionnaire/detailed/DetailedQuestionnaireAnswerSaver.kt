/*
 * Extension functions copy each question adapter's selection into DetailedQuestionnaireData under
 * a question key, and read it back to restore the selection. Saving stores the selected API
 * indices as an Int list. A null or empty selection removes the key instead. Restoring tries the
 * stored Int list first and falls back to a string form when that list is empty. The
 * saveAnswerIfSelected variants show a toast and return false without saving when no position is
 * selected.
 */
package com.zalvavel.tangandiet.ui.questionnaire.detailed

import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.R
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.MultiAdapter
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter
import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicRightAdapter

/**
 * 各题型适配器：本题是否已选（用于保存前校验「请至少选择一项」）
 */
fun MultiAdapter.hasSelection(): Boolean = getSelectedPositions().isNotEmpty()

/**
 * The Boolean tells the caller whether anything was written; on an empty selection the previously
 * stored answer for the key is left untouched.
 */
fun MultiAdapter.saveAnswerIfSelected(key: String): Boolean =
    if (hasSelection()) {
        saveAnswer(key)
        true
    } else {
        Toaster.showShort(R.string.questionnaire_select_at_least_one)
        false
    }

/**
 * 各题型适配器：保存答案与回显恢复。
 * Multi 与多选题(PicLeft)保存 apiIndices，单选(PicRight)保存单个 apiIndex（存为单元素列表）。
 */
fun MultiAdapter.saveAnswer(key: String) {
    // An empty selection becomes null, which makes putAnswer remove the key rather than keep an
    // old answer.
    val list = getSelectedApiIndices().takeIf { it.isNotEmpty() }
    DetailedQuestionnaireData.putAnswer(key, list?.let { it })
}

fun MultiAdapter.restoreAnswer(key: String) {
    val intList = DetailedQuestionnaireData.getAnswerAsIntList(key)
    if (intList.isNotEmpty()) {
        val mapping = optionApiIndices
        if (mapping != null) {
            // Stored API values are looked up in optionApiIndices to get adapter positions, and
            // unknown values are dropped; mapping [10,20,30] with stored [30,10] gives positions
            // [2,0].
            val indices = intList.mapNotNull { api -> mapping.indexOf(api).takeIf { it >= 0 } }
            restoreSelectionByIndices(indices)
        } else {
            // 无映射时：先按 1 起始的序号匹配，否则按 0 起始的下标（需在范围内）
            val indices = intList.mapNotNull { api ->
                (0 until itemCount).find { it + 1 == api } ?: api.takeIf { it in 0 until itemCount }
            }
            // With itemCount 3, a stored 3 gives position 2 and a stored 0 gives position 0, while
            // 5 is dropped; 1 is always read as 1-based, giving position 0.
            restoreSelectionByIndices(indices)
        }
    } else {
        restoreSelection(DetailedQuestionnaireData.getAnswerAsStringList(key))
    }
}

fun PicRightAdapter.saveAnswer(key: String) {
    // A single choice is kept as a one-element list so it shares the multi-choice storage shape.
    DetailedQuestionnaireData.putAnswer(key, getSelectedApiIndex()?.let { listOf(it) })
}

fun PicRightAdapter.restoreAnswer(key: String) {
    val intList = DetailedQuestionnaireData.getAnswerAsIntList(key)
    if (intList.isNotEmpty()) restoreSelectionByApiIndex(intList.first())
    else restoreSelectionByTitle(DetailedQuestionnaireData.getAnswerAsString(key))
}

fun PicLeftAdapter.saveAnswer(key: String) {
    val list = getSelectedApiIndices().takeIf { it.isNotEmpty() }
    DetailedQuestionnaireData.putAnswer(key, list?.let { it })
}

fun PicLeftAdapter.saveAnswerIfSelected(key: String): Boolean =
    if (getSelectedPositions().isNotEmpty()) {
        saveAnswer(key)
        true
    } else {
        Toaster.showShort(R.string.questionnaire_select_at_least_one)
        false
    }

fun PicLeftAdapter.restoreAnswer(key: String) {
    val intList = DetailedQuestionnaireData.getAnswerAsIntList(key)
    if (intList.isNotEmpty()) {
        // One stored value is restored through the single-index path, several through the list
        // path.
        if (intList.size == 1) restoreSelectionByApiIndex(intList.first())
        else restoreSelectionByApiIndices(intList)
    } else {
        restoreSelectionByTitle(DetailedQuestionnaireData.getAnswerAsString(key))
    }
}

/** 多选题(PicLeft)恢复：优先用已保存的 apiIndex 列表还原，否则用 getAnswerAsString 按标题恢复 */
fun PicLeftAdapter.restoreMultiAnswer(key: String) {
    val intList = DetailedQuestionnaireData.getAnswerAsIntList(key)
    if (intList.isNotEmpty()) {
        // Unlike restoreAnswer, even a single stored value goes through the list path here.
        restoreSelectionByApiIndices(intList)
    } else {
        val str = DetailedQuestionnaireData.getAnswerAsString(key)
        if (!str.isNullOrBlank()) restoreSelectionByTitle(str)
    }
}
