/*
 * Exposes the profile screen's server operations as LiveData, each built from a cold flow that
 * calls ProfileRepository once per collection and turns any thrown error into an emitted value.
 * Most methods emit the repository response as is, or null after an Exception has been passed to
 * HttpErrorManager.dealHttpError. The countdown times are also kept in CountdownTimesCacheManager
 * and mirrored in countdownTimes. Gender update and avatar upload instead report their outcome
 * through their own result types. Each call returns a new LiveData, so each call makes a new
 * request once that LiveData is observed.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData

import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.CountdownTimesCacheManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.LogoutData
import com.zalvavel.tangandiet.models.coupon.CouponListData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.profile.UpdateProfileData
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.subscription.OrderRecord
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.network.HttpErrorManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import retrofit2.HttpException

class ProfileViewModel : BaseViewModel() {

    private val mRepository = ProfileRepository()

    fun getProfile(userId: String? = null): LiveData<ApiResponse<UserProfile>?> = flow {
        val result = mRepository.getProfile(userId)
        emit(result)
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        // Null tells observers the request failed. A Throwable that is not an Exception is not
        // reported, but it still produces null.
        emit(null)
    }.asLiveData()

    fun getDiagnosisHistoryDetail(id: String): LiveData<ApiResponse<DiagnosisHistoryDetailData>?> =
        flow {
            emit(mRepository.getDiagnosisHistoryDetail(id))
        }.catch { e ->
            if (e is Exception) {
                HttpErrorManager.dealHttpError(e)
            }
            emit(null)
        }.asLiveData()

    /**
     * Read from the cache when the ViewModel is built, so it can be used before
     * fetchCountdownTimes runs. Only this class assigns it.
     */
    var countdownTimes: CountdownTimesData? = CountdownTimesCacheManager.load()
        private set

    /**
     * Can emit twice. For example, with a cached value and a successful server reply, observers
     * first get ApiResponse(0, "cache", cached) and then the fresh response.
     */
    fun fetchCountdownTimes(): LiveData<ApiResponse<CountdownTimesData>?> = flow {
        val cached = CountdownTimesCacheManager.load()
        if (cached != null) {
            countdownTimes = cached
            emit(ApiResponse(0, "cache", cached))
        }

        val response = mRepository.getCountdownTimes()
        // Only a successful reply replaces the field and the cache. A failed reply is still
        // emitted after any cached value, so the last value seen may be a failure.
        if (response?.isSuccess == true) {
            countdownTimes = response.data
            response.data?.let { CountdownTimesCacheManager.save(it) }
        }
        emit(response)
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        // On an exception, falls back to the cache. If the cache was already emitted before the
        // failure, observers receive that same cached value a second time.
        val cached = CountdownTimesCacheManager.load()
        if (cached != null) {
            countdownTimes = cached
            emit(ApiResponse(0, "cache", cached))
        } else {
            emit(null)
        }
    }.asLiveData()

    fun fetchSubscriptionStatus(): LiveData<ApiResponse<SubscriptionStatus>?> = flow {
        emit(mRepository.getSubscriptionStatus())
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        emit(null)
    }.asLiveData()

    fun fetchMyCoupons(): LiveData<ApiResponse<CouponListData>?> = flow {
        emit(mRepository.getMyCoupons())
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        emit(null)
    }.asLiveData()

    fun fetchOrderHistory(): LiveData<ApiResponse<List<OrderRecord>>?> = flow {
        emit(mRepository.getOrderHistory())
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        emit(null)
    }.asLiveData()

    fun updateProfile(request: UpdateProfileRequest): LiveData<ApiResponse<UpdateProfileData>?> = flow {
        emit(mRepository.updateProfile(request))
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        emit(null)
    }.asLiveData()

    /**
     * Updates the gender, then reloads the profile.
     */
    fun updateGenderThenRefreshProfile(apiGender: String): LiveData<GenderUpdateRefreshResult> = flow {
        val update = mRepository.updateProfile(UpdateProfileRequest(gender = apiGender))
        val data = update?.data
        // Failure covers a null response, a non-success status, missing data, or data.ok being
        // false. The message passed on may be null.
        if (update?.isSuccess != true || data == null || !data.ok) {
            emit(GenderUpdateRefreshResult.Failed(update?.message))
            return@flow
        }
        // A failed reload does not undo the gender change. The result is still Success, carrying a
        // null profile.
        val profile = try {
            mRepository.getProfile()
        } catch (e: Exception) {
            HttpErrorManager.dealHttpError(e)
            null
        }
        emit(GenderUpdateRefreshResult.Success(profile))
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        // Reached when the update call itself throws. The Failed result carries the exception's
        // message.
        emit(GenderUpdateRefreshResult.Failed(e.message))
    }.asLiveData()

    /**
     * Uploads the image at [uri] and emits the new avatar URL on success.
     */
    fun uploadAvatar(context: Context, uri: Uri): LiveData<AvatarChangeResult> = flow {
        // The application context, not the caller's context, is what reaches the repository.
        val appContext = context.applicationContext
        // Because of the flowOn below, this block runs on Dispatchers.IO. The catch after flowOn
        // still receives its errors, running in the collector's context.
        val response = mRepository.uploadAvatar(appContext, uri)
        if (response?.isSuccess == true) {
            val url = response.data?.avatarUrl
            // A blank or missing URL counts as failure even when the server reports success.
            if (!url.isNullOrBlank()) {
                emit(AvatarChangeResult.Success(url))
            } else {
                emit(AvatarChangeResult.Failure(response.message))
            }
        } else {
            emit(AvatarChangeResult.Failure(response?.message))
        }
    }.flowOn(Dispatchers.IO).catch { e ->
        // HTTP errors keep the server's message for the UI instead of going through dealHttpError.
        val message = when (e) {
            is HttpException -> {
                // Reads the raw error body. A message parsed from it is preferred, then a
                // non-blank HTTP status message, otherwise null.
                val raw = e.response()?.errorBody()?.string()
                HttpErrorManager.parseHttpErrorMessage(raw) ?: e.message()?.takeIf { it.isNotBlank() }
            }
            else -> {
                if (e is Exception) {
                    HttpErrorManager.dealHttpError(e)
                }
                e.message
            }
        }
        emit(AvatarChangeResult.Failure(message))
    }.asLiveData()

    /**
     * Follows the same pattern as the simple calls above: the response, or null after the error is
     * reported.
     */
    fun logout(): LiveData<ApiResponse<LogoutData>?> = flow {
        val result = mRepository.logout()
        emit(result)
    }.catch { e ->
        if (e is Exception) {
            HttpErrorManager.dealHttpError(e)
        }
        emit(null)
    }.asLiveData()
}
