package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import com.zalvavel.tangandiet.ui.questionnaire.detailed.adapter.PicLeftAdapter

/**
 * These extensions copy a PicLeftAdapter's selection into MetabolismQuestionnaireData under a
 * question key, and back again. Saving keeps only the first selected API index, and an empty
 * selection leaves the stored answer unchanged.
 */
fun PicLeftAdapter.saveMetabolismAnswer(key: String) {
    val answerValue = getSelectedApiIndices().firstOrNull() ?: return
    MetabolismQuestionnaireData.putAnswer(key, listOf(answerValue))
}

fun PicLeftAdapter.restoreMetabolismAnswer(key: String) {
    val indices = MetabolismQuestionnaireData.getAnswer(key) ?: emptyList()
    when {
        indices.isEmpty() -> Unit
        indices.size == 1 -> restoreSelectionByApiIndex(indices.first())
        else -> restoreSelectionByApiIndices(indices)
    }
}
