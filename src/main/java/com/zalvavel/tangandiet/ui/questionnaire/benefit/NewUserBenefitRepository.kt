/*
 * Wraps the new-user recipe trial claim and hands back an ApiResponse either way. HTTP failures
 * become a response, and the result is null when no network service is available.
 */
package com.zalvavel.tangandiet.ui.questionnaire.benefit

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.me.RecipeTrialClaimData
import com.zalvavel.tangandiet.network.HttpErrorManager
import retrofit2.HttpException

class NewUserBenefitRepository : BaseRepository() {

    suspend fun claimRecipeTrial(): ApiResponse<RecipeTrialClaimData>? {
        return try {
            // Only a response that actually arrives passes through checkUnauthorized. A null
            // mNetWork short-circuits the chain to null.
            mNetWork?.claimRecipeTrial()?.let { checkUnauthorized(it) }
        } catch (exception: HttpException) {
            HttpErrorManager.toApiResponse(exception)
        }
    }
}
