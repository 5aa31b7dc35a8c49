/*
 * Holds the latest unread counts and a fetch throttle: callers ask beginFetchIfNeeded before
 * fetching the summary and pass the result to update, while invalidateFetchThrottle makes the next
 * check pass.
 */
package com.zalvavel.tangandiet.ui.main.message

import android.os.SystemClock
import com.zalvavel.tangandiet.models.me.UserMessageUnread

/**
 * 消息未读数的进程内缓存，供「我的」、首页红点与消息中心分类角标共用。
 * 未读摘要的拉取按 [FETCH_INTERVAL_MS] 节流。
 */
object MessageUnreadStore {

    private const val FETCH_INTERVAL_MS = 30_000L

    @Volatile
    private var unread = UserMessageUnread()

    /** 上次开始拉取的时间（elapsedRealtime），0 表示需要拉取 */
    @Volatile
    private var lastFetchAt = 0L

    /** null 表示接口未返回未读数，保留当前值 */
    fun update(value: UserMessageUnread?) {
        if (value != null) unread = value
    }

    fun hasUnread(): Boolean = unread.total > 0

    fun count(category: MessageCategory): Int = when (category) {
        MessageCategory.ALL -> unread.total
        MessageCategory.FAMILY -> unread.family
        MessageCategory.MEMBER -> unread.member
        MessageCategory.SYSTEM -> unread.system
        MessageCategory.TICKET -> unread.ticket
    }

    /** 距上次拉取已超过节流间隔时记下本次并返回 true */
    @Synchronized
    fun beginFetchIfNeeded(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Example: started at 10 000 ms, a call at 35 000 ms gets 25 000 < 30 000 and returns
        // false; at 40 000 it proceeds. The time is recorded when a fetch starts, so a failed
        // fetch still blocks retries for the interval.
        if (lastFetchAt != 0L && now - lastFetchAt < FETCH_INTERVAL_MS) return false
        lastFetchAt = now
        return true
    }

    fun invalidateFetchThrottle() {
        lastFetchAt = 0L
    }
}
