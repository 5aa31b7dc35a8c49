/*
 * Sends diagnosis photos and their checks to the backend. An image behind a content Uri is copied
 * into the app cache and uploaded as multipart data, along with its photo type. Image URLs are
 * then checked by face, tongue or sublingual validation, and a session's URLs are submitted
 * together. Every call takes the network service from mNetWork, throws if it is null, and passes
 * responses through checkUnauthorized. The three validations share runValidate, which turns HTTP
 * failures into ApiResponse values.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.content.Context
import android.net.Uri

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.ProxyUserId
import com.zalvavel.tangandiet.models.diagnosis.DiagnosisImageUploadData
import com.zalvavel.tangandiet.models.diagnosis.SubmitDiagnosisPhotosData
import com.zalvavel.tangandiet.models.diagnosis.SubmitDiagnosisPhotosRequest
import com.zalvavel.tangandiet.models.diagnosis.ValidateFaceData
import com.zalvavel.tangandiet.models.diagnosis.ValidateFaceRequest
import com.zalvavel.tangandiet.models.diagnosis.ValidateSublingualRequest
import com.zalvavel.tangandiet.models.diagnosis.ValidateTongueRequest
import com.zalvavel.tangandiet.network.HttpErrorManager

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.HttpException

class InspectionRepository : BaseRepository() {

    suspend fun uploadDiagnosisImage(
        context: Context,
        photoUri: Uri,
        photoType: String,
        userId: String? = null
    ): ApiResponse<DiagnosisImageUploadData> {
        // The copy is made before the try, so if the Uri cannot be read there is no temp file left
        // to remove. Once the copy exists, the finally deletes it whether the upload succeeds or
        // throws.
        val file = copyUriToCache(context, photoUri)
        return try {
            // Falls back to image/jpeg when the resolver reports no type, which matches the .jpg
            // name given to the cached copy.
            val mimeType = context.contentResolver.getType(photoUri) ?: "image/jpeg"
            val body = file.asRequestBody(mimeType.toMediaTypeOrNull())
            // The multipart field is named "file" and carries the cache file's name, such as
            // diagnosis_<millis>.jpg.
            val part = MultipartBody.Part.createFormData("file", file.name, body)
            val typeBody = photoType.toRequestBody("text/plain".toMediaTypeOrNull())
            // This check is inside the try, so a missing service still lets the finally delete the
            // copied file.
            val net = mNetWork ?: error("Network service unavailable")
            val response = net.uploadDiagnosisImage(part, typeBody, ProxyUserId.orNull(userId))
            checkUnauthorized(response)
        } finally {
            file.delete()
        }
    }

    suspend fun validateFace(
        imageUrl: String,
        sessionId: String?,
        userId: String? = null
    ): ApiResponse<ValidateFaceData> = runValidate {
        val net = mNetWork ?: error("Network service unavailable")
        val body = ValidateFaceRequest(
            imageUrl,
            sessionId?.takeIf { it.isNotBlank() },
            ProxyUserId.orNull(userId)
        )
        net.validateFace(body)
    }

    suspend fun validateTongue(
        imageUrl: String,
        sessionId: String,
        userId: String? = null
    ): ApiResponse<ValidateFaceData> = runValidate {
        val net = mNetWork ?: error("Network service unavailable")
        val body = ValidateTongueRequest(
            url = imageUrl,
            sessionId = sessionId,
            userId = ProxyUserId.orNull(userId)
        )
        net.validateTongue(body)
    }

    suspend fun validateSublingual(
        imageUrl: String,
        sessionId: String,
        userId: String? = null
    ): ApiResponse<ValidateFaceData> = runValidate {
        val net = mNetWork ?: error("Network service unavailable")
        val body = ValidateSublingualRequest(
            url = imageUrl,
            sessionId = sessionId,
            userId = ProxyUserId.orNull(userId)
        )
        net.validateSublingual(body)
    }

    suspend fun submitPhotos(
        sessionId: String,
        faceUrl: String,
        tongueUrl: String,
        sublingualUrl: String?,
        userId: String? = null
    ): ApiResponse<SubmitDiagnosisPhotosData> {
        val net = mNetWork ?: error("Network service unavailable")
        val body = SubmitDiagnosisPhotosRequest(
            sessionId = sessionId,
            faceUrl = faceUrl,
            tongueUrl = tongueUrl,
            sublingualUrl = sublingualUrl?.takeIf { it.isNotBlank() },
            userId = ProxyUserId.orNull(userId)
        )
        return checkUnauthorized(net.submitDiagnosisPhotos(body))
    }

    /**
     * Only HttpException is caught here. Other exceptions, including the error thrown when the
     * network service is missing, reach the caller.
     */
    private suspend fun runValidate(
        block: suspend () -> ApiResponse<ValidateFaceData>
    ): ApiResponse<ValidateFaceData> = try {
        checkUnauthorized(block())
    } catch (e: HttpException) {
        // Prefers the server's own JSON error body. If that body is empty or cannot be parsed, the
        // generic HTTP error mapping is used instead.
        parseValidateHttpError(e) ?: HttpErrorManager.toApiResponse(e)
    }

    private fun parseValidateHttpError(e: HttpException): ApiResponse<ValidateFaceData>? {
        // Any failure while reading the error body is treated as an empty body, so the method
        // returns null and the caller falls back.
        val raw = runCatching { e.response()?.errorBody()?.string() }.getOrNull().orEmpty()
        if (raw.isBlank()) {
            return null
        }
        // The TypeToken keeps the generic type, so Gson builds ValidateFaceData rather than a raw
        // map.
        val type = object : TypeToken<ApiResponse<ValidateFaceData>>() {}.type
        val parsed = runCatching { Gson().fromJson<ApiResponse<ValidateFaceData>>(raw, type) }
            .getOrNull() ?: return null
        // A parsed error body still goes through the unauthorized check.
        return checkUnauthorized(parsed)
    }

    private fun copyUriToCache(context: Context, uri: Uri): File {
        val target = File(context.cacheDir, "diagnosis_${System.currentTimeMillis()}.jpg")
        // If openInputStream returns null, this throws "Unable to read image". Both streams are
        // closed after the copy.
        context.contentResolver.openInputStream(uri)?.use { input ->
            target.outputStream().use { output -> input.copyTo(output) }
        } ?: error("Unable to read image")
        return target
    }
}
