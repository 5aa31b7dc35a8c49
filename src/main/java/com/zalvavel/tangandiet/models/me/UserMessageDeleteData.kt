/*
 * Holds a delete result, where ok defaults to false and id and unread default to null.
 */
package com.zalvavel.tangandiet.models.me

data class UserMessageDeleteData(
    val ok: Boolean = false,
    val id: String? = null,
    val unread: UserMessageUnread? = null
)
