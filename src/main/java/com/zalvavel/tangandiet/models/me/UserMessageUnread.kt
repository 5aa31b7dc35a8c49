package com.zalvavel.tangandiet.models.me

/** 各分类未读数 */
data class UserMessageUnread(
    val total: Int = 0,
    val family: Int = 0,
    val member: Int = 0,
    val system: Int = 0,
    val ticket: Int = 0
)
