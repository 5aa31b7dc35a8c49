/*
 * Holds the details of one member being added while the user moves between screens, in a single
 * shared object. save stores the fields, turns blank strings into null and marks a commit as
 * pending. The peek functions read the stored values without clearing them. consume turns the
 * stored values into a PendingCommit once, then wipes everything. Since save resets
 * needsGroupInvite, that flag must be set after save and before consume.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

/**
 * 新增成員流程暫存：填好的姓名、角色與資料先存在這裡，待 consume 時取出。
 */
object FamilyMemberAddSession {
    data class PendingCommit(
        val groupId: String?,
        val member: FamilyManageMember,
        val targetUserId: String?,
        val needsGroupInvite: Boolean,
        val returnToTableEdit: Boolean
    )

    private var groupId: String? = null
    private var nickname: String? = null
    private var role: FamilyMemberRole? = null
    private var phone: String? = null
    private var verifyCode: String? = null
    var targetUserId: String? = null
        set(value) {
            // Every assignment goes through this setter, so " abc " is stored as "abc" and an
            // all-space value is stored as null.
            field = value?.trim()?.takeIf { it.isNotBlank() }
        }
    var needsGroupInvite = false
    private var gender: String? = null
    private var birthday: String? = null
    private var heightCm: Double? = null
    private var weightKg: Double? = null
    var returnToTableEdit = false
        private set
    /**
     * This flag is not carried in PendingCommit, and consume clears it, so callers must read it
     * before consuming.
     */
    var announceMemberAdded = false
    /**
     * Only save sets this to true, and only clear resets it, so consume yields nothing until the
     * next save.
     */
    private var pendingCommit = false

    fun save(
        groupId: String?,
        nickname: String,
        role: FamilyMemberRole?,
        phone: String? = null,
        verifyCode: String? = null,
        gender: String? = null,
        birthday: String? = null,
        heightCm: Double? = null,
        weightKg: Double? = null,
        targetUserId: String? = null,
        returnToTableEdit: Boolean = false,
        announceMemberAdded: Boolean = false
    ) {
        this.groupId = groupId?.takeIf { it.isNotBlank() }
        this.nickname = nickname.trim().takeIf { it.isNotBlank() }
        this.role = role
        this.phone = phone?.takeIf { it.isNotBlank() }
        this.verifyCode = verifyCode?.takeIf { it.isNotBlank() }
        this.gender = gender?.takeIf { it.isNotBlank() }
        this.birthday = birthday?.takeIf { it.isNotBlank() }
        this.heightCm = heightCm
        this.weightKg = weightKg
        this.targetUserId = targetUserId?.trim()?.takeIf { it.isNotBlank() }
        // A new save always drops an earlier invite request, so set needsGroupInvite to true only
        // after calling save.
        this.needsGroupInvite = false
        this.returnToTableEdit = returnToTableEdit
        this.announceMemberAdded = announceMemberAdded
        pendingCommit = true
    }

    fun peekPhone(): String? = phone
    fun peekVerifyCode(): String? = verifyCode
    fun peekGender(): String? = gender
    fun peekBirthday(): String? = birthday
    fun peekHeightCm(): Double? = heightCm
    fun peekWeightKg(): Double? = weightKg
    fun peekNickname(): String? = nickname
    fun peekRole(): FamilyMemberRole? = role
    fun peekGroupId(): String? = groupId

    /** 取出待寫入的成員並清空暫存；沒有待寫入資料時回傳 null */
    fun consume(): PendingCommit? {
        if (!pendingCommit) return null
        // If save got a blank name, nothing is returned here and the stored state stays as it was,
        // because clear is never reached.
        val name = nickname ?: return null
        // Without a target user, the id is "local-" followed by the current epoch milliseconds.
        // The PendingCommit's targetUserId stays null in that case.
        val uid = targetUserId ?: "local-${System.currentTimeMillis()}"
        val member = FamilyManageMember(
            id = uid,
            name = name,
            avatarRes = (role ?: FamilyMemberRole.OTHER).avatarRes,
            isAdmin = false
        )
        val result = PendingCommit(
            groupId = groupId,
            member = member,
            targetUserId = targetUserId,
            needsGroupInvite = needsGroupInvite,
            returnToTableEdit = returnToTableEdit
        )
        // State is cleared only after the result is built, so a second consume call returns null.
        clear()
        return result
    }

    fun clearNeedsGroupInvite() {
        needsGroupInvite = false
    }

    fun clear() {
        groupId = null
        nickname = null
        role = null
        phone = null
        verifyCode = null
        targetUserId = null
        needsGroupInvite = false
        gender = null
        birthday = null
        heightCm = null
        weightKg = null
        returnToTableEdit = false
        announceMemberAdded = false
        pendingCommit = false
    }
}
