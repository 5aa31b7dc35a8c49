/*
 * Runs a three-step photo inspection: upload and validate a face photo, upload and validate a
 * tongue photo in the same session, then submit the collected image URLs. Each step is a cold flow
 * turned into LiveData, so its body runs only once an observer is active, and it emits a single
 * value. Failures come back as values, not exceptions. API refusals carry recognitionFailed false
 * and the server's message or a fallback, while thrown errors carry recognitionFailed true with a
 * fixed message, or null for submission. The face step's returned sessionId must be passed into
 * the tongue step.
 */
package com.zalvavel.tangandiet.ui.inspection

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.zalvavel.tangandiet.base.BaseViewModel
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.diagnosis.SubmitDiagnosisPhotosData
import com.zalvavel.tangandiet.models.diagnosis.ValidateFaceData
import com.zalvavel.tangandiet.network.HttpErrorManager
import com.zalvavel.tangandiet.ui.inspection.dialog.InspectionPhotoRecognitionResult
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class InspectionViewModel : BaseViewModel() {

    companion object {
        const val PHOTO_TYPE_FACE = "face"
        const val PHOTO_TYPE_TONGUE = "tongue"
        /**
         * isApiCodeOk treats both 0 and 200 as success, so any other code, for example 401, is
         * handled as a failure.
         */
        private const val CODE_HTTP_OK = 200
        private const val DEFAULT_FACE_FAIL_MESSAGE = "未检测到完整面部"
        private const val DEFAULT_TONGUE_FAIL_MESSAGE = "未检测到完整舌部"
        private const val DEFAULT_SESSION_MISSING_MESSAGE = "请先完成前序识别步骤"

        private fun isApiCodeOk(code: Int): Boolean = code == 0 || code == CODE_HTTP_OK
    }
    /**
     * This is read when each flow body runs, not when the LiveData is created, so a value set
     * before an observer becomes active still reaches the repository calls.
     */
    var proxyUserId: String? = null
    private val repository = InspectionRepository()

    /**
     * 上传面部图 → validateFace，成功后 [PhotoAnalyzeResult.sessionId] 供后续步骤使用。
     * 发生异常时从 LiveData 发出 [PhotoAnalyzeResult.recognitionFailed] 为 true 的结果，不抛错给 collect 处理。
     */
    fun analyzeFacePhoto(context: Context, photoUri: Uri, sessionId:String?): LiveData<PhotoAnalyzeResult> = flow {
        // 上传面部图片成功后，返回[sessionId]，用于上传舌部图片
        val upload = repository.uploadDiagnosisImage(
            context = context,
            photoUri = photoUri,
            photoType = PHOTO_TYPE_FACE,
            userId = proxyUserId,
        )
        // The upload counts only if the code is OK and the url is non-blank. Code 0 with a blank
        // url still fails here, using upload.message or the face fallback text.
        if (!isApiCodeOk(upload.code) || upload.data?.url.isNullOrBlank()) {
            emit(apiErrorResult(upload.message, DEFAULT_FACE_FAIL_MESSAGE, sessionId))
            return@flow
        }
        // The check above already rejected null and blank urls, so this cannot throw and only
        // narrows the type to non-null.
        val imageUrl = checkNotNull(upload.data?.url)
        val resp = repository.validateFace(
            imageUrl = imageUrl,
            sessionId = sessionId,
            userId = proxyUserId,
        )
        // The incoming sessionId may be null on a first face attempt. mapValidateResult prefers a
        // non-blank sessionId from the response and keeps this one only as a fallback.
        emit(mapValidateResult(resp, sessionId, DEFAULT_FACE_FAIL_MESSAGE, imageUrl))
    }.catch {
        // 仅在网络/解析等非预期异常时，用友好文案 + 失败标记（区别于接口返回 code 非 0/200）
        if (it is Exception) {
            // catch receives every Throwable from upstream, but only Exceptions are passed to
            // HttpErrorManager. The failure result below is emitted in both cases, and
            // recognitionFailed true separates thrown errors from API refusals.
            HttpErrorManager.dealHttpError(it)
        }
        emit(
            PhotoAnalyzeResult(
                recognition = InspectionPhotoRecognitionResult(
                    success = false,
                    tags = null,
                    failureMessage = DEFAULT_FACE_FAIL_MESSAGE,
                ),
                sessionId = sessionId,
                nextStep = null,
                uploadedImageUrl = null,
                recognitionFailed = true,
            ),
        )
    }.asLiveData()

    /**
     * 先上传舌部图拿到 url，再 validateTongue；[sessionId] 必须与面部流程同一 session。
     * 全链路成功时返回 [PhotoAnalyzeResult.nextStep]，并带 [sessionId]。
     */
    fun analyzeTonguePhoto(context: Context, photoUri: Uri, sessionId: String?): LiveData<PhotoAnalyzeResult> = flow {
        // 当前舌部照片需要在同一个会话中上传
        if (sessionId.isNullOrBlank()) {
            // A missing session ends the flow before any upload, so no network call is made.
            // Because message is null, the session-missing text becomes the failure message.
            emit(apiErrorResult(null, DEFAULT_SESSION_MISSING_MESSAGE, sessionId))
            return@flow
        }
        val upload = repository.uploadDiagnosisImage(
            context = context,
            photoUri = photoUri,
            photoType = PHOTO_TYPE_TONGUE,
            userId = proxyUserId,
        )
        if (!isApiCodeOk(upload.code) || upload.data?.url.isNullOrBlank()) {
            emit(apiErrorResult(upload.message, DEFAULT_TONGUE_FAIL_MESSAGE, sessionId))
            return@flow
        }
        // As in the face path, the preceding check guarantees a non-blank url here.
        val imageUrl = checkNotNull(upload.data?.url)
        val resp = repository.validateTongue(
            imageUrl = imageUrl,
            sessionId = sessionId,
            userId = proxyUserId,
        )
        // The tongue validation response is mapped by the same code as the face step, so both
        // steps produce identical result shapes.
        emit(mapValidateResult(resp, sessionId, DEFAULT_TONGUE_FAIL_MESSAGE, imageUrl))
    }.catch {
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(
            PhotoAnalyzeResult(
                recognition = InspectionPhotoRecognitionResult(
                    success = false,
                    tags = null,
                    failureMessage = DEFAULT_TONGUE_FAIL_MESSAGE,
                ),
                sessionId = sessionId,
                nextStep = null,
                uploadedImageUrl = null,
                recognitionFailed = true,
            ),
        )
    }.asLiveData()

    /**
     * 最后一步：把已上传的图片 URL 提交主接口。
     * 任意异常时发出 null。
     */
    fun submitPhotos(
        sessionId: String,
        faceUrl: String,
        tongueUrl: String,
        sublingualUrl: String?,
    ): LiveData<ApiResponse<SubmitDiagnosisPhotosData>?> = flow<ApiResponse<SubmitDiagnosisPhotosData>?> {
        // The response is emitted unchanged, including non-OK codes. Only thrown errors become
        // null, so observers must check for null and also check the response code.
        emit(
            repository.submitPhotos(
                sessionId = sessionId,
                faceUrl = faceUrl,
                tongueUrl = tongueUrl,
                sublingualUrl = sublingualUrl,
                userId = proxyUserId,
            ),
        )
    }.catch {
        if (it is Exception) {
            HttpErrorManager.dealHttpError(it)
        }
        emit(null)
    }.asLiveData()

    /** 接口失败时的识别失败结果；message 为空时使用 fallback。 */
    private fun apiErrorResult(message: String?, fallback: String, sessionId: String?): PhotoAnalyzeResult =
        PhotoAnalyzeResult(
            recognition = InspectionPhotoRecognitionResult(
                success = false,
                tags = null,
                failureMessage = message?.takeIf { it.isNotBlank() } ?: fallback,
            ),
            sessionId = sessionId,
            nextStep = null,
            uploadedImageUrl = null,
            recognitionFailed = false,
        )

    /**
     * When data is present, the business flag ok decides the result, whatever resp.code is.
     * Without data, a non-OK code gives an API error, and an OK code gives a failure using
     * resp.message or the default text.
     */
    private fun mapValidateResult(
        resp: ApiResponse<ValidateFaceData>,
        fallbackSessionId: String?,
        defaultFailMessage: String,
        imageUrl: String? = null,
    ): PhotoAnalyzeResult {
        val d = resp.data
        // 优先取 data 内非空的 sessionId，否则用 fallbackSessionId
        val sid = d?.sessionId?.takeIf { it.isNotBlank() } ?: fallbackSessionId
        if (d != null) {
            // data 内 ok：业务识别是否通过
            if (d.ok) {
                // 把 features 里各项 feature_name（或 feature_situation）收成字符串列表
                val tags = d.features
                    .mapNotNull { it.feature_name?.takeIf { s -> s.isNotBlank() } ?: it.feature_situation?.takeIf { s -> s.isNotBlank() } }
                return PhotoAnalyzeResult(
                    recognition = InspectionPhotoRecognitionResult(
                        success = true,
                        tags = tags,
                        failureMessage = null,
                    ),
                    sessionId = sid,
                    features = d.features,
                    nextStep = d.nextStep,
                    uploadedImageUrl = imageUrl,
                )
            }
            // 识别未通过：依次取 data.message、resp.message、默认文案
            return PhotoAnalyzeResult(
                recognition = InspectionPhotoRecognitionResult(
                    success = false,
                    tags = null,
                    failureMessage = d.message?.takeIf { it.isNotBlank() } ?: (resp.message?.takeIf { it.isNotBlank() } ?: defaultFailMessage),
                ),
                sessionId = sid,
                nextStep = d.nextStep,
                uploadedImageUrl = imageUrl,
            )
        }
        // This is reached only when data is null. The sid here may still be the caller's fallback
        // sessionId.
        if (!isApiCodeOk(resp.code)) {
            return apiErrorResult(resp.message, defaultFailMessage, sid)
        }
        // 接口成功但没有 data
        return PhotoAnalyzeResult(
            recognition = InspectionPhotoRecognitionResult(
                success = false,
                tags = null,
                failureMessage = resp.message?.takeIf { it.isNotBlank() } ?: defaultFailMessage,
            ),
            sessionId = sid,
            uploadedImageUrl = imageUrl,
        )
    }
}
