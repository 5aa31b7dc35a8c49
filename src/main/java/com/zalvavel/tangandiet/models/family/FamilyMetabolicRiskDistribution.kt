/*
 * Holds family members sorted into normal, elevated and high metabolic-risk lists, plus update and
 * unassessed lists. peopleOfRisk merges one risk list with the update entries whose risk matches
 * it. The risk list's people come first, and duplicates are dropped.
 */
package com.zalvavel.tangandiet.models.family

import java.util.ArrayList
import java.util.LinkedHashSet

/** 全家代谢风险**人**分布。 */
data class FamilyMetabolicRiskDistribution(
    val normal: List<FamilyMetabolicPersonRef>? = emptyList(),
    val elevated: List<FamilyMetabolicPersonRef>? = emptyList(),
    val high: List<FamilyMetabolicPersonRef>? = emptyList(),
    val update: List<FamilyMetabolicPersonRef>? = emptyList(),
    val unassessed: List<FamilyMetabolicPersonRef>? = emptyList()
) {
    /** 指定风险桶人列表（含「需要更新」中该桶合并展示）。 */
    fun peopleOfRisk(risk: String): List<FamilyMetabolicPersonRef> {
        // The key is trimmed and lowercased, so " High " matches RISK_HIGH. Any other key gives an
        // empty base list.
        val key = risk.trim().lowercase()
        val base = when (key) {
            RISK_NORMAL -> normal.orEmpty()
            RISK_ELEVATED -> elevated.orEmpty()
            RISK_HIGH -> high.orEmpty()
            else -> emptyList()
        }
        val update = update.orEmpty()
        val dueRef = update.filter { it.risk?.trim()?.equals(key, ignoreCase = true) == true }
        // When no update entry matches, the base list itself is returned uncopied.
        if (dueRef.isEmpty()) return base
        val seen = LinkedHashSet<String>()
        val out = ArrayList<FamilyMetabolicPersonRef>(base.size + dueRef.size)
        fun addDistinct(list: List<FamilyMetabolicPersonRef>) {
            list.forEach { p ->
                val k = p.userId?.trim().orEmpty().ifBlank { "label:${p.label.orEmpty()}" }
                if (seen.add(k)) out.add(p)
            }
        }
        addDistinct(base)
        addDistinct(dueRef)
        return out
    }

    companion object {
        const val RISK_NORMAL = "normal"
        const val RISK_ELEVATED = "elevated"
        const val RISK_HIGH = "high"
    }
}
