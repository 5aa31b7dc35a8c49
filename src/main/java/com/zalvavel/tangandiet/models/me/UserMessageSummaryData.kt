/*
 * Same shape as UserMessageReadAllData: a single optional unread-counts object.
 */
package com.zalvavel.tangandiet.models.me

data class UserMessageSummaryData(
    val unread: UserMessageUnread? = null
)
