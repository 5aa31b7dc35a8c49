/*
 * Decides whether the members at one table all carry a metabolic risk, where any non-blank risk
 * label counts as a risk. membersForGroup resolves a group's members, either by id or from the
 * group itself. For kinship groups it falls back to the plan's kinship card and fills blank risk
 * labels from elsewhere in the plan, so the all-risk checks can run on the result.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.family.FamilyGroupView
import com.zalvavel.tangandiet.models.family.FamilyMemberView
import com.zalvavel.tangandiet.models.family.FamilyPlanView

/** 家庭营养版：同桌代谢风险判定。 */
object FamilyMetabolicGate {

    fun hasMetabolicRisk(risk: String?): Boolean = !risk.isNullOrBlank()

    /**
     * An empty list returns false, so an empty table never counts as all at risk.
     */
    fun allHaveMetabolicRisk(members: List<FamilyMemberView>): Boolean =
        members.isNotEmpty() && members.all { hasMetabolicRisk(it.metabolicRisk) }

    fun allHaveMetabolicRiskByFlag(flags: List<String?>): Boolean =
        flags.isNotEmpty() && flags.all { hasMetabolicRisk(it) }

    /**
     * 解析某一桌（群）的候选成员：Kinship 桌内联成员为空时从 [kinshipCard.members] 拉取。
     */
    fun membersForGroup(plan: FamilyPlanView?, groupId: String): List<FamilyMemberView> {
        // Both ids are trimmed before comparison; a blank id or a null plan gives an empty list.
        val gid = groupId.trim()
        if (gid.isEmpty() || plan == null) return emptyList()
        val group = plan.groups?.firstOrNull { it.id?.trim() == gid } ?: return emptyList()
        return membersForGroup(plan, group)
    }

    fun membersForGroup(plan: FamilyPlanView?, group: FamilyGroupView): List<FamilyMemberView> {
        if (FamilyKinshipAdmin.isKinshipGroup(group.kind)) {
            val inline = group.members ?: emptyList()
            val fromCard = (plan?.kinshipCard?.members ?: emptyList())
                .filter { !it.userId.isNullOrBlank() }
            // The inline members are used whenever there are any; card members are used only when
            // the inline list is empty, and the two lists are never combined.
            val merged = when {
                inline.isNotEmpty() -> inline
                fromCard.isNotEmpty() -> fromCard
                else -> emptyList()
            }
            if (merged.isEmpty()) return emptyList()
            return enrichMetabolicRisk(plan, merged)
        }
        // Non-kinship groups return their inline members unchanged, without risk enrichment.
        return group.members ?: emptyList()
    }

    /** 用户 ID → 风险标签（候选行 metabolicRisk 为空时从 plan.members / groups / kinshipCard.members 兜底）。 */
    private fun enrichMetabolicRisk(plan: FamilyPlanView?, members: List<FamilyMemberView>): List<FamilyMemberView> {
        if (plan == null || members.isEmpty()) return members
        // When every member already has a risk, the lookup is skipped.
        if (members.all { hasMetabolicRisk(it.metabolicRisk) }) return members
        val riskById = linkedMapOf<String, String>()
        fun putRisk(userId: String?, risk: String?) {
            val uid = userId?.trim().orEmpty()
            val r = risk?.takeIf { it.isNotBlank() } ?: return
            if (uid.isBlank()) return
            // putIfAbsent lets the first source win: plan.members first, then each group's members
            // in order, then the kinship card.
            riskById.putIfAbsent(uid, r)
        }
        plan.members.orEmpty().forEach { putRisk(it.userId, it.metabolicRisk) }
        plan.groups.orEmpty().forEach { g ->
            g.members.orEmpty().forEach { putRisk(it.userId, it.metabolicRisk) }
        }
        plan.kinshipCard?.members.orEmpty().forEach { putRisk(it.userId, it.metabolicRisk) }
        if (riskById.isEmpty()) return members
        return members.map { m ->
            if (hasMetabolicRisk(m.metabolicRisk)) {
                m
            } else {
                // Example: a member with userId " u1 " and a blank risk takes the first non-blank
                // risk stored under "u1"; a member with no match keeps its blank risk.
                val uid = m.userId?.trim().orEmpty()
                val risk = riskById[uid]
                if (risk != null) m.copy(metabolicRisk = risk) else m
            }
        }
    }
}
