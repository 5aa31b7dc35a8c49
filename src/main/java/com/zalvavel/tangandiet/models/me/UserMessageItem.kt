package com.zalvavel.tangandiet.models.me

/** 消息列表项 */
data class UserMessageItem(
    val id: String = "",
    val category: String = "",
    val title: String = "",
    val createdAt: String = "",
    val timeText: String = "",
    val isUnread: Boolean = false
)
