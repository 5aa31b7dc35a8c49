/*
 * On a failed family group rename, emits null instead of table data, passing Exceptions to
 * HttpErrorManager first.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyTableData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<ApiResponse<FamilyTableData>?>.handleRenameFamilyGroupError(e: Throwable) {
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    // Emitted whether or not the handler was called.
    emit(null)
}
