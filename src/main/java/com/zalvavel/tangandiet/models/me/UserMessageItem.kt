package com.zalvavel.tangandiet.models.me

/**
 * 消息中心列表项（GET api/me/messages 的 items）。createdAt 为带时区偏移的 ISO 时间。
 */
data class UserMessageItem(
    val id: String = "",
    val category: String = "",
    val title: String = "",
    val createdAt: String? = null,
    val timeText: String = "",
    val isUnread: Boolean = false
)
