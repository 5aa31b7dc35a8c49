/*
 * Flow error handler for family member updates: it keeps a 404 as a real response and reduces
 * every other failure to null.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyMemberUpdatesData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

internal suspend fun FlowCollector<ApiResponse<FamilyMemberUpdatesData>?>.handleFamilyMemberUpdatesError(
    e: Throwable,
) {
    // A 404 is emitted as ApiResponse(404, message, null) without reaching the error manager, so
    // collectors can tell it apart from other failures, which all emit null.
    if (e is HttpException && e.code() == 404) {
        emit(ApiResponse(404, e.message(), null))
        return
    }
    if (e is Exception) {
        HttpErrorManager.dealHttpError(e)
    }
    emit(null)
}
