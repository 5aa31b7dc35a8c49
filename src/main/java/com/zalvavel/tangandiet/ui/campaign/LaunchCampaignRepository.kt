/*
 * Wraps the current-campaign and claim network calls and passes each response through
 * checkUnauthorized. Both methods return null when mNetWork is null.
 */
package com.zalvavel.tangandiet.ui.campaign

import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.campaign.LaunchCampaignClaimData
import com.zalvavel.tangandiet.models.campaign.LaunchCampaignCurrentData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.base.BaseRepository
import retrofit2.HttpException

/** 冷启动推广数据仓库，仅 current / 领奖接口。 */
class LaunchCampaignRepository : BaseRepository() {

    suspend fun getCurrentLaunchCampaign(): ApiResponse<LaunchCampaignCurrentData>? =
        mNetWork?.getCurrentLaunchCampaign()?.let { checkUnauthorized(it) }

    /**
     * Only the claim call catches HttpException and turns it into an ApiResponse via
     * HttpErrorManager; the current call lets it propagate.
     */
    suspend fun claimLaunchCampaign(id: String): ApiResponse<LaunchCampaignClaimData>? = try {
        mNetWork?.claimLaunchCampaign(id)?.let { checkUnauthorized(it) }
    } catch (exception: HttpException) {
        HttpErrorManager.toApiResponse(exception)
    }
}
