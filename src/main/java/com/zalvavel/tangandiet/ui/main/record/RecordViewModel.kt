/*
 * Loads and holds the record screen's data through RecordRepository and MetabolismRepository:
 * weight, health scores, body metrics, profile, metabolic questionnaire, diagnosis reports, share
 * posters, banners, a 21-day weight prediction and countdown times. Most loaders follow one
 * pattern. Each resource has a Job in viewModelScope that is reused or cancelled depending on
 * force. A successful response updates a private snapshot read by a getter, and the response (or
 * null on failure) goes to a MutableLiveData exposed by an observe method. Setting proxyUserId
 * cancels those jobs and wipes their snapshots. One-shot queries instead return a fresh
 * flow-backed LiveData per call.
 */
package com.zalvavel.tangandiet.ui.main.record

import android.os.SystemClock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.banner.BannerItem
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.me.BodyMetricsData
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.me.HealthIndicatorLatestData
import com.zalvavel.tangandiet.models.me.HealthMetricsDetailData
import com.zalvavel.tangandiet.models.me.HealthScoreFamilyData
import com.zalvavel.tangandiet.models.me.HealthScorePersonalData
import com.zalvavel.tangandiet.models.me.ScaleSubjectsResponse
import com.zalvavel.tangandiet.models.me.SharePosterListData
import com.zalvavel.tangandiet.models.me.WeightFeedbackReasonsData
import com.zalvavel.tangandiet.models.me.WeightSummaryData
import com.zalvavel.tangandiet.models.me.WeightTrendData
import com.zalvavel.tangandiet.models.metabolism.MetabolicQuestionnaireHistoryItem
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.record.WeightPrediction21d
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.banner.BannerRepository
import com.zalvavel.tangandiet.ui.questionnaire.basic.BasicQuestionnaireData
import com.zalvavel.tangandiet.ui.questionnaire.metabolism.MetabolismRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import retrofit2.HttpException

class RecordViewModel : BaseViewModel() {

    /**
     * Every network call in this class goes through one of these two repositories, created per
     * ViewModel instance.
     */
    private val repository = RecordRepository()
    private val metabolismRepository = MetabolismRepository()

    /**
     * Snapshots of the last successful responses; loaders overwrite them only on success, so a
     * failed refresh leaves the previous value readable through the getters.
     */
    private var weightSummary: WeightSummaryData? = null
    private var weightTrend: WeightTrendData? = null
    private var healthScorePersonal: HealthScorePersonalData? = null
    private var healthScoreFamily: HealthScoreFamilyData? = null
    private var latestHealthMetrics: BodyMetricsData? = null
    private var latestHealthIndicators: HealthIndicatorLatestData? = null
    private var healthMetricsDetail: HealthMetricsDetailData? = null
    /**
     * Holds the comparison against the previous measurement. It is fed both by
     * fetchLastTimeHealthMetricsDetail and by fetchHealthMetricsDetail when that is called with
     * the LAST compare type.
     */
    private var lastTimeHealthMetricsDetail: HealthMetricsDetailData? = null
    private var profile: UserProfile? = null
    /**
     * Readable from outside but written only by fetchLatestMetabolicHistory and the proxyUserId
     * setter. Unlike the snapshots above, it is overwritten with null when a response has no item.
     */
    var latestMetabolicHistory: MetabolicQuestionnaireHistoryItem? = null
        private set
    /**
     * One Job per resource lets each fetch tell whether a request of the same kind is still
     * running, and cancel it before starting another for the same LiveData.
     */
    private var weightSummaryJob: Job? = null
    private var weightTrendJob: Job? = null
    private var healthScorePersonalJob: Job? = null
    private var healthScoreFamilyJob: Job? = null
    private var healthMetricsJob: Job? = null
    private var latestHealthIndicatorsJob: Job? = null
    private var healthMetricsDetailJob: Job? = null
    private var lastTimeHealthMetricsDetailJob: Job? = null
    private var profileJob: Job? = null
    private var countdownJob: Job? = null
    private var latestMetabolicHistoryJob: Job? = null
    private var weightPredictionJob: Job? = null
    /**
     * SystemClock.elapsedRealtime value taken when the last prediction request finished; 0 means
     * none yet, which fetchWeightPrediction21d treats as never blocking.
     */
    private var lastWeightPredictionFetchAt: Long = 0L
    private var profileBannersJob: Job? = null

    /** 代操作目标用户 id（去空白，空白视为 null）；切换时清空已缓存的数据并取消相关请求。 */
    var proxyUserId: String? = null
        set(value) {
            // Normalises the id, e.g. " u1 " becomes "u1" and "   " becomes null. Comparing after
            // normalisation makes re-setting an equal id a no-op that keeps all cached data.
            val next = value?.trim()?.takeIf { it.isNotBlank() }
            if (field == next) return
            // The new id is stored before the jobs are cancelled, so any fetch started after this
            // setter returns already sends it; cancelled jobs rethrow CancellationException
            // instead of reporting an error.
            field = next
            weightSummaryJob?.cancel()
            weightTrendJob?.cancel()
            healthMetricsJob?.cancel()
            latestHealthIndicatorsJob?.cancel()
            healthMetricsDetailJob?.cancel()
            lastTimeHealthMetricsDetailJob?.cancel()
            profileJob?.cancel()
            countdownJob?.cancel()
            latestMetabolicHistoryJob?.cancel()
            weightSummary = null
            weightTrend = null
            latestHealthMetrics = null
            latestHealthIndicators = null
            healthMetricsDetail = null
            lastTimeHealthMetricsDetail = null
            healthScorePersonal = null
            profile = null
            countdownTimes = null
            weightSummaryLiveData.value = null
            weightTrendLiveData.value = null
            healthMetricsLiveData.value = null
            latestHealthIndicatorsLiveData.value = null
            healthMetricsDetailLiveData.value = null
            lastTimeHealthMetricsDetailLiveData.value = null
            healthScorePersonalLiveData.value = null
            profileLiveData.value = null
            countdownTimesLiveData.value = null
            // The timestamp is reset together with the job, so the first prediction fetch for the
            // new id is not skipped by the dedup window.
            weightPredictionJob?.cancel()
            weightPredictionJob = null
            lastWeightPredictionFetchAt = 0L
            weightPredictionLiveData.value = null
            profileBannersJob?.cancel()
            profileBannersJob = null
            profileBannersLiveData.value = null
            healthScorePersonalJob?.cancel()
            healthScorePersonalJob = null
            latestMetabolicHistory = null
            latestMetabolicHistoryLiveData.value = null
        }

    companion object {
        /**
         * Page size used by getDiagnosisHistory when the caller passes none.
         */
        const val DEFAULT_HISTORY_PAGE_SIZE = 10
        /**
         * Minimum gap between non-forced prediction requests, measured in
         * SystemClock.elapsedRealtime milliseconds.
         */
        private const val WEIGHT_PREDICTION_DEDUP_MS = 3_000L
    }

    // 最近分享的图片列表（imageUrl 数组）
    private var sharePosters: List<String> = emptyList()

    /** 体重管理信息 */
    private val weightSummaryLiveData = MutableLiveData<ApiResponse<WeightSummaryData>?>()
    /**
     * Weight trend responses; null means the last request threw or a proxy switch cleared it.
     */
    private val weightTrendLiveData = MutableLiveData<ApiResponse<WeightTrendData>?>()
    
    /** 个人健康评分 */
    private val healthScorePersonalLiveData = MutableLiveData<ApiResponse<HealthScorePersonalData>?>()
    /** 家庭健康评分 */
    private val healthScoreFamilyLiveData = MutableLiveData<ApiResponse<HealthScoreFamilyData>?>()

    /**
     * Carries the whole list response, while only its first element is kept as
     * latestHealthMetrics.
     */
    private val healthMetricsLiveData = MutableLiveData<ApiResponse<List<BodyMetricsData>>?>()
    private val latestHealthIndicatorsLiveData = MutableLiveData<ApiResponse<HealthIndicatorLatestData>?>()
    private val profileLiveData = MutableLiveData<ApiResponse<UserProfile>?>()
    private val healthMetricsDetailLiveData = MutableLiveData<ApiResponse<HealthMetricsDetailData>?>()
    private val lastTimeHealthMetricsDetailLiveData = MutableLiveData<ApiResponse<HealthMetricsDetailData>?>()

    /**
     * Emits the questionnaire item itself rather than an ApiResponse; null means no record is
     * currently held.
     */
    private val latestMetabolicHistoryLiveData = MutableLiveData<MetabolicQuestionnaireHistoryItem?>()
    /**
     * Receives both server responses and synthetic ones built from the local cache by
     * seedCountdownTimesFromCache and fetchCountdownTimes.
     */
    private val countdownTimesLiveData = MutableLiveData<ApiResponse<CountdownTimesData>?>()

    /** 21 天体重预测 */
    private val weightPredictionLiveData = MutableLiveData<WeightPrediction21d?>()

    /** Profile 位置的 banner 列表 */
    private val profileBannersLiveData = MutableLiveData<List<BannerItem>>()

    /**
     * Returns the image URLs from whichever share-poster request completed last; the three poster
     * loaders share this one list.
     */
    fun getSharePosters(): List<String> = sharePosters

    fun getWeightSummary(): WeightSummaryData? = weightSummary
    fun getWeightTrend(): WeightTrendData? = weightTrend
    fun observeWeightSummary(): LiveData<ApiResponse<WeightSummaryData>?> = weightSummaryLiveData
    fun observeWeightTrend(): LiveData<ApiResponse<WeightTrendData>?> = weightTrendLiveData

    /**
     * 拉取体重汇总并写 weightSummary + LiveData。
     * 已有相同 Job 在跑且非 force 时直接返回，避免重复请求。
     */
    fun fetchWeightSummary(force: Boolean = false): LiveData<ApiResponse<WeightSummaryData>?> {
        // Without force, an in-flight request is reused and the same LiveData returned, so callers
        // just observe it. With force, the running job is cancelled and a fresh request starts.
        if (!force && weightSummaryJob?.isActive == true) return weightSummaryLiveData
        weightSummaryJob?.cancel()
        weightSummaryJob = viewModelScope.launch {
            try {
                val resp = repository.getWeightSummary(proxyUserId)
                // A successful response without data keeps the old snapshot, but the response is
                // still posted so observers see the outcome.
                if (resp?.isSuccess == true && resp.data != null) {
                    weightSummary = resp.data
                }
                weightSummaryLiveData.value = resp
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so a force refresh or proxy switch ends the old
                // coroutine instead of being handled as a network error.
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                // Null tells observers the request failed, after HttpErrorManager has handled the
                // exception.
                weightSummaryLiveData.value = null
            }
        }
        return weightSummaryLiveData
    }

    /** 体重趋势；仅成功时更新 weightTrend，并发/去重规则同 fetchWeightSummary。 */
    fun fetchWeightTrend(force: Boolean = false): LiveData<ApiResponse<WeightTrendData>?> {
        // Same reuse-or-restart rule as fetchWeightSummary, with its own job so summary and trend
        // can load at the same time.
        if (!force && weightTrendJob?.isActive == true) return weightTrendLiveData
        weightTrendJob?.cancel()
        weightTrendJob = viewModelScope.launch {
            try {
                val resp = repository.getWeightTrend(proxyUserId)
                if (resp?.isSuccess == true && resp.data != null) {
                    weightTrend = resp.data
                }
                weightTrendLiveData.value = resp
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                weightTrendLiveData.value = null
            }
        }
        return weightTrendLiveData
    }

    fun getHealthScorePersonal(): HealthScorePersonalData? = healthScorePersonal
    fun getHealthScoreFamily(): HealthScoreFamilyData? = healthScoreFamily
    fun observeHealthScorePersonal(): LiveData<ApiResponse<HealthScorePersonalData>?> = healthScorePersonalLiveData
    fun observeHealthScoreFamily(): LiveData<ApiResponse<HealthScoreFamilyData>?> = healthScoreFamilyLiveData

    /** 个人评分：非 force 时若已有同 Job 在跑则直接返回。 */
    fun fetchHealthScorePersonal(force: Boolean = false): LiveData<ApiResponse<HealthScorePersonalData>?> {
        if (!force && healthScorePersonalJob?.isActive == true) return healthScorePersonalLiveData
        healthScorePersonalJob?.cancel()
        healthScorePersonalJob = viewModelScope.launch {
            try {
                val resp = repository.getHealthScorePersonal(proxyUserId)
                if (resp?.isSuccess == true && resp.data != null) {
                    healthScorePersonal = resp.data
                }
                healthScorePersonalLiveData.value = resp
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                healthScorePersonalLiveData.value = null
            }
        }
        return healthScorePersonalLiveData
    }

    /** 家庭评分：非 force 时若已在跑则跳过；404 时清空 healthScoreFamily。 */
    fun fetchHealthScoreFamily(force: Boolean = false): LiveData<ApiResponse<HealthScoreFamilyData>?> {
        if (!force && healthScoreFamilyJob?.isActive == true) return healthScoreFamilyLiveData
        healthScoreFamilyJob?.cancel()
        healthScoreFamilyJob = viewModelScope.launch {
            try {
                // No user id is passed here, unlike the personal score, which sends proxyUserId.
                val resp = repository.getHealthScoreFamily()
                if (resp?.isSuccess == true && resp.data != null) {
                    healthScoreFamily = resp.data
                } else if (resp?.code == ApiResponse.CODE_NOT_FOUND) {
                    healthScoreFamily = null
                }
                healthScoreFamilyLiveData.value = resp
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                // Thrown errors split three ways. A 404 clears the score and posts null. Any other
                // HTTP status clears it and posts a response built by
                // HttpErrorManager.toApiResponse, so observers can read its code. Non-HTTP
                // exceptions go through dealHttpError and post null without touching the cached
                // score.
                if (e is HttpException && e.code() == 404) {
                    healthScoreFamily = null
                    healthScoreFamilyLiveData.value = null
                } else if (e is HttpException) {
                    healthScoreFamily = null
                    healthScoreFamilyLiveData.value = HttpErrorManager.toApiResponse(e)
                } else {
                    HttpErrorManager.dealHttpError(e)
                    healthScoreFamilyLiveData.value = null
                }
            }
        }
        return healthScoreFamilyLiveData
    }

    fun getLatestHealthMetrics(): BodyMetricsData? = latestHealthMetrics
    fun getLatestHealthIndicators(): HealthIndicatorLatestData? = latestHealthIndicators
    fun observeHealthMetrics(): LiveData<ApiResponse<List<BodyMetricsData>>?> = healthMetricsLiveData
    fun observeLatestHealthIndicators(): LiveData<ApiResponse<HealthIndicatorLatestData>?> = latestHealthIndicatorsLiveData

    /** 最近一次成功拉取的用户资料。 */
    fun getProfile(): UserProfile? = profile
    fun observeProfile(): LiveData<ApiResponse<UserProfile>?> = profileLiveData

    /** 失败时写入 null，保证观察者总能收到结果 */
    fun getProfile(force: Boolean = false): LiveData<ApiResponse<UserProfile>?> {
        // A bare getProfile() call resolves to the cached getter above, because Kotlin prefers the
        // overload that needs no default arguments; this fetch runs only when force is passed
        // explicitly.
        if (!force && profileJob?.isActive == true) return profileLiveData
        profileJob?.cancel()
        profileJob = viewModelScope.launch {
            try {
                val resp = repository.getProfile(proxyUserId)
                if (resp?.isSuccess == true) {
                    // Unlike the other loaders, success alone updates the snapshot, so a
                    // successful response with null data sets profile to null.
                    profile = resp.data
                }
                profileLiveData.value = resp
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                profileLiveData.value = null
            }
        }
        return profileLiveData
    }

    fun observeCountdownTimes(): LiveData<ApiResponse<CountdownTimesData>?> = countdownTimesLiveData
    fun observeLatestMetabolicHistory(): LiveData<MetabolicQuestionnaireHistoryItem?> = latestMetabolicHistoryLiveData

    /** 取代谢问卷最新一条记录；非 force 时已在跑或已有数据则跳过，失败时重发当前已有值。 */
    fun fetchLatestMetabolicHistory(force: Boolean = false) {
        // A running job or an already loaded item both skip the call unless force is set, so the
        // item is normally fetched once until the proxy setter clears it.
        if (!force && latestMetabolicHistoryJob?.isActive == true) return
        if (!force && latestMetabolicHistory != null) return
        latestMetabolicHistoryJob?.cancel()
        latestMetabolicHistoryJob = viewModelScope.launch {
            try {
                // Both leading arguments are 1 and only the first item is kept; it is null when
                // the list is empty or missing.
                val response = metabolismRepository.getMetabolicQuestionnaireHistory(1, 1, proxyUserId)
                val item = response?.data?.items?.firstOrNull()
                // Field and LiveData take the item even when it is null, so an empty history
                // clears a previous record.
                latestMetabolicHistory = item
                latestMetabolicHistoryLiveData.value = item
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                // Re-emitting the held value gives observers a callback on failure without
                // discarding what was loaded before.
                latestMetabolicHistoryLiveData.value = latestMetabolicHistory
            }
        }
    }

    /**
     * Each call builds a new flow and LiveData. asLiveData starts the request only once the
     * LiveData has an active observer, and proxyUserId is read at that moment. The catch emits
     * null for any throwable, but only Exceptions are passed to dealHttpError.
     */
    fun getDiagnosisHistory(page: Int, pageSize: Int = DEFAULT_HISTORY_PAGE_SIZE): LiveData<ApiResponse<DiagnosisHistoryData>?> =
        flow { emit(repository.getDiagnosisHistory(page, pageSize, proxyUserId)) }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }.asLiveData()

    /** @param userId 默认为当前 [proxyUserId] */
    fun getDiagnosisHistoryDetail(id: String, userId: String? = proxyUserId): LiveData<ApiResponse<DiagnosisHistoryDetailData>?> =
        flow { emit(repository.getDiagnosisHistoryDetail(id, userId)) }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }.asLiveData()

    /** @param userId 默认为当前 [proxyUserId] */
    fun getLatestDiagnosisReport(userId: String? = proxyUserId): LiveData<ApiResponse<DiagnosisHistoryDetailData>?> =
        flow { emit(repository.getLatestDiagnosisReport(userId)) }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }.asLiveData()

    /**
     * Requested with no user id, using the same null-on-error flow as the diagnosis queries.
     */
    fun getScaleSubjects(): LiveData<ApiResponse<ScaleSubjectsResponse>?> =
        flow { emit(repository.getScaleSubjects()) }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(null)
            }.asLiveData()

    /**
     * 非 force 时若 healthMetricsJob 已在跑则直接返回。
     * 成功时以列表首项更新 latestHealthMetrics；失败时 LiveData 写入 null。
     */
    fun fetchHealthMetrics(force: Boolean = false): LiveData<ApiResponse<List<BodyMetricsData>>?> {
        if (!force && healthMetricsJob?.isActive == true) return healthMetricsLiveData
        healthMetricsJob?.cancel()
        healthMetricsJob = viewModelScope.launch {
            try {
                val response = repository.getHealthMetrics(proxyUserId)
                if (response?.isSuccess == true) {
                    // Only the first element is kept, e.g. a list of three records keeps the
                    // first; on success, an empty or null list sets latestHealthMetrics to null.
                    latestHealthMetrics = (response.data ?: emptyList()).getOrNull(0)
                }
                healthMetricsLiveData.value = response
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                healthMetricsLiveData.value = null
            }
        }
        return healthMetricsLiveData
    }

    fun fetchLatestHealthIndicators(force: Boolean = false): LiveData<ApiResponse<HealthIndicatorLatestData>?> {
        // Same reuse-or-restart rule as fetchWeightSummary; a successful response without data
        // keeps the previous indicators.
        if (!force && latestHealthIndicatorsJob?.isActive == true) return latestHealthIndicatorsLiveData
        latestHealthIndicatorsJob?.cancel()
        latestHealthIndicatorsJob = viewModelScope.launch {
            try {
                val response = repository.getLatestHealthIndicators(proxyUserId)
                if (response?.isSuccess == true && response.data != null) {
                    latestHealthIndicators = response.data
                }
                latestHealthIndicatorsLiveData.value = response
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                latestHealthIndicatorsLiveData.value = null
            }
        }
        return latestHealthIndicatorsLiveData
    }

    /**
     * userId defaults to proxyUserId as it is when this method is called. A success without
     * imageUrls, an unsuccessful response and a thrown error all leave sharePosters empty.
     */
    fun fetchSharePosters(compareType: String? = null, userId: String? = proxyUserId): LiveData<ApiResponse<SharePosterListData>?> {
        return flow {
            val response = repository.getSharePosters(compareType, userId)
            sharePosters = if (response?.isSuccess == true) response.data?.imageUrls ?: emptyList() else emptyList()
            emit(response)
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            sharePosters = emptyList()
            emit(null)
        }.asLiveData()
    }

    /**
     * Body-metric variant of fetchSharePosters; it writes the same shared sharePosters list.
     */
    fun fetchBodyIndicatorSharePosters(
        metric: String,
        compareType: String? = null,
        userId: String? = proxyUserId
    ): LiveData<ApiResponse<SharePosterListData>?> {
        return flow {
            val response = repository.getBodyIndicatorSharePosters(metric, compareType, userId)
            sharePosters = if (response?.isSuccess == true) response.data?.imageUrls ?: emptyList() else emptyList()
            emit(response)
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            sharePosters = emptyList()
            emit(null)
        }.asLiveData()
    }

    /**
     * Weight-goal variant; it shares sharePosters with the other two poster loaders, so the last
     * one to finish decides what getSharePosters returns.
     */
    fun fetchWeightGoalSharePosters(userId: String? = proxyUserId): LiveData<ApiResponse<SharePosterListData>?> {
        return flow {
            val response = repository.getWeightGoalSharePosters(userId)
            sharePosters = if (response?.isSuccess == true) response.data?.imageUrls ?: emptyList() else emptyList()
            emit(response)
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            sharePosters = emptyList()
            emit(null)
        }.asLiveData()
    }

    /** 提交体重记录 [recordId] 的反馈原因 */
    fun postWeightFeedbackReasons(
        recordId: String,
        reasons: List<String>? = null,
        note: String? = null,
        userId: String? = proxyUserId
    ): LiveData<ApiResponse<WeightFeedbackReasonsData>?> {
        // The submission is sent when the returned LiveData becomes active, and null is emitted if
        // it throws; nothing is cached in this ViewModel.
        return flow {
            emit(repository.postWeightFeedbackReasons(recordId, reasons, note, userId))
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            emit(null)
        }.asLiveData()
    }

    /**
     * 获取指标变化对比。
     * 成功时写入 healthMetricsDetail；若为 LAST 类型同时写入 lastTimeHealthMetricsDetail。
     * LiveData 通过 observeHealthMetricsDetail / observeLastTimeHealthMetricsDetail 观察。
     */
    fun fetchHealthMetricsDetail(compareType: String, recordId: String? = null) {
        // There is no force flag: every call cancels the previous comparison request, so switching
        // compare types quickly leaves only the newest request to report.
        healthMetricsDetailJob?.cancel()
        healthMetricsDetailJob = viewModelScope.launch {
            try {
                val response = repository.getHealthMetricsDetail(compareType, recordId, proxyUserId)
                if (response?.isSuccess == true && response.data != null) {
                    healthMetricsDetail = response.data
                    // For LAST, the same response also fills the last-time slot and its LiveData,
                    // so both observers update from one request.
                    if (compareType == WeightComparePeriod.LAST.apiValue) {
                        lastTimeHealthMetricsDetail = response.data
                        lastTimeHealthMetricsDetailLiveData.value = response
                    }
                }
                // The general LiveData is set after the last-time one, and only the general one
                // receives null on error.
                healthMetricsDetailLiveData.value = response
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                healthMetricsDetailLiveData.value = null
            }
        }
    }

    /** 与上一次测量相比的指标变化对比 */
    fun fetchLastTimeHealthMetricsDetail() {
        // Always cancels and restarts. It sends the LAST compare value with no record id and
        // writes only the last-time slot, leaving healthMetricsDetail untouched.
        lastTimeHealthMetricsDetailJob?.cancel()
        lastTimeHealthMetricsDetailJob = viewModelScope.launch {
            try {
                val response = repository.getHealthMetricsDetail(
                    WeightComparePeriod.LAST.apiValue,
                    null,
                    proxyUserId
                )
                if (response?.isSuccess == true && response.data != null) {
                    lastTimeHealthMetricsDetail = response.data
                }
                lastTimeHealthMetricsDetailLiveData.value = response
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                lastTimeHealthMetricsDetailLiveData.value = null
            }
        }
    }

    fun getHealthMetricsDetail(): HealthMetricsDetailData? = healthMetricsDetail
    fun getLastTimeHealthMetricsDetail(): HealthMetricsDetailData? = lastTimeHealthMetricsDetail

    fun observeHealthMetricsDetail(): LiveData<ApiResponse<HealthMetricsDetailData>?> = healthMetricsDetailLiveData

    fun observeLastTimeHealthMetricsDetail(): LiveData<ApiResponse<HealthMetricsDetailData>?> = lastTimeHealthMetricsDetailLiveData

    fun observeWeightPrediction(): LiveData<WeightPrediction21d?> = weightPredictionLiveData

    /**
     * 拉取 21 天体重预测。
     * [force]=false 时若 [WEIGHT_PREDICTION_DEDUP_MS] 内已拉过则跳过；[force]=true 总是请求。
     * 成功或 code 为 40902 且 data 非空时：本人时持久化，并写入 LiveData；否则不处理。
     */
    fun fetchWeightPrediction21d(force: Boolean = false) {
        // force bypasses both guards: an active job is cancelled instead of reused, and the time
        // window is ignored.
        if (weightPredictionJob?.isActive == true) {
            if (!force) return
            weightPredictionJob?.cancel()
        }
        // Worked case: a request finished at 10_000 ms elapsed. A non-forced call at 12_000 ms
        // sees a 2_000 ms gap, below 3_000, and returns; one at 13_500 ms proceeds. A zero
        // timestamp never blocks.
        val now = SystemClock.elapsedRealtime()
        if (!force && lastWeightPredictionFetchAt > 0L &&
            now - lastWeightPredictionFetchAt < WEIGHT_PREDICTION_DEDUP_MS
        ) {
            return
        }
        weightPredictionJob = viewModelScope.launch {
            try {
                val resp = repository.getWeightPrediction21d(proxyUserId)
                val data = resp?.data
                // A plain success or the CODE_WEIGHT_PREDICTION_CYCLE_ACTIVE code is accepted as
                // long as data is present; any other outcome leaves the LiveData unchanged.
                if (resp != null && data != null &&
                    (resp.isSuccess || resp.code == ApiResponse.CODE_WEIGHT_PREDICTION_CYCLE_ACTIVE)
                ) {
                    // Only the prediction for the user themself (no proxy id) is saved through
                    // BasicQuestionnaireData; proxied predictions are posted but not stored.
                    if (proxyUserId == null) {
                        BasicQuestionnaireData.saveWeightPrediction(data)
                    }
                    weightPredictionLiveData.value = data
                }
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
            } finally {
                // The timestamp is recorded after success or failure but not after cancellation,
                // so a forced restart or proxy switch does not open a dedup window.
                if (isActive) lastWeightPredictionFetchAt = SystemClock.elapsedRealtime()
            }
        }
    }

    /** Profile 位置的 banner，与 [fetchWeightBanners] 的数据相互独立。 */
    fun observeProfileBanners(): LiveData<List<BannerItem>> = profileBannersLiveData

    /**
     * 拉取 profile 位置的 banner。[force]=false 时若上一轮请求仍在进行则直接返回；
     * [force]=true 时取消旧请求并重新拉取。失败时写入空列表。
     */
    fun fetchProfileBanners(force: Boolean = false) {
        // Same guard as the prediction: a running request is kept unless force is set, in which
        // case it is replaced.
        if (profileBannersJob?.isActive == true) {
            if (!force) return
            profileBannersJob?.cancel()
        }
        // The id is captured before launching, so the request uses the proxy id as it is at call
        // time.
        val uid = proxyUserId
        profileBannersJob = viewModelScope.launch {
            try {
                val resp = repository.getBanners("profile", uid)
                if (resp?.isSuccess == true) {
                    // Unsuccessful responses and exceptions both post an empty list rather than
                    // null.
                    profileBannersLiveData.value = BannerRepository.sorted(resp.data)
                } else {
                    profileBannersLiveData.value = emptyList()
                }
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                profileBannersLiveData.value = emptyList()
            }
        }
    }

    /**
     * Unlike profile banners, each call returns a new flow-backed LiveData and nothing is kept in
     * the ViewModel; proxyUserId is read when the flow runs.
     */
    fun fetchWeightBanners(): LiveData<List<BannerItem>> =
        flow {
            val resp = repository.getBanners("weight", proxyUserId)
            if (resp?.isSuccess == true) {
                emit(BannerRepository.sorted(resp.data))
            } else {
                emit(emptyList())
            }
        }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                emit(emptyList())
            }
            .asLiveData()

    /** 仅本人时从本地缓存填充 countdownTimes；[notify] 为 true 时同时通知观察者。 */
    fun seedCountdownTimesFromCache(notify: Boolean = true) {
        // Only the user's own countdown is cached locally, so this does nothing for a proxied user
        // or when the cache is empty. With notify false, only the field is filled and observers
        // are not triggered.
        if (proxyUserId == null) {
            val cached = CountdownTimesCacheManager.load()
            if (cached != null) {
                countdownTimes = cached
                if (notify) {
                    // The cached value is wrapped in a synthetic ApiResponse with message "cache",
                    // so observers handle it the same way as a server reply.
                    countdownTimesLiveData.value = ApiResponse(0, "cache", cached)
                }
            }
        }
    }

    /** 取消倒计时请求并清空内存与本地缓存 */
    fun clearCountdownTimesForRenew() {
        // After this, the getter returns null and seedCountdownTimesFromCache finds nothing until
        // a later refresh saves new data.
        countdownJob?.cancel()
        countdownTimes = null
        CountdownTimesCacheManager.clear()
        countdownTimesLiveData.value = null
    }

    /** 刷新倒计时；非 force 时若已有请求在跑则跳过。[userId] 去空白，空白视为 null。 */
    fun refreshCountdownTimes(force: Boolean = false, userId: String? = proxyUserId) {
        if (!force && countdownJob?.isActive == true) return
        countdownJob?.cancel()
        // Same normalisation as proxyUserId, e.g. "  " becomes null, meaning the request is for
        // the user themself and its result may be cached.
        val uid = userId?.trim()?.takeIf { it.isNotBlank() }
        countdownJob = viewModelScope.launch {
            try {
                val resp = repository.getCountdownTimes(uid)
                if (resp?.isSuccess == true && resp.data != null) {
                    countdownTimes = resp.data
                    // Only responses for the user themself are written to the local cache, which
                    // keeps proxied data out of it.
                    if (uid == null) {
                        resp.data?.let { CountdownTimesCacheManager.save(it) }
                    }
                }
                countdownTimesLiveData.value = resp
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                HttpErrorManager.dealHttpError(e)
                // A non-forced refresh for the user themself falls back to the cached value; with
                // no cache, the LiveData keeps whatever it held. A forced or proxied refresh posts
                // null.
                if (!force && uid == null) {
                    seedCountdownTimesFromCache()
                } else {
                    countdownTimesLiveData.value = null
                }
            }
        }
    }

    /**
     * 先发出本地缓存（若有），再请求接口；成功时更新 countdownTimes 并写入缓存后发出结果。
     * 出错时回退为缓存，没有缓存则发出 null。
     */
    fun fetchCountdownTimes(): LiveData<ApiResponse<CountdownTimesData>?> =
        flow {
            // This flow can emit twice: first the cached value, so something shows at once, then
            // the server response. The request carries no user id.
            val cached = CountdownTimesCacheManager.load()
            if (cached != null) {
                countdownTimes = cached
                emit(ApiResponse(0, "cache", cached))
            }
            val resp = repository.getCountdownTimes()
            // A successful response with null data sets countdownTimes to null and saves nothing.
            if (resp?.isSuccess == true) {
                countdownTimes = resp.data
                resp.data?.let { CountdownTimesCacheManager.save(it) }
            }
            emit(resp)
        }
            .catch { e ->
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                // On error the cache is read again and emitted, so an observer may receive the
                // same cached value twice; with no cache it gets null.
                val cached = CountdownTimesCacheManager.load()
                if (cached != null) {
                    countdownTimes = cached
                    emit(ApiResponse(0, "cache", cached))
                } else {
                    emit(null)
                }
            }
            .asLiveData()

    /**
     * Latest countdown data from any countdown path. It can be read from outside but is written
     * only in this class, and is set to null by a proxy switch or by clearCountdownTimesForRenew.
     */
    var countdownTimes: CountdownTimesData? = null
        private set
}
