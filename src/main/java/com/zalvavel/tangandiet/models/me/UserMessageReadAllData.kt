/*
 * Holds only an optional UserMessageUnread, which is null unless one is supplied.
 */
package com.zalvavel.tangandiet.models.me

data class UserMessageReadAllData(
    val unread: UserMessageUnread? = null
)
