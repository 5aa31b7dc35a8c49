package com.zalvavel.tangandiet.models.me

/** 消息列表分页数据 */
data class UserMessageListData(
    val items: List<UserMessageItem> = emptyList(),
    val page: Int = 1,
    val hasMore: Boolean = false,
    val unread: UserMessageUnread? = null
)
