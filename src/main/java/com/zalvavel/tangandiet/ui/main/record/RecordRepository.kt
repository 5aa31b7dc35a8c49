/*
 * Wraps the shared network client inherited from BaseRepository with one suspend call per
 * record-screen endpoint: weight prediction, diagnosis history, weight and health metrics, share
 * posters, profile, countdowns and banners. Most methods follow one pattern. They return null when
 * mNetWork is absent, pass an optional family userId through ProxyUserId.orNull, and hand back the
 * ApiResponse with no error handling of their own. The two 21-day weight prediction calls are the
 * exception. They catch HttpException and send it through parseCycleActiveOrHandleError, which
 * either recovers a business response from the error body or reports the error and returns null.
 */
package com.zalvavel.tangandiet.ui.main.record

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.toast.Toaster
import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.manager.AuthSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.me.BodyMetricsData
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.HealthIndicatorDeleteRequest
import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestData
import com.zalvavel.tangandiet.models.me.HealthIndicatorSubmitData
import com.zalvavel.tangandiet.models.me.HealthIndicatorSubmitRequest
import com.zalvavel.tangandiet.models.me.HealthMetricsDetailData
import com.zalvavel.tangandiet.models.me.HealthProfileCompletenessData
import com.zalvavel.tangandiet.models.me.HealthScoreFamilyData
import com.zalvavel.tangandiet.models.me.HealthScorePersonalData
import com.zalvavel.tangandiet.models.me.ScaleSubjectsResponse
import com.zalvavel.tangandiet.models.me.SharePosterListData
import com.zalvavel.tangandiet.models.me.WeightComparisonData
import com.zalvavel.tangandiet.models.me.WeightFeedbackReasonsData
import com.zalvavel.tangandiet.models.me.WeightFeedbackReasonsRequest
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.me.WeightTrendData
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.models.record.WeightPrediction21dRequest
import com.zalvavel.tangandiet.network.HttpErrorManager
import retrofit2.HttpException

/**
 * Holds no state of its own; every call reads mNetWork from BaseRepository at call time, so a
 * missing client yields null rather than an exception.
 */
class RecordRepository : BaseRepository() {

    /**
     * A successful response is passed through checkUnauthorized before being returned. Only
     * HttpException is caught here; any other exception reaches the caller.
     */
    suspend fun createWeightPrediction21d(
        request: WeightPrediction21dRequest
    ): ApiResponse<WeightPrediction21d>? = try {
        mNetWork?.createWeightPrediction21d(request)?.let { checkUnauthorized(it) }
    } catch (e: HttpException) {
        parseCycleActiveOrHandleError(e)
    }

    /**
     * Unlike the other userId-taking methods here, userId goes to the network call exactly as
     * given, without ProxyUserId.orNull.
     */
    suspend fun getWeightPrediction21d(
        userId: String? = null
    ): ApiResponse<WeightPrediction21d>? = try {
        mNetWork?.getWeightPrediction21d(userId)?.let { checkUnauthorized(it) }
    } catch (e: HttpException) {
        parseCycleActiveOrHandleError(e)
    }

    /**
     * Turns an HTTP failure into either a usable response or null, deciding from the error body.
     * Callers see null only after the error has already been surfaced to the user here.
     */
    private fun parseCycleActiveOrHandleError(e: HttpException): ApiResponse<WeightPrediction21d>? {
        // The body is read once and reused for both parsing and the message lookup, because an
        // OkHttp response body can only be consumed a single time.
        val body = e.response()?.errorBody()?.string()
        val parsed = parseWeightPredictionResponse(body)
        // Branch order matters: the cycle-active code is checked first, so a parseable body
        // carrying that code is returned like a normal response instead of being toasted. For
        // example, an error whose JSON body has that code returns the parsed object, while an
        // error with an empty body falls to dealHttpError.
        return when {
            // 业务码 40902 时直接返回错误体中解析出的响应
            parsed?.code == ApiResponse.CODE_WEIGHT_PREDICTION_CYCLE_ACTIVE -> parsed
            // With no body to read, the generic handler gets the raw exception instead.
            body.isNullOrBlank() -> {
                HttpErrorManager.dealHttpError(e)
                null
            }
            else -> {
                // A toast appears only when parseHttpErrorMessage extracts a non-null message from
                // the body.
                HttpErrorManager.parseHttpErrorMessage(body)?.let(Toaster::showShort)
                // Session expiry is triggered only in this non-blank-body branch; a 401 with an
                // empty body is left to dealHttpError.
                if (e.code() == 401) {
                    AuthSessionManager.handleSessionExpired()
                }
                null
            }
        }
    }

    /**
     * Returns null for a blank body and for any body Gson cannot parse, since runCatching swallows
     * the exception, so callers never see a parse failure.
     */
    private fun parseWeightPredictionResponse(body: String?): ApiResponse<WeightPrediction21d>? {
        if (body.isNullOrBlank()) return null
        return runCatching {
            // The anonymous TypeToken subclass keeps the full generic type
            // ApiResponse<WeightPrediction21d> at runtime, which a plain class literal would lose
            // to erasure.
            val type = object : TypeToken<ApiResponse<WeightPrediction21d>>() {}.type
            Gson().fromJson<ApiResponse<WeightPrediction21d>>(
                body,
                type
            )
        }.getOrNull()
    }

    /**
     * 获取诊断历史记录列表
     * @param page 页码
     * @param pageSize 每页大小
     * @param userId 可选，家人编辑态传家人 id
     * @return 诊断历史记录列表数据
     */
    suspend fun getDiagnosisHistory(
        page: Int,
        pageSize: Int,
        userId: String? = null
    ): ApiResponse<DiagnosisHistoryData>? {
        // HttpException and other network errors are not caught here or in the similar methods
        // below, so they propagate to the caller.
        val network = mNetWork ?: return null
        return network.getDiagnosisHistory(page, pageSize, ProxyUserId.orNull(userId))
    }

    /**
     * 获取诊断历史详情
     * @param id 历史报告ID（*）
     * @param userId 可选，家人编辑态传家人 id
     * @return 诊断历史详情数据
     */
    suspend fun getDiagnosisHistoryDetail(
        id: String,
        userId: String? = null
    ): ApiResponse<DiagnosisHistoryDetailData>? {
        val network = mNetWork ?: return null
        return network.getDiagnosisHistoryDetail(id, ProxyUserId.orNull(userId))
    }

    /**
     * 获取最近一次诊断详情
     * @param userId 可选，家人编辑态传家人 id
     */
    suspend fun getLatestDiagnosisReport(
        userId: String? = null
    ): ApiResponse<DiagnosisHistoryDetailData>? {
        val network = mNetWork ?: return null
        return network.getLatestDiagnosisReport(ProxyUserId.orNull(userId))
    }

    /**
     * 获取体重管理Summary数据
     * @param userId 可选，家人编辑态传家人 id
     * @return 体重管理Summary数据
     */
    suspend fun getWeightSummary(userId: String? = null): ApiResponse<WeightSummaryData>? {
        val network = mNetWork ?: return null
        return network.getWeightSummary(ProxyUserId.orNull(userId))
    }

    /**
     * 获取体重趋势折线图数据
     * @param userId 可选，家人编辑态传家人 id
     * @return 体重趋势数据
     */
    suspend fun getWeightTrend(userId: String? = null): ApiResponse<WeightTrendData>? {
        val network = mNetWork ?: return null
        return network.getWeightTrend(ProxyUserId.orNull(userId))
    }

    /**
     * 获取个人健康评分
     * @param userId 可选，家人编辑态传家人 id
     * @return 个人健康评分数据
     */
    suspend fun getHealthScorePersonal(userId: String? = null): ApiResponse<HealthScorePersonalData>? {
        val network = mNetWork ?: return null
        // The literal "personal" is sent as the first argument; getHealthScoreFamily below sends
        // "family" instead and takes no userId.
        return network.getHealthScorePersonal("personal", ProxyUserId.orNull(userId))
    }

    /**
     * 获取家庭健康评分
     * @return 家庭健康评分数据
     */
    suspend fun getHealthScoreFamily(): ApiResponse<HealthScoreFamilyData>? {
        val network = mNetWork ?: return null
        // No userId parameter exists here, so this call always uses the default session context.
        return network.getHealthScoreFamily("family")
    }

    /**
     * 获取个性化建档完成度
     */
    suspend fun getHealthProfileCompleteness(userId: String? = null): ApiResponse<HealthProfileCompletenessData>? {
        val network = mNetWork ?: return null
        return network.getHealthProfileCompleteness(ProxyUserId.orNull(userId))
    }

    /**
     * 获取第三方体脂秤SubjectId列表
     * @return 第三方体脂秤SubjectId列表，网络不可用时返回null
     */
    suspend fun getScaleSubjects(): ApiResponse<ScaleSubjectsResponse>? {
        val network = mNetWork ?: return null
        return network.getScaleSubjects()
    }

    /**
     * Returns a list of BodyMetricsData, whereas getLatestHealthMetrics returns a single
     * BodyMetricsData.
     */
    suspend fun getHealthMetrics(userId: String? = null): ApiResponse<List<BodyMetricsData>>? {
        val network = mNetWork ?: return null
        return network.getHealthMetrics(ProxyUserId.orNull(userId))
    }

    /**
     * 身体指标各项「最后记录」
     */
    suspend fun getLatestHealthMetrics(
        userId: String? = null
    ): ApiResponse<BodyMetricsData>? {
        val network = mNetWork ?: return null
        return network.getLatestHealthMetrics(ProxyUserId.orNull(userId))
    }

    /**
     * 健康指标各项最后一次录入
     */
    suspend fun getLatestHealthIndicators(
        userId: String? = null
    ): ApiResponse<HealthIndicatorLatestData>? {
        val network = mNetWork ?: return null
        return network.getLatestHealthIndicators(ProxyUserId.orNull(userId))
    }

    /**
     * 单项指标写入
     */
    suspend fun submitHealthIndicator(
        metric: String,
        value: Number? = null,
        unit: String,
        measuredAt: String,
        userId: String? = null,
        systolic: Int? = null,
        diastolic: Int? = null
    ): ApiResponse<HealthIndicatorSubmitData>? {
        val network = mNetWork ?: return null
        // All fields are forwarded without validation; value may be null, and systolic and
        // diastolic default to null when the caller omits them.
        return network.submitHealthIndicator(
            HealthIndicatorSubmitRequest(
                metric = metric,
                value = value,
                unit = unit,
                measuredAt = measuredAt,
                userId = ProxyUserId.orNull(userId),
                systolic = systolic,
                diastolic = diastolic
            )
        )
    }

    /**
     * 特定指标分享图列表
     */
    suspend fun getBodyIndicatorSharePosters(
        metric: String,
        compareType: String? = null,
        userId: String? = null
    ): ApiResponse<SharePosterListData>? {
        val network = mNetWork ?: return null
        return network.getBodyIndicatorSharePosters(metric, compareType, ProxyUserId.orNull(userId))
    }

    /**
     * Identifies the entry to remove by metric together with measuredAt, so both must match what
     * was submitted.
     */
    suspend fun deleteHealthIndicator(
        metric: String,
        measuredAt: String,
        userId: String? = null
    ): ApiResponse<Any>? {
        val network = mNetWork ?: return null
        // The response payload is typed Any, so callers can rely only on the ApiResponse envelope.
        return network.deleteHealthIndicator(
            HealthIndicatorDeleteRequest(
                metric = metric,
                measuredAt = measuredAt,
                userId = ProxyUserId.orNull(userId)
            )
        )
    }

    /**
     * 分享海报图片列表
     */
    suspend fun getSharePosters(
        compareType: String? = null,
        userId: String? = null
    ): ApiResponse<SharePosterListData>? {
        val network = mNetWork ?: return null
        return network.getSharePosters(compareType, ProxyUserId.orNull(userId))
    }

    /**
     * 体重对比数据
     */
    suspend fun getWeightComparison(
        startDate: String? = null,
        endDate: String? = null,
        period: String? = null,
        userId: String? = null
    ): ApiResponse<WeightComparisonData>? {
        val network = mNetWork ?: return null
        return network.getWeightComparison(startDate, endDate, period, ProxyUserId.orNull(userId))
    }

    /**
     * 目标达成分享海报
     */
    suspend fun getWeightGoalSharePosters(userId: String? = null): ApiResponse<SharePosterListData>? {
        val network = mNetWork ?: return null
        return network.getWeightGoalSharePosters(ProxyUserId.orNull(userId))
    }

    /**
     * 体重变化反馈原因（自定义备注去空白后截取前 200 字）
     */
    suspend fun postWeightFeedbackReasons(
        recordId: String,
        reasons: List<String>? = null,
        note: String? = null,
        userId: String? = null
    ): ApiResponse<WeightFeedbackReasonsData>? {
        val network = mNetWork ?: return null
        // The note is trimmed and then cut to 200 characters: "  tired  " becomes "tired", a
        // whitespace-only note becomes null, and a 250-character note keeps its first 200. The
        // reasons list is sent unchanged, including null.
        val normalizedNote = note?.trim()?.takeIf { it.isNotEmpty() }?.take(200)
        return network.postWeightFeedbackReasons(
            recordId,
            WeightFeedbackReasonsRequest(
                reasons = reasons,
                note = normalizedNote,
                userId = ProxyUserId.orNull(userId)
            )
        )
    }

    /**
     * 健康数据 Tab 当前 compareType 图例
     * @param recordId 按记录项进入时传入；为空白时不传
     */
    suspend fun getHealthMetricsDetail(
        compareType: String? = null,
        recordId: String? = null,
        userId: String? = null
    ): ApiResponse<HealthMetricsDetailData>? {
        val network = mNetWork ?: return null
        // The recordId is trimmed before sending, so " abc " is sent as "abc" and "   " becomes
        // null. compareType is forwarded as given, even if blank.
        val rid = recordId?.trim()?.takeIf { it.isNotBlank() }
        return network.getHealthMetricsDetail(compareType, rid, ProxyUserId.orNull(userId))
    }

    suspend fun getProfile(userId: String? = null): ApiResponse<UserProfile>? {
        val network = mNetWork ?: return null
        return network.getProfile(ProxyUserId.orNull(userId))
    }

    /**
     * 获取Home页面所有倒计时数据
     * @return Home页面倒计时数据，网络不可用时返回null
     */
    suspend fun getCountdownTimes(userId: String? = null): ApiResponse<CountdownTimesData>? {
        val network = mNetWork ?: return null
        return network.getCountdownTimes(ProxyUserId.orNull(userId))
    }

    /**
     * 获取Banner数据
     * @return Banner数据
     */
    suspend fun getBanners(pageType: String, userId: String? = null): ApiResponse<List<BannerItem>>? {
        val network = mNetWork ?: return null
        // Named arguments fix the mapping of pageType and userId regardless of the parameter order
        // in the network interface.
        return network.getBanners(pageType = pageType, userId = ProxyUserId.orNull(userId))
    }
}
