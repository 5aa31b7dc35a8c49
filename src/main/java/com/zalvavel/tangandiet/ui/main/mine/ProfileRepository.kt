/*
 * Wraps the shared network client mNetWork for the profile area. Most methods forward one request
 * and return its ApiResponse, or null when mNetWork is null. The user-scoped reads first pass
 * their optional userId through ProxyUserId.orNull. Avatar upload is the only method with its own
 * logic: it processes the photo, copies it into a cache file and sends it as a multipart part. It
 * turns an HTTP error body into an ApiResponse and removes both temporary files afterwards.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.auth.LogoutData
import com.zalvavel.tangandiet.models.coupon.CouponListData
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisHistoryDetailData
import com.zalvavel.tangandiet.models.me.CountdownTimesData
import com.zalvavel.tangandiet.models.profile.AllergiesData
import com.zalvavel.tangandiet.models.profile.AvatarUploadData
import com.zalvavel.tangandiet.models.profile.HealthProfileData
import com.zalvavel.tangandiet.models.profile.UpdateAllergiesRequest
import com.zalvavel.tangandiet.models.profile.UpdateHealthProfileRequest
import com.zalvavel.tangandiet.models.profile.UpdateProfileData
import com.zalvavel.tangandiet.models.profile.UpdateProfileRequest
import com.zalvavel.tangandiet.models.profile.UserProfile
import com.zalvavel.tangandiet.models.subscription.OrderRecord
import com.zalvavel.tangandiet.models.subscription.SubscriptionStatus
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.inspection.InspectionImageProcessor
import java.io.File
import java.io.FileOutputStream
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

class ProfileRepository : BaseRepository() {

    /**
     * userId defaults to null, and the same ProxyUserId.orNull step is used by getCountdownTimes,
     * getAllergies and getHealthProfile.
     */
    suspend fun getProfile(userId: String? = null): ApiResponse<UserProfile>? {
        return mNetWork?.getProfile(ProxyUserId.orNull(userId))
    }

    suspend fun getDiagnosisHistoryDetail(id: String): ApiResponse<DiagnosisHistoryDetailData>? {
        return mNetWork?.getDiagnosisHistoryDetail(id)
    }

    suspend fun getCountdownTimes(userId: String? = null): ApiResponse<CountdownTimesData>? {
        return mNetWork?.getCountdownTimes(ProxyUserId.orNull(userId))
    }

    suspend fun getAllergies(userId: String? = null): ApiResponse<AllergiesData>? {
        return mNetWork?.getAllergies(ProxyUserId.orNull(userId))
    }

    suspend fun updateAllergies(request: UpdateAllergiesRequest): ApiResponse<AllergiesData>? {
        return mNetWork?.updateAllergies(request)
    }

    suspend fun getHealthProfile(userId: String? = null): ApiResponse<HealthProfileData>? {
        return mNetWork?.getHealthProfile(ProxyUserId.orNull(userId))
    }

    suspend fun updateHealthProfile(request: UpdateHealthProfileRequest): ApiResponse<HealthProfileData>? {
        return mNetWork?.updateHealthProfile(request)
    }

    suspend fun getSubscriptionStatus(): ApiResponse<SubscriptionStatus>? {
        return mNetWork?.getSubscriptionStatus()
    }

    suspend fun getMyCoupons(): ApiResponse<CouponListData>? {
        return mNetWork?.getMyCoupons()
    }

    suspend fun getOrderHistory(): ApiResponse<List<OrderRecord>>? {
        return mNetWork?.getOrderHistory()
    }

    /**
     * Builds an UpdateProfileRequest with only nickname set and sends it through the same endpoint
     * as updateProfile.
     */
    suspend fun updateNickname(nickname: String): ApiResponse<UpdateProfileData>? {
        return mNetWork?.updateProfile(UpdateProfileRequest(nickname = nickname))
    }

    suspend fun updateProfile(request: UpdateProfileRequest): ApiResponse<UpdateProfileData>? {
        return mNetWork?.updateProfile(request)
    }

    /**
     * The processed image is copied before the request is built. If copying throws, the processed
     * file is removed here and the error rethrown, because the finally block below is not yet in
     * force.
     */
    suspend fun uploadAvatar(context: Context, photoUri: Uri): ApiResponse<AvatarUploadData>? {
        val processedUri = InspectionImageProcessor.process(context, photoUri, false)
        val tempFile = try {
            copyUriToCache(context, processedUri)
        } catch (e: Throwable) {
            deleteProcessedCacheFile(context, processedUri)
            throw e
        }
        // The body is always labelled image/jpeg under the form field "avatar", named after the
        // cache file, for example upload_1700000000000.jpg.
        val requestBody: RequestBody = tempFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("avatar", tempFile.name, requestBody)
        // Only HttpException becomes a response; other exceptions propagate, while finally still
        // deletes the copy and the processed file on every outcome.
        return try {
            mNetWork?.uploadAvatar(part)
        } catch (e: HttpException) {
            parseAvatarUploadHttpError(e)
        } finally {
            tempFile.delete()
            deleteProcessedCacheFile(context, processedUri)
        }
    }

    suspend fun logout(): ApiResponse<LogoutData>? {
        return mNetWork?.logout()
    }

    /**
     * Returns null when the error body is missing or blank; the body is read once here. If Gson
     * parses it and HttpErrorManager finds a code in it, the parsed response is returned
     * unchanged. Otherwise the result carries that code, or the HTTP status (e.g. 413) when none
     * is found, plus the parsed message and null data.
     */
    private fun parseAvatarUploadHttpError(e: HttpException): ApiResponse<AvatarUploadData>? {
        val raw = e.response()?.errorBody()?.string()
        if (raw.isNullOrBlank()) return null
        val parsed = try {
            Gson().fromJson<ApiResponse<AvatarUploadData>>(
                raw,
                object : TypeToken<ApiResponse<AvatarUploadData>>() {}.type
            )
        } catch (_: Throwable) {
            null
        }
        if (parsed != null && HttpErrorManager.parseHttpErrorCode(raw) != null) return parsed
        return ApiResponse(
            code = HttpErrorManager.parseHttpErrorCode(raw) ?: e.code(),
            message = HttpErrorManager.parseHttpErrorMessage(raw),
            data = null
        )
    }

    /**
     * Writes into cacheDir/avatar, creating the folder if needed; a null input stream throws
     * IllegalStateException through error(). A partly written file is deleted before the failure
     * is rethrown, and two calls in the same millisecond would share one name.
     */
    private fun copyUriToCache(context: Context, uri: Uri): File {
        val dir = File(context.cacheDir, "avatar").also { it.mkdirs() }
        val file = File(dir, "upload_${System.currentTimeMillis()}.jpg")
        val input = context.contentResolver.openInputStream(uri)
            ?: error("Unable to read image")
        try {
            input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
        } catch (e: Throwable) {
            file.delete()
            throw e
        }
        return file
    }

    /**
     * Deletes only files whose last path segment starts with processed_, looked up under
     * cacheDir/inspection; any other URI is left alone, and the delete result is ignored.
     */
    private fun deleteProcessedCacheFile(context: Context, uri: Uri) {
        val name = uri.lastPathSegment ?: return
        if (name.startsWith("processed_")) {
            File(context.cacheDir, "inspection/$name").delete()
        }
    }
}
