/*
 * Classifies family plans, groups and role strings into the single-pass gift/kinship model and the
 * multi-pass admin/member model. Role checks go through normalizeRole, so they trim and ignore
 * case (" Owner " counts as owner), and null or blank roles never match. isAdmin,
 * canViewFullFamilyRecipePersonalization and pickActivePlan judge by a role string alone.
 * isKinshipTableAdminUser and kinshipGroup search a plan's groups first and then its kinshipCard.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.family.FamilyGroupView
import com.zalvavel.tangandiet.models.family.FamilyPlanView

/**
 * 一贯制：**有礼物包 (kinship) = 一贯制管理员 / giftAdmin**；
 * 多贯制无礼物 = 传统 admin / member。
 */
object FamilyKinshipAdmin {

    const val ROLE_MEMBER = "member"
    /** 多贯制管理员 */
    const val ROLE_ADMIN = "admin"
    /** 一贯制管理员 */
    const val ROLE_GIFT_ADMIN = "giftAdmin"
    const val ROLE_OWNER = "owner"

    /**
     * A null kind becomes empty and matches neither value; unlike the role checks, this comparison
     * is case-sensitive.
     */
    fun isKinshipGroup(kind: String?): Boolean =
        (kind ?: "") == "gift" || (kind ?: "") == "kinship"

    /**
     * Returns null for null or blank input, which the equals() checks below treat as no match.
     */
    fun normalizeRole(role: String?): String? = role?.trim()?.takeIf { it.isNotEmpty() }

    fun isGiftAdmin(role: String?): Boolean =
        normalizeRole(role).equals(ROLE_GIFT_ADMIN, ignoreCase = true)

    fun isPlanAdmin(role: String?): Boolean {
        val r = normalizeRole(role) ?: return false
        return r.equals(ROLE_ADMIN, ignoreCase = true) ||
            r.equals(ROLE_OWNER, ignoreCase = true)
    }

    fun isMember(role: String?): Boolean =
        normalizeRole(role).equals(ROLE_MEMBER, ignoreCase = true)

    /**
     * 选中的组为 kinship 时不可见**全员**家庭菜谱个性化名单；
     * 否则仅 admin / owner 可见。
     */
    fun canViewFullFamilyRecipePersonalization(
        tableRole: String?,
        selectedGroupIsKinship: Boolean,
    ): Boolean {
        // A kinship selection hides the full list even from admin and owner roles.
        if (selectedGroupIsKinship) return false
        return isPlanAdmin(tableRole)
    }

    /** 整桌是否具一贯制管理权限（忽略 selfUserId） */
    fun isAdmin(plan: FamilyPlanView?, @Suppress("UNUSED_PARAMETER") selfUserId: String? = null): Boolean {
        if (plan == null) return false
        // Only giftAdmin qualifies here; a plan whose role is admin or owner returns false.
        return isGiftAdmin(plan.role)
    }

    /**
     * 仅一贯制（礼物包/kinship）组的 adminUserId，
     * 或 kinshipCard 成员中 role=admin / 徽章含「管理员」者。
     */
    fun isKinshipTableAdminUser(plan: FamilyPlanView?, userId: String?): Boolean {
        val kinshipUid = userId?.trim().orEmpty()
        if (plan == null || kinshipUid.isBlank()) return false
        // Any kinship-kind group whose trimmed adminUserId equals the trimmed id is enough to
        // return true.
        plan.groups?.forEach { g ->
            if (isKinshipGroup(g.kind) && g.adminUserId?.trim() == kinshipUid) return true
        }
        plan.kinshipCard?.members?.forEach { m ->
            if (m.userId?.trim() != kinshipUid) return@forEach
            if (m.role.equals(ROLE_ADMIN, ignoreCase = true) ||
                m.badge?.contains("管理员") == true
            ) {
                return true
            }
        }
        return false
    }

    /**
     * The first group of kinship kind wins; only when there is none is the card's non-blank
     * groupId looked up by id. Otherwise the result is null.
     */
    fun kinshipGroup(plan: FamilyPlanView?): FamilyGroupView? =
        plan?.groups?.firstOrNull { isKinshipGroup(it.kind) }
            ?: plan?.kinshipCard?.groupId?.takeIf { it.isNotBlank() }
                ?.let { gid -> plan?.groups?.firstOrNull { it.id == gid } }

    /** 优先返回角色为 admin / owner / giftAdmin 的桌，否则返回第一桌 */
    fun pickActivePlan(plans: List<FamilyPlanView>): FamilyPlanView? =
        plans.firstOrNull { isPlanAdmin(it.role) || isGiftAdmin(it.role) }
            ?: plans.firstOrNull()
}
