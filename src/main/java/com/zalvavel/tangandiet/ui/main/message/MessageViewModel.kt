/*
 * Exposes message requests to the UI as LiveData. Each method wraps one suspend call on the shared
 * repository in a cold flow that emits that response once. Any failure becomes an error report
 * followed by a null value, so observers get a response or null rather than an exception.
 */
package com.zalvavel.tangandiet.ui.main.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.UserMessageDeleteData
import com.zalvavel.tangandiet.models.me.UserMessageDetailData
import com.zalvavel.tangandiet.models.me.UserMessageListData
import com.zalvavel.tangandiet.models.me.UserMessageReadAllData
import com.zalvavel.tangandiet.models.me.UserMessageSummaryData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class MessageViewModel : BaseViewModel() {

    /**
     * One repository per view model, shared by all five calls below.
     */
    private val repository = MessageRepository()

    /**
     * Each call builds a new LiveData, so the request runs only once that LiveData is observed,
     * and calling again starts a separate request.
     */
    fun getMessages(category: String, page: Int): LiveData<ApiResponse<UserMessageListData>?> {
        return flow<ApiResponse<UserMessageListData>?> {
            emit(repository.getMessages(category, page))
        }.catch { e ->
            if (e is Exception) {
                // Only Exception subclasses go to the shared error handler; other throwables skip
                // it but still produce the null below.
                HttpErrorManager.dealHttpError(e)
            }
            // Null is the failure signal that observers must check for.
            emit(null)
        }.asLiveData()
    }

    fun getMessagesSummary(): LiveData<ApiResponse<UserMessageSummaryData>?> {
        return flow<ApiResponse<UserMessageSummaryData>?> {
            emit(repository.getMessagesSummary())
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            emit(null)
        }.asLiveData()
    }

    fun markAllMessagesRead(): LiveData<ApiResponse<UserMessageReadAllData>?> {
        return flow<ApiResponse<UserMessageReadAllData>?> {
            emit(repository.markAllMessagesRead())
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            emit(null)
        }.asLiveData()
    }

    fun getMessageDetail(id: String): LiveData<ApiResponse<UserMessageDetailData>?> {
        return flow<ApiResponse<UserMessageDetailData>?> {
            emit(repository.getMessageDetail(id))
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            emit(null)
        }.asLiveData()
    }

    /**
     * As with the other calls, the id is passed through unchanged, and a null result means an
     * exception was caught.
     */
    fun deleteMessage(id: String): LiveData<ApiResponse<UserMessageDeleteData>?> {
        return flow<ApiResponse<UserMessageDeleteData>?> {
            emit(repository.deleteMessage(id))
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            emit(null)
        }.asLiveData()
    }
}
