/*
 * Wraps each login and account request from LoginRepository in a cold flow that becomes LiveData,
 * so the request runs once the returned LiveData gains an active observer. Every catch passes an
 * Exception to HttpErrorManager and emits a fallback value rather than letting the error reach the
 * UI. Each call builds a new LiveData, so calling a method again starts a separate request.
 */
package com.zalvavel.tangandiet.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.TangAnDietApplication
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.manager.AppSessionManager
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.auth.LogoutData
import com.zalvavel.tangandiet.models.auth.PhoneLoginData
import com.zalvavel.tangandiet.models.auth.SendCodeData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.main.mine.ProfileMapper
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class LoginViewModel : BaseViewModel() {

    private val mRepository = LoginRepository()

    /**
     * A null emission means the request threw; a non-null response must still be checked by the
     * caller for its own success state.
     */
    fun sendCode(phone: String, purpose: String = "login"): LiveData<ApiResponse<SendCodeData>?> {
        return flow {
            emit(mRepository.sendCode(phone, purpose))
        }.catch { e ->
            (e as? Exception)?.let { HttpErrorManager.dealHttpError(it) }
            // Throwables that are not Exceptions skip HttpErrorManager but still produce null.
            emit(null)
        }.asLiveData()
    }

    fun loginWithPhone(phone: String, code: String): LiveData<ApiResponse<PhoneLoginData>?> {
        return flow {
            emit(mRepository.loginWithPhone(phone, code))
        }.catch { e ->
            (e as? Exception)?.let { HttpErrorManager.dealHttpError(it) }
            emit(null)
        }.asLiveData()
    }

    fun loginWithOneClick(accessToken: String): LiveData<ApiResponse<PhoneLoginData>?> {
        return flow {
            emit(mRepository.loginWithOneClick(accessToken))
        }.catch { e ->
            (e as? Exception)?.let { HttpErrorManager.dealHttpError(it) }
            emit(null)
        }.asLiveData()
    }

    /**
     * The local completion flag skips the network; otherwise the profile is fetched, and once it
     * reports completion the flag is set so later calls return false without a request.
     */
    fun needsBasicQuestionnaire(): LiveData<Boolean> {
        return flow {
            when {
                AppSessionManager.isBasicQuestionnaireCompleted() -> emit(false)
                else -> {
                    val profileResponse = mRepository.getProfile()
                    val profile = profileResponse?.data
                    if (profileResponse != null &&
                        profileResponse.isSuccess &&
                        profile != null
                    ) {
                        // The fetched profile is stored locally even when the basic profile is still incomplete
                        ProfileMapper.applyToProfileData(TangAnDietApplication.context, profile)
                        if (profile.hasCompletedBasicProfile()) {
                            AppSessionManager.markBasicQuestionnaireCompleted()
                            emit(false)
                            return@flow
                        }
                    }
                    // Reached when the response is null, unsuccessful or has no data, or when the
                    // profile is incomplete.
                    emit(true)
                }
            }
        }.catch { e ->
            (e as? Exception)?.let { HttpErrorManager.dealHttpError(it) }
            // On failure the user is sent to the questionnaire instead of past it.
            emit(true)
        }.asLiveData()
    }

    /**
     * Uses the same convention, where null means the deletion request threw.
     */
    fun deleteAccount(): LiveData<ApiResponse<LogoutData>?> {
        return flow {
            emit(mRepository.deleteAccount())
        }.catch { e ->
            (e as? Exception)?.let { HttpErrorManager.dealHttpError(it) }
            emit(null)
        }.asLiveData()
    }
}
