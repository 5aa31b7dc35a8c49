/*
 * Converts a failure while loading the family week review into a null emission, with Exception
 * failures reported to HttpErrorManager first.
 */
package com.zalvavel.tangandiet.ui.main.recipe.family

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.family.FamilyWeekReviewData
import com.zalvavel.tangandiet.network.HttpErrorManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * The receiver and Throwable parameter match what a catch operator body expects.
 */
internal suspend fun FlowCollector<ApiResponse<FamilyWeekReviewData>?>.handleFamilyWeekReviewError(e: Throwable) {
    // 异常交给HttpErrorManager处理，然后发出null
    if (e is Exception) HttpErrorManager.dealHttpError(e)
    // Non-Exception throwables reach here unreported.
    emit(null)
}
