/*
 * Turns a failed leave-family request into a single null emission after HttpErrorManager handles
 * any Exception.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyLeaveData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyLeaveData>?>.handleLeaveFamilyError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Collectors receive null whether or not the throwable was reported, so null marks any
    // failure.
    emit(null)
}
