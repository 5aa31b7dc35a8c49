/*
 * Wraps the network calls for body metrics, weight feedback reasons and weight-goal share posters.
 * Each call returns null when mNetWork is unset, and otherwise passes the API response through
 * checkUnauthorized before returning it. User ids in outgoing requests go through
 * ProxyUserId.orNull first.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.me.BodyMetricsData
import com.zalvavel.tangandiet.models.me.BodyMetricsRequest
import com.zalvavel.tangandiet.models.me.SharePosterListData
import com.zalvavel.tangandiet.models.me.WeightFeedbackReasonsData
import com.zalvavel.tangandiet.models.me.WeightFeedbackReasonsRequest

class BodyMetricsRepository : BaseRepository() {

    suspend fun submitBodyMetrics(
        request: BodyMetricsRequest
    ): ApiResponse<BodyMetricsData>? {
        val api = mNetWork ?: return null
        // The copy keeps every other field of the request and replaces only userId with the
        // ProxyUserId.orNull result.
        val body = request.copy(userId = ProxyUserId.orNull(request.userId))
        return checkUnauthorized(api.submitBodyMetrics(body))
    }

    /**
     * Sends a request with only weightKg and userId set, and relies on submitBodyMetrics for the
     * mNetWork check and the userId filtering.
     */
    suspend fun submitWeight(
        weightKg: Float,
        userId: String? = null
    ): ApiResponse<BodyMetricsData>? {
        return submitBodyMetrics(
            BodyMetricsRequest(weightKg = weightKg, userId = userId)
        )
    }

    suspend fun postWeightFeedbackReasons(
        recordId: String,
        reasons: List<String>? = null,
        note: String? = null,
        userId: String? = null
    ): ApiResponse<WeightFeedbackReasonsData>? {
        val api = mNetWork ?: return null
        return checkUnauthorized(
            api.postWeightFeedbackReasons(
                recordId,
                WeightFeedbackReasonsRequest(
                    reasons = reasons,
                    // Blank notes are dropped; others are capped at 200 characters.
                    note = note?.trim()?.takeIf { it.isNotEmpty() }?.take(200),
                    userId = ProxyUserId.orNull(userId)
                )
            )
        )
    }

    suspend fun getWeightGoalSharePosters(): ApiResponse<SharePosterListData>? {
        val api = mNetWork ?: return null
        return checkUnauthorized(api.getWeightGoalSharePosters())
    }
}
