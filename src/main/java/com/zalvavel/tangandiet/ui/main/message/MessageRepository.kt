/*
 * Each method forwards to the matching mNetWork call and hands the response to checkUnauthorized
 * from BaseRepository, returning what that gives back. Callers get a nullable ApiResponse and must
 * handle null as well as an unsuccessful response.
 */
package com.zalvavel.tangandiet.ui.main.message

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.UserMessageDeleteData
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageListData
import com.zalvavel.tangandiet.models.me.UserMessageReadAllData
import com.zalvavel.tangandiet.models.me.UserMessageSummaryData

/**
 * 消息中心仓库：api/me/messages* 五个接口；mNetWork 为 null 时返回 null。
 */
class MessageRepository : BaseRepository() {

    suspend fun getMessages(category: String, page: Int): ApiResponse<UserMessageListData>? =
        mNetWork?.getUserMessages(category, page)?.let { checkUnauthorized(it) }

    suspend fun getMessagesSummary(): ApiResponse<UserMessageSummaryData>? =
        mNetWork?.getUserMessagesSummary()?.let { checkUnauthorized(it) }

    suspend fun markAllMessagesRead(): ApiResponse<UserMessageReadAllData>? =
        mNetWork?.markAllUserMessagesRead()?.let { checkUnauthorized(it) }

    suspend fun getMessageDetail(id: String): ApiResponse<UserMessageDetailData>? =
        mNetWork?.getUserMessageDetail(id)?.let { checkUnauthorized(it) }

    suspend fun deleteMessage(id: String): ApiResponse<UserMessageDeleteData>? =
        mNetWork?.deleteUserMessage(id)?.let { checkUnauthorized(it) }
}
