package com.zalvavel.tangandiet.ui.questionnaire.metabolism

import com.zalvavel.tangandiet.models.metabolism.MetabolicQuestionnaireHistoryItem

/** 代谢风险历史数据 UI 模型 */
data class MetabolicHistoryListItem(
    val riskTitle: String,
    val dateLabel: String,
    val raw: MetabolicQuestionnaireHistoryItem
)
