/*
 * Handles a failed family member preview request by reporting Exceptions to HttpErrorManager and
 * emitting null in place of a response.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyMemberPreviewData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyMemberPreviewData>?>.handlePreviewFamilyMemberError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Emitted for every throwable, including Errors the manager never sees.
    emit(null)
}
