/*
 * Exposes two launch-campaign requests as LiveData by wrapping repository calls in flows, so each
 * call returns a new LiveData whose request runs once it is observed. Failures never reach
 * observers as exceptions: they arrive as null, or for claim HTTP errors as a converted
 * ApiResponse.
 */
package com.zalvavel.tangandiet.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.campaign.LaunchCampaignClaimData
import com.zalvavel.tangandiet.models.campaign.LaunchCampaignCurrentData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignRepository
import com.zalvavel.tangandiet.ui.campaign.LaunchCampaignSession
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException

class MainViewModel : BaseViewModel() {
    private val launchCampaignRepository = LaunchCampaignRepository()

    fun fetchCurrentLaunchCampaign(): LiveData<ApiResponse<LaunchCampaignCurrentData>?> {
        return flow {
            val response = launchCampaignRepository.getCurrentLaunchCampaign()
            if (response?.isSuccess == true) {
                // The session is updated only when isSuccess is true, and before emitting, so
                // observers already see the applied card.
                LaunchCampaignSession.apply(response.data?.card)
            }
            emit(response)
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            // Any Throwable ends here with null, but only Exceptions are passed to the error
            // handler.
            emit(null)
        }.asLiveData()
    }

    fun claimLaunchCampaign(campaignId: String): LiveData<ApiResponse<LaunchCampaignClaimData>?> {
        return flow {
            emit(launchCampaignRepository.claimLaunchCampaign(campaignId))
        }.catch { e ->
            if (e is HttpException) {
                // HTTP errors become an ApiResponse, so observers get a response object rather
                // than null.
                emit(HttpErrorManager.toApiResponse(e))
            } else {
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }
        }.asLiveData()
    }
}
