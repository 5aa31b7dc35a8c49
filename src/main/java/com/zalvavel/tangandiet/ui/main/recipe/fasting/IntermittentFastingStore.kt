/*
 * Single in-memory slot for the latest fasting status, tagged with the family group it belongs to,
 * plus two one-shot flags for the home screen. apply writes status and scope together, and each
 * write replaces the previous scope, so getScopedStatus returns null once another group or the
 * personal version has been stored. The flags are set by user actions and cleared by their consume
 * methods or by clear.
 */
package com.zalvavel.tangandiet.ui.main.recipe.fasting

import com.zalvavel.tangandiet.models.recipe.IntermittentFastingStatus

/**
 * 当前版本（个人或某一家庭桌）的轻断食状态缓存，以及断食开始后首页的一次性动作标记。
 */
object IntermittentFastingStore {

    /** 最近一次拿到的断食状态 */
    var status: IntermittentFastingStatus? = null
        private set

    /** [status] 所属的家庭桌 id；个人版为 null */
    private var scopeGroupId: String? = null

    /** 断食状态由用户操作改变后，餐卡展开规则需按新状态重算一次 */
    var pendingMealExpandRuleReset: Boolean = false
        private set

    /** 断食开始后回到首页时，日期 tab 需滚动到吸顶位置一次 */
    var pendingScrollDayTabsToSticky: Boolean = false
        private set

    /**
     * 写入接口返回的状态；null 不覆盖已有缓存。
     * @param active 由开始/退出/完成等用户操作得到的状态
     * @param groupId 家庭桌 id；空表示个人版
     */
    fun apply(data: IntermittentFastingStatus?, active: Boolean = false, groupId: String? = null) {
        data ?: return
        status = data
        // Blank and null both mean personal, e.g. apply(s, groupId = " ") stores scope null.
        scopeGroupId = groupId?.takeIf { it.isNotBlank() }
        // A plain refresh (active false) leaves an already pending reset in place rather than
        // clearing it.
        if (active) pendingMealExpandRuleReset = true
    }

    fun updatePersonalStatus(data: IntermittentFastingStatus) = apply(data, active = true)

    fun updateScopedStatus(groupId: String, data: IntermittentFastingStatus) =
        apply(data, active = true, groupId = groupId)

    /** 缓存属于 [groupId] 时返回它，否则 null */
    fun getScopedStatus(groupId: String): IntermittentFastingStatus? =
        status?.takeIf { scopeGroupId == groupId }

    fun getScopeGroupId(): String? = scopeGroupId

    fun consumeMealExpandRuleReset() {
        pendingMealExpandRuleReset = false
    }

    fun markScrollDayTabsToSticky() {
        pendingScrollDayTabsToSticky = true
    }

    /** @return 标记此前是否已设置（至多消费一次） */
    fun consumeScrollDayTabsToSticky(): Boolean {
        val pending = pendingScrollDayTabsToSticky
        pendingScrollDayTabsToSticky = false
        return pending
    }

    fun clear() {
        status = null
        scopeGroupId = null
        pendingMealExpandRuleReset = false
        pendingScrollDayTabsToSticky = false
    }
}
