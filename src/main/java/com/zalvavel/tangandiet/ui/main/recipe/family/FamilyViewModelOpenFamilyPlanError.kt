/*
 * Reports a failed open family plan request to HttpErrorManager if it is an Exception, then emits
 * null.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyOpenData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyOpenData>?>.handleOpenFamilyPlanError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Errors skip the manager yet still produce this null, so collectors must treat null as
    // failure.
    emit(null)
}
