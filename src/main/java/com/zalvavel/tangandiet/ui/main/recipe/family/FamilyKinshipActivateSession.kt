/*
 * Holds, in a single process-wide object, where the profile screen should return to: a return
 * step, the user to reselect, the plan id and, for the member step, the parent admin's display
 * data. Callers write it only through markAdminAssess or markMemberAssess, check hasPendingReturn
 * before acting on it, and call clear once the return has been handled.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

/**
 * 记录从画像页返回时要回到的一级（管理员画像或成员画像）及其所需数据。
 */
object FamilyKinshipActivateSession {

    enum class ReturnStep {
        ADMIN,
        MEMBER,
    }

    /**
     * Blank or whitespace-only ids are stored as null rather than as empty strings.
     */
    var pendingSelectUserId: String? = null
        private set
    var adminUserId: String? = null
        private set
    var adminName: String? = null
        private set
    var adminRelationship: String? = null
        private set
    /**
     * Default avatar; markAdminAssess and clear reset to this same value.
     */
    var adminAvatarRes: Int = FamilyMemberRole.OTHER.avatarRes
        private set
    var adminMeta: String? = null
        private set
    var planId: String? = null
        private set
    var returnStep: ReturnStep? = null
        private set

    /** 标记返回到管理员画像，清空管理员上一级信息。 */
    fun markAdminAssess(planId: String, userId: String) {
        // The admin step has no parent level, so every admin field is reset to its default.
        returnStep = ReturnStep.ADMIN
        pendingSelectUserId = userId.trim().takeIf { it.isNotBlank() }
        this.planId = planId.trim().takeIf { it.isNotBlank() }
        adminUserId = null
        adminName = null
        adminRelationship = null
        adminAvatarRes = FamilyMemberRole.OTHER.avatarRes
        adminMeta = null
    }

    /**
     * 标记返回到成员画像，并保存上一级管理员信息。
     * @param adminUserId 去除首尾空白后为空时记为 null。
     */
    fun markMemberAssess(
        planId: String,
        userId: String,
        adminUserId: String,
        adminName: String,
        adminRelationship: String,
        adminAvatarRes: Int,
        adminMeta: String,
    ) {
        returnStep = ReturnStep.MEMBER
        pendingSelectUserId = userId.trim().takeIf { it.isNotBlank() }
        this.planId = planId.trim().takeIf { it.isNotBlank() }
        this.adminUserId = adminUserId.trim().takeIf { it.isNotBlank() }
        // Name, relationship and meta are stored exactly as given, without the trimming applied to
        // the ids.
        this.adminName = adminName
        this.adminRelationship = adminRelationship
        this.adminAvatarRes = adminAvatarRes
        this.adminMeta = adminMeta
    }

    /**
     * True only when a step is set and the user id is non-blank; e.g. markAdminAssess("p1", "  ")
     * sets the step but stores a null id, so this returns false.
     */
    fun hasPendingReturn(): Boolean =
        returnStep != null && !pendingSelectUserId.isNullOrBlank()

    fun peekPendingSelectUserId(): String? = pendingSelectUserId

    fun clear() {
        returnStep = null
        pendingSelectUserId = null
        planId = null
        adminUserId = null
        adminName = null
        adminRelationship = null
        adminAvatarRes = FamilyMemberRole.OTHER.avatarRes
        adminMeta = null
    }
}
