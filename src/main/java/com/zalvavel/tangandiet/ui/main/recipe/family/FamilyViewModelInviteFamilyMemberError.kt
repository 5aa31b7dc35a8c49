/*
 * Reports a failed family member invitation to HttpErrorManager when it is an Exception, then
 * emits null downstream.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyInviteData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyInviteData>?>.handleInviteFamilyMemberError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Emitted even for Errors, which skip the manager, so collectors must treat null as failure.
    emit(null)
}
