package com.zalvavel.tangandiet.models.diagnosis

// ── 结构化报告 DTO ──

data class HistoryStructuredReport(
        val constitution: HistoryConstitution? = null,
        val currentSolar: HistoryCurrentSolar? = null,
        val diseaseRisk: HistoryDiseaseRisk? = null,
        val weightEval: HistoryWeightEval? = null,
        val warning: String? = null,
        // 直接复用 MacroCuraRaw
        val rawMacroCura: MacroCuraRaw? = null
)
