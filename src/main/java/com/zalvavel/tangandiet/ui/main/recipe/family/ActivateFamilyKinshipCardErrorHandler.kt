package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyKinshipCardView
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

// Reports exceptions to HttpErrorManager and emits null in place of a response.
internal suspend fun FlowCollector<ApiResponse<FamilyKinshipCardView>?>.handleActivateFamilyKinshipCardError(e: Throwable) {
    // Throwables that are not Exceptions, such as Errors, skip reporting but still end in a null
    // emission.
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    emit(null)
}
