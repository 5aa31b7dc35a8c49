/*
 * Fetches the recipe-issue feedback form, submits answers and uploads one photo through the
 * inherited mNetWork client, passing each response through checkUnauthorized. Each method returns
 * null when mNetWork is absent or the call itself yields null. An upload runs the photo through
 * InspectionImageProcessor, copies the result into a cache file and sends it as a multipart part
 * named file. It then deletes both temporary files, whether the request succeeds or throws.
 */
package com.zalvavel.tangandiet.ui.main.recipe

import android.content.Context
import android.net.Uri

import com.zalvavel.tangandiet.base.BaseRepository
import com.zalvavel.tangandiet.models.ApiResponse
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersRequest
import com.zalvavel.tangandiet.models.feedback.FeedbackAnswersSaveData
import com.zalvavel.tangandiet.models.feedback.FeedbackContentData
import com.zalvavel.tangandiet.models.upload.FileUploadData
import com.zalvavel.tangandiet.ui.inspection.InspectionImageProcessor

import java.io.File
import java.io.FileOutputStream

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Data layer for recipe feedback UI (form content, answers submit, image upload).
 */
class RecipeFeedbackRepository : BaseRepository() {

    suspend fun getContent(type: String = "recipe_issue_feedback"): ApiResponse<FeedbackContentData>? {
        val net = mNetWork ?: return null
        return net.getFeedbackContent(type)?.let { checkUnauthorized(it) }
    }

    suspend fun submitAnswers(
        type: String = "recipe_issue_feedback",
        request: FeedbackAnswersRequest,
    ): ApiResponse<FeedbackAnswersSaveData>? {
        val net = mNetWork ?: return null
        return net.submitFeedbackAnswers(type, request)?.let { checkUnauthorized(it) }
    }

    suspend fun uploadImage(context: Context, photoUri: Uri): ApiResponse<FileUploadData>? {
        val processedUri = InspectionImageProcessor.process(context, photoUri, false)
        // If the copy fails, the processed file is deleted before the error is rethrown, because
        // the finally block below has not been entered yet.
        val localFile = try {
            copyUriToCache(context, processedUri)
        } catch (e: Throwable) {
            deleteProcessedCacheFile(context, processedUri)
            throw e
        }
        val requestBody = localFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
        val filePart = MultipartBody.Part.createFormData("file", localFile.name, requestBody)
        return try {
            // Returning null here still runs the finally block, so both temporary files are
            // removed even when there is no network client.
            val net = mNetWork ?: return null
            net.uploadImage(filePart)?.let { checkUnauthorized(it) }
        } finally {
            localFile.delete()
            deleteProcessedCacheFile(context, processedUri)
        }
    }

    private fun copyUriToCache(context: Context, uri: Uri): File {
        val outDir = File(context.cacheDir, "feedback")
        outDir.mkdirs()
        // The millisecond timestamp keeps file names apart between uploads, and mkdirs above
        // creates the feedback folder when it is missing.
        val outFile = File(outDir, "upload_${System.currentTimeMillis()}.jpg")
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(outFile).use { output ->
                input.copyTo(output)
            }
        } ?: throw IllegalStateException("Unable to read image")
        return outFile
    }

    private fun deleteProcessedCacheFile(context: Context, uri: Uri) {
        val path = uri.lastPathSegment ?: return
        // Only a Uri whose last segment starts with processed_ is mapped to a file under
        // cache/inspection; any other Uri leaves every file untouched.
        if (!path.startsWith("processed_")) return
        File(context.cacheDir, "inspection/$path").delete()
    }
}
